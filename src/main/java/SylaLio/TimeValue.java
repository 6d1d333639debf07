/*
 * Immutable time of day in four parts, fixed at construction; the constructor stores them without
 * range checks, so out-of-range values pass through unchanged.
 */
package SylaLio;

/**
 * A time of day.
 */
public class TimeValue {

  private final int hour;
  private final int minute;
  private final int second;
  private final int nanos;

  public TimeValue(int hour, int minute, int second, int nanos) {
    this.hour = hour;
    this.minute = minute;
    this.second = second;
    this.nanos = nanos;
  }

  public int getHour() {
    return hour;
  }

  public int getMinute() {
    return minute;
  }

  public int getSecond() {
    return second;
  }

  public int getNanos() {
    return nanos;
  }
}
