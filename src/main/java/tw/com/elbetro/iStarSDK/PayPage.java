/*
 * Shows a two-level payment menu inside one activity. Level one is a channel list; level two is a
 * set of per-channel panels holding buttons, spinners or card-entry fields. All panels come from
 * one layout and are switched by toggling the visibility of LinearLayout containers. onCreate
 * looks up every view by name through DataStorage.getResourceId, adjusts labels and hidden options
 * by DataStorage.languagecontry, and registers the spinners with Storage. Spinner selections and
 * typed card data go into static Storage fields; a confirm button then sets a channel code in
 * Storage, forwards the caller's user and order extras to OnlinePage, TransferPage or CardPage,
 * releases DataCached.bp2 and finishes. The google button instead calls
 * DataCached.onBuyProductExtend directly, and purchase results come back through onActivityResult
 * to StoreProcesser.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives the whole menu. Its fields hold view references found in onCreate, and all
 * behaviour lives in the anonymous listeners registered there, so nothing on the page responds
 * until onCreate has run through.
 */
public class PayPage extends Activity {
	private static String TAG = "MainActivity";
	/**
	 * Buttons fall into three groups: channel buttons on the first panel, sub-option buttons that
	 * open a second panel, and confirm buttons that leave for another activity. The go_* buttons
	 * and go_gashcard are confirm buttons, and mol_card also leaves directly. Several go_* buttons
	 * are looked up later in onCreate, next to their listeners, rather than with their panel.
	 */
	private Button istar, google, mycard, gash, mol, paypal, payssion,
			go_gashcard, go_mycardingame, go_gashonline, ps_atm, ps_billing, ps_cash, ps_cards,
			go_gashtransfer, go_moltransfer, go_istar, go_paypal, go_payssiontransfer, gash_card, gash_online,
			gash_transfer, mol_card, mol_transfer, mycard_card, mycard_online,
			mycard_transfer, close_main, back, go, go_transfer;
	/**
	 * Endpoint the mycard_online product request posts to. It is rebuilt from DataCached.PAY_SITE
	 * at every onCreate and read later on a background thread. Being static, it is shared by all
	 * instances.
	 */
	protected static String url = "";
	/**
	 * Static, so every PayPage instance shares these references and the most recently created page
	 * overwrites them. The product and amount spinners among them are also handed to Storage in
	 * onCreate.
	 */
	private static Spinner spinner, spinner2, spinner_transfer, gashspinner_area,
			gash_product, gash_money, gashtransfer_spinner, mol_currency,
			mol_amount, paypal_currency, paypal_amount, payssion_currency, payssion_product, payssion_amount;
	/**
	 * Fifteen panels of one layout, of which only one is meant to be visible at a time. Every
	 * navigation handler sets all fifteen explicitly. Adding a panel therefore means adding a line
	 * to each handler, including back, or the new panel stays visible over the others.
	 */
	private LinearLayout lln1, lln2, lln3, lln4, lln5, lln6, lln7, lln8, lln9, lln10, lln11, lln12, 
			lln13, lln14, lln15;
	private Context context;
	/**
	 * Adapters are rebuilt on every click of the button that shows their spinner. lunchList is
	 * reused for the mycard transfer, gash card area, gash online price and gash transfer lists;
	 * lunchList2 serves mol_currency, lunchList3 paypal_currency, and lunchList4 every payssion
	 * method.
	 */
	private ArrayAdapter<String> lunchList, lunchList2, lunchList3, lunchList4;
	/**
	 * Card-entry fields. card_number and card_pwd feed the mycard card flow; cardid and
	 * cardpassword feed the istar flow. Their contents are read only when the matching confirm
	 * button is pressed, never while typing.
	 */
	private static EditText card_number, card_pwd, cardid, cardpassword;
	private static TextView uid, tip, header, note, note2;
	/**
	 * Time of the last accepted click in milliseconds. It is static, so the guard is shared across
	 * all instances and callers. It starts at 0, so the first call after the class loads is
	 * accepted.
	 */
	private static long lastClickTime;
	
	/*
	 * 防連點 
	 */
	public static boolean isFastDoubleClick() {
		// Rejects a click that comes less than 4000 ms after the last accepted one. Rejected
		// clicks do not move lastClickTime, so the window is always measured from the accepted
		// click. Example: a click accepted at t=10000, then clicks at 12000 (gap 2000, rejected),
		// 13500 (gap 3500, rejected) and 14000 (gap 4000, accepted and becomes the new mark).
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean flag = false;
		// Only a gap strictly between 0 and 4000 counts as a double click. A gap of exactly 0 (two
		// calls in the same millisecond), a negative gap (the wall clock moved back) or any gap of
		// 4000 or more falls to the else branch and is accepted.
		if (0 < timeD && timeD < 4000) {
			flag = true;
		} else {
			lastClickTime = time;
		}
		return flag;
	}

	/**
	 * Builds the page in one pass: view lookup, language changes, Storage registration, reading
	 * the caller's extras, then listener wiring. The order matters. Views must be found before the
	 * language block edits them, and the extras must be read into final locals before the
	 * anonymous listeners capture them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("PayPage", "ActivityCreate");
		// The endpoint is assembled here rather than at class load, so it picks up whatever
		// DataCached.PAY_SITE holds when the page opens.
		url = "http://" + DataCached.PAY_SITE
				+ "/mapi/mycard/tradeproduct/trade_test.php";

		// 去掉Activity上面的標題列
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, because Android rejects
		// window features requested after content is added. The layout and every id below are
		// resolved by name through DataStorage.getResourceId instead of generated constants, so a
		// renamed resource fails only at run time.
		setContentView(DataStorage.getResourceId("layout", "paypage"));
		Log.v("PayPage", "LayoutLoad");
		// context is kept for the Toasts and Intents built inside listeners. DataCached is told
		// the page is open, and Storage receives the context, before any listener can fire;
		// onDestroy clears the DataCached flag again.
		context = PayPage.this;
		DataCached.setPayPage(true);
		DataCached.setBp2(context);
		Storage.setcontext(context);
		close_main = (Button) findViewById(DataStorage.getResourceId("id", "close_main"));
		back = (Button) findViewById(DataStorage.getResourceId("id", "back"));
		header = (TextView) findViewById(DataStorage.getResourceId("id", "header"));

		/*
		 * 第一層   google mycard gash mol   paypal payssion
		 */
		lln1 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "channel"));
		// Every child is looked up inside its own panel container, so generic ids such as online,
		// card and transfer cannot pick a view from another panel. An id that is not found yields
		// null, and the first call on that field below throws.
		google = (Button) lln1.findViewById(DataStorage.getResourceId("id", "google"));
		mycard = (Button) lln1.findViewById(DataStorage.getResourceId("id", "mycard"));
		gash = (Button) lln1.findViewById(DataStorage.getResourceId("id", "gash"));
		mol = (Button) lln1.findViewById(DataStorage.getResourceId("id", "mol"));
		istar = (Button) lln1.findViewById(DataStorage.getResourceId("id", "istarCard"));
		paypal = (Button) lln1.findViewById(DataStorage.getResourceId("id", "Paypal"));
		payssion = (Button) lln1.findViewById(DataStorage.getResourceId("id", "Payssion"));
		note = (TextView) lln1.findViewById(DataStorage.getResourceId("id", "note"));
		note2 = (TextView) lln1.findViewById(DataStorage.getResourceId("id", "note2"));

		/**
		 * 第二層 mycard的點擊
		 */
		lln2 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "mycard_item"));
		// These generic ids are resolved inside mycard_item only. Looking them up on the activity
		// root could match a different panel's view.
		mycard_online = (Button) lln2.findViewById(DataStorage.getResourceId("id", "online"));
		mycard_card = (Button) lln2.findViewById(DataStorage.getResourceId("id", "card"));
		mycard_transfer = (Button) lln2.findViewById(DataStorage.getResourceId("id", "transfer"));

		/**
		 * 第二層的遊戲點數
		 */
		lln9 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "mycard_ingame"));
		// The card form fields and their tip live in lln9, which the mycard_card button reveals.
		card_number = (EditText) lln9.findViewById(DataStorage.getResourceId("id", "card_number"));
		card_pwd = (EditText) lln9.findViewById(DataStorage.getResourceId("id", "card_pwd"));
		go_mycardingame = (Button) lln9.findViewById(DataStorage.getResourceId("id", "ingame"));
		tip = (TextView) lln9.findViewById(DataStorage.getResourceId("id", "tip"));

		/**
		 * 第二層 gash的點擊
		 */
		lln5 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "gash_item"));
		gash_card = (Button) lln5.findViewById(DataStorage.getResourceId("id", "gash_card"));
		gash_online = (Button) lln5.findViewById(DataStorage.getResourceId("id", "gash_online"));
		gash_transfer = (Button) lln5.findViewById(DataStorage.getResourceId("id", "gash_transfer"));
		
		/**
		 * 第二層的gash儲值卡點數
		 */
		lln6 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "gashspinner_area"));
		// gashspinner_area and go_gashcard share lln6. The area list is attached only when
		// gash_card is pressed, so the spinner is empty until then.
		gashspinner_area = (Spinner) lln6.findViewById(DataStorage.getResourceId("id", "gash_area"));
		go_gashcard = (Button) lln6.findViewById(DataStorage.getResourceId("id", "go_gashcard"));

		/**
		 * 第二層的gash網路遊戲點數
		 */
		lln7 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "gashonline_spinner"));
		// gash_money is filled on gash_online; gash_product is given to Storage further down so
		// its product list can be refreshed whenever the amount changes.
		gash_product = (Spinner) lln7.findViewById(DataStorage.getResourceId("id", "gash_product"));
		gash_money = (Spinner) lln7.findViewById(DataStorage.getResourceId("id", "gash_money"));

		/**
		 * 第二層的gash點數轉移
		 */
		lln8 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "gashtransfer_spinner"));
		gashtransfer_spinner = (Spinner) lln8.findViewById(DataStorage.getResourceId("id", "gashSpinner_transfer"));

		/**
		 * 第二層mol的點擊
		 */
		lln10 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "mol_item"));
		mol_card = (Button) lln10.findViewById(DataStorage.getResourceId("id", "mol_card"));
		mol_transfer = (Button) lln10.findViewById(DataStorage.getResourceId("id", "mol_transfer"));

		/**
		 * 第二層的molspinner
		 */
		lln11 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "molspinner_currency"));
		// mol_currency drives mol_amount: choosing a currency rebuilds the amount list through
		// CurrencySpinner.currency.
		mol_currency = (Spinner) lln11.findViewById(DataStorage.getResourceId("id", "mol_currency"));
		mol_amount = (Spinner) lln11.findViewById(DataStorage.getResourceId("id", "mol_amount"));
		go_moltransfer = (Button) lln11.findViewById(DataStorage.getResourceId("id", "go_moltransfer"));

		/**
		 * 第二層 mycard網路遊戲點數 spinner
		 */
		lln3 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "spineer"));
		// spinner and spinner2 are never given adapters here; they are only registered with
		// Storage, and the product list for spinner is delivered through Spineer.online.
		spinner = (Spinner) lln3.findViewById(DataStorage.getResourceId("id", "mySpinner"));
		spinner2 = (Spinner) lln3.findViewById(DataStorage.getResourceId("id", "mySpinner2"));

		/**
		 * 第二層 mycard點數轉移 spinner
		 */
		lln4 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "spineer_transfer"));
		spinner_transfer = (Spinner) lln4.findViewById(DataStorage.getResourceId("id", "mySpinner_transfer"));

		/**
		 * 第二層iStarSpinner
		 */
		lln12 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "istar_game"));
		cardid = (EditText) lln12.findViewById(DataStorage.getResourceId("id", "cardid"));
		cardpassword = (EditText) lln12.findViewById(DataStorage.getResourceId("id", "cardpwd"));
		
		/**
		 * 第二層paypal_spinner
		 */
		lln13 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "paypalspinner_currency"));
		paypal_currency = (Spinner) lln13.findViewById(DataStorage.getResourceId("id", "paypal_currency"));
		paypal_amount = (Spinner) lln13.findViewById(DataStorage.getResourceId("id", "paypal_amount"));
		
		/**
		 * 第二層 payssion item
		 */
		lln14 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "payssion_item"));

		/**
		 * 第二層 payssion spinner
		 */
		lln15 = (LinearLayout) findViewById(DataStorage.getResourceId("id", "payssionspinner_currency"));
		// payssion_currency holds a region list that depends on which payssion method button was
		// pressed; payssion_product is refilled for each region chosen.
		payssion_currency = (Spinner) lln15.findViewById(DataStorage.getResourceId("id", "payssion_currency"));
		payssion_product = (Spinner) lln15.findViewById(DataStorage.getResourceId("id", "payssion_product"));
		payssion_amount = (Spinner) lln15.findViewById(DataStorage.getResourceId("id", "payssion_amount"));
		
		// languagecontry decides what is offered. "en" hides istar, mycard_online,
		// mycard_transfer, gash_online and gash_transfer and sets English labels in code. "zh"
		// hides paypal and payssion and keeps the layout's own text. Any other value leaves every
		// channel visible. Handlers for hidden buttons are still registered below; they are just
		// unreachable by touch.
		if (DataStorage.languagecontry.equals("en")) {
			istar.setVisibility(View.GONE);
			mycard_online.setVisibility(View.GONE);
			mycard_transfer.setVisibility(View.GONE);
			gash_online.setVisibility(View.GONE);
			gash_transfer.setVisibility(View.GONE);

			go_gashcard.setText("Confirm to Pay");
			mycard_card.setText("MyCard Point");
			gash_card.setText("Gash Point");
			go_mycardingame.setText("Confirm to Pay");
			card_number.setHint("Card No");
			card_pwd.setHint("Password");
			tip.setText("Please enter a valid Mycard serial number and password");
			close_main.setText("Back to Game");
			back.setText("Return");
			mol_card.setText("Mol Point");
			mol_transfer.setText("Mol Wallet");
			go_moltransfer.setText("Confirm to Pay");
			header.setText("Payment");
			note.setText("『Google Wallet』support global credit card & telecom。");
			note2.setText("『Payssion』、『MOL』support all Online & Offline payment (especially South-East Area)");
		} else if (DataStorage.languagecontry.equals("zh")) {
			paypal.setVisibility(View.GONE);
			payssion.setVisibility(View.GONE);
		}
		// Registered with Storage here, before any handler below can run, so the spinners are
		// known to Storage before the first list is built. They are static, so a later PayPage
		// replaces these registrations with its own views.
		Storage.setspinner(spinner);
		Storage.setspinner2(spinner2);
		Storage.setspinner_productID(gash_product);
		Storage.setspinner_currencyAmount(mol_amount);
		Storage.setpaypal_currencyAmount(paypal_amount);
		Storage.setpayssion_product(payssion_product);
		Storage.setpayssion_amount(payssion_amount);
		/**
		 * receive datas
		 */
		Intent intent_user = this.getIntent();
		// Extras from the launching Intent, copied into final locals so the anonymous listeners
		// can capture them. A missing extra comes back as null and is passed on as null. productId
		// is used only by the google purchase call; the other values are forwarded unchanged to
		// whichever page the user continues to.
		final String userId = intent_user.getStringExtra("user_id");
		final String userName = intent_user.getStringExtra("user_name");
		final String server = intent_user.getStringExtra("server");
		final String gameAccount = intent_user.getStringExtra("gameAccount");
		final String productId = intent_user.getStringExtra("productId");
		final String roleId = intent_user.getStringExtra("roleId");
		final String roleName = intent_user.getStringExtra("roleName");
		final String orderId4399 = intent_user.getStringExtra("orderId4399");
		final String callBackInfo = intent_user.getStringExtra("callBackInfo");
		uid = (TextView) findViewById(DataStorage.getResourceId("id", "uid"));
		// The header shows the user name; if the extra is absent, setText receives null and the
		// view shows nothing.
		uid.setText(userName);
		// 關閉按鈕
		close_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases DataCached.bp2 and finishes without starting another page. onDestroy
				// calls release again when the activity is torn down, so release must tolerate a
				// second call.
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});
		
		// 返回按鈕
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back always returns to the channel list, whatever panel is open. There is no
				// per-level history, so from a third-level panel such as the mycard price spinner
				// one press goes straight to the top, not to lln2.
				lln1.setVisibility(View.VISIBLE);
				lln2.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
			}
		});
		
		// google
		google.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Guarded by isFastDoubleClick, so taps within 4000 ms of an accepted tap do not
			    // start a second purchase. The page stays open during the purchase, and the result
			    // arrives through onActivityResult.
			    if(!PayPage.isFastDoubleClick()) {
					DataCached.onBuyProductExtend(gameAccount, productId,
							server, roleId, roleName, orderId4399, callBackInfo);
				}
			}
		});
	
		//mycard
		mycard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the channel list with the mycard sub-menu (lln2), which offers
				// mycard_online, mycard_card and mycard_transfer.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln2.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
			}
		});
		
		//gash 
		gash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the channel list with the gash sub-menu (lln5) of gash_card,
				// gash_online and gash_transfer.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln5.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
			}
		});
		
		// mol
		mol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the channel list with the mol sub-menu (lln10). Only mol_transfer opens
				// a further panel; mol_card leaves directly.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln10.setVisibility(View.VISIBLE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
			}
		});
		
		// istar
		istar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the istar card form (lln12). It is reachable only when the language is not
				// "en", because that language hides the istar button.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln12.setVisibility(View.VISIBLE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
			}
		});

		// paypal
		paypal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the paypal panel and rebuilds its currency spinner each time. The new
				// adapter and listener replace the previous ones, so repeated taps do not stack
				// listeners.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.VISIBLE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				// currency is effectively final, so the listener below can capture it and map a
				// position back to its label.
				String[] currency = { "USD" };
				lunchList3 = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), currency);
				lunchList3.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				paypal_currency.setAdapter(lunchList3);
				paypal_currency
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,
									View view, int position, long id) {
								// The label has no dash, so split returns it whole:
								// "USD".split("-") gives ["USD"], and cArray[0] is "USD".
								String[] cArray = currency[position].split("-");
								System.out.println("paypal:" + cArray[0]);
								Storage.setCurrency(cArray[0]);
								try {
									// The amount list is a fixed literal, not a server reply;
									// org.json accepts its single-quoted strings. Each entry
									// becomes MySpinner(Amount, AmountName), value first and
									// display label second. For example, the first entry yields
									// value "1.99" under its label. PaypalCurrencySpinner.currency
									// receives the full list on every selection.
									JSONArray object = new JSONArray("[{'AmountName':'1.99 USD(120 Diamonds)','Amount':'1.99'},{'AmountName':'4.99 USD(300 Diamonds)','Amount':'4.99'},{'AmountName':'5.99 USD(360 Diamonds)','Amount':'5.99'},{'AmountName':'9.99 USD(600 Diamonds)','Amount':'9.99'},{'AmountName':'19.99 USD(1240 Diamonds)','Amount':'19.99'},{'AmountName':'29.99 USD(1900 Diamonds)','Amount':'29.99'},{'AmountName':'99.99 USD(6480 Diamonds)','Amount':'99.99'},{'AmountName':'299.99 USD(19440 Diamonds)','Amount':'299.99'}]");
									List<MySpinner> lst5 = new ArrayList<MySpinner>();
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("AmountName:" + stock_data.getString("AmountName"));
										System.out.println("Amount:" + stock_data.getString("Amount"));
										MySpinner c = new MySpinner(stock_data.getString("Amount"), stock_data.getString("AmountName"));
										lst5.add(c);
									}
									PaypalCurrencySpinner.currency(lst5);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								// The toast uses Storage.Init_context rather than this activity's
								// context.
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
							}
						});
			}
		});
		
		// payssion
		payssion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the payssion method buttons (lln14). The region panel lln15 appears only
				// after one of ps_atm, ps_cash, ps_cards or ps_billing is pressed.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.VISIBLE);
				lln15.setVisibility(View.GONE);
			}
		});
		// go sits in the mycard online panel (lln3). It forwards to OnlinePage only when
		// Storage.type and Storage.ServiceId are both non-empty; otherwise the tap does nothing
		// and shows no message.
		go = (Button) lln3.findViewById(DataStorage.getResourceId("id", "go"));

		go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Storage.type.equals("") || Storage.ServiceId.equals("")){
					
				}else{
					// Each confirm button follows the same pattern. It writes its channel code to
					// Storage before sending the Intent, copies the same eight extras, and calls
					// startActivity before finish so the next page is already queued when this one
					// closes.
					Storage.setchannel("4");
					Intent intent = new Intent();
					intent.setClass(context, OnlinePage.class);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("server", server);
					intent.putExtra("gameAccount", gameAccount);
					intent.putExtra("roleId", roleId);
					intent.putExtra("roleName", roleName);
					intent.putExtra("orderId4399", orderId4399);
					intent.putExtra("callBackInfo", callBackInfo);
					startActivity(intent);
					DataCached.bp2.release();
					PayPage.this.finish();
				}
			}
		});
		// Continues to TransferPage only when Storage.transfer_money is non-empty; the
		// mycard_transfer spinner sets it on selection. An empty value leaves the tap silent.
		go_transfer = (Button) lln4.findViewById(DataStorage.getResourceId("id", "go_transfer"));
		go_transfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Storage.transfer_money.equals("")){
					
				}else{
					Storage.setchannel("4");
					Intent intent = new Intent();
					intent.setClass(context, TransferPage.class);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("server", server);
					intent.putExtra("gameAccount", gameAccount);
					intent.putExtra("roleId", roleId);
					intent.putExtra("roleName", roleName);
					intent.putExtra("orderId4399", orderId4399);
					intent.putExtra("callBackInfo", callBackInfo);
					startActivity(intent);
					DataCached.bp2.release();
					PayPage.this.finish();
				}
			}
		});

		go_mycardingame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are upper-cased and then trimmed before the empty check, so input of
				// only spaces counts as empty. For example, " ab12 " becomes " AB12 " and then
				// "AB12".
				String s1 = card_number.getText().toString().toUpperCase()
						.trim();
				String s2 = card_pwd.getText().toString().toUpperCase().trim();
				// The warning follows languagecontry: English only for "en", the Chinese text for
				// every other value.
				if (s1.equals("") || s2.equals("")) {
					if (DataStorage.languagecontry.equals("en")) {
						Toast toast2 = Toast.makeText(
								context,
								"Please check Serial number and Password again.",
								Toast.LENGTH_LONG);
						toast2.setGravity(Gravity.CENTER, 0, 0);
						toast2.show();
					} else {
						Toast toast2 = Toast.makeText(context, "卡號與密碼請填寫完整",
								Toast.LENGTH_LONG);
						toast2.setGravity(Gravity.CENTER, 0, 0);
						toast2.show();
					}
				} else {
					// Card number and password go to Storage, not into the Intent, so CardPage
					// receives only the shared extras here.
					Storage.setCardNumber(s1);
					Storage.setCardPwd(s2);
					Storage.setchannel("4");
					Intent intent = new Intent();
					intent.setClass(context, CardPage.class);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("server", server);
					intent.putExtra("gameAccount", gameAccount);
					intent.putExtra("roleId", roleId);
					intent.putExtra("roleName", roleName);
					intent.putExtra("orderId4399", orderId4399);
					intent.putExtra("callBackInfo", callBackInfo);
					startActivity(intent);
					DataCached.bp2.release();
					PayPage.this.finish();
				}

			}
		});

		go_gashtransfer = (Button) lln8.findViewById(DataStorage.getResourceId("id", "go_gashtransfer"));
		go_gashtransfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires Storage.wallet, which the gash_transfer spinner fills with the selected
				// amount, e.g. "300" for "300元". Empty means the tap does nothing.
				System.out.println("homemoney:" + Storage.wallet);
				if(Storage.wallet.equals("")){
					
				}else{
					Storage.setchannel("2");
					Intent intent = new Intent();
					intent.setClass(context, TransferPage.class);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("server", server);
					intent.putExtra("gameAccount", gameAccount);
					intent.putExtra("roleId", roleId);
					intent.putExtra("roleName", roleName);
					intent.putExtra("orderId4399", orderId4399);
					intent.putExtra("callBackInfo", callBackInfo);
					startActivity(intent);
					DataCached.bp2.release();
					PayPage.this.finish();
				}
			}
		});

		// Has no guard of its own. It forwards with whatever the gash area listener last passed to
		// Storage.setarea, such as "TWD".
		go_gashcard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.setchannel("2");
				Intent intent = new Intent();
				intent.setClass(context, CardPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});

		// Forwards to OnlinePage with channel "2". The chosen amount was already passed to
		// Storage.onlineMoney by the gash_money listener.
		go_gashonline = (Button) lln7.findViewById(DataStorage.getResourceId("id", "go_gashonline"));
		go_gashonline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.setchannel("2");
				Intent intent = new Intent();
				intent.setClass(context, OnlinePage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});

		// Forwards to TransferPage with channel "6". The currency chosen in mol_currency is
		// already in Storage through setCurrency.
		go_moltransfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.setchannel("6");
				Intent intent = new Intent();
				intent.setClass(context, TransferPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});

		go_istar = (Button) lln12.findViewById(DataStorage.getResourceId("id", "goistar"));
		go_istar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same trim and upper-case rules as the mycard card form. The empty-field
				// message here is always the Chinese text, and the channel written is "7".
				String id = cardid.getText().toString().toUpperCase().trim();
				String pwd = cardpassword.getText().toString().toUpperCase()
						.trim();
				if (id.equals("") || pwd.equals("")) {
					Toast toast2 = Toast.makeText(context, "卡號與密碼請填寫完整",
							Toast.LENGTH_LONG);
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.show();
				} else {
					Storage.setCardNumber(id);
					Storage.setCardPwd(pwd);
					Storage.setchannel("7");
					Intent intent = new Intent();
					intent.setClass(context, CardPage.class);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("server", server);
					intent.putExtra("gameAccount", gameAccount);
					intent.putExtra("roleId", roleId);
					intent.putExtra("roleName", roleName);
					intent.putExtra("orderId4399", orderId4399);
					intent.putExtra("callBackInfo", callBackInfo);
					startActivity(intent);
					PayPage.this.finish();
				}
			}
		});
		
		// Channel "8" to OnlinePage. The currency "USD" was set in Storage by the paypal currency
		// listener.
		go_paypal = (Button) lln13.findViewById(DataStorage.getResourceId("id", "go_paypaltransfer"));
		go_paypal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.setchannel("8");
				Intent intent = new Intent();
				intent.setClass(context, OnlinePage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});
		
		// Channel "9" to OnlinePage. The method chosen through Storage.setIap_type and the region
		// from payssion_currency are already in Storage.
		go_payssiontransfer = (Button) lln15.findViewById(DataStorage.getResourceId("id", "go_payssiontransfer"));
		go_payssiontransfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.setchannel("9");
				Intent intent = new Intent();
				intent.setClass(context, OnlinePage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});
		
		
		/**
		 * mycard網路遊戲點數
		 */
		mycard_online.setOnClickListener(new OnClickListener() {
			// Opens the mycard price panel (lln3) and starts a product request. Each tap starts
			// its own request, and each response refills the list when it arrives.
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln3.setVisibility(View.VISIBLE);
				lln9.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				// 商品清單在背景向儲值站取得, 回到畫面執行緒後才填入選單
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						// Runs on a worker thread. It reads the static url built in onCreate, so
						// the request goes to whatever DataCached.PAY_SITE held when the page was
						// created.
						return SendPost.parameters(url, "ProductId");
					}

					@Override
					protected void onPostExecute(String result) {
						try {
							// Creating a JSONArray from the JSON string
							JSONArray object = new JSONArray(result);
							List<MySpinner> lst = new ArrayList<MySpinner>();
							/**
							 * 將JSON資料代入MySpinner
							 */
							for (int i = 0; i < object.length(); i++) {
								JSONObject stock_data = object.getJSONObject(i);
								System.out.println("t:" + stock_data.getString("name"));
								System.out.println("y:" + stock_data.getString("money"));

								MySpinner c = new MySpinner(stock_data
										.getString("name"), stock_data
										.getString("money"));
								lst.add(c);
							}
							/**
							 * 將List<MySpinner>資料丟入online spinner
							 */
							Spineer.online(lst);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.execute();
			}
		});
		
		/**
		 * mycard儲值卡點數
		 */
		mycard_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the card-number form (lln9). The typed values are read only when
				// go_mycardingame is pressed.
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln9.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
			}
		});

		/**
		 * mycard的遊戲點數轉移
		 */
		mycard_transfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln4.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				// Channel "4" is set as soon as the panel opens, and go_transfer sets it again
				// before leaving.
				Storage.setchannel("4");
				String[] price = { "50元", "100元", "150元", "300元", "350元", "400元",
						"500元", "1000元", "1150元", "2000元", "3000元" };
				lunchList = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), price);
				lunchList.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				spinner_transfer.setAdapter(lunchList);
				spinner_transfer
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,
									View view, int position, long id) {
								// Labels end in 元, and split("元") strips it: "1150元" gives
								// ["1150"], so Storage.settransfer_money receives "1150". A label
								// without 元 would pass through whole.
								String[] cArray = price[position].split("元");
								System.out.println(cArray[0]);
								Storage.settransfer_money(cArray[0]);
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",
										Toast.LENGTH_LONG).show();
							}

						});
			}
		});

		/**
		 * 儲值卡的GashCardPrice
		 */
		gash_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln6.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				// Channel "2" is set on opening; go_gashcard sets it again before forwarding.
				Storage.setchannel("2");
				String[] area = { "TWD-台幣/港幣", "MYR-馬幣" };
				lunchList = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), area);
				lunchList.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				gashspinner_area.setAdapter(lunchList);
				gashspinner_area
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,
									View view, int position, long id) {
								// Each label is code, dash, name; split("-") keeps the part before
								// the dash. For example, "MYR-馬幣" stores "MYR" through
								// Storage.setarea.
								String[] cArray = area[position].split("-");
								System.out.println(cArray[0]);

								Storage.setarea(cArray[0]);
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",
										Toast.LENGTH_LONG).show();
							}

						});
			}
		});

		/**
		 * gash的網路遊戲點數
		 */
		gash_online.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln7.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				// Opens the gash amount panel (lln7). Choosing an amount drives the product list,
				// so the product spinner is empty until a selection is reported.
				Storage.setchannel("2");
				String[] price = { "100元", "350元", "500元", "1000元", "2000元", "3000元" };
				lunchList = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), price);
				lunchList.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				
				gash_money.setAdapter(lunchList);
				gash_money
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,View view, int position, long id) {
								// "350元" gives "350". That value is both stored through
								// Storage.onlineMoney and passed to GashProduct.BuildJson to get
								// the products for that amount.
								String[] cArray = price[position].split("元");
								System.out.println("test123555555:" + cArray[0]);
								Storage.onlineMoney(cArray[0]);
								try {
									String json = GashProduct.BuildJson(cArray[0]);
									// Creating a JSONArray from the JSON string
									JSONArray object = new JSONArray(json);
									List<MySpinner> lst3 = new ArrayList<MySpinner>();
									/**
									 * 將JSON資料代入MySpinner
									 */
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("t:" + stock_data.getString("name"));
										System.out.println("y:" + stock_data.getString("productid"));

										// Product entries need "productid" and "name". MySpinner
										// takes the id first and the label second, and
										// ProductSpinner.productId receives the new list on every
										// amount change.
										MySpinner c = new MySpinner(stock_data.getString("productid"), stock_data.getString("name"));
										lst3.add(c);
									}
									/**
									 * 將List<MySpinner>資料丟入product spinner
									 */
									ProductSpinner.productId(lst3);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
							}
						});
			}
		});
		
		/**
		 * gash的點數轉移
		 */
		gash_transfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("i am ok");
				lln1.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				// Opens the gash transfer panel (lln8) with the same eleven amounts as the mycard
				// transfer list.
				lln8.setVisibility(View.VISIBLE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				Storage.setchannel("2");
				String[] wallet = {"50元", "100元", "150元", "300元", "350元", "400元",
						"500元", "1000元", "1150元", "2000元", "3000元" };
				lunchList = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), wallet);
				lunchList.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				gashtransfer_spinner.setAdapter(lunchList);
				gashtransfer_spinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,
									View view, int position, long id) {
								// As in the mycard transfer list, "1000元" becomes "1000". It goes
								// to Storage.setWallet, the value go_gashtransfer checks before
								// leaving.
								String[] cArray = wallet[position].split("元");
								System.out.println(cArray[0]);

								Storage.setWallet(cArray[0]);
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",
										Toast.LENGTH_LONG).show();
							}
						});
			}
		});
		
		/**
		 * Mol儲值卡點數
		 */
		mol_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other sub-option buttons, it opens no panel and goes straight to
				// CardPage with channel "6".
				Storage.setchannel("6");
				Intent intent = new Intent();
				intent.setClass(context, CardPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				PayPage.this.finish();
			}
		});

		/**
		 * Mol錢包餘額
		 */
		mol_transfer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				// Opens the mol currency panel (lln11), where picking a currency rebuilds the
				// amount list.
				lln11.setVisibility(View.VISIBLE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.GONE);
				String[] currency = { "林吉特-MYR", "泰銖-THB", "印尼盾-IDR",
						"越南盾-VND", "披索-PHP", "新加坡元-SGD", "澳幣-AUD", "盧比-INR",
						"紐幣-NZD", "雷亞爾-BRL", "美金-USD" };
				lunchList2 = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), currency);
				lunchList2.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				mol_currency.setAdapter(lunchList2);
				mol_currency
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,
									View view, int position, long id) {
								// Labels here put the name first and the code second, so index 1
								// is taken. For example, "泰銖-THB" gives ["泰銖", "THB"], and "THB"
								// goes to Storage.setCurrency and MolCurrency.BuildJson. The gash
								// area list, by contrast, keeps index 0.
								String[] cArray = currency[position]
										.split("-");
								System.out.println(cArray[1]);

								Storage.setCurrency(cArray[1]);
								try {
									// Entries need "AmountName" and "Amount". The amount is the
									// value and the name the label, as in the paypal list, and
									// CurrencySpinner.currency receives the list.
									String json = MolCurrency.BuildJson(cArray[1]);
									// Creating a JSONArray from the JSON string
									JSONArray object = new JSONArray(json);
									List<MySpinner> lst4 = new ArrayList<MySpinner>();
									/**
									 * 將JSON資料代入MySpinner
									 */
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("AmountName:" + stock_data.getString("AmountName"));
										System.out.println("Amount:" + stock_data.getString("Amount"));
										MySpinner c = new MySpinner(stock_data.getString("Amount"), stock_data.getString("AmountName"));
										lst4.add(c);
									}
									/**
									 * 將List<MySpinner>資料丟入mol spinner
									 */
									CurrencySpinner.currency(lst4);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",
										Toast.LENGTH_LONG).show();
							}
						});
			}
		});
		
		
		/**
		 * payssion ————ATM 
		 */
		ps_atm = (Button) lln14.findViewById(DataStorage.getResourceId("id", "ATM"));
		// The four payssion method buttons share one pattern. Each records the method with
		// Storage.setIap_type, shows lln15, and gives payssion_currency a region list for that
		// method. The latest adapter and listener replace the earlier ones, so lunchList4 always
		// belongs to the method pressed last.
		ps_atm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.VISIBLE);
				Storage.setIap_type("ATM");
				
				String[] currency = { "Malaysia", "Singapore", "Indonesia", "Thailand", "Australia" };
				lunchList4 = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), currency);
				lunchList4.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				payssion_currency.setAdapter(lunchList4);
				payssion_currency
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,View view, int position, long id) {
								// Region names have no dash, so split returns them whole:
								// "Malaysia".split("-") gives ["Malaysia"], and the full name goes
								// to PayssionProduct.BuildJson.
								String[] cArray = currency[position].split("-");
								System.out.println("payssion:" + cArray[0]);
								try {
									// Products need "productid" and "name", id first and label
									// second as in the gash product list, and
									// PayssionPtSpinner.productId receives them.
									String json = PayssionProduct.BuildJson(cArray[0]);
									// Creating a JSONArray from the JSON string
									JSONArray object = new JSONArray(json);
									List<MySpinner> lst6 = new ArrayList<MySpinner>();
									/**
									 * 將JSON資料代入MySpinner
									 */
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("t:" + stock_data.getString("name"));
										System.out.println("y:" + stock_data.getString("productid"));

										MySpinner c = new MySpinner(stock_data.getString("productid"), stock_data.getString("name"));
										lst6.add(c);
									}
									/**
									 * 將List<MySpinner>資料丟入product spinner
									 */
									PayssionPtSpinner.productId(lst6);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
							}
						});
			}
		});
		/**
		 * payssion ————Cash 
		 */
		ps_cash = (Button) lln14.findViewById(DataStorage.getResourceId("id", "Cash"));
		ps_cash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.VISIBLE);
				Storage.setIap_type("Cash");

				// Cash offers "Global" as well as named countries. It is handled like any other
				// region name.
				String[] currency = { "Malaysia", "Indonesia", "Philippines", "Vietnam", "Australia", "Global" };
				lunchList4 = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), currency);
				lunchList4.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				payssion_currency.setAdapter(lunchList4);
				payssion_currency
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,View view, int position, long id) {
								String[] cArray = currency[position].split("-");
								System.out.println("payssion:" + cArray[0]);
								// The region name itself is stored as the currency, e.g.
								// "Vietnam", and is then used to build the product list.
								Storage.setCurrency(cArray[0]);
								try {
									String json = PayssionProduct.BuildJson(cArray[0]);
									// Creating a JSONArray from the JSON string
									JSONArray object = new JSONArray(json);
									List<MySpinner> lst6 = new ArrayList<MySpinner>();
									/**
									 * 將JSON資料代入MySpinner
									 */
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("t:" + stock_data.getString("name"));
										System.out.println("y:" + stock_data.getString("productid"));

										MySpinner c = new MySpinner(stock_data.getString("productid"), stock_data.getString("name"));
										lst6.add(c);
									}
									/**
									 * 將List<MySpinner>資料丟入product spinner
									 */
									PayssionPtSpinner.productId(lst6);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
							}
						});
			}
		});

		/**
		 * payssion ————Cards 
		 */
		ps_cards = (Button) lln14.findViewById(DataStorage.getResourceId("id", "Cards"));
		ps_cards.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.VISIBLE);
				Storage.setIap_type("Cards");
				// Cards lists "Global" first, so that is the region reported when the adapter
				// first reports its default selection.
				String[] currency = { "Global", "Indonesia", "Singapore", "Philippines", "Vietnam", "Thailand", "Australia" };
				lunchList4 = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), currency);
				lunchList4.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				payssion_currency.setAdapter(lunchList4);
				payssion_currency
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,View view, int position, long id) {
								String[] cArray = currency[position].split("-");
								System.out.println("payssion:" + cArray[0]);
								// Stores the region name as the currency, exactly as the Cash
								// handler does.
								Storage.setCurrency(cArray[0]);
								try {
									String json = PayssionProduct.BuildJson(cArray[0]);
									// Creating a JSONArray from the JSON string
									JSONArray object = new JSONArray(json);
									List<MySpinner> lst6 = new ArrayList<MySpinner>();
									/**
									 * 將JSON資料代入MySpinner
									 */
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("t:" + stock_data.getString("name"));
										System.out.println("y:" + stock_data.getString("productid"));

										MySpinner c = new MySpinner(stock_data.getString("productid"), stock_data.getString("name"));
										lst6.add(c);
									}
									/**
									 * 將List<MySpinner>資料丟入product spinner
									 */
									PayssionPtSpinner.productId(lst6);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
							}
						});
			}
		});
		/**
		 * payssion ————Billing 
		 */
		ps_billing = (Button) lln14.findViewById(DataStorage.getResourceId("id", "Billing"));
		ps_billing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lln1.setVisibility(View.GONE);
				lln3.setVisibility(View.GONE);
				lln4.setVisibility(View.GONE);
				lln5.setVisibility(View.GONE);
				lln6.setVisibility(View.GONE);
				lln7.setVisibility(View.GONE);
				lln8.setVisibility(View.GONE);
				lln2.setVisibility(View.GONE);
				lln9.setVisibility(View.GONE);
				lln10.setVisibility(View.GONE);
				lln11.setVisibility(View.GONE);
				lln12.setVisibility(View.GONE);
				lln13.setVisibility(View.GONE);
				lln14.setVisibility(View.GONE);
				lln15.setVisibility(View.VISIBLE);
				Storage.setIap_type("Billing");
				// Billing offers only two regions. Its handling matches the Cash and Cards buttons
				// apart from the Iap_type value.
				String[] currency = { "Singapore", "Indonesia" };
				lunchList4 = new ArrayAdapter<String>(PayPage.this, DataStorage.getResourceId("layout", "spinnercolor"), currency);
				lunchList4.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
				payssion_currency.setAdapter(lunchList4);
				payssion_currency
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView adapterView,View view, int position, long id) {
								String[] cArray = currency[position].split("-");
								System.out.println("payssion:" + cArray[0]);
								// Stores the region name as the currency, exactly as the Cash and
								// Cards handlers do.
								Storage.setCurrency(cArray[0]);
								try {
									String json = PayssionProduct.BuildJson(cArray[0]);
									// Creating a JSONArray from the JSON string
									JSONArray object = new JSONArray(json);
									List<MySpinner> lst6 = new ArrayList<MySpinner>();
									/**
									 * 將JSON資料代入MySpinner
									 */
									for (int i = 0; i < object.length(); i++) {
										JSONObject stock_data = object.getJSONObject(i);
										System.out.println("t:" + stock_data.getString("name"));
										System.out.println("y:" + stock_data.getString("productid"));

										MySpinner c = new MySpinner(stock_data.getString("productid"), stock_data.getString("name"));
										lst6.add(c);
									}
									/**
									 * 將List<MySpinner>資料丟入product spinner
									 */
									PayssionPtSpinner.productId(lst6);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onNothingSelected(AdapterView arg0) {
								Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
							}
						});
			}
		});
	
	}

	/**
	 * Runs on every exit, whether through a confirm button, close_main or the system. It releases
	 * bp2 and clears the PayPage flag in DataCached before super.onDestroy. After a confirm button
	 * or close_main, release has already run once, so here it runs a second time.
	 */
	@Override
	protected void onDestroy() {
		DataCached.bp2.release();
		DataCached.setPayPage(false);
		super.onDestroy();
	}

	/**
	 * Offers every result to StoreProcesser first; the activity's own handling runs only when that
	 * call returns false. onSendResult is then called for every result, whichever branch ran.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The two codes are joined with no separator, so requestCode 1001 and resultCode -1 log as
		// "1001-1".
		Log.v("onPayPageActivityResult", "" + requestCode + resultCode);
		if (StoreProcesser.getInstance().onActivityResult(requestCode,
				resultCode, data)) {

		} else {
			super.onActivityResult(requestCode, resultCode, data);
			Log.v("onPayPageActivityResult2", "" + requestCode + resultCode);
		}
		StoreProcesser.getInstance().onSendResult(requestCode, resultCode, data);
	}
}
