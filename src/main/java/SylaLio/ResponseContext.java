package SylaLio;

/**
 * What a handler is given with each response.
 */
interface ResponseContext {
}
