package SylaLio;

/**
 * Listener that forwards events to the source object when it is a LogListener.
 */
class ForwardingListener
    extends BaseListener
{
    private LogListener listener;
    
    public ForwardingListener(Object from, Object to)
    {
        super(from, to);

        // If from is not a LogListener, listener stays null and forwardEvent drops every event.
        if (from instanceof LogListener)
        {
            listener = (LogListener)from;
        }
    }
    
    @Override
    public void forwardEvent(int message, String text)
    {
        if (listener != null)
        {
            listener.onEvent(message, text);
        }
    }    
}
