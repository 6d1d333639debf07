package SylaLio;

import java.util.concurrent.CompletableFuture;

/**
 * A result that is completed later.
 */
class FutureResult extends CompletableFuture<Object> {
}
