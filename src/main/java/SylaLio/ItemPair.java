/*
 * Immutable pair holding a DateFormatter as the left value and a FutureResult as the right.
 */
package SylaLio;

class ItemPair{
	   private final DateFormatter event;
	   private final FutureResult future;

	   public ItemPair(DateFormatter event, FutureResult future) {
	       this.event = event;
	       this.future = future;
	   }

	   public DateFormatter getLeft() {
	       return event;
	   }

	   public FutureResult getRight() {
	       return future;
	   }
	 
	
}
