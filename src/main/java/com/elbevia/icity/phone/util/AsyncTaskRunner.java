/*
 * Lazily created singleton that pairs a four-thread pool with a main-looper Handler. execute runs
 * a task's compute() on a pool thread and then posts its int result back. As a result, onResult
 * always runs on the main thread, after compute() has finished.
 */
package com.elbevia.icity.phone.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each Task's compute() on a background thread and posts onResult() to the main looper.
 */
public class AsyncTaskRunner {
	private static AsyncTaskRunner instance;

	private final ExecutorService executor;
	private final Handler mainHandler;

	private AsyncTaskRunner() {
		// At most four tasks compute at once; the rest wait in the pool's queue. The threads are
		// daemons, so they do not keep the process alive.
		executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "AsyncTaskRunner");
				thread.setDaemon(true);
				return thread;
			}
		});
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static synchronized AsyncTaskRunner getInstance() {
		if (instance == null) {
			instance = new AsyncTaskRunner();
		}
		return instance;
	}

	public void execute(final Task task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final int result = task.compute();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Results arrive in the order tasks finish, which can differ from the
						// order they were submitted.
						task.onResult(result);
					}
				});
			}
		});
	}
}
