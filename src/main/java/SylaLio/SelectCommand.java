package SylaLio;

/**
 * Query (a SELECT statement) under the name BaseTicketRequest uses.
 */
public class SelectCommand extends Query {
}
