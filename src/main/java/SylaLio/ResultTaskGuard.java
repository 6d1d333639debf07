package SylaLio;

/**
 * A query task memory reference that is aware of the task status.
 */
class ResultTaskGuard extends BaseTaskGuard implements ResultTaskAware {
    /**
     * Stays null until setTask is called; until then the guard reports inactive.
     */
    private ResultTask taskRef;

    /**
     * Initializes a new instance of the <code>ResultTaskGuard</code> class that
     * references the read query.
     *
     * @param source the channel that owns the read query
     */
    public ResultTaskGuard(ProviderContext source) {
        super(source);
    }

    /**
     * Registers the referenced task.
     *
     * @param task the transfer task for the query
     */
    public void setTask(ResultTask task) {
        this.taskRef = task;
    }

    /**
     * Indicates whether the read query is active.
     *
     * @return true if the task is not completed; otherwise, false
     */
    @Override
    protected boolean isActive() {
        // Active only while a task is registered and not yet done.
        return taskRef != null && !taskRef.isDone();
    }
}
