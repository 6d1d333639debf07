package SylaLio;

/**
 * Keeps round-trip time (RTT) statistics: minimum, smoothed, variance and
 * latest sample.
 */
class RttEstimator {

	private int minRtt = Integer.MAX_VALUE;
	private int smoothedRtt = 0;
	private int rttVar;
	private int latestRtt;
	// Time of the first sample
	private long startTime = 0;

	/**
	 * Adds a new RTT sample and updates the smoothed RTT and its variance.
	 * 
	 * @param rttSample The latest RTT sample.
	 * @param ackDelay  The acknowledgment delay reported by the peer.
	 */
	public void addSample(int rttSample, int ackDelay) {

		if (startTime == 0) {
			// Remember when the first sample arrived.
			startTime = System.currentTimeMillis();
		}
		latestRtt = rttSample;

		if (rttSample < minRtt) {
			minRtt = rttSample;
		}

		// A smoothedRtt of 0 means no sample yet. The first sample seeds the variance at half its
		// value, and a 0 sample leaves this state unchanged.
		if (smoothedRtt == 0) {
			smoothedRtt = rttSample;
			rttVar = rttSample / 2;
		} else {
			int adjustedRttSample = rttSample;

			// The ack delay is subtracted only when the sample exceeds minRtt plus the delay.
			if (minRtt + ackDelay < latestRtt) {
				adjustedRttSample = latestRtt - ackDelay;
			}

			int rttDiff = Math.abs(smoothedRtt - adjustedRttSample);
			rttVar = (3 * rttVar + rttDiff) / 4;

			// Integer 7/8 weighting: smoothed 100 with sample 180 gives 110.
			smoothedRtt = (7 * smoothedRtt + adjustedRttSample) / 8;
		}
	}

	/**
	 * Calculates the probe timeout using the provided maximum ACK delay.
	 * 
	 * @param maxAckDelay The maximum expected acknowledgment delay.
	 * @return The computed probe timeout.
	 */
	public long computeTimeout(long maxAckDelay) {
		// Before any sample this is 333 + 664 + maxAckDelay.
		return getSmoothedRtt() + Math.max(4 * getRttVar(), 1) + maxAckDelay;
	}

	public int getSmoothedRtt() {
		// Fallbacks apply until a sample arrives: 333 here and 166 for the variance.
		return smoothedRtt == 0 ? 999 / 3 : smoothedRtt;
	}

	public int getRttVar() {
		return smoothedRtt == 0 ? 499 / 3 : rttVar;
	}

	public int getLatestRtt() {
		return latestRtt;
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
	public String toString() {
		return "[RTT]: min_rtt(" + minRtt + "), smoothed_rtt(" + smoothedRtt + "), rttvar(" + rttVar + "), latest_rtt("
				+ latestRtt + ")";
	}
}
