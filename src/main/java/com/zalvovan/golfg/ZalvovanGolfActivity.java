package com.zalvovan.golfg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import net.zalvovan.GooglePlus;
import net.zalvovan.NMUnityPlayerActivity;
import net.zalvovan.Result;
import net.zalvovan.impl.GooglePlusImpl;
import net.zalvovan.push.impl.PushImpl;

import nmss.app.NmssSa;

/**
 * Unity host activity. It keeps the game in immersive mode and exposes static methods that Unity
 * calls for permissions, push, NmssSa and Google Play games.
 */
public class ZalvovanGolfActivity extends NMUnityPlayerActivity
{
    @Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		// Localized strings replace the English defaults. The fields are static, so the static
		// methods called from Unity use them too.
		MSG_PERMISSION_REQUIRED_GET_ACCOUNTS 	= getString(R.string.perm_required_get_accounts);
		MSG_PERMISSION_DENIED_GET_ACCOUNTS 	= getString(R.string.perm_denied_get_accounts);

		// Package-private preferences that hold the FirstRun flag read in onResume.
		prefs = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);

		getWindow().setBackgroundDrawable(null);

		NmssSa.getInstObj().init(this, null);

        // Immersive sticky flags exist only from API 19 (KITKAT).
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        	mHandler.postDelayed(activateImmersiveMode, 50);

		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener
		(
			new View.OnSystemUiVisibilityChangeListener()
			{

				@Override
				public void onSystemUiVisibilityChange(int visibility)
				{
					// A cleared fullscreen bit means the bars came back. Hide them again after 500
					// ms unless Unity turned immersive mode off.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
					{
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && immersiveActive)
				        	mHandler.postDelayed(activateImmersiveMode, 500);
					}
				}
		    }
		);
    }

	private static final String TAG = "ZalvovanSDKActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Result 10001 from the leaderboard or achievement screen is reported to Unity as a Google
		// Play sign-out.
		switch (requestCode)
		{
		case REQUEST_LEADERBOARD:
		case REQUEST_ACHIEVEMENT:
			if (resultCode == 10001)
			{
				Log.i(TAG, "**************** LOG OUT FROM GOOGLE PLAY!");
				UnityPlayer.UnitySendMessage(STR_NORMAL_UNITY_OBJECT, "OnDisconnectGooglePlay", "Disconnected");
			}
			return;
		default:
			return;
		}
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
	{
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
	}

	/**
	 * Only this code is handled in onRequestPermissionsResult; other codes go to the superclass.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS 		= 6666;

	private static final int REQUEST_LEADERBOARD 				= 666;
	private static final int REQUEST_ACHIEVEMENT 				= 777;

	private static final String STR_NORMAL_UNITY_OBJECT 		= "GooglePlayManager";

	/**
	 * Unity object and method that get "true" or "false" when a permission or sign-in result
	 * arrives; null means nobody is told. They are static, so they outlive one activity instance.
	 */
	private static String permissionAfterObjectName 			= null;
	private static String permissionAfterMethodName 			= null;
	private static String GooglePlaySignInAfterObjectName 		= null;
	private static String GooglePlaySignInAfterMethodName 		= null;

	private static String MSG_PERMISSION_REQUIRED_GET_ACCOUNTS 	= "Contacts permission will be used for syncing Google Play games.";
	private static String MSG_PERMISSION_DENIED_GET_ACCOUNTS 	= "Failed to acquire permission. You can grant contact access through Applications > Settings > Permissions.";

	/**
	 * Cleared by DeactivateImmersiveMode and checked before bars are re-hidden on resume or
	 * visibility change.
	 */
	private boolean immersiveActive = true;

    private Handler mHandler = new Handler();

	private SharedPreferences prefs   = null;

	/**
	 * Hides the status and navigation bars. STICKY lets a swipe show them briefly without clearing
	 * the flags.
	 */
	private Runnable activateImmersiveMode = new Runnable()
	{
		@SuppressLint("NewApi")
		@Override
		public void run()
		{
			getWindow().getDecorView().setSystemUiVisibility
			(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE							|
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION					|
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN						|
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION							|
				View.SYSTEM_UI_FLAG_FULLSCREEN								|
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		}
    };

	/**
	 * Shows the bars but keeps content laid out behind them, so the layout does not jump between
	 * modes.
	 */
	private Runnable deactivateImmersiveMode = new Runnable()
	{
		@SuppressLint("NewApi")
		@Override
		public void run()
		{
			getWindow().getDecorView().setSystemUiVisibility
			(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE						|
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION				|
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			);
		}
    };

	@SuppressLint("NewApi")
	@Override
    protected void onResume()
	{
        Log.i(TAG, "onResume");
		super.onResume();

		// FirstRun defaults to true, so this block runs once per install. commit() writes the flag
		// synchronously.
		if(prefs.getBoolean("FirstRun", true)) // First running
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				CheckGetAccountsPermission();
			}

			prefs.edit().putBoolean("FirstRun", false).commit();
		}

		NmssSa.getInstObj().onResume();
		String app_id  = getResources().getString(R.string.app_id);
		AppEventsLogger.activateApp(getApplicationContext(), app_id);

        // Re-applies the immersive flags after every resume unless Unity deactivated them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && immersiveActive)
        	mHandler.postDelayed(activateImmersiveMode, 500);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		String result = "false";
		switch (requestCode)
		{
			case REQUEST_CODE_ASK_PERMISSIONS:
				// An interrupted request delivers an empty result array
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					result = "true";
				}else{
					result = "false";
					Toast.makeText(this, MSG_PERMISSION_DENIED_GET_ACCOUNTS, Toast.LENGTH_SHORT).show();
				}

				// The result is sent only if RequestGetAccountPermission stored a receiver. The
				// names stay set afterwards.
				if(permissionAfterObjectName != null && permissionAfterMethodName != null)
				{
					Log.i(TAG, "UnitySendMessage : " + permissionAfterObjectName + " method name : " + permissionAfterMethodName + "result : " + result);
					UnityPlayer.UnitySendMessage(permissionAfterObjectName, permissionAfterMethodName, result);
				}
			break;
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		}
	}

	@Override
	protected void onPause()
	{
		Log.i(TAG, "onPause");
		super.onPause();
		NmssSa.getInstObj().onPause();
    }

	@Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

	@SuppressLint("NewApi")
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
	{
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars 500 ms after the window gains focus, unless Unity turned immersive mode
        // off, and shows them 500 ms after it loses focus or when they stay shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus && immersiveActive)
        	mHandler.postDelayed(activateImmersiveMode, 500);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        	mHandler.postDelayed(deactivateImmersiveMode, 500);
    }

	/**
	 * Called from Unity. Below API 19 neither the flags nor immersiveActive change.
	 */
	public void ActivateImmersiveMode()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
			mHandler.postDelayed(activateImmersiveMode, 500);
			immersiveActive = true;
        }
    }

	public void DeactivateImmersiveMode()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
        	mHandler.postDelayed(deactivateImmersiveMode, 500);
			immersiveActive = false;
        }
    }

	/**
	 * Returns an empty string when there is no push instance; otherwise the push library's
	 * registration id.
	 */
	public static String GetPushRegID()
	{
		String result = "";
        PushImpl pushInst = PushImpl.getInstance();
		if(pushInst != null)
		{
			result = pushInst.getRegistrationId();
		}

		return result;
	}

	public static void RunNmssSa(String playerID)
	{
		Log.i(TAG, "RunNmssSa :" + playerID);
		NmssSa.getInstObj().run(playerID);
	}

	public static String GetCertValue(String strToken)
	{
		Log.i(TAG, "GetCertValue :" + strToken);
		return NmssSa.getInstObj().getCertValue(strToken);
	}

	public static void DetectAppIntgError()
	{
		Log.i(TAG, "DetectAppIntgError");
		NmssSa.getInstObj().detectApkIntgError(true,true);
	}

	/**
	 * Below API 23 (M) permissions are granted at install, so this returns true. Needs
	 * UnityPlayer.currentActivity to be set.
	 */
	public static boolean CheckGetAccountsPermission()
	{
		boolean result = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Activity mUnityActivity = UnityPlayer.currentActivity;
			if (ActivityCompat.checkSelfPermission(mUnityActivity.getBaseContext(), android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Call only on API 23 or later, since requestPermissions does not exist earlier. The answer
	 * arrives in onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
	 */
	@SuppressLint("NewApi")
	public static void RequestGetAccountPermission(String permResultObject, String permResultMethod)
	{
		permissionAfterObjectName	= permResultObject;
		permissionAfterMethodName	= permResultMethod;

		Activity mUnityActivity = UnityPlayer.currentActivity;

		 // Toasts need the UI thread, and Unity may call this from another thread.
		 UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 Toast.makeText(UnityPlayer.currentActivity.getBaseContext(), MSG_PERMISSION_REQUIRED_GET_ACCOUNTS, Toast.LENGTH_SHORT).show();
			 }
		 });

		mUnityActivity.requestPermissions(new String[]{android.Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_ASK_PERMISSIONS);
	}

	public static GoogleApiClient GetGoogleApiClient()
	{
		return GooglePlus.getGoogleAPIClient();
	}

	/**
	 * True only when a client exists and reports that it is connected.
	 */
	public static boolean IsConnectedGooglePlay()
	{
		boolean result = true;
		GoogleApiClient client = GetGoogleApiClient();

		if(client == null || !client.isConnected())
		{
			client = GooglePlus.getGoogleAPIClient();
			result = false;
		}

		return result;
	}

	public static void SignInGooglePlay(String resultObject, String resultMethod)
	{
		GooglePlaySignInAfterObjectName		= resultObject;
		GooglePlaySignInAfterMethodName		= resultMethod;

		// When already connected, Unity gets "true" at once and sign-in still runs. The callback
		// then reports again and clears the stored target.
		if(IsConnectedGooglePlay()){
			Log.i(TAG, "**************** ALREADY CONNECTED!");

			String result = "true";
			if(GooglePlaySignInAfterObjectName != null && GooglePlaySignInAfterMethodName != null)
			{
				Log.i(TAG, "UnitySendMessage : " + GooglePlaySignInAfterObjectName + " method name : " + GooglePlaySignInAfterMethodName + "result : " + result);
				UnityPlayer.UnitySendMessage(GooglePlaySignInAfterObjectName, GooglePlaySignInAfterMethodName, result);
			}
		}
		else
		{
			Log.i(TAG, "**************** SIGNING GOOGLE PLAY!");
		}

		Activity mUnityActivity = UnityPlayer.currentActivity;
		GooglePlusImpl.SignInCallback signInCall = new GooglePlusImpl.SignInCallback()
		{
			@Override
			public void onSignIn(Result result, String playerID, String nickname)
			{
				String ret = "false";
				if(result.isSuccess())
				{
					Log.i(TAG, "**************** SIGN IN SUCCESS!");
					ret = "true";
				}
				else
				{
					Log.i(TAG, "**************** SIGN IN FAILED!");
					ret = "false";
				}

				if(GooglePlaySignInAfterObjectName != null && GooglePlaySignInAfterMethodName != null)
				{
					Log.i(TAG, "UnitySendMessage : " + GooglePlaySignInAfterObjectName + " method name : " + GooglePlaySignInAfterMethodName + "result : " + ret);
					UnityPlayer.UnitySendMessage(GooglePlaySignInAfterObjectName, GooglePlaySignInAfterMethodName, ret);
					GooglePlaySignInAfterObjectName = null;
					GooglePlaySignInAfterMethodName = null;
				}
			}
		};
		GooglePlusImpl.getInstance().signIn(mUnityActivity, false, signInCall);
	}

	public static void SignOutGooglePlay()
	{
		if(IsConnectedGooglePlay())
		{
			Games.signOut(GetGoogleApiClient());
		}
	}

	/**
	 * Returns false and shows nothing when not connected. True only means the screen was queued on
	 * the UI thread, where the client is fetched again.
	 */
	public static boolean ShowLeaderboardAll()
	{
		boolean result = true;

		if(!IsConnectedGooglePlay())
		{
			result = false;
		}
		else
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					UnityPlayer.currentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(GetGoogleApiClient()), REQUEST_LEADERBOARD);
				}
			});
		}

		return result;
	}

	public static boolean ShowAchievementAll()
	{
		boolean result = true;

		if(!IsConnectedGooglePlay())
		{
			result = false;
		}
		else
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					UnityPlayer.currentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(GetGoogleApiClient()), REQUEST_ACHIEVEMENT);
				}
			});
		}

		return result;
	}

	/**
	 * true means only that a connected client existed. Unlock, increment and submit do not wait
	 * for the server.
	 */
	public static boolean UnlockAchievement(String id)
	{
		boolean result = true;

		if(!IsConnectedGooglePlay())
		{
			result = false;
		}
		else
		{
			Log.i(TAG, "UnlockAchievement : " + id);
			Games.Achievements.unlock(GetGoogleApiClient(), id);
		}

		return result;
	}

	public static boolean IncrementAchievement(String id, int steps)
	{
		boolean result = true;
		if(!IsConnectedGooglePlay())
		{
			result = false;
		}
		else
		{
			Log.i(TAG, "IncrementAchievement : " + id);
			Games.Achievements.increment(GetGoogleApiClient(), id, steps);
		}

		return result;
	}

	/**
	 * The score is passed through unchanged in the leaderboard's raw units.
	 */
	public static boolean ReportLeaderboardScore(String id, long score)
	{
		boolean result = true;

		if(!IsConnectedGooglePlay())
		{
			result = false;
		}
		else
		{
			Log.i(TAG, "ReportLeaderboardScore : " + id);
			Games.Leaderboards.submitScore(GetGoogleApiClient(), id, score);
		}

		return result;
	}
}
