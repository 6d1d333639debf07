package SylaLio;

class TaggedPair extends ObjectPair {
	private PairHandler handler;
	/**
	 * Holds a tag and a value like its base, and also keeps the given handler.
	 */
	public TaggedPair(Object tag, Object value, PairHandler dt) {
		super(tag, value);
		handler = dt;
	}
}
