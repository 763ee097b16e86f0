/*
 * Tests each pay channel of PayPage under Robolectric. Every test starts a fresh game, and payPage
 * calls the game's pay with fixed order data and builds the PayPage that this call asks for. Views
 * are then clicked and selected by resource name, and each click or selection idles the main
 * looper so that posted work runs before the next step. The chosen channel starts a WebView page;
 * open builds that page and returns the URL its WebView last loaded. assertUrl then checks that
 * URL for the page, the role prefix and the query parts that follow from the choices.
 */
package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sy4399.hl.GameHost;

/**
 * The game's pay call reaches PayPage through the unpaid billing stand-in; each channel opens its
 * page with the URL built from the player's choices. The share and invite pages load their
 * Facebook dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
	/**
	 * Plain-HTTP base of the card and online pay pages; every URL built on it must next carry the
	 * role_name and role_id from payPage.
	 */
	private static final String SITE = "http://pay.sdk-portal.example/mapi/";
	/** The wallet transfer pages carry the player's order, so they go over HTTPS. */
	private static final String WALLET = "https://pay.sdk-portal.example/mapi/";
	private GameHost host;

	@Before
	public void setUp() {
		host = Sdk.start();
		DataStorage.setcontext(host.activity);
	}

	@Test
	public void myCardOnlineListsProductsAndServicesFromPaySite() {
		PayPage pay = payPage("zh");
		click(pay, "mycard", "online");
		// The product spinner fills only after the product list comes back, so the test waits
		// until it holds 5 items instead of checking right after the click.
		GameHost.waitFor("products", () -> spinner(pay, "mySpinner").getCount() == 5);
		// Choosing product 1 reloads mySpinner2 with that product's 3 services, and the wait also
		// requires the first of them to start with MC300.
		select(pay, "mySpinner", 1);
		GameHost.waitFor("MC300's services", () -> spinner(pay, "mySpinner2").getCount() == 3
				&& ((MySpinner) spinner(pay, "mySpinner2").getItemAtPosition(0)).getValue().startsWith("MC300"));
		select(pay, "mySpinner2", 2);
		click(pay, "go");
		String url = open(pay, OnlinePage.class);
		// Money 300 and ServiceId MC300CARD come from the chosen product and service; Hero One
		// with its space form-encoded as +, R9 and S1 come from payPage's pay call, and cb-7 is
		// that call's last argument.
		assertTrue(url, url.startsWith(SITE + "mycard/goto_online.php?money=300&role_name=Hero+One&role_id=R9&"));
		assertTrue(url, url.endsWith("&game_id=hl&server_id=S1&Orderid4399=&ext_data=cb-7&ServiceId=MC300CARD"));
		// The product request must have sent the chosen product's key, MC300, to trade_test.php.
		assertTrue(GameHost.requests("/mapi/mycard/tradeproduct/trade_test.php").toString().contains("\"key\":\"MC300\""));
	}

	/** A slow pay site: the screen goes on while the product list is fetched, and fills it when it comes. */
	@Test
	public void myCardOnlineFetchesProductsOffTheScreen() throws Exception {
		// release holds back the local server's answer until the test lets it go, and answered
		// records whether an answer was sent.
		CountDownLatch release = new CountDownLatch(1);
		AtomicBoolean answered = new AtomicBoolean();
		// Port 0 lets the system pick a free port, which is read back through getAddress; a
		// backlog of 0 takes the system default.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			try {
				// Each request blocks for up to ten seconds until release is counted down.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			answered.set(true);
			byte[] products = "[{\"name\":\"MC150\",\"money\":\"150\"}]".getBytes(StandardCharsets.UTF_8);
			// The length passed is the body's length, so the reply is sent with a fixed
			// Content-Length.
			exchange.sendResponseHeaders(200, products.length);
			exchange.getResponseBody().write(products);
			exchange.close();
		});
		site.start();
		// PAY_SITE is a static shared by all tests, so its old value is restored in finally and
		// other tests see it unchanged.
		String paySite = DataCached.PAY_SITE;
		try {
			DataCached.PAY_SITE = "127.0.0.1:" + site.getAddress().getPort();
			PayPage pay = payPage("zh");
			click(pay, "mycard", "online");
			// The server is still blocked at this point, so the click must have returned without
			// waiting for the product list.
			assertFalse("the screen waited for the pay site", answered.get());
			// Releasing the server only after that check lets the list arrive; the wait then
			// passes when its one product fills the spinner.
			release.countDown();
			GameHost.waitFor("products", () -> spinner(pay, "mySpinner").getCount() == 1);
		} finally {
			DataCached.PAY_SITE = paySite;
			// stop(0) closes the server at once, without waiting for open exchanges.
			site.stop(0);
		}
	}

	@Test
	public void myCardCardNumbersGoToCardPage() {
		PayPage pay = payPage("zh");
		click(pay, "mycard", "card");
		// The surrounding spaces and the case are not kept: the URL must show MC12345 and PW678,
		// trimmed and upper-cased.
		type(pay, "card_number", " mc12345 ");
		type(pay, "card_pwd", "pw678");
		click(pay, "ingame");
		assertUrl(open(pay, CardPage.class), SITE + "mycard/goto_ingame.php?", "&card_id=MC12345&card_pwd=PW678", "&ext_data=cb-7");
	}

	@Test
	public void myCardTransferAmountGoesToTransferPage() {
		PayPage pay = payPage("zh");
		click(pay, "mycard", "transfer");
		select(pay, "mySpinner_transfer", 3);
		click(pay, "go_transfer");
		// Position 3 of the transfer spinner gives pointpayment=300, and the URL must use the
		// HTTPS base.
		assertUrl(open(pay, TransferPage.class), WALLET + "mycard/goto_transfer.php?", "&pointpayment=300&");
	}

	@Test
	public void gashCardAreaGoesToCardPage() {
		PayPage pay = payPage("zh");
		click(pay, "gash", "gash_card");
		select(pay, "gash_area", 1);
		click(pay, "go_gashcard");
		// Area position 1 gives area MYR with paid COPGAM02.
		assertUrl(open(pay, CardPage.class), SITE + "gash/Transaction.php?", "&area=MYR&paid=COPGAM02&");
	}

	@Test
	public void gashOnlineAmountAndProductGoToOnlinePage() {
		PayPage pay = payPage("zh");
		click(pay, "gash", "gash_online");
		select(pay, "gash_money", 2);
		// Choosing an amount fills gash_product, which must then hold 3 items.
		assertEquals(3, spinner(pay, "gash_product").getCount());
		select(pay, "gash_product", 1);
		click(pay, "go_gashonline");
		// Amount position 2 gives 500, and product position 1 gives paid BNKRBS01 in area TWD.
		assertUrl(open(pay, OnlinePage.class), SITE + "gash/Transaction.php?", "&area=TWD&paid=BNKRBS01&amount=500&");
	}

	@Test
	public void gashTransferAmountGoesToTransferPage() {
		PayPage pay = payPage("zh");
		click(pay, "gash", "gash_transfer");
		select(pay, "gashSpinner_transfer", 1);
		click(pay, "go_gashtransfer");
		assertUrl(open(pay, TransferPage.class), WALLET + "gash/Transaction.php?", "&area=TWD&paid=COPGAM09&amount=100&");
	}

	@Test
	public void molCardGoesToCardPage() {
		PayPage pay = payPage("en");
		click(pay, "mol", "mol_card");
		// The mol card channel needs no input: clicking mol_card alone starts CardPage.
		assertUrl(open(pay, CardPage.class), SITE + "mol/Transaction.php?", "&paid=card&");
	}

	@Test
	public void molWalletCurrencyAndAmountGoToTransferPage() {
		PayPage pay = payPage("en");
		click(pay, "mol", "mol_transfer");
		select(pay, "mol_currency", 1);
		select(pay, "mol_amount", 2);
		click(pay, "go_moltransfer");
		// Currency position 1 gives THB, and amount position 2 gives 180.
		assertUrl(open(pay, TransferPage.class), WALLET + "mol/Transaction.php?", "&Currency=THB&paid=wallet&amount=180&");
	}

	@Test
	public void iStarCardGoesToCardPage() {
		PayPage pay = payPage("zh");
		click(pay, "istarCard");
		type(pay, "cardid", "is001");
		type(pay, "cardpwd", "k9");
		click(pay, "goistar");
		// Both fields are upper-cased in the URL, so is001 becomes IS001 and k9 becomes K9.
		assertUrl(open(pay, CardPage.class), SITE + "istar/card.php?", "&card_id=IS001&card_pwd=K9&");
	}

	@Test
	public void payPalAmountGoesToOnlinePage() {
		PayPage pay = payPage("en");
		click(pay, "Paypal");
		select(pay, "paypal_amount", 3);
		click(pay, "go_paypaltransfer");
		// The Paypal channel goes through the gash Transaction page with area USD; amount position
		// 3 gives 9.99.
		assertUrl(open(pay, OnlinePage.class), SITE + "gash/Transaction.php?", "&area=USD&paid=COPPAL02&amount=9.99&");
	}

	@Test
	public void payssionAtmCountryChannelAmountGoToOnlinePage() {
		// The ATM group with country 2, channel 1 and amount 2 gives IDR, atm_id and 123000.
		assertUrl(payssion("ATM", 2, 1, 2), SITE + "payssion/Transaction.php?", "&pay_area=IDR&paid=atm_id&amount=123000");
	}

	@Test
	public void payssionCashCountryChannelAmountGoToOnlinePage() {
		// The same positions as the ATM test give USD, gcash_ph and 5.99 here, so each group fills
		// the spinners with its own lists.
		assertUrl(payssion("Cash", 2, 1, 2), SITE + "payssion/Transaction.php?", "&pay_area=USD&paid=gcash_ph&amount=5.99");
	}

	@Test
	public void payssionCardsCountryChannelAmountGoToOnlinePage() {
		// Cards with country 5, channel 0 and amount 4 gives THB, truemoney_th and 500.
		assertUrl(payssion("Cards", 5, 0, 4), SITE + "payssion/Transaction.php?", "&pay_area=THB&paid=truemoney_th&amount=500");
	}

	@Test
	public void payssionBillingCountryChannelAmountGoToOnlinePage() {
		// Billing with country 0, channel 1 and amount 5 gives SGD, starhub_sg and 38.
		assertUrl(payssion("Billing", 0, 1, 5), SITE + "payssion/Transaction.php?", "&pay_area=SGD&paid=starhub_sg&amount=38");
	}

	@Test
	public void emptyCardFieldsToastAndOpenNothingAndBackShowsChannels() {
		PayPage pay = payPage("zh");
		// Clicking ingame with both card fields left empty must show the fill-in toast and start
		// no page.
		click(pay, "mycard", "card", "ingame");
		assertEquals("卡號與密碼請填寫完整", ShadowToast.getTextOfLatestToast());
		// back hides the mycard_ingame form and shows the channel list again.
		click(pay, "back");
		assertEquals(View.VISIBLE, view(pay, "channel").getVisibility());
		assertEquals(View.GONE, view(pay, "mycard_ingame").getVisibility());
		// The toast record is cleared so that the next check sees only the iStar card's toast and
		// not the earlier one.
		ShadowToast.reset();
		click(pay, "istarCard", "goistar");
		assertEquals("卡號與密碼請填寫完整", ShadowToast.getTextOfLatestToast());
		// No started activity is pending, so neither empty form opened a page.
		assertNull(shadowOf(pay).peekNextStartedActivity());
	}

	@Test
	public void shareFacebookLoadsFeedDialog() {
		// R9 must become the third part of data, and cap & co is form-encoded to cap+%26+co in the
		// caption.
		host.activity.shareFacebook("R9", "app7", "cap & co", "nm", "desc", "pic.png", "link", "hl");
		String url = open(host.activity, SharePage.class);
		// uid, server and user name come from login, which this test does not do: data is uid-server-R9-user-android.
		assertTrue(url, url.matches(Pattern.quote("https://www.facebook.com/dialog/feed?app_id=app7&display=popup&caption=cap+%26+co&name=nm"
				+ "&description=desc&picture=pic.png&link=link&redirect_uri=http://web.game-vendor.example/phone/game_share/hl.php?data=")
				+ "[^-]*-[^-]*-R9-[^-]*-android"));
	}

	@Test
	public void facebookInviteLoadsRequestDialog() {
		// Traced: bob & co is first encoded to bob+%26+co, and encoding that again turns + into
		// %2B and % into %25, which gives bob%2B%2526%2Bco between S1 and android.
		StoreProcesser.getInstance().facebookinvite("77", "bob & co", "S1", "app7", "hl");
		assertEquals("https://www.facebook.com/dialog/apprequests?app_id=app7&display=popup&message=12313&filters=['app_non_users']"
				// data is a value in redirect_uri's query, itself a value here: encoded twice
				+ "&redirect_uri=http://web.sdk-vendor.example/phone/game_invite/hl.php?data=77-S1-bob%2B%2526%2Bco-android",
				open(host.activity, InvitePage.class));
	}

	/** The game calls pay; the unpaid billing stand-in owns nothing, so PayPage is started and built. */
	private PayPage payPage(String language) {
		// The language is set before pay so that the page is built with it; the empty-field toast
		// test relies on zh.
		DataStorage.languagecontry = language;
		// Every URL check expects what this fixed order carries: role name Hero One, role id R9,
		// server S1 and callback data cb-7.
		host.activity.pay("120 Diamonds", "diamonds", "1.99", "1", 60, "hl.diamond.120", "Diamond", "S1", "Hero One", "R9",
				"10", "cb-7");
		// pay only requests PayPage, so the page is built from the Intent that GameHost.started
		// returns for the host activity and is run through setup.
		return Robolectric.buildActivity(PayPage.class, GameHost.started(host.activity, PayPage.class)).setup().get();
	}

	/**
	 * The positions index each spinner after the group's click has filled it, and they are
	 * selected in order: country, channel, then amount.
	 */
	private String payssion(String group, int country, int channel, int amount) {
		PayPage pay = payPage("en");
		click(pay, "Payssion", group);
		select(pay, "payssion_currency", country);
		select(pay, "payssion_product", channel);
		select(pay, "payssion_amount", amount);
		click(pay, "go_payssiontransfer");
		return open(pay, OnlinePage.class);
	}

	/** Builds the page the activity started and gives the URL its WebView loaded. */
	private static String open(Activity from, Class<? extends Activity> page) {
		// setup takes the page through create, start and resume before its view tree is searched.
		Activity opened = Robolectric.buildActivity(page, GameHost.started(from, page)).setup().get();
		return shadowOf(webView(opened.getWindow().getDecorView())).getLastLoadedUrl();
	}

	/**
	 * Searches the view tree depth-first and gives the first WebView in child order, or null if
	 * there is none.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The loop runs only for a ViewGroup; any other view ends its branch with null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void assertUrl(String url, String page, String... parts) {
		// The role parts must come right after the page, so the URL reads, for example, SITE +
		// mol/Transaction.php?&role_name=Hero+One&role_id=R9& and then the rest; the other parts
		// may appear anywhere.
		assertTrue(url, url.startsWith(page + "&role_name=Hero+One&role_id=R9&"));
		for (String part : parts) {
			assertTrue(url + " lacks " + part, url.contains(part));
		}
	}

	private static View view(Activity activity, String id) {
		// Looks a view up by its resource name, which DataStorage.getResourceId turns into an id.
		return activity.findViewById(DataStorage.getResourceId("id", id));
	}

	private static Spinner spinner(Activity activity, String id) {
		return (Spinner) view(activity, id);
	}

	private static void click(Activity activity, String... ids) {
		for (String id : ids) {
			// The main looper is idled after each click to run what the click posted, so a list of
			// ids acts as a series of screens.
			view(activity, id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void type(Activity activity, String id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	/** Chooses a spinner item; idling lets the spinner report the selection to its listener. */
	private static void select(Activity activity, String id, int position) {
		spinner(activity, id).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
