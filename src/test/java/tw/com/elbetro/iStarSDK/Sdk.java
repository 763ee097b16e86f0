/*
 * Helpers that drive the SDK's login dialogs. start resets the SDK's static state and launches a
 * GameHost, and login opens the login and waits for a device token. The other helpers find a view
 * in a showing dialog, then type, click or wait through GameHost.waitFor. Every lookup waits for
 * its view, so a step may follow a click whose answer comes from background work.
 */
package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sy4399.hl.GameHost;
import com.sy4399.hl.R;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the SDK's screens: a fresh process's SDK state, the login dialogs' views, and
 * the steps a player takes on them.
 */
class Sdk {

	/** A started game with the platform's game data loaded, as in a new process. */
	static GameHost start() {
		// The SDK keeps its session in statics that outlive a test, so they are blanked to look
		// like a new process; GAME is blanked so that the wait below sees it loaded again.
		DataStorage.userName = "";
		DataStorage.auToken = "";
		DataStorage.deviceToken = "";
		DataStorage.reg_status = "";
		DataCached.GAME = "";
		DataCached.ROLE_ID = "";
		// Each of these classes keeps a static lastClickTime; it is reset to 0 so that a test's
		// first click is not timed against a click from an earlier test.
		for (Class<?> guarded : new Class<?>[] { StoreProcesser.class, HomePage.class, PayPage.class }) {
			try {
				Field last = guarded.getDeclaredField("lastClickTime");
				last.setAccessible(true);
				last.setLong(null, 0);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		GameHost host = new GameHost().start();
		GameHost.waitFor("game data", () -> !DataCached.GAME.equals(""));
		return host;
	}

	/** The game's login; the player acts once the device is registered, as a person would. */
	static void login(GameHost host) {
		host.activity.login();
		GameHost.waitFor("device token", () -> !DataStorage.deviceToken.equals(""));
	}

	static String newEmail() {
		// nanoTime makes each address new, so every registration uses an account that does not
		// exist yet.
		return "p" + System.nanoTime() + "@example.com";
	}

	/** The shown login dialog that holds the view, once it is there. */
	static View view(int id) {
		GameHost.waitFor("view " + id, () -> find(id) != null);
		return find(id);
	}

	private static View find(int id) {
		// Only a dialog that is still showing counts, and the first match in shown order wins.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View view = dialog.findViewById(id);
			if (dialog.isShowing() && view != null) {
				return view;
			}
		}
		return null;
	}

	static void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	static void click(int id) {
		view(id).performClick();
	}

	/** Registers from the home page; ends on the start-game page of the new account. */
	static void register(String email, String password) {
		click(R.id.prompt);
		type(R.id.editText1, email);
		type(R.id.editText2, password);
		type(R.id.editText3, password);
		click(R.id.regist);
		GameHost.waitFor("start-game page", () -> find(R.id.ingame) != null && DataStorage.userName.equals(email));
	}

	/** Presses start on the start-game page and waits for the game's LoginComplete. */
	static String startGame() {
		int before = GameHost.messages("LoginComplete").size();
		click(R.id.ingame);
		GameHost.waitFor("LoginComplete", () -> GameHost.messages("LoginComplete").size() > before);
		String message = GameHost.lastMessage("LoginComplete");
		assertNotNull(message);
		return message;
	}
}
