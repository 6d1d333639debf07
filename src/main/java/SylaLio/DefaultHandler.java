package SylaLio;

/**
 * Default handler that handles nothing and returns no result.
 */
abstract class DefaultHandler implements RequestHandler {

	public HandlerResult execute(Parameter request, HandlerContext context) throws Exception {
		return null;

	}

	/**
	 * Declines every request; a subclass must override this to handle any.
	 */
	public boolean canHandle(Parameter request, HandlerContext context) {

		return false;
	}
}
