package SylaLio;

/**
 * CallResult under the name completion listeners use.
 */
interface CompletionResult extends CallResult {
}
