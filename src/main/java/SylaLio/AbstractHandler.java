package SylaLio;

/**
 * A handler working for a provider context; its type arguments name what it handles.
 */
abstract class AbstractHandler<A, B, C> {

  protected final ProviderContext context;

  protected AbstractHandler(ProviderContext context) {
    this.context = context;
  }
}
