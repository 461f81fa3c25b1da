/*
 * Exercises the public SDK facades: Configuration round trips, how the language enum and custom
 * codes share one value, and the use-log gate. It also covers the GooglePlus profile and friends
 * calls with no session, with no connection, with a signed-in player and with the drive flag on.
 * Both listeners append what they get to one list, so assertions index into it in call order.
 */
package net.zalvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.zalvovan.golfg.ZalvovanGolfActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/** What a listener was handed: the Result, then the profile or the two lists. */
	private final List<Object> received = new ArrayList<Object>();

	/**
	 * Adds two entries per call: the Result, then the profile.
	 */
	private final GooglePlus.RequestMyProfileListener profileListener = (result, profile) -> {
		received.add(result);
		received.add(profile);
	};

	/**
	 * Adds three entries per call: the Result, then the app buddy list, then the buddy list.
	 */
	private final GooglePlus.RequestFriendsListener friendsListener = (result, appBuddies, buddies) -> {
		received.add(result);
		received.add(appBuddies);
		received.add(buddies);
	};

	@Test
	public void configurationKeepsEachValue() {
		Configuration.setGameCode("golf");
		Configuration.setZone("real");
		Configuration.setMarket("google");
		Configuration.setUseLog(true);
		Configuration.setUsePush(true);
		Configuration.setRegionMode(Configuration.REGION_MODE_MANUALLY);
		Configuration.setHttpTimeOutSec(30);
		Configuration.setMaxGameLogDataCount(50);
		Configuration.setSendGameLogDataIntervalMin(5);
		Configuration.setUseFixedPlayerID(true);
		Configuration.setGMC2Url("http://localhost/gmc2");
		assertEquals("golf real google manually 30 50 5 http://localhost/gmc2",
			String.join(" ", Configuration.getGameCode(), Configuration.getZone(), Configuration.getMarket(), Configuration.getRegionMode(),
				"" + Configuration.getHttpTimeOutSec(), "" + Configuration.getMaxGameLogDataCount(), "" + Configuration.getSendGameLogDataIntervalMin(), Configuration.getGMC2Url()));
		assertTrue(Configuration.getUseLog() && Configuration.getUsePush() && Configuration.getUseFixedPlayerID());
		// useLog and usePush are turned off again so the other tests start without them.
		Configuration.setUseLog(false);
		Configuration.setUsePush(false);
	}

	@Test
	public void languageCodesOutsideTheEnumReadAsNone() {
		Configuration.setLanguage(Configuration.Language.JAPANESE);
		assertEquals(Configuration.Language.JAPANESE, Configuration.getLanguage());
		// A language set by enum reads back as its code string.
		assertEquals("ja-jp", Configuration.getCustomLanguage());

		Configuration.setCustomLanguage("ko-KR");
		// A code that no enum value has reads as NONE, while the custom string keeps it; null also
		// reads as NONE but comes back as null.
		assertEquals(Configuration.Language.NONE, Configuration.getLanguage());
		assertEquals("ko-KR", Configuration.getCustomLanguage());
		Configuration.setCustomLanguage(null);
		assertEquals(Configuration.Language.NONE, Configuration.getLanguage());
		assertNull(Configuration.getCustomLanguage());

		Configuration.setLanguage(null);
		// Setting a null language gives an empty custom code, not null.
		assertEquals("", Configuration.getCustomLanguage());
	}

	@Test
	public void sdkLogPrintsOnlyWhileUseLogIsOn() {
		Configuration.setUseLog(false);
		GooglePlus.getConnectionHint();
		// GooglePlus.getConnectionHint logs under the GooglePlus tag, so its log appears only
		// while useLog is on.
		assertTrue(ShadowLog.getLogsForTag("GooglePlus").isEmpty());
		Configuration.setUseLog(true);
		GooglePlus.getConnectionHint();
		assertFalse(ShadowLog.getLogsForTag("GooglePlus").isEmpty());
		Configuration.setUseLog(false);
	}

	@Test
	public void googlePlusNeedsTheGameSessionAndAConnection() {
		Session.createSession(null);
		GooglePlus.requestMyProfile(profileListener);
		GooglePlus.requestFriends(friendsListener);
		// With no activity, both calls fail first with code 196610, which is not
		// GOOGLE_PLUS_NOT_CONNECTED (0x30003, that is 196611). They still hand back an empty
		// profile and two empty lists.
		assertEquals("[Result{code=196610,explanation=Activity is null}, " + new GooglePlus.GooglePlusProfile()
			+ ", Result{code=196610,explanation=Activity is null}, [], []]", received.toString());

		Robolectric.buildActivity(ZalvovanGolfActivity.class).setup();
		Games.setSignedInPlayer(null, null, null);
		ZalvovanGolfActivity.SignOutGooglePlay();
		received.clear();
		GooglePlus.requestMyProfile(profileListener);
		GooglePlus.requestFriends(friendsListener);
		// Result.equals compares codes only, so the empty explanation here matches whatever text
		// was sent.
		assertEquals(new Result(Result.ErrorCode.GOOGLE_PLUS_NOT_CONNECTED, ""), received.get(0));
		assertNull(((GooglePlus.GooglePlusProfile) received.get(1)).getGooglePlusID());
		// Entries 3 and 4 are the friends lists; they follow the profile call's two entries and
		// the friends Result.
		assertEquals("[[], []]", received.subList(3, 5).toString());
	}

	@Test
	public void googlePlusGivesTheSignedInPlayerAndFriends() {
		Robolectric.buildActivity(ZalvovanGolfActivity.class).setup();
		Games.setSignedInPlayer("p1", "Pat", "http://img/p1");
		Games.addFriend("f1", "Fay", "http://img/f1", true);
		Games.addFriend("f2", "Gil", "http://img/f2", false);
		// Null Unity object and method names still let sign-in connect and set the connection
		// hint.
		ZalvovanGolfActivity.SignInGooglePlay(null, null);
		assertNotNull(GooglePlus.getConnectionHint());

		GooglePlus.requestMyProfile(profileListener);
		assertEquals(Result.SUCCESS, received.get(0));
		GooglePlus.GooglePlusProfile me = (GooglePlus.GooglePlusProfile) received.get(1);
		assertEquals("p1 Pat http://img/p1", me.getGooglePlusID() + " " + me.getNickname() + " " + me.getProfileImageURL());

		GooglePlus.requestFriends(friendsListener);
		assertEquals(Result.SUCCESS, received.get(2));
		// Fay, added with true, lands in the first list; Gil, added with false, lands in the
		// second.
		assertEquals("Fay", ((List<GooglePlus.GooglePlusProfile>) received.get(3)).get(0).getNickname());
		assertEquals("Gil", ((List<GooglePlus.GooglePlusProfile>) received.get(4)).get(0).getNickname());

		GooglePlus.IS_INCLUDE_DRIVE_API = true;
		try {
			GooglePlus.requestMyProfile(profileListener);
			GooglePlus.requestFriends(friendsListener);
		} finally {
			GooglePlus.IS_INCLUDE_DRIVE_API = false;
		}
		// Entries 5 and 7 are the Results of the profile and friends calls made with the drive
		// flag on; the finally block restores the flag even if a call throws.
		assertEquals(Result.NOT_SUPPORT, received.get(5));
		assertEquals(Result.NOT_SUPPORT, received.get(7));
		// Though GooglePlus may rewrite a success result, the text of Result.SUCCESS itself must
		// stay unchanged.
		assertEquals("the shared success stays", "Success", Result.SUCCESS.getExplanation());
	}
}
