/*
 * Checks what the SDK sends to its platform endpoints, with GameHost recording each request by
 * path and Sdk driving start, login, registration and game start. Most tests read a path's request
 * count first, act, then wait with next for one more request and check its fields. PLAY is one
 * billing service shared by all tests: payNext, own and paidResult script and read purchases, and
 * unpaid resets it after each test. One test runs its own HTTP server to see how postData retries
 * failed posts.
 */
package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.IInAppBillingService;
import com.sun.net.httpserver.HttpServer;
import com.sy4399.hl.GameHost;
import com.sy4399.hl.MainActivity;
import com.sy4399.hl.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import tw.com.elbetro.util.Tools;

@RunWith(RobolectricTestRunner.class)
public class DataCachedTest {
	/**
	 * Static and shared, so anything a test scripts on it outlives that test unless it is reset.
	 */
	private static final IInAppBillingService.StandIn PLAY = IInAppBillingService.Stub.standIn();

	/**
	 * Runs after every test, passing or failing, so a scripted payment or owned item cannot reach
	 * the next test.
	 */
	@After
	public void unpaid() {
		PLAY.reset();
	}

	private static int count(String path) {
		return GameHost.requests(path).size();
	}

	/** Waits for one more request at the path and gives it. */
	private static JSONObject next(String path, int before) {
		// The count must be read before the action. If it were read after, a request that had
		// already arrived would not raise it, and the wait would look for one that never comes.
		GameHost.waitFor(path, () -> count(path) > before);
		// Gives the latest request at the path, which is the new one only while no other request
		// to that path arrives in between.
		return GameHost.lastRequest(path);
	}

	/** A signed-in player, as the game has it after LoginComplete. */
	private static GameHost signedIn() {
		// Runs start, login, registration and game start in that order. Tests then read the
		// signed-in account from DataCached.
		GameHost host = Sdk.start();
		Sdk.login(host);
		Sdk.register(Sdk.newEmail(), "secret1");
		Sdk.startGame();
		return host;
	}

	@Test
	public void initSendsDeviceStartAndKeepsTheGameData() throws Exception {
		int before = count("/log/DeviceStart2.php");
		Sdk.start();
		// The device start post carries the cached device id, the package name and a package GUID
		// of "1".
		JSONObject deviceStart = next("/log/DeviceStart2.php", before);
		assertEquals(DataCached.DEVICE_ID, deviceStart.getString("DEVICE_ID"));
		assertEquals("com.sy4399.hl", deviceStart.getString("PACKAGE_NAME"));
		assertEquals("1", deviceStart.getString("PACKAGE_GUID"));
		assertEquals("pay.sdk-portal.example", DataCached.PAY_SITE);
		// Only checks that a key is loaded, not what it is.
		assertFalse(DataCached.GOOGLE_KEY.equals(""));
	}

	/**
	 * AUTHKEY is the MD5 of PAYMENT_KEY followed by each sent value in spInsertDeviceStart order,
	 * stopping at AUTHKEY itself. Values listed after it are not signed.
	 */
	@Test
	public void authKeySignsEveryValueBeforeIt() throws Exception {
		Sdk.start();
		JSONObject sent = GameHost.lastRequest("/log/DeviceStart2.php");
		StringBuilder signed = new StringBuilder(DataCached.PAYMENT_KEY);
		// Order matters: the same values concatenated in another order give a different MD5.
		for (String key : Parameters.spInsertDeviceStart) {
			if (key.equals(Parameters.AUTHKEY)) {
				break;
			}
			signed.append(sent.getString(key));
		}
		assertEquals(Tools.md5(signed.toString()), sent.getString(Parameters.AUTHKEY));
	}

	@Test
	public void gameEventsReachTheirLogEndpoints() throws Exception {
		GameHost host = signedIn();
		MainActivity game = host.activity;
		String account = DataCached.USER_NAME;
		// USER_ID may fill in after sign-in, so it is awaited before being compared.
		GameHost.waitFor("USER_ID", () -> !DataCached.USER_ID.equals(""));

		int select = count("/log/GameSelectServer2.php");
		// The argument is not what gets sent; the select-server post carries the signed-in account
		// name and USER_ID.
		game.logLoginFinish("ignored");
		JSONObject sent = next("/log/GameSelectServer2.php", select);
		assertEquals(account, sent.getString("USER_NAME"));
		assertEquals(DataCached.USER_ID, sent.getString("USER_ID"));

		int login = count("/log/GameLoginToServer2.php");
		game.logSelectServer("1", "name", "S7");
		// The server id "S7" is sent lower-cased as "s7".
		assertEquals("s7", next("/log/GameLoginToServer2.php", login).getString("GAME_SERVER"));

		int role = count("/log/GameRole2.php");
		// Both counts are taken before logCreateRole, which posts a role and a level-up at level
		// 1.
		int level = count("/log/RoleLevelUp2.php");
		game.logCreateRole("r9", "Hero", "ignored", "Server 7");
		sent = next("/log/GameRole2.php", role);
		assertEquals("r9", sent.getString("ROLE_ID"));
		assertEquals("Hero", sent.getString("ROLE_NAME"));
		assertEquals("1", next("/log/RoleLevelUp2.php", level).getString("ROLE_LEVEL"));

		int enter = count("/log/GameRoleLogin.php");
		int beat = count("/log/HeartBeat.php");
		game.logEnterGame("r9", "Hero", "1", "s7", "Server 7");
		assertEquals("r9", next("/log/GameRoleLogin.php", enter).getString("ROLE_ID"));
		// Entering the game also posts an online heartbeat.
		assertEquals("1", next("/log/HeartBeat.php", beat).getString("IS_ONLINE"));

		game.logRoleLevel("s7", "r9", "Hero", 12);
		// level + 1, because logCreateRole already added one level-up request.
		assertEquals("12", next("/log/RoleLevelUp2.php", level + 1).getString("ROLE_LEVEL"));
		// A level-up is also logged as an app event, seen here through its log tag.
		assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.contains("fb_mobile_level_achieved")));

		// leaving the game reports the role offline
		beat = count("/log/HeartBeat.php");
		// Stopping the activity through its controller is what sends the offline heartbeat.
		host.controller.stop();
		assertEquals("0", next("/log/HeartBeat.php", beat).getString("IS_ONLINE"));
	}

	/** A platform that answers errors: the post is retried a few times, and a retry's answer is the post's. */
	@Test
	public void failedPostIsRetriedThenGivesTheRetrysAnswerOrNothing() throws Exception {
		// Each received post's RETRY value, in arrival order. The list is synchronized because the
		// handler runs on the server's thread.
		List<String> retries = Collections.synchronizedList(new ArrayList<String>());
		// An array so the handler lambda sees later changes. The server answers 500 until it has
		// received more than failures[0] posts.
		int[] failures = { 1 };
		// Port 0 lets the system pick a free port, which is read back for the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Keeps the text after the last RETRY=, which is the retry number when RETRY is the
			// form's last field.
			retries.add(form.replaceFirst(".*RETRY=", ""));
			byte[] body = "{\"RESULT\":\"1\"}".getBytes(StandardCharsets.UTF_8);
			// With failures[0] = 1, the first post gets 500 and the second 200, so postData
			// returns the second post's body.
			exchange.sendResponseHeaders(retries.size() > failures[0] ? 200 : 500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log/HeartBeat.php";
		Callable<String> post = () -> new Post_Parameters2().postData("HeartBeat", url, new String[] { "IS_ONLINE" }, new String[] { "1" });
		ExecutorService background = Executors.newSingleThreadExecutor();
		try {
			// postData runs off the test thread with a 60 s limit, so a hung post fails the test
			// instead of blocking it.
			assertEquals("{\"RESULT\":\"1\"}", background.submit(post).get(60, TimeUnit.SECONDS));
			assertEquals(Arrays.asList("0", "1"), retries);
			retries.clear();
			// From here every post fails: four attempts, numbered 0 to 3, then an empty answer.
			failures[0] = Integer.MAX_VALUE;
			assertEquals("", background.submit(post).get(60, TimeUnit.SECONDS));
			assertEquals(Arrays.asList("0", "1", "2", "3"), retries);
		} finally {
			background.shutdownNow();
			server.stop(0);
		}
	}

	/**
	 * A saved language wins. Without one, a Taiwan locale gives "zh" and a French one falls back
	 * to "en".
	 */
	@Test
	public void languageIsTheSavedOneElseTheDevicesOne() {
		DataCached.dataLoad(RuntimeEnvironment.getApplication(), false);
		Locale.setDefault(Locale.TAIWAN);
		DataCached.LanguageType();
		assertEquals("zh", DataStorage.languagecontry);
		Locale.setDefault(Locale.FRANCE);
		DataCached.LanguageType();
		assertEquals("en", DataStorage.languagecontry);
		DataStorage.Init_context = RuntimeEnvironment.getApplication();
		Preferences.Language_Save("zh");
		DataCached.LanguageType();
		assertEquals("zh", DataStorage.languagecontry);
	}

	/**
	 * The order id comes back from the platform's order id request. The callback info is the three
	 * arguments lower-cased and joined by "|": "Acc1", "S1", "r1" give "acc1|s1|r1".
	 */
	@Test
	public void orderIdComesFromThePlatform() throws Exception {
		Sdk.start();
		int before = count("/api/getOrderId4399.php");
		StoreProcesser.getInstance().onGetOrderIdExtend("Acc1", "S1", "r1");
		GameHost.waitFor("order id", () -> count("/api/getOrderId4399.php") > before && !StoreProcesser.getOrderIdExtend().equals(""));
		assertEquals("acc1|s1|r1", StoreProcesser.getCallBackInfo());
	}

	/**
	 * With nothing scripted on PLAY the purchase is not paid. The order is still fetched, but once
	 * the purchase ends no pay result is posted.
	 */
	@Test
	public void unpaidGooglePurchaseSendsNoResult() {
		MainActivity game = signedIn().activity;
		int orders = count("/api/user_getorder4399.php");
		int results = count("/api/user_pay2.php");
		game.pay2("gem", "", "1.99", "1", 1, "hl.diamond.120", "gem", "s1", "Hero", "r1", "1", "cb");
		JSONObject order = next("/api/user_getorder4399.php", orders);
		assertEquals("hl.diamond.120", order.optString("PRODUCT_ID"));
		// The log line is the only sign that the purchase has ended; the result count is compared
		// only after it appears.
		GameHost.waitFor("purchase answered", () -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("purchase finished")));
		assertEquals(results, count("/api/user_pay2.php"));
	}

	@Test
	public void paidGooglePurchaseSendsTheResultAndIsConsumed() throws Exception {
		MainActivity game = signedIn().activity;
		// Scripts the next purchase to succeed; paidResult then holds the intent the purchase
		// screen returns.
		PLAY.payNext();
		int results = count("/api/user_pay2.php");
		game.pay2("gem", "", "1.99", "1", 1, "hl.diamond.120", "gem", "s1", "Hero", "r1", "1", "cb");
		GameHost.waitFor("Play purchase screen", () -> PLAY.paidResult() != null);
		// Android hands the purchase screen's result back to the activity that asked for it
		shadowOf(game).callOnActivityResult(DataCached.RC_REQUEST, Activity.RESULT_OK, PLAY.paidResult());
		JSONObject sent = next("/api/user_pay2.php", results);
		assertEquals(DataCached.ORDER_ID_870, sent.getString("ORDER_ID_870"));
		assertEquals("hl.diamond.120", sent.getString("PRODUCT_ID"));
		// The payload ends with ":" and the order id, tying the purchase to this order.
		assertTrue(sent.getString("PAYLOAD").endsWith(":" + DataCached.ORDER_ID_870));
		// Consumption follows the result post; an empty owned list shows it happened.
		GameHost.waitFor("consumed", () -> PLAY.owned().isEmpty());
	}

	/**
	 * pay opens PayPage instead of buying at once. Its Google button starts the same purchase,
	 * whose result PayPage receives.
	 */
	@Test
	public void payPagesGoogleButtonBuysThroughThePayPage() throws Exception {
		MainActivity game = signedIn().activity;
		game.pay("gem", "", "4.99", "1", 1, "hl.diamond.300", "gem", "s1", "Hero", "r1", "1", "cb");
		PayPage page = Robolectric.buildActivity(PayPage.class, GameHost.started(game, PayPage.class)).setup().get();
		PLAY.payNext();
		int results = count("/api/user_pay2.php");
		page.findViewById(R.id.google).performClick();
		GameHost.waitFor("Play purchase screen", () -> PLAY.paidResult() != null);
		shadowOf(page).callOnActivityResult(DataCached.RC_REQUEST, Activity.RESULT_OK, PLAY.paidResult());
		assertEquals("hl.diamond.300", next("/api/user_pay2.php", results).getString("PRODUCT_ID"));
	}

	/**
	 * An item already owned with payload "acc:870000123" is sent again first, with the part after
	 * the colon as ORDER_ID_870. PayPage is still opened afterwards.
	 */
	@Test
	public void ownedPurchaseIsSentAgainBeforeThePayPage() throws Exception {
		MainActivity game = signedIn().activity;
		PLAY.own("com.sy4399.hl", "hl.diamond.300", "acc:870000123");
		int results = count("/api/user_pay2.php");
		game.pay("gem", "", "4.99", "1", 1, "hl.diamond.300", "gem", "s1", "Hero", "r1", "1", "cb");
		assertEquals("870000123", next("/api/user_pay2.php", results).getString("ORDER_ID_870"));
		GameHost.started(game, PayPage.class);
		GameHost.waitFor("consumed", () -> PLAY.owned().isEmpty());
	}

	/**
	 * GptestGame buys outside pay and pay2. Its receipt is posted to the test endpoint with the
	 * productId, and the item is then consumed.
	 */
	@Test
	public void testPurchaseSendsItsReceipt() throws Exception {
		MainActivity game = signedIn().activity;
		PLAY.payNext();
		int receipts = count("/phone/test/gp.php");
		StoreProcesser.getInstance().GptestGame("hl.diamond.600");
		GameHost.waitFor("Play purchase screen", () -> PLAY.paidResult() != null);
		// the Play screen answers the game's activity, which was not paying through pay or pay2
		shadowOf(game).callOnActivityResult(DataCached.RC_REQUEST, Activity.RESULT_OK, PLAY.paidResult());
		assertEquals("hl.diamond.600", next("/phone/test/gp.php", receipts).getString("productId"));
		GameHost.waitFor("consumed", () -> PLAY.owned().isEmpty());
	}
}
