package SylaLio;

/**
 * What a callback is given when a call ends.
 */
interface CallResult {
}
