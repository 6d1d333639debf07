package SylaLio;

/**
 * What a RequestHandler is given with a request.
 */
interface HandlerContext {
}
