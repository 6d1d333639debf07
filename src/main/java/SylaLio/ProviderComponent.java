package SylaLio;

/**
 * Marks a part that works for a provider.
 */
interface ProviderComponent {
}
