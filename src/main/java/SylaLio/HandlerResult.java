package SylaLio;

/**
 * What a RequestHandler answers.
 */
interface HandlerResult {
}
