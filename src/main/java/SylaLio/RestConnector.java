package SylaLio;

/**
 * HttpResponseHandler under the name IdRequestConnector extends.
 */
public class RestConnector extends HttpResponseHandler {
}
