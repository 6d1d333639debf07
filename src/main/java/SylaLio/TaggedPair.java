/*
 * Keeps a tag and value through ObjectPair, plus a stored handler.
 */
package SylaLio;

class TaggedPair extends ObjectPair {
	private PairHandler handler;
	public TaggedPair(Object tag, Object value, PairHandler handler) {
		super(tag, value);
		this.handler = handler;
	}
}
