package SylaLio;

/**
 * Marks an operation whose rows are published as they arrive.
 */
public interface ProgressAware {
}
