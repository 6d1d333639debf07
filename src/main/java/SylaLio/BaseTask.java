package SylaLio;

/**
 * BaseTaskGuard under the name tasks use.
 */
abstract class BaseTask extends BaseTaskGuard {

  protected BaseTask(ProviderContext context) {
    super(context);
  }
}
