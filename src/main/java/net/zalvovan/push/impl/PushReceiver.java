/*
 * Copies the registration_id extra of each received broadcast into the PushImpl singleton.
 */
package net.zalvovan.push.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zalvovan.Log;

/**
 * Receives the push service's registration broadcast and hands its id to PushImpl.
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		Log.d(TAG, "registration_id : " + registrationId);

		PushImpl push = PushImpl.getInstance();
		// Skipped while push is off, since getInstance then returns null, and when the extra is
		// missing, which keeps the previous id.
		if (null != push && null != registrationId) {
			push.setRegistrationId(registrationId);
		}
	}
}
