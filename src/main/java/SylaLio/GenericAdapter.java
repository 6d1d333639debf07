package SylaLio;

/**
 * AbstractHandler under the name adapters use.
 */
class GenericAdapter<A, B, C> extends AbstractHandler<A, B, C> {

  public GenericAdapter(ProviderContext context) {
    super(context);
  }
}
