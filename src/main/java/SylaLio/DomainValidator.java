package SylaLio;

/**
 * DomainUtils under the name AddNoteConnector uses.
 */
public class DomainValidator extends DomainUtils {
}
