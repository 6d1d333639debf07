package SylaLio;

/**
 * How many times something ran and how long it took.
 */
public class CountStats {

  private int count;
  private long totalMillis;

  public void add(long elapsedMillis) {
    count++;
    totalMillis += elapsedMillis;
  }

  public String describe() {
    return count + " calls, " + totalMillis + " ms";
  }
}
