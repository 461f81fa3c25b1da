package net.zalvovan;

import android.os.Bundle;

import com.zalvovan.golfg.UnityPlayerActivity;

/**
 * The SDK's Unity activity: it creates the session with itself.
 */
public class NMUnityPlayerActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		Session.createSession(this);
	}
}
