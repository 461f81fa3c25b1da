package nmss.app;

import android.app.Activity;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the nmss anti-cheat library: it keeps and logs what it is given, and derives a
 * certificate value from the token and the player id that run() was given.
 */
public class NmssSa {
	private static final String TAG = "NmssSa";
	private static final NmssSa instance = new NmssSa();

	private Activity activity;
	private String playerID;

	public static NmssSa getInstObj() {
		return instance;
	}

	public void init(Activity activity, Object listener) {
		this.activity = activity;
		Log.i(TAG, "init " + activity.getClass().getName() + " listener=" + listener);
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void run(String playerID) {
		this.playerID = playerID;
		Log.i(TAG, "run " + playerID);
	}

	public String getCertValue(String token) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((playerID + ":" + token).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void detectApkIntgError(boolean checkApk, boolean report) {
		Log.i(TAG, "detectApkIntgError " + checkApk + " " + report + " activity=" + activity);
	}
}
