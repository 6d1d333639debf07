package SylaLio;

/**
 * ProviderComponent under another name.
 */
interface RowSink extends ProviderComponent {
}
