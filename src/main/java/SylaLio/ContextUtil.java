package SylaLio;

/**
 * OperationUtils under the name AddNoteConnector uses.
 */
public class ContextUtil extends OperationUtils {
}
