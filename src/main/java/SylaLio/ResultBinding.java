/*
 * Handler built on a provider context that adds the BindingTarget type.
 */
package SylaLio;

class ResultBinding extends AbstractHandler<CounterSet, Object, ResponseContext> implements BindingTarget {

	public ResultBinding(ProviderContext context) {
		super(context);
	}
}
