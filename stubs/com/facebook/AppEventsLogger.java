package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's app-events client (an ad service): it only logs the activation.
 */
public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + context.getPackageName() + " app_id=" + applicationId);
	}
}
