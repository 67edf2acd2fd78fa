/*
 * Holds the three settings LocationTracker passes on: the minimum time and distance between
 * updates, and the timeout before tracking stops without a fresh fix.
 */
package app.location;

public final class LocationConfig {
	public final int minTime;
	public final int minDistance;
	public final int timeout;

	public LocationConfig(int minTime, int minDistance, int timeout) {
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.timeout = timeout;
	}

	public static LocationConfig defaults() {
		// Sets 1000 ms and 10 m between updates, with a 10 s timeout.
		return create(1000, 10, 10 * 1000);
	}

	public int getMinTime() {
		return minTime;
	}

	public int getMinDistance() {
		return minDistance;
	}

	public int getTimeout() {
		return timeout;
	}

	public static LocationConfig create(int minTime, int minDistance, int timeout) {
		return new LocationConfig(minTime, minDistance, timeout);
	}
}
