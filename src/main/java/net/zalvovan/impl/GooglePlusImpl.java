/*
 * Connects a GoogleApiClient for an activity and answers profile and friend requests from it.
 * signIn must come first, because it sets the shared client. Until that client reports connected,
 * the profile and friends calls answer not-connected. Requests call the listener before they
 * return, while sign-in reports through the client's connection callbacks.
 */
package net.zalvovan.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.GooglePlus.GooglePlusProfile;
import net.zalvovan.GooglePlus.RequestFriendsListener;
import net.zalvovan.GooglePlus.RequestMyProfileListener;
import net.zalvovan.Log;
import net.zalvovan.Result;

/**
 * Google Play games sign-in, profile and friends. Every listener gets a new Result, since
 * GooglePlus may rewrite a success in place.
 */
public class GooglePlusImpl {
	private static final String TAG = "GooglePlusImpl";

	private static GooglePlusImpl instance = null;

	private GoogleApiClient googleApiClient = null;
	/**
	 * Set by each successful connection and kept after later failures; it is null before the first
	 * connection.
	 */
	private Bundle connectionHint = null;

	public interface SignInCallback {
		public void onSignIn(Result result, String playerID, String nickname);
	}

	public static synchronized GooglePlusImpl getInstance() {
		if (null == instance) {
			instance = new GooglePlusImpl();
		}
		return instance;
	}

	/**
	 * Builds a client for the activity and connects it; the callback is called once with the
	 * outcome. There is no sign-in screen to show here, so silent changes nothing.
	 */
	public void signIn(Activity activity, boolean silent, final SignInCallback callback) {
		Log.d(TAG, "signIn silent : " + silent);

		// Each call builds a new client and overwrites the field, so the callbacks below read
		// whichever client is current.
		googleApiClient = new GoogleApiClient.Builder(activity)
			.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
				@Override
				public void onConnected(Bundle hint) {
					connectionHint = hint;
					// Read from the connected client, so the player id and name handed back match
					// the signed-in account.
					Player player = Games.Players.getCurrentPlayer(googleApiClient);
					callback.onSignIn(success(), player.getPlayerId(), player.getDisplayName());
				}
			})
			.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
				@Override
				public void onConnectionFailed(ConnectionResult connectionResult) {
					// On failure the player id and name are null, and the explanation ends with
					// the client's error code.
					callback.onSignIn(new Result(Result.ErrorCode.GOOGLE_PLUS_NOT_CONNECTED, "Connection failed : " + connectionResult.getErrorCode()), null, null);
				}
			})
			.build();
		googleApiClient.connect();
	}

	public GoogleApiClient getGooglePlusClient() {
		return googleApiClient;
	}

	public Bundle getConnectionHint() {
		return connectionHint;
	}

	public void requestMyProfile(Context context, RequestMyProfileListener listener) {
		// Before any signIn the client is null, and this branch answers with an empty profile
		// rather than null.
		if (!isConnected()) {
			listener.onReceived(notConnected(), new GooglePlusProfile());
			return;
		}
		listener.onReceived(success(), new GooglePlusProfile(Games.Players.getCurrentPlayer(googleApiClient)));
	}

	public void requestFriends(Context context, RequestFriendsListener listener) {
		if (!isConnected()) {
			// When not connected, both lists are empty but never null.
			listener.onReceived(notConnected(), new ArrayList<GooglePlusProfile>(), new ArrayList<GooglePlusProfile>());
			return;
		}
		// The first list holds the connected players and the second the invitable ones; each
		// Player maps to one profile, in order.
		listener.onReceived(success(), profiles(Games.Players.loadConnectedPlayers(googleApiClient)), profiles(Games.Players.loadInvitablePlayers(googleApiClient)));
	}

	private boolean isConnected() {
		return null != googleApiClient && googleApiClient.isConnected();
	}

	private static Result success() {
		return new Result(Result.ErrorCode.SUCCESS, Result.SUCCESS.getExplanation());
	}

	private static Result notConnected() {
		return new Result(Result.ErrorCode.GOOGLE_PLUS_NOT_CONNECTED, "GoogleApiClient is not connected");
	}

	private static List<GooglePlusProfile> profiles(List<Player> players) {
		List<GooglePlusProfile> list = new ArrayList<GooglePlusProfile>();
		for (Player player : players) {
			list.add(new GooglePlusProfile(player));
		}
		return list;
	}
}
