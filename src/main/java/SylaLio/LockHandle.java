package SylaLio;

import java.util.concurrent.locks.Lock;

/**
 * A read or write lock on tables.
 */
public interface LockHandle extends Lock {
}
