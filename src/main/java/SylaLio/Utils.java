package SylaLio;

/**
 * ConnectionHelper's options under the name TicketExportHandler uses.
 */
public class Utils {

    public static HttpOptions getOptions(RecordWriter target) throws DriverException {
        return ConnectionHelper.getOptions(target);
    }
}
