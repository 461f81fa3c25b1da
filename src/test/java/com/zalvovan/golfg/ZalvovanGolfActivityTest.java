/*
 * Checks ZalvovanGolfActivity's static bridge methods and lifecycle through Robolectric: what
 * launch leaves behind, immersive mode, the account permission flow, push ids, cert values and the
 * Google Play calls. Results sent to Unity are read back as UnitySendMessage lines logged under
 * the Unity tag. Other effects are read from toasts, started activities and the state Games
 * records.
 */
package com.zalvovan.golfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

import net.zalvovan.Configuration;
import net.zalvovan.impl.SessionImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZalvovanGolfActivityTest {
	private ZalvovanGolfActivity activity;

	@Before
	public void launch() {
		// Each test starts from a set-up, focused activity whose posted work has already run.
		activity = Robolectric.buildActivity(ZalvovanGolfActivity.class).setup().windowFocusChanged(true).get();
		idle();
	}

	private static void idle() {
		// Runs the main-looper tasks that fall due within the next second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Returns the latest message logged under the tag, or null when there is none.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private int uiVisibility() {
		return activity.getWindow().getDecorView().getSystemUiVisibility();
	}

	@Test
	public void launchJoinsUnityAndSdkAndMarksFirstRun() {
		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity, SessionImpl.getInstance().getActivity());
		// Launch writes FirstRun as false, so reading it with a default of true shows that it was
		// written.
		assertFalse(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("FirstRun", true));
		// The app_id logged must be the one in the app's string resources.
		assertTrue(lastLog("AppEventsLogger").endsWith("app_id=" + activity.getString(R.string.app_id)));
		assertEquals("onResume", lastLog("NmssSa"));
	}

	@Test
	public void immersiveModeTurnsOffAndOn() {
		assertTrue((uiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		activity.DeactivateImmersiveMode();
		idle();
		assertEquals(0, uiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		activity.onResume();
		idle();
		// After DeactivateImmersiveMode, onResume must not bring the fullscreen flag back.
		assertEquals("resuming keeps it off", 0, uiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		activity.ActivateImmersiveMode();
		idle();
		assertTrue((uiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
	}

	@Test
	public void getAccountsPermissionIsCheckedRequestedAndAnswered() {
		// Robolectric grants no permission by default, so the check starts out false.
		assertFalse(ZalvovanGolfActivity.CheckGetAccountsPermission());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		assertTrue(ZalvovanGolfActivity.CheckGetAccountsPermission());

		ZalvovanGolfActivity.RequestGetAccountPermission("Permissions", "OnGetAccounts");
		assertEquals(activity.getString(R.string.perm_required_get_accounts), ShadowToast.getTextOfLatestToast());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The toast explains the request, and the answer is expected under request code 6666.
		assertEquals(6666, request.requestCode);

		String[] names = { Manifest.permission.GET_ACCOUNTS };
		// A grant or denial reaches Unity as true or false, sent to the object and method given to
		// the request; a denial also shows a toast.
		activity.onRequestPermissionsResult(6666, names, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("UnitySendMessage Permissions OnGetAccounts true", lastLog("Unity"));
		activity.onRequestPermissionsResult(6666, names, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("UnitySendMessage Permissions OnGetAccounts false", lastLog("Unity"));
		assertEquals(activity.getString(R.string.perm_denied_get_accounts), ShadowToast.getTextOfLatestToast());
		ShadowLog.clear();
		// Clearing the log first makes sure the false comes from this call. An empty result array,
		// as from an interrupted request, counts as a denial.
		activity.onRequestPermissionsResult(6666, names, new int[0]);
		assertEquals("an interrupted request is a denial", "UnitySendMessage Permissions OnGetAccounts false", lastLog("Unity"));
	}

	@Test
	public void pushRegistrationIdFollowsTheRegistrationBroadcasts() {
		Configuration.setUsePush(false);
		// With push off, the broadcast is dropped and the id stays empty.
		Start.deliverRegistration("dropped");
		assertEquals("", ZalvovanGolfActivity.GetPushRegID());

		Configuration.setUsePush(true);
		Start.deliverRegistration("reg-1");
		// Broadcasts are delivered by the main looper, so the test idles before reading; a later
		// id replaces the earlier one.
		idle();
		assertEquals("reg-1", ZalvovanGolfActivity.GetPushRegID());
		Start.deliverRegistration("reg-2");
		idle();
		assertEquals("reg-2", ZalvovanGolfActivity.GetPushRegID());
		// Switched back so push is off for the other tests.
		Configuration.setUsePush(false);
	}

	@Test
	public void certValueDependsOnTokenAndPlayer() {
		ZalvovanGolfActivity.RunNmssSa("player-1");
		String first = ZalvovanGolfActivity.GetCertValue("token-a");
		// A different token, or a different player given to RunNmssSa, must change the value.
		assertNotEquals(first, ZalvovanGolfActivity.GetCertValue("token-b"));
		ZalvovanGolfActivity.RunNmssSa("player-2");
		assertNotEquals(first, ZalvovanGolfActivity.GetCertValue("token-a"));
		ZalvovanGolfActivity.DetectAppIntgError();
		// The integrity check logs under NmssSa, with two true values first.
		assertTrue(lastLog("NmssSa").startsWith("detectApkIntgError true true"));
	}

	@Test
	public void googlePlayCallsNeedASignedInPlayer() {
		Games.setSignedInPlayer(null, null, null);
		// With no signed-in player, sign-in reports false and the achievement calls refuse.
		ZalvovanGolfActivity.SignInGooglePlay("Login", "OnSignIn");
		assertEquals("UnitySendMessage Login OnSignIn false", lastLog("Unity"));
		assertFalse(ZalvovanGolfActivity.UnlockAchievement("a1"));
		assertFalse(ZalvovanGolfActivity.ShowAchievementAll());

		Games.setSignedInPlayer("p1", "Pat", "http://img/p1");
		ZalvovanGolfActivity.SignInGooglePlay("Login", "OnSignIn");
		assertEquals("UnitySendMessage Login OnSignIn true", lastLog("Unity"));
		assertTrue(ZalvovanGolfActivity.IsConnectedGooglePlay());
		assertTrue(ZalvovanGolfActivity.UnlockAchievement("a1"));
		assertTrue(ZalvovanGolfActivity.IncrementAchievement("a2", 3));
		assertTrue(ZalvovanGolfActivity.ReportLeaderboardScore("lb", 4200L));
		assertTrue(Games.unlocked.contains("a1"));
		assertEquals(4200L, (long) Games.scores.get("lb"));
		// The increment is only checked to be at least the 3 that was sent.
		assertTrue(Games.increments.get("a2") >= 3);

		assertTrue(ZalvovanGolfActivity.ShowAchievementAll());
		// Achievements open with request code 777 and leaderboards with 666.
		assertEquals(777, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertTrue(ZalvovanGolfActivity.ShowLeaderboardAll());
		ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(666, leaderboards.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
		// A result code of 10001 from the leaderboard screen makes the activity tell
		// GooglePlayManager that it disconnected.
		shadowOf(activity).receiveResult(leaderboards.intent, 10001, null);
		assertEquals("UnitySendMessage GooglePlayManager OnDisconnectGooglePlay Disconnected", lastLog("Unity"));

		ZalvovanGolfActivity.SignOutGooglePlay();
		assertFalse(ZalvovanGolfActivity.IsConnectedGooglePlay());
		// After sign-out, scores are refused.
		assertFalse(ZalvovanGolfActivity.ReportLeaderboardScore("lb", 1L));
	}
}
