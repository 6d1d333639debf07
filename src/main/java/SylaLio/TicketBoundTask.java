package SylaLio;

/**
 * ContextTask that stays active only while its Ticket is set and not closed. setTicket supplies or
 * replaces that Ticket.
 */
class TicketBoundTask extends ContextTask implements TicketAware
{
  private Ticket ticket;
  
  public TicketBoundTask(ProviderContext context)
  {
    super(context);
  }
  
  public void setTicket(Ticket ticket)
  {
    this.ticket = ticket;
  }
  
  @Override
  protected boolean isTicketActive()
  {
    if(ticket == null || ticket.isClosed())
    {
      return false;
    }
    
    return true;
  }  
}
