package SylaLio;

/**
 * Handles the requests it says it can.
 */
interface RequestHandler {

  HandlerResult execute(Parameter request, HandlerContext context) throws Exception;

  boolean canHandle(Parameter request, HandlerContext context);
}
