package SylaLio;

/**
 * Settings that presets such as DefaultConfig fill in: a depth, and lower and upper limits with a
 * flag saying whether they are strict.
 */
class ConfigBase {

  protected int depth;
  protected int lowerLimit;
  protected int upperLimit;
  protected boolean strictLimits;

  public void setLimits(int lower, int upper, boolean strict) {
    lowerLimit = lower;
    upperLimit = upper;
    strictLimits = strict;
  }
}
