package net.zalvovan;

import android.app.Activity;

import net.zalvovan.impl.SessionImpl;

/**
 * Static facade over the SessionImpl singleton.
 */
public class Session {
	/**
	 * Sets the activity that the SDK's calls run against.
	 */
	public static void createSession(Activity activity) {
		SessionImpl session = SessionImpl.getInstance();

		session.createSession(activity);
	}
}
