package SylaLio;

/**
 * What a TaggedPair keeps beside its tag and value.
 */
interface PairHandler {
}
