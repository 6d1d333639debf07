package SylaLio;

/**
 * How propagation values combine. ValuePropagation: the known column values of both hold.
 */
public enum PropagationOperator {
  ValuePropagation
}
