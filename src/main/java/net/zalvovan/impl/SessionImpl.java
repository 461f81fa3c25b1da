/*
 * Keeps one activity reference for the whole process, in an instance made on first use under the
 * class lock. Each createSession replaces the previous activity, null included.
 */
package net.zalvovan.impl;

import android.app.Activity;

/**
 * Holds the activity given to Session.createSession; null until then.
 */
public class SessionImpl {
	private static SessionImpl instance = null;

	private Activity activity = null;

	public static synchronized SessionImpl getInstance() {
		if (null == instance) {
			instance = new SessionImpl();
		}
		return instance;
	}

	public void createSession(Activity activity) { this.activity = activity; }
	public Activity getActivity() { return activity; }
}
