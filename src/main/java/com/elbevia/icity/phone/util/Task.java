/*
 * Splits a job into an int-producing compute step and an onResult step that receives that int.
 */
package com.elbevia.icity.phone.util;

/**
 * A job for AsyncTaskRunner: compute() runs off the UI thread, onResult() runs on the UI thread
 * with compute's result.
 */
public interface Task {
	int compute();

	void onResult(int result);
}
