/*
 * GenericAdapter fixed to CounterSet, Object and ResponseContext and built from a ProviderContext.
 */
package SylaLio;

class ConnectorAdapter extends GenericAdapter<CounterSet,Object,ResponseContext> implements ProviderComponent {

	public ConnectorAdapter(ProviderContext context) {
		super(context);
	}

}
