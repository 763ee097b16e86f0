/*
 * Drives the SDK's login dialogs end to end under Robolectric through the Sdk helper and a
 * GameHost that plays the game. Each test resets the SDK with Sdk.start, opens the login with
 * Sdk.login, then clicks and types in whichever dialog is showing. Results are read from the
 * dialog's views, from the static fields of DataStorage, and from the LoginComplete messages that
 * GameHost collects for the game. Steps that depend on network or background work go through
 * GameHost.waitFor, since a click returns before its answer arrives. The last test checks Method's
 * input rules directly, with no screen.
 */
package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sy4399.hl.GameHost;
import com.sy4399.hl.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void registerThenSignInWithEmailAndPassword() {
		GameHost host = Sdk.start();
		String email = Sdk.newEmail();
		Sdk.login(host);
		Sdk.register(email, "secret1");
		assertEquals(email, ((TextView) Sdk.view(R.id.uid)).getText().toString());
		// Registration is expected to leave exactly one file, named regist_ and then more, in the
		// iStar folder of external storage; if that folder is missing, list() gives null and the
		// next line throws.
		String[] pictures = new File(Environment.getExternalStorageDirectory(), "iStar").list();
		assertTrue(pictures.length == 1 && pictures[0].startsWith("regist_"));
		Sdk.startGame();

		// the next launch shows the remembered account; the player changes account and signs in
		Sdk.login(Sdk.start());
		assertEquals(email, ((TextView) Sdk.view(R.id.uid)).getText().toString());
		// a device with a remembered account has logged in before
		assertEquals("1", GameHost.lastRequest("/api/device_start.php").optString("DEVICE_LOGIN"));
		// Leaves the remembered-account page for the form where editText1 takes the account and
		// editText2 the password.
		Sdk.click(R.id.return_page2);
		Sdk.type(R.id.editText1, email);
		Sdk.type(R.id.editText2, "secret1");
		// The count is taken before the click, so the wait passes only on a new LoginComplete and
		// not on the one the earlier startGame left.
		int before = GameHost.messages("LoginComplete").size();
		Sdk.click(R.id.member);
		GameHost.waitFor("LoginComplete", () -> GameHost.messages("LoginComplete").size() > before);
		String message = GameHost.lastMessage("LoginComplete");
		// The message is name=, uid= and ext= fields separated by the literal huanling#!#; ext
		// carries JSON with user_name, game_account and target_server, and target_server is
		// expected to be 1.
		assertTrue(message, message.startsWith("name=" + email + "huanling#!#uid="));
		assertTrue(message, message.contains("huanling#!#ext={\"user_name\":\"" + email + "\",\"game_account\":\""));
		assertTrue(message, message.contains("\"target_server\":\"1\"}"));

		// the launch after, the remembered account still starts with its saved token
		Sdk.login(Sdk.start());
		assertTrue(Sdk.startGame().startsWith("name=" + email));
	}

	@Test
	public void wrongPasswordIsRefusedWithItsText() {
		GameHost host = Sdk.start();
		String email = Sdk.newEmail();
		Sdk.login(host);
		Sdk.register(email, "secret1");
		Sdk.click(R.id.return_page2);
		Sdk.type(R.id.editText1, email);
		Sdk.type(R.id.editText2, "wrong12");
		Sdk.click(R.id.member);
		// The wait ends only when the latest toast equals ResultLogFinder's text for -113; after
		// that no LoginComplete may have arrived, so the refused sign-in never reaches the game.
		GameHost.waitFor("toast", () -> ResultLogFinder.getLog(-113).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(GameHost.messages("LoginComplete").isEmpty());
	}

	@Test
	public void guestPlaysThenBindsOnTheNextLogin() {
		GameHost host = Sdk.start();
		Sdk.login(host);
		// Noregist signs in without an account; the wait ends once DataStorage.userName holds the
		// guest name, which ends with @tmp.
		Sdk.click(R.id.Noregist);
		GameHost.waitFor("guest account", () -> DataStorage.userName.endsWith("@tmp"));
		String guest = DataStorage.userName;
		assertTrue(Sdk.startGame().startsWith("name=" + guest));

		// On the next launch the guest account is shown as remembered, and binding it needs the
		// email plus the password typed twice; only then does userName become that email.
		Sdk.login(Sdk.start());
		assertEquals(guest, ((TextView) Sdk.view(R.id.uid)).getText().toString());
		String email = Sdk.newEmail();
		Sdk.type(R.id.editText1, email);
		Sdk.type(R.id.editText2, "secret2");
		Sdk.type(R.id.editText3, "secret2");
		Sdk.click(R.id.bindingaccount);
		GameHost.waitFor("bound account", () -> DataStorage.userName.equals(email));
		assertTrue(Sdk.startGame().startsWith("name=" + email));
	}

	@Test
	public void facebookSignIn() {
		GameHost host = Sdk.start();
		Sdk.login(host);
		Sdk.click(R.id.facebook);
		// Any name containing @ is accepted, because the test cannot know the Facebook account's
		// name in advance.
		GameHost.waitFor("facebook account", () -> DataStorage.userName.contains("@"));
		assertEquals(DataStorage.userName, ((TextView) Sdk.view(R.id.uid)).getText().toString());
		assertTrue(Sdk.startGame().startsWith("name=" + DataStorage.userName));
	}

	@Test
	public void switchingLanguageRelabelsTheHomePage() {
		GameHost host = Sdk.start();
		Sdk.login(host);
		Sdk.click(R.id.language);
		Sdk.click(R.id.tw);
		// Choosing tw sets languagecontry to zh at once, and the home page's hint is relabelled
		// without reopening the dialog.
		assertEquals("zh", DataStorage.languagecontry);
		assertEquals("請輸入Email", ((EditText) Sdk.view(R.id.editText1)).getHint().toString());
		Sdk.click(R.id.language);
		Sdk.click(R.id.en);
		assertEquals("Email Account ID", ((EditText) Sdk.view(R.id.editText1)).getHint().toString());
		assertEquals("Register", ((TextView) Sdk.view(R.id.prompt)).getText().toString());
		// After the switch back to en, LanguageType must still leave languagecontry at en.
		DataCached.LanguageType();
		assertEquals("en", DataStorage.languagecontry);
	}

	@Test
	public void termsPageShowsThePlatformText() {
		GameHost host = Sdk.start();
		Sdk.login(host);
		Sdk.click(R.id.check_message);
		// The click only asks for Provision to start, and Robolectric records that request rather
		// than launching it, so the page is built from the Intent GameHost.started returns and
		// then waited on until its text loads.
		Provision page = Robolectric.buildActivity(Provision.class, GameHost.started(host.activity, Provision.class)).setup().get();
		TextView message = page.findViewById(R.id.message);
		GameHost.waitFor("terms text", () -> message.getText().toString().contains("Terms"));
	}

	@Test
	public void savedAccountsDropDownFillsBothFields() {
		GameHost host = Sdk.start();
		String email = Sdk.newEmail();
		Sdk.login(host);
		Sdk.register(email, "secret3");
		Sdk.click(R.id.return_page2);
		Sdk.click(R.id.NamePassword);
		// NamePassword opens the popup HomePage.pop listing saved accounts; the account just
		// registered is expected in the last row.
		ListView list = HomePage.pop.getContentView().findViewById(R.id.mylist);
		int last = list.getCount() - 1;
		assertEquals(email, list.getItemAtPosition(last).toString());
		// performItemClick needs the row's view, its position and an id, and the position serves
		// as the id as well; choosing the row fills both the email and the password fields.
		list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
		assertEquals(email, ((EditText) Sdk.view(R.id.editText1)).getText().toString());
		assertEquals("secret3", ((EditText) Sdk.view(R.id.editText2)).getText().toString());
	}

	@Test
	public void loginRulesInMessageErrorOrder() {
		// Each code is the first case that applies: 1 for an empty email, 2 for an invalid one, 3
		// for an empty password, 4 for a five-character one, and 5 when the login input passes;
		// check_regist then gives 5 for an empty confirmation, 6 for a different one and 7 for a
		// match.
		assertEquals("1", new Method("", "secret1", null).check_login());
		assertEquals("2", new Method("not-an-email", "secret1", null).check_login());
		assertEquals("3", new Method("a@b.com", "", null).check_login());
		assertEquals("4", new Method("a@b.com", "12345", null).check_login());
		assertEquals("5", new Method("a@b.com", "123456", null).check_login());
		assertEquals("5", new Method("a@b.com", "123456", "").check_regist());
		assertEquals("6", new Method("a@b.com", "123456", "654321").check_regist());
		assertEquals("7", new Method("a@b.com", "123456", "123456").check_regist());
		// The checks leave the last email, and a password value, in static fields of Method.
		assertEquals("a@b.com", Method.email);
		assertNotNull(Method.check_password);
	}
}
