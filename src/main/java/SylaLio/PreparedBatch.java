/*
 * A request handler with no preparation step, whose execute returns a ListRecordSet over the given
 * columns with null row data.
 */
package SylaLio;

final class PreparedBatch extends BaseRequestHandler
{
    public PreparedBatch(ColumnDescriptor[] metadata)
    {
        super(null, metadata);
    }

    @Override
    public void prepare()
    {
        // nothing to do.
    }

    @Override
    public Statement execute() throws Exception
    {
        return new ListRecordSet(columns, null, defaultFormatter);
    }
}
