/*
 * A statement that also receives result rows and text messages through callbacks.
 */
package SylaLio;

interface StatementHandler
    extends Resultable, Statement
{
    public void handleRows(Object[] row);

    public void handleMessage(String message) throws Exception;
}
