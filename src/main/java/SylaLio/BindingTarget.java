package SylaLio;

/**
 * ProviderComponent under another name.
 */
interface BindingTarget extends ProviderComponent {
}
