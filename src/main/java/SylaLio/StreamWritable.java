package SylaLio;

/**
 * A value that a StreamingWriter writes (as its text); other values are dropped.
 */
interface StreamWritable {
}
