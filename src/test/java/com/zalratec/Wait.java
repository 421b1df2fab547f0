package com.zalratec;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Tasks run on background threads: runs the main looper until a condition holds. */
public final class Wait {

	public static void until(Callable<Boolean> condition) throws Exception {
		// Fails the test after 20 seconds, checking every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs posted main-thread work, such as task results, before each check.
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets running tasks finish and the main looper settle. */
	public static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Runs the looper once more, so with 0 ms it still idles once.
		ShadowLooper.idleMainLooper();
	}

	/** Lets the tasks a test started deliver their results before the next test begins. */
	public static void tasksDone() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until no task is running or queued; the idle then delivers results posted at the
		// end.
		until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		idle(100);
	}
}
