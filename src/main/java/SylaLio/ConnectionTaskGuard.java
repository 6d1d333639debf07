package SylaLio;

/**
 * A connection task memory reference that is aware of the task status.
 */
class ConnectionTaskGuard extends BaseTaskGuard implements TaskAware {
    /**
     * Stays null until setTask is called, so the guard reports inactive until then.
     */
    private ConnectionTask taskRef;

    /**
     * Initializes a new instance of the <code>ConnectionTaskGuard</code> class that
     * references the transfer task.
     *
     * @param source the channel that owns the transfer task
     */
    public ConnectionTaskGuard(ProviderContext source) {
        super(source);
    }

    /**
     * Registers the referenced task.
     *
     * @param task the transfer task to reference
     */
    public void setTask(ConnectionTask task) {
        this.taskRef = task;
    }

    /**
     * Indicates whether the transfer task is active.
     *
     * @return true if the owner is alive; otherwise, false
     */
    @Override
    protected boolean isActive() {
        // Active only while a task is registered and not yet done.
        return taskRef != null && !taskRef.isDone();
    }
}
