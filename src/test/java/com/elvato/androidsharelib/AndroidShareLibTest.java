/*
 * Checks the static AndroidShareLib calls against a launched game activity: the chooser and
 * per-app share intents they start, the clipboard, and the network reachability code. Started
 * intents are read from the activity's shadow. The per-app shares are expected to succeed only
 * after Start.installApp has put the target package on the device.
 */
package com.elvato.androidsharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zalvovan.golfg.Start;
import com.zalvovan.golfg.ZalvovanGolfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidShareLibTest {
	private ZalvovanGolfActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(ZalvovanGolfActivity.class).setup().get();
	}

	/**
	 * Pops the oldest intent that was started and not yet read, or returns null when none is left.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shareChooserCarriesTextOrImage() {
		AndroidShareLib.openShareIntent("Share", "Score", "I made par");
		Intent chooser = nextStarted();
		// The chooser carries the title as EXTRA_TITLE and the real send intent as EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", text.getType());
		assertEquals("I made par", text.getStringExtra(Intent.EXTRA_TEXT));

		AndroidShareLib.openShareIntentWithImage("Share", "Score", "Look", "com.zalvovan.golfg/drawable/icon");
		Intent image = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", image.getType());
		assertEquals(Uri.parse("android.resource://com.zalvovan.golfg/drawable/icon"), image.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void appSharesNeedTheAppAndEncodeTheirText() {
		// With no target app installed, the call returns false and starts nothing.
		assertFalse(AndroidShareLib.shareViaTwitter("hi"));
		assertNull(nextStarted());

		for (String name : new String[] { "com.twitter.android", "com.whatsapp", "jp.naver.line.android", "com.kakao.talk" })
			Start.installApp(name);

		assertTrue(AndroidShareLib.shareViaTwitter("Par & birdie #1 100%"));
		// Reading the parameter back undoes the encoding, so an exact match shows that &, # and %
		// survived as text instead of splitting the query.
		assertEquals("Par & birdie #1 100%", nextStarted().getData().getQueryParameter("message"));
		assertTrue(AndroidShareLib.shareViaWhatsApp("Par & birdie #1 100%"));
		assertEquals("Par & birdie #1 100%", nextStarted().getData().getQueryParameter("text"));
		assertTrue(AndroidShareLib.shareViaLINE("a b&\uD55C"));
		Intent line = nextStarted();
		assertEquals(Intent.ACTION_VIEW, line.getAction());
		// The space becomes %20, & becomes %26, and the one non-ASCII character becomes its three
		// UTF-8 bytes, each as a %XX escape.
		assertEquals("line://msg/text/a%20b%26%ED%95%9C", line.getDataString());
		assertTrue(AndroidShareLib.shareViaKakaoTalk("key", "1.0", "{\"t\":1}"));
		// The app key and version go in as given, apiver and linkver are fixed, and the JSON in
		// objs is percent-encoded.
		assertEquals("kakaolink://send?appkey=key&appver=1.0&apiver=3.0&linkver=3.5&objs=%7B%22t%22%3A1%7D", nextStarted().getDataString());
		// Null text gives false instead of an exception.
		assertFalse("no text to encode", AndroidShareLib.shareViaLINE(null));
	}

	@Test
	public void textIsCopiedToTheClipboard() {
		AndroidShareLib.copyTextToClipboard("code", "GOLF-42");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		// The copied text is the first item of the primary clip; the label is not checked.
		assertEquals("GOLF-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void reachabilityTellsWifiFromMobileAndNone() {
		ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		connectivity.setActiveNetworkInfo(wifi);
		// With Wi-Fi active and mobile connected the code is 2; mobile alone gives 1, and no
		// active network gives 0.
		assertEquals("Wi-Fi wins over mobile", 2, AndroidShareLib.getNetworkReachability());

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		connectivity.setActiveNetworkInfo(mobile);
		assertEquals(1, AndroidShareLib.getNetworkReachability());

		connectivity.setActiveNetworkInfo(null);
		assertEquals(0, AndroidShareLib.getNetworkReachability());
	}
}
