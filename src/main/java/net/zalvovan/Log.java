/*
 * Gates all SDK logging on Configuration.getUseLog(), which is checked on every call, so switching
 * it takes effect at once. The API helpers add a fixed tag and a bracketed prefix.
 */
package net.zalvovan;

/**
 * The SDK's log. It writes through android.util.Log only while Configuration.getUseLog() is on.
 */
public class Log {
	private static final String API_TAG = "ZalvovanSDK";

	public static void d(String tag, String msg) {
		if (Configuration.getUseLog())
			android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (Configuration.getUseLog())
			android.util.Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (Configuration.getUseLog())
			android.util.Log.v(tag, msg);
	}

	/**
	 * All three API helpers log at debug level under API_TAG, with the method signature and its
	 * details on two lines.
	 */
	public static void APICalled(String methodSignature, String parameters) {
		d(API_TAG, "[API called] " + methodSignature + "\n" + parameters);
	}

	public static void APICallback(String methodSignature, String parameters) {
		d(API_TAG, "[API callback] " + methodSignature + "\n" + parameters);
	}

	public static void APIReturn(String methodSignature, String returnValue) {
		d(API_TAG, "[API return] " + methodSignature + "\n" + returnValue);
	}
}
