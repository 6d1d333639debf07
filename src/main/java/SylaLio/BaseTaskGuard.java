package SylaLio;

/**
 * A reference to a task owned by a provider context; a subclass says when the task is active.
 */
abstract class BaseTaskGuard {

  protected final ProviderContext context;

  protected BaseTaskGuard(ProviderContext context) {
    this.context = context;
  }

  protected abstract boolean isActive();
}
