/*
 * Drives MainActivity under Robolectric through GameHost and checks what it reports back to the
 * game. Each test starts a host, calls one of the activity's game-facing methods or lifecycle
 * steps, and reads the answers recorded per callback name with GameHost.lastMessage or messages.
 * Answers that may come later are awaited with GameHost.waitFor before any assertion reads them.
 * ProcessMemory supplies ActivityManager's process memory figures for the one test that asks for
 * them. The permission test builds its host without start, so it can drive the permission screen
 * by hand.
 */
package com.sy4399.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * start leaves the permission check answered as granted, so device info can be asked for at
	 * once. Its answer is seven comma-separated fields whose first is "2011", and a battery state
	 * must also have been sent.
	 */
	@Test
	public void startPassesPermissionAndAnswersDeviceInfo() {
		GameHost host = new GameHost().start();
		assertEquals("PERMISSIONS_GRANTED", GameHost.lastMessage("CheckRequestPermission"));
		host.activity.getDeviceInfo();
		GameHost.waitFor("DeviceInfo", () -> GameHost.lastMessage("DeviceInfo") != null);
		String[] info = GameHost.lastMessage("DeviceInfo").split(",");
		assertEquals(7, info.length);
		assertEquals("2011", info[0]);
		assertTrue(GameHost.lastMessage("BatteryState") != null);
	}

	/** Robolectric has no process memory figures; the host gives 150 MB PSS, 50 MB Dalvik dirty (in KB). */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		/**
		 * Each KB figure divided by 1024 gives the MB the test expects: 153600 / 1024 = 150 and
		 * 51200 / 1024 = 50. The pids are ignored and exactly one entry is always returned.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 153600;
			info.dalvikPrivateDirty = 51200;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	@Config(shadows = ProcessMemory.class)
	public void deviceQueriesAnswerTheGame() {
		MainActivity game = new GameHost().start().activity;
		// Set after start but before getMemoryState, so the first field of the memory answer reads
		// 256.
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
		// 4096-byte blocks, 1,000,000 of them available: 3906.25 MB, sent as whole MB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
		game.getMemoryState();
		game.getNetInfo();
		game.getSystemTime();
		game.getFreeSpace();
		// A second battery broadcast, at 30 of 100 and discharging, which the activity turns into
		// a second BatteryState answer.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 30).putExtra("scale", 100).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		// The wait ends only once the free-space answer and both battery answers exist. The other
		// answers are read as they stand at that point.
		GameHost.waitFor("answers", () -> GameHost.lastMessage("GetFreeSpaceCallback") != null
				&& GameHost.messages("BatteryState").size() == 2);

		String[] memory = GameHost.lastMessage("GetMemoryState").split(",");
		assertEquals(7, memory.length);
		assertEquals("256", memory[0]);
		// The fifth field must be this JVM's own maximum heap in bytes, not a shadowed figure.
		assertEquals(Runtime.getRuntime().maxMemory(), Long.parseLong(memory[4]));
		assertEquals("150", memory[5]);
		assertEquals("50", memory[6]);
		assertEquals("3G", GameHost.lastMessage("NetInfo"));
		// Only checks that the time answer parses as a long. Its value is not compared.
		Long.parseLong(GameHost.lastMessage("SystemTime"));
		assertEquals("3906", GameHost.lastMessage("GetFreeSpaceCallback"));
		// the sticky broadcast at start (charging) and the change (discharging): plugged,level,scale
		assertEquals(Arrays.asList("1,45,100", "0,30,100"), GameHost.messages("BatteryState"));
	}

	/**
	 * Wifi is reported even while it is only connecting. The fallback text is sent once both wifi
	 * and mobile are disconnected.
	 */
	@Test
	public void netInfoPrefersWifiAndIsUnknownWithoutNetwork() {
		MainActivity game = new GameHost().start().activity;
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The wifi info is CONNECTING yet marked available by the true argument, and getNetInfo
		// still reports "WIFI".
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		game.getNetInfo();
		assertEquals("WIFI", GameHost.lastMessage("NetInfo"));

		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Both types are replaced with unavailable, disconnected info, so no network type can
			// be reported.
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		game.getNetInfo();
		assertEquals("未知", GameHost.lastMessage("NetInfo"));
	}

	/**
	 * Makes three one-shot calls, then checks their effects on the clipboard, the window
	 * attributes and the next started activity.
	 */
	@Test
	public void clipboardBrightnessAndInstall() {
		MainActivity game = new GameHost().start().activity;
		game.copyText2Clipboard("gift-4399");
		game.setBrightness(128);
		game.installApk("/sdcard/huanling/update.apk");

		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift-4399", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Brightness 128 on the 0 to 255 scale becomes a window brightness of 128 / 255, about
		// 0.502.
		assertEquals(128 / 255f, game.getWindow().getAttributes().screenBrightness, 0.0001f);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must carry the given path as a file Uri.
		assertEquals(Uri.fromFile(new File("/sdcard/huanling/update.apk")), install.getData());
	}

	/**
	 * Pause sends an empty GamePause. Resume sends the milliseconds since that pause, which must
	 * lie between the 300 ms slept and the whole time measured around pause and resume.
	 */
	@Test
	public void pauseAndResumeReportTheTimeAway() {
		GameHost host = new GameHost().start();
		// Taken before pause, so away is an upper bound on the time the activity can report.
		long before = System.currentTimeMillis();
		host.controller.pause();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		host.controller.resume();
		long away = System.currentTimeMillis() - before;
		assertEquals(Collections.singletonList(""), GameHost.messages("GamePause"));
		// the first resume, before permission, sends nothing; this one the real ms since the pause
		long reported = Long.parseLong(GameHost.messages("GameResume").get(0));
		assertEquals(1, GameHost.messages("GameResume").size());
		// The message carries both numbers, so a failure shows them, for example "290 of 301".
		assertTrue(reported + " of " + away, reported >= 300 && reported <= away);
	}

	/**
	 * reboot schedules an RTC alarm whose pending intent relaunches MainActivity, then finishes
	 * the activity and kills its own process.
	 */
	@Test
	public void rebootSchedulesTheGameAndExits() {
		MainActivity game = new GameHost().start().activity;
		game.reboot();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(game.isFinishing());
		// Robolectric records the kill instead of ending the test JVM, so wasKilled can be checked
		// here.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Both ways out of the permission screen must finish MainActivity, kill the process and never
	 * answer CheckRequestPermission. The first is a plain denied result; the second is a back
	 * press that sets no result.
	 */
	@Test
	public void refusingOrLeavingThePermissionScreenEndsTheApp() {
		for (boolean leave : new boolean[] { false, true }) {
			// Without this reset, the kill flag from the first pass would make the second pass's
			// wasKilled check succeed on its own.
			ShadowProcess.reset();
			GameHost host = new GameHost();
			host.activity.setAndroidCallbackUnityObjectName(GameHost.GAME_OBJECT);
			host.activity.checkPermission();
			// The request MainActivity started for a result. Its intent is reused both to build
			// the screen and to route the result back.
			ShadowActivity.IntentForResult request = shadowOf(host.activity).getNextStartedActivityForResult();
			int result = PermissionsActivity.PERMISSIONS_DENIED;
			if (leave) {
				// the player denies, dismisses the hint and presses back: the screen sets no result
				shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
				PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, request.intent).setup().get();
				screen.onBackPressed();
				assertTrue(screen.isFinishing());
				// Whatever result code the screen holds after the back press is what MainActivity
				// receives.
				result = shadowOf(screen).getResultCode();
			}
			// Delivers the result as Android would when the permission screen returns.
			shadowOf(host.activity).receiveResult(request.intent, result, new Intent());
			assertTrue(host.activity.isFinishing());
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
			assertNull(GameHost.lastMessage("CheckRequestPermission"));
		}
	}
}
