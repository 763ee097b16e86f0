/*
 * Runs the game's start the way a Unity game would. It sets the callback object, takes
 * checkPermission through the permission screen, then calls getDeviceInfo and login. After each
 * step it prints every new "Unity" log message. It asserts nothing and fails only when a wait
 * times out.
 */
package com.sy4399.hl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Android (Robolectric) launches MainActivity, and this does the Unity game's
 * part only: it sets the callback object, calls checkPermission, getDeviceInfo and login, and
 * prints each message the game receives. The platform stand-in answers the SDK's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Index of the next log item to print, so each message is printed once across calls.
	 */
	private int printed = 0;

	@Test
	public void run() {
		GameHost android = new GameHost();
		MainActivity game = android.activity;

		game.setAndroidCallbackUnityObjectName(GameHost.GAME_OBJECT);
		game.checkPermission();
		android.answerPermissionScreen();
		GameHost.waitFor("CheckRequestPermission", () -> GameHost.lastMessage("CheckRequestPermission") != null);
		print();

		game.getDeviceInfo();
		GameHost.waitFor("DeviceInfo", () -> GameHost.lastMessage("DeviceInfo") != null);
		print();

		game.login();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog containing the "member" view is reported as the home page; any other dialog is
		// reported as the start-game page.
		System.out.println("login shows " + (dialog == null ? "nothing" : dialog.getWindow().getDecorView().findViewById(
				game.getResources().getIdentifier("member", "id", game.getPackageName())) != null ? "the home page" : "the start-game page"));
		print();
	}

	private void print() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Unity");
		for (; printed < items.size(); printed++) {
			System.out.println("game receives: " + items.get(printed).msg);
		}
	}
}
