package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, not the engine: it only remembers the activity it
 * was created for and logs each message that would reach the game's scripts.
 */
public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity = null;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String objectName, String methodName, String message)
	{
		Log.i("Unity", "UnitySendMessage " + objectName + " " + methodName + " " + message);
	}
}
