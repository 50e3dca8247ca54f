package com.cydevan.fusion;

import android.app.Activity;

import java.util.ArrayList;

/**
 * State shared by the engine's Java side: the current Activity, the activity listeners and the
 * runnables waiting for the GL thread. Listeners and runnables may be added from any thread.
 */
public class Globals {
	// Name of the engine library, loaded by App and by services that run without it.
	private static final String LIBRARY_NAME = "fusion";

	/**
	 * Null until setActivity is called, and it then holds the last Activity set.
	 */
	private static Activity sm_activity;
	/**
	 * Guarded by its own lock. Callers walk a copy from getActivityListeners.
	 */
	private static final ArrayList<IActivityListener> sm_listeners = new ArrayList<IActivityListener>();
	private static final ArrayList<Runnable> sm_glRunnables = new ArrayList<Runnable>();

	public static String getLibraryName() {
		return LIBRARY_NAME;
	}

	public static Activity getActivity() {
		return sm_activity;
	}

	public static void setActivity(Activity activity) {
		sm_activity = activity;
	}

	/**
	 * There is no duplicate check, so a listener added twice is called twice, and remove takes out
	 * one occurrence.
	 */
	public static void registerActivityListener(IActivityListener listener) {
		synchronized (sm_listeners) {
			sm_listeners.add(listener);
		}
	}

	public static void unregisterActivityListener(IActivityListener listener) {
		synchronized (sm_listeners) {
			sm_listeners.remove(listener);
		}
	}

	/**
	 * A copy of the listeners, so a listener may unregister while the copy is walked.
	 */
	static IActivityListener[] getActivityListeners() {
		synchronized (sm_listeners) {
			return sm_listeners.toArray(new IActivityListener[sm_listeners.size()]);
		}
	}

	public static void runOnGLThread(Runnable runnable) {
		synchronized (sm_glRunnables) {
			sm_glRunnables.add(runnable);
		}
	}

	/**
	 * Called on the GL thread; runs and removes every queued runnable, in order. Runnables queued
	 * while these run wait for the next call.
	 */
	public static void runGLThreadRunnables() {
		Runnable[] runnables;
		// The lock is held only to take and clear the batch, so a runnable may queue another
		// without blocking.
		synchronized (sm_glRunnables) {
			runnables = sm_glRunnables.toArray(new Runnable[sm_glRunnables.size()]);
			sm_glRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
	}
}
