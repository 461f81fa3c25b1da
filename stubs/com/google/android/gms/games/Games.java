package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play games and its servers (a sign-in service). It keeps in memory the
 * signed-in player and that player's friends, set only by a run's or a test's own call, and
 * records what the game sends to it.
 */
public final class Games {
	private static final String TAG = "Games";

	private static Player signedInPlayer = null;
	private static final List<Player> friendsPlaying = new ArrayList<Player>();
	private static final List<Player> friendsInvitable = new ArrayList<Player>();

	/** Achievement ids unlocked, in order. */
	public static final List<String> unlocked = new ArrayList<String>();
	/** Steps added per achievement id. */
	public static final Map<String, Integer> increments = new LinkedHashMap<String, Integer>();
	/** Last score submitted per leaderboard id. */
	public static final Map<String, Long> scores = new LinkedHashMap<String, Long>();

	/**
	 * Signs a player in on this device, with no friends yet; a null id signs the player out.
	 */
	public static void setSignedInPlayer(String playerId, String displayName, String iconImageUrl) {
		signedInPlayer = playerId == null ? null : new Player(playerId, displayName, iconImageUrl);
		friendsPlaying.clear();
		friendsInvitable.clear();
		Log.i(TAG, "signed-in player: " + playerId);
	}

	/**
	 * Adds a friend of the signed-in player: one who plays this game, or one who could be invited.
	 */
	public static void addFriend(String playerId, String displayName, String iconImageUrl, boolean playsThisGame) {
		(playsThisGame ? friendsPlaying : friendsInvitable).add(new Player(playerId, displayName, iconImageUrl));
	}

	public static Player getSignedInPlayer() {
		return signedInPlayer;
	}

	public static void signOut(GoogleApiClient client) {
		Log.i(TAG, "signOut");
		client.disconnect();
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return signedInPlayer;
		}

		public static List<Player> loadConnectedPlayers(GoogleApiClient client) {
			return new ArrayList<Player>(friendsPlaying);
		}

		public static List<Player> loadInvitablePlayers(GoogleApiClient client) {
			return new ArrayList<Player>(friendsInvitable);
		}
	}

	public static final class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
			scores.put(leaderboardId, score);
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock " + id);
			unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Log.i(TAG, "increment " + id + " " + numSteps);
			Integer steps = increments.get(id);
			increments.put(id, (steps == null ? 0 : steps) + numSteps);
		}
	}
}
