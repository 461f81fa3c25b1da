/*
 * Offers static entry points for profile, friends and client lookups on top of the GooglePlusImpl
 * and SessionImpl singletons. Both request methods log the call, then read the activity stored in
 * SessionImpl. If none is set, they answer the listener at once with an error Result and empty
 * data. Otherwise they give GooglePlusImpl a wrapper listener together with the application
 * context. The wrapper logs the callback, may rewrite a successful result when
 * IS_INCLUDE_DRIVE_API is set, and then forwards to the caller's listener. The two getters return
 * what GooglePlusImpl holds and log the returned value.
 */
package net.zalvovan;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.impl.GooglePlusImpl;
import net.zalvovan.impl.SessionImpl;

public abstract class GooglePlus {
	private static final String TAG = "GooglePlus";
	
	/**
	 * When true, a successful profile or friends result is rewritten to ZALVOVAN_SDK_NOT_SUPPORT
	 * before it reaches the caller. The field is public and mutable and is read when the callback
	 * fires, not when the request is made.
	 */
	public static boolean IS_INCLUDE_DRIVE_API = false;
	
	/**
	 * 구글 플러스 연동에 사용되는 프로필 클래스
	 */
	public static class GooglePlusProfile {
		/**
		 * Holds one player's data for the listeners. The Player constructor fills the ID, name and
		 * icon URL, while playerID is set only through setPlayerID.
		 */
		private String		playerID;			// 플레이어 ID
		private String		googlePlusID;		// 구글 플러스 ID
		private String		nickname;			// 닉네임
		private String		profileImageURL;	// 프로필 이미지 URL
		private Profile.Gender		gender;				// 성별
		
		public GooglePlusProfile() {
			// gender is set to OTHER in both constructors and has no setter, so it is always
			// OTHER.
			gender = Profile.Gender.OTHER;
		}
		
		public GooglePlusProfile(final Player player) {
			gender = Profile.Gender.OTHER;
			
			// The Player's own ID is stored as googlePlusID, not as playerID, which stays null
			// here.
			googlePlusID 	= player.getPlayerId();
			nickname 		= player.getDisplayName();
			profileImageURL = player.getIconImageUrl();
		}
		
		public void setPlayerID(String playerID) { this.playerID = playerID; }
		public String getPlayerID() { return playerID; }
		
		public void setGooglePlusID(String googlePlusID) { this.googlePlusID = googlePlusID; }
		public String getGooglePlusID() { return googlePlusID; }
		
		public void setNickname(String nickname) { this.nickname = nickname; }
		public String getNickname() { return nickname; }
		
		public void setProfileImageURL(String profileImageURL) { this.profileImageURL = profileImageURL; }
		public String getProfileImageURL() { return profileImageURL; }
		
		public Profile.Gender getGender() { return gender; }
		
		public String toString() {
			final StringBuffer sb = new StringBuffer();
			sb.append("GooglePlusProfile{");
			sb.append("playerID=");
			sb.append(playerID);
			sb.append(",");
			sb.append("googlePlusID=");
			sb.append(googlePlusID);
			sb.append(",");
			sb.append("nickname=");
			sb.append(nickname);
			sb.append(",");
			sb.append("profileImageURL=");
			sb.append(profileImageURL);
			sb.append(",");
			sb.append("gender=");
			sb.append(gender.getName());
			sb.append("}");
			
			return sb.toString();
		}
	}
	
	/**
	 * 구글 플러스 프로필 정보 요청 콜백 인터페이스
	 */
	public interface RequestMyProfileListener {
		
		/**
		 * Called with the outcome and the profile; when no session activity is set, the profile is
		 * an empty default one.
		 */
		public void onReceived(final Result result, final GooglePlusProfile googlePlusProfile);
	}
	
	/**
	 * 넷마블 구글 플러스 프로필 정보 요청
	 * @param listener		:	프로필 정보 요청에 대한 콜백인터페이스
	 */
	public static void requestMyProfile(final RequestMyProfileListener listener) {
		final String methodSignature = "void GooglePlus.requestMyProfile()";
		final String parameters = "Parameters" + "\nlistener : " + listener;
		
		Log.APICalled(methodSignature, parameters);
		Log.d(TAG, parameters);

		SessionImpl session = SessionImpl.getInstance();
		final Activity activity = session.getActivity();
		
		// With no session activity the listener is answered synchronously, before this method
		// returns; a null listener only gets the log lines.
		if (null == activity) {
			Log.e(TAG, "Session.createSession(Activity activity) not called");
			
			final Result result = new Result(196610, "Activity is null");
			final GooglePlusProfile profile = new GooglePlusProfile();
			final String callbackParam = result + "\nprofile : " + profile;										
			
			Log.d(TAG, "requestMyProfile_callback " + callbackParam);
			Log.APICallback(methodSignature, callbackParam);
			
			if(null != listener) {
				listener.onReceived(result, new GooglePlusProfile());
			}
		} else {
			// Wraps the caller's listener so every delivery is logged before forwarding, and so
			// the result can be rewritten when IS_INCLUDE_DRIVE_API is set.
			RequestMyProfileListener wrapperListener = new RequestMyProfileListener() {

				@Override
				public void onReceived(Result result, GooglePlusProfile profile) {
					if(IS_INCLUDE_DRIVE_API) {
						if(Result.SUCCESS.equals(result)) {
							// Mutates the Result instance it was handed. An explanation X becomes
							// X, a comma and the NOT_SUPPORT explanation, and the code becomes
							// ZALVOVAN_SDK_NOT_SUPPORT, while the profile is still passed along.
							result.setExplanation(result.getExplanation() + "," + Result.NOT_SUPPORT.getExplanation());
			            	result.setResultCode(Result.ErrorCode.ZALVOVAN_SDK_NOT_SUPPORT);
			            	
			            	if(listener != null) {
				    			final String callbackParam = result + "\nprofile : " + profile;
				    			
				    			Log.d(TAG, "requestMyProfile_callback " + callbackParam);
				    			Log.APICallback(methodSignature, callbackParam);
				    			
			            		listener.onReceived(result, profile);
			            	}
			            	
			            	// Returning here keeps the unchanged-path block below from forwarding
			            	// the same result a second time.
			            	return;
			            }
					}
					
					if(listener != null) {
		    			final String callbackParam = result + "\nprofile : " + profile;

		    			Log.d(TAG, "requestMyProfile_callback " + callbackParam);
		    			Log.APICallback(methodSignature, callbackParam);
		    			
		            	listener.onReceived(result, profile);
		            }
				}
				
			};
			
			GooglePlusImpl googlePlus = GooglePlusImpl.getInstance();
			// The impl gets the application context rather than the activity itself.
			googlePlus.requestMyProfile(activity.getApplicationContext(), wrapperListener);
		}
	}
	
	/**
	 * 구글 플러스 친구 정보 요청 콜백 인터페이스
	 */
	public interface RequestFriendsListener {
		
		/**
		 * appBuddyList and buddyList are delivered separately; when no session activity is set,
		 * both are empty lists, not null.
		 */
		public void onReceived(final Result result, final List<GooglePlusProfile> appBuddyList, final List<GooglePlusProfile> buddyList);
	}
	
	/**
	 * 넷마블 구글 플러스 친구 정보 요청
	 * @param listener
	 */
	public static void requestFriends(final RequestFriendsListener listener) {
		final String methodSignature = "void GooglePlus.requestFriends()";
		final String parameters = "Parameters" + "\nlistener : " + listener;
		
		Log.APICalled(methodSignature, parameters);
		Log.d(TAG, parameters);
		
		SessionImpl session = SessionImpl.getInstance();
        final Activity activity = session.getActivity();
        if(null == activity) {
        	Log.e(TAG, "Session.createSession(Activity activity) not called");
        	
        	// Uses the same error code and explanation as requestMyProfile's no-activity path,
        	// delivered synchronously with two new empty lists.
        	final Result result = new Result(196610, "Activity is null");
        	final List<GooglePlusProfile> appBuddyList = new ArrayList<GooglePlusProfile>();
        	final List<GooglePlusProfile> buddyList = new ArrayList<GooglePlusProfile>();
        	final String callbackParam = result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
			
        	Log.d(TAG, "requestFriends_callback " + callbackParam);
        	Log.APICallback(methodSignature, callbackParam);
        	
        	if(null != listener) {
            	listener.onReceived(result, appBuddyList, buddyList);
            }
        } else {
        	RequestFriendsListener wrapperListener = new RequestFriendsListener() {

				@Override
				public void onReceived(Result result, List<GooglePlusProfile> appBuddyList, List<GooglePlusProfile> buddyList) {
					if(IS_INCLUDE_DRIVE_API) {
						if(Result.SUCCESS.equals(result)) {
							// Same rewrite as in requestMyProfile: the received Result is changed
							// in place and the lists are forwarded untouched.
							result.setExplanation(result.getExplanation() + "," + Result.NOT_SUPPORT.getExplanation());
			            	result.setResultCode(Result.ErrorCode.ZALVOVAN_SDK_NOT_SUPPORT);
			            	
			            	if(listener != null) {
			    				final String callbackParam = result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
			    				
			    				Log.d(TAG, "requestFriends_callback " + callbackParam);
			    				Log.APICallback(methodSignature, callbackParam);
			    				
			            		listener.onReceived(result, appBuddyList, buddyList);
			            	}
			            	
			            	// Stops the normal forwarding block from delivering the result again.
			            	return;
			            }
					}
					
					if(listener != null) {
        				final String callbackParam = result + "\nappBuddyList : " + appBuddyList + "\nbuddyList : " + buddyList;
        				
        				Log.d(TAG, "requestFriends_callback " + callbackParam);
        				Log.APICallback(methodSignature, callbackParam);
        				
            			listener.onReceived(result, appBuddyList, buddyList);
            		}
				}
			};
			
        	GooglePlusImpl googlePlus = GooglePlusImpl.getInstance();
			// As with profiles, the request goes to the GooglePlusImpl singleton with the
			// application context and the wrapper.
			googlePlus.requestFriends(activity.getApplicationContext(), wrapperListener);
        }
	}
	
	/**
	 * 연결된 구글 서비스에 전달된 Bundle 인스턴스 획득
	 */
	public static Bundle getConnectionHint() {
		final String methodSignature = "Bundle GooglePlus.getConnectionHint()";
		Log.APICalled(methodSignature, null);
		
		GooglePlusImpl googlePlus = GooglePlusImpl.getInstance();
		
		// The Bundle is returned as the impl holds it, after being logged.
		final Bundle connectionHint = googlePlus.getConnectionHint();
		final String returnValue = "connectionHint : " + connectionHint;
		
		Log.d(TAG, returnValue);
		Log.APIReturn(methodSignature, returnValue);
		
		return connectionHint;
	}
	
	/**
	 * 연결된 구글플러스 클라이언트 정보 획득
	 */
	public static GoogleApiClient getGoogleAPIClient() {
		final String methodSignature = "GoogleApiClient GooglePlus.getGoogleAPIClient()";
		Log.APICalled(methodSignature, null);
		
		GooglePlusImpl googlePlus = GooglePlusImpl.getInstance();
		
		final GoogleApiClient googleApiClient = googlePlus.getGooglePlusClient();
		// The connected state is logged only for a non-null client; a null client is still
		// returned to the caller.
		if(null != googleApiClient)
			Log.v(TAG, "googleApiClient.isConnected() : " + googleApiClient.isConnected());
		
		final String returnValue = "googleApiClient : " + googleApiClient;
		
		Log.d(TAG, returnValue);
		Log.APIReturn(methodSignature, returnValue);
		
		return googleApiClient;
	}
	
}
