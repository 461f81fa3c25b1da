/*
 * Drives the game's Android side from a console. main runs the one JUnit test under Robolectric,
 * which launches the activity and turns each input line into a reflective call. convert turns
 * tokens into arguments by parameter type, and a public static field is read or set when no method
 * fits. idle runs the looper after each line and prints toasts and started activities.
 * deliverRegistration and installApp let tests play the push service and the device.
 */
package com.zalvovan.golfg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the Android host. It launches the game's activity, then reads lines
 * from standard input, each a call as the game's Unity scripts make it:
 * {@code <fully.qualified.Class> <method> [arguments...]}, or a static field and its new value, and prints
 * what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * A token is either quoted text, kept with its spaces but without the quotes, or a run of
	 * non-space characters. There is no escape, so for a "b c" d the tokens are a, b c and d.
	 */
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private ZalvovanGolfActivity activity;
	private int toasts = 0;

	public static void main(String[] args) {
		org.junit.runner.Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The push service's part: its registration broadcast with the id that it gave this app.
	 */
	public static void deliverRegistration(String registrationId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("com.zalvovan.golfg");
		intent.putExtra("registration_id", registrationId);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/**
	 * The device's part: an app installed on it, such as one that AndroidShareLib shares through.
	 */
	public static void installApp(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(ZalvovanGolfActivity.class).setup().windowFocusChanged(true).get();
		idle();
		// Reads the FirstRun flag from the preferences named after the package, and prints true if
		// it was never written.
		System.out.println("FirstRun = " + activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("FirstRun", true));
		System.out.println("Ready: <fully.qualified.Class> <method> [arguments...]");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			List<String> tokens = new ArrayList<String>();
			for (Matcher m = TOKEN.matcher(line); m.find(); )
				tokens.add(m.group(1) != null ? m.group(1) : m.group(2));
			if (tokens.isEmpty())
				continue;
			try {
				call(tokens);
			} catch (InvocationTargetException e) {
				System.out.println("! " + e.getCause());
			} catch (Exception e) {
				System.out.println("! cannot call: " + e);
			}
			// Runs even after a failed line, so toasts and activities started before the failure
			// still print.
			idle();
		}
	}

	private void call(List<String> tokens) throws Exception {
		if (tokens.size() < 2)
			throw new IllegalArgumentException("a class and a method are needed");
		Class<?> type = Class.forName(tokens.get(0));
		List<String> args = tokens.subList(2, tokens.size());
		// Walks the class and its superclasses and takes the first method, in reflection order,
		// whose name and argument count match and whose arguments all convert. Instance methods
		// are tried only when the launched activity is of the named class. For example,
		// ZalvovanGolfActivity UnlockAchievement a1 calls the one-argument static method.
		for (Class<?> k = type; k != null; k = k.getSuperclass()) {
			for (Method method : k.getDeclaredMethods()) {
				boolean isStatic = Modifier.isStatic(method.getModifiers());
				if (!method.getName().equals(tokens.get(1)) || method.getParameterCount() != args.size() || (!isStatic && !type.isInstance(activity)))
					continue;
				Object[] values = new Object[args.size()];
				try {
					for (int i = 0; i < values.length; i++)
						values[i] = convert(args.get(i), method.getParameterTypes()[i]);
				} catch (IllegalArgumentException e) {
					// A conversion failure, including a NumberFormatException, moves on to the
					// next candidate overload.
					continue;
				}
				method.setAccessible(true);
				Object returned = method.invoke(isStatic ? null : activity, values);
				if (method.getReturnType() != void.class)
					System.out.println("=> " + returned);
				return;
			}
		}
		// Else a public static field, as Unity's SetStatic and GetStatic reach one.
		Field field;
		try {
			field = type.getField(tokens.get(1));
		} catch (NoSuchFieldException e) {
			throw new NoSuchMethodException(tokens.get(0) + "." + tokens.get(1) + " with " + args.size() + " argument(s)");
		}
		// One argument sets the field first; with none, or more than one, the field is only
		// printed.
		if (args.size() == 1)
			field.set(null, convert(args.get(0), field.getType()));
		System.out.println("=> " + field.get(null));
	}

	private static Object convert(String text, Class<?> type) {
		// The literal null always means null for object types, so a String parameter can't receive
		// the text null.
		if (text.equals("null") && !type.isPrimitive())
			return null;
		if (type == String.class)
			return text;
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(text);
		if (type == long.class || type == Long.class)
			return Long.valueOf(text);
		// Only an exact lowercase true or false converts; anything else for a boolean ends in the
		// final exception.
		if ((type == boolean.class || type == Boolean.class) && text.matches("true|false"))
			return Boolean.valueOf(text);
		if (type.isInterface()) {
			// A listener, as Unity's AndroidJavaProxy gives one: it prints each callback.
			return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, values) -> {
				// toString, equals and hashCode go to the token text, so the proxy prints as that
				// text.
				if (method.getDeclaringClass() == Object.class)
					return method.invoke(text, values);
				System.out.println("callback " + text + "." + method.getName() + Arrays.deepToString(values));
				return null;
			});
		}
		if (type.isArray()) {
			// Parts are split on commas and each is converted by the component type, so 1,2,3
			// becomes {1, 2, 3} for int[]. An empty token gives an empty array, and no element can
			// hold a comma.
			String[] parts = text.isEmpty() ? new String[0] : text.split(",");
			Object array = Array.newInstance(type.getComponentType(), parts.length);
			for (int i = 0; i < parts.length; i++)
				Array.set(array, i, convert(parts[i], type.getComponentType()));
			return array;
		}
		throw new IllegalArgumentException(text + " is no " + type.getSimpleName());
	}

	/**
	 * Runs the main looper past the code's 500 ms delays, then prints the toasts shown and the
	 * activities started since the last call.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Only the latest toast's text is printed, even when several were shown since the last
		// call.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null)
			System.out.println("started (request " + started.requestCode + "): " + describe(started.intent));
	}

	private static String describe(Intent intent) {
		StringBuilder sb = new StringBuilder("{action=" + intent.getAction() + ", data=" + intent.getData() + ", type=" + intent.getType());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Nested intents, such as a chooser's EXTRA_INTENT, are described recursively, and
				// object arrays are listed element by element.
				sb.append(", ").append(key).append('=').append(value instanceof Intent ? describe((Intent) value) : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
			}
		}
		return sb.append('}').toString();
	}
}
