/*
 * Passes its provider context to the base handler and adds nothing.
 */
package SylaLio;

class DefaultRowHandler extends AbstractHandler<CounterSet,Object,ResponseContext>
    implements RowSink
{
    public DefaultRowHandler(ProviderContext context)
    {
        super(context);
    }
}
