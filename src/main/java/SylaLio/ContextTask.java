package SylaLio;

/**
 * BaseTaskGuard whose activity is told by isTicketActive.
 */
abstract class ContextTask extends BaseTaskGuard {

  protected ContextTask(ProviderContext context) {
    super(context);
  }

  protected abstract boolean isTicketActive();

  @Override
  protected boolean isActive() {
    return isTicketActive();
  }
}
