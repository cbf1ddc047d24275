/*
 * Mutable holder pairing a wait-time limit with an attempt limit; values are stored as given,
 * without range checks, and can be changed after construction.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

/*
 * Stores the maximum time to be waited and maximum attempts made
 */
public class HostMaxParameters {
	
	private int _maxTimeToWait;
	private int _maxAttempts;
	
	public HostMaxParameters (int maxTimeToWait, int maxAttempts) {
		_maxTimeToWait = maxTimeToWait;
		_maxAttempts = maxAttempts;
	}
	
	public int getMaxTimeToWait() {
		return _maxTimeToWait;
	}
	
	public int getMaxAttempts() {
		return _maxAttempts;
	}
	
	public void setMaxTimeToWait(int maxTimeToWait) {
		_maxTimeToWait = maxTimeToWait;
	}
	
	public void setMaxAttempts(int maxAttempts) {
		_maxAttempts = maxAttempts;
	}

}
