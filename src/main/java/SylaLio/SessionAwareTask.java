/*
 * A BaseTask that reports itself active only while a session has been set and that session is not
 * closed.
 */
package SylaLio;

class SessionAwareTask extends BaseTask implements ManagedTask
{

    private Session session;

    public SessionAwareTask(ProviderContext ctx)
    {
        super(ctx);
    }

    public void setSession(Session session)
    {
        this.session = session;
    }

    @Override
    protected boolean isActive()
    {
        return session != null && !session.isClosed();
    }
}
