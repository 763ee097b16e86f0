/*
 * Drives MainActivity under Robolectric for the tests, playing both Android's part and the game's.
 * The constructor waits for the local platform server, sends the battery broadcast, launches the
 * activity and grants permissions; start then sets the callback object and completes
 * checkPermission. The static helpers read the "Unity" log for messages the game received and
 * query the platform server for the requests it recorded. They wait by idling the main looper
 * until a condition holds or a deadline passes.
 */
package com.sy4399.hl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: plays Android's part (the sticky battery broadcast, the permission screen's answer)
 * and the Unity game's part around MainActivity, and reads what the game and the platform
 * stand-in received.
 */
public class GameHost {
	public static final String GAME_OBJECT = "SdkCallbackObject";
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	/** Android launches MainActivity, with the battery's sticky broadcast and the permissions granted. */
	public GameHost() {
		waitForStandIn();
		// Sent before the activity is built; because the broadcast is sticky, any battery receiver
		// the activity registers gets it at once. It carries level 45 of scale 100, charging, with
		// "present" false.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("present", false).putExtra("level", 45).putExtra("scale", 100)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Granted after setup, so checkPermission, called later from start or by a test, sees
		// these permissions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** The game's start: the callback object, then checkPermission through the permission screen. */
	public GameHost start() {
		activity.setAndroidCallbackUnityObjectName(GAME_OBJECT);
		activity.checkPermission();
		answerPermissionScreen();
		// Returns only after at least one CheckRequestPermission message has arrived, so callers
		// begin from a finished permission check.
		waitFor("CheckRequestPermission", () -> !messages("CheckRequestPermission").isEmpty());
		return this;
	}

	/** Runs the permission screen that checkPermission started and hands its result back. */
	public void answerPermissionScreen() {
		// Takes the request that checkPermission queued; if no screen was started this is null and
		// the next line throws.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		ActivityController<PermissionsActivity> screen = Robolectric.buildActivity(PermissionsActivity.class, request.intent).setup();
		ShadowActivity permissions = shadowOf(screen.get());
		// Feeds the permission screen's result code and intent back to MainActivity as its
		// activity result.
		shadowOf(activity).receiveResult(request.intent, permissions.getResultCode(), permissions.getResultIntent());
	}

	/** Waits until the activity has started the page, and takes its intent (forgetting older ones). */
	public static Intent started(Activity from, Class<? extends Activity> page) {
		waitFor(page.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
				&& page.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Clearing the queue drops older started intents, so the next call sees only pages started
		// after this one.
		shadowOf(from).clearNextStartedActivities();
		return intent;
	}

	/** The messages the game received for one callback, oldest first. */
	public static List<String> messages(String callback) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			try {
				// Each log line is read as a prefix, a space, then a JSON object with callback and
				// message. If there is no space, indexOf gives -1 and the whole line is parsed.
				JSONObject message = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
				if (message.getString("callback").equals(callback)) {
					found.add(message.getString("message"));
				}
			} catch (JSONException e) {
				// A "Unity" log line that is not such JSON fails the test, with the line as the
				// message.
				throw new IllegalStateException(item.msg, e);
			}
		}
		return found;
	}

	public static String lastMessage(String callback) {
		List<String> found = messages(callback);
		// Returns null when the callback never fired.
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs any posted main-thread work before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// The sleep gives background threads, such as AsyncTask work, time to finish; the
				// deadline is 20 s from the call.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** What the platform stand-in received at a path (the form keys of each request). */
	public static List<JSONObject> requests(String path) {
		try {
			URL url = new URL("http://web.sdk-api.example/standin/requests?path=" + URLEncoder.encode(path, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try (InputStream in = connection.getInputStream()) {
				JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				List<JSONObject> params = new ArrayList<JSONObject>();
				for (int i = 0; i < all.length(); i++) {
					// Only the params object of each recorded request is returned, in the order
					// the server lists them.
					params.add(all.getJSONObject(i).getJSONObject("params"));
				}
				return params;
			}
		} catch (Exception e) {
			// Any network or parse failure fails the caller with IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** The last request the platform stand-in received at a path. */
	public static JSONObject lastRequest(String path) {
		List<JSONObject> found = requests(path);
		// Throws IndexOutOfBoundsException when nothing was recorded at the path.
		return found.get(found.size() - 1);
	}

	/** The stand-in runs as its own process, started by the build; wait for its ports. */
	public static void waitForStandIn() {
		// A single 30 s deadline covers both ports, checked 80 then 443, retrying every 100 ms.
		long end = System.currentTimeMillis() + 30000;
		for (int port : new int[] { 80, 443 }) {
			while (true) {
				try (Socket socket = new Socket("127.0.0.1", port)) {
					// A successful connection is all that is checked; the socket is closed at
					// once.
					break;
				} catch (Exception e) {
					if (System.currentTimeMillis() > end) {
						fail("platform stand-in not listening on " + port);
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException ie) {
						throw new IllegalStateException(ie);
					}
				}
			}
		}
	}
}
