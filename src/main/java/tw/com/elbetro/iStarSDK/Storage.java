/*
 * Holds shared state for the package's screens in static fields: a context, spinners, MySpinner
 * lists, inflated views and payment strings such as channel, amount and currency. Each setter only
 * assigns its argument, and other classes in the package read the package-private fields directly.
 * String fields start as "" rather than null, so a read before the setter runs gives an empty
 * value. The Spinner, List, View and Context fields stay null until they are set.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import java.util.List;

public class Storage {
	    /**
	     * Set only through setcontext; StartGame sets DataStorage's context, not this one.
	     */
	    static Context Init_context;
	    static Spinner spinner;
	    static Spinner spinner2;
	    static String outputString = "";
	    static String type = "";
	    static String money = "";
	    static String ServiceId = "";
	    static String channel = "";
	    static String ChannelName = "";
	    static String transfer_money = "";
	    static String area = "";
	    static String productMoney = "";
	    static String onlineMoney = "";
	    static String idtype = "";
	    static String wallet = "";
	    static String CardNumber = "";
	    static String CardPwd = "";
	    static Spinner spinner_productID;
	    static Spinner spinner_transfer;
	    /**
	     * lst and lst2 are assigned by setlist and setlist2 by reference, so later changes to the
	     * caller's list show here.
	     */
	    static List<MySpinner> lst;
	    static List<MySpinner> lst2;
	    /**
	     * The three views are filled by setview2, setview3 and setview4 respectively; StartGame
	     * passes its start dialog layout to setview3, so s_directplay holds it.
	     */
	    static View s_regist;
	    static View s_directplay;
	    static View s_binding;
	    static String iStarchannel = "";
	    /**
	     * Written by setgpID, whose name does not match the field.
	     */
	    static String google_play_id = "";
	    static Spinner spinner_currencyAmount;
	    static Spinner payssion_product;
	    static Spinner payssion_amount;
	    static String Currency = "";
	    static String Amount = "";
	    static Spinner paypal_currencyAmount;
	    static String Iap_type = "";
	    static String google_amount = "";
	    
	    public static void setcontext(Context context) {
	    	Init_context = context;
	    }
	    
	    public static void setspinner(Spinner string) {
	    	spinner = string;
	    }
	    
	    public static void setspinner2(Spinner string) {
	    	spinner2 = string;
	    }
	    
	    public static void setspinner_productID(Spinner string) {
	    	spinner_productID = string;
	    }
	    
	    public static void setspinner_transfer(Spinner string) {
	    	spinner_transfer = string;
	    }
	    
	    public static void setoutputString(String string) {
	    	outputString = string;
	    }
	    
	    public static void setlist(List<MySpinner> list) {
	    	lst = list;
	    }
	    
	    public static void setlist2(List<MySpinner> list2) {
	    	lst2 = list2;
	    }
	    
	    public static void setType(String string) {
	    	type = string;
	    }	    
	    
	    public static void setmoney(String string) {
	    	money = string;
	    }
	    
	    public static void setServiceId(String string) {
	    	ServiceId = string;
	    }
	    
	    public static void setchannel(String string) {
	    	channel = string;
	    }
	    
	    public static void settransfer_money(String string) {
	    	transfer_money = string;
	    }
	    
	    public static void setChannelName(String string) {
	    	ChannelName = string;
	    }
	    
	    public static void setarea(String string) {
	    	area = string;
	    }
	    
	    /**
	     * productMoney and onlineMoney are setters that share their fields' names and lack the set
	     * prefix used by the others; each only assigns.
	     */
	    public static void productMoney(String string) {
	    	productMoney = string;
	    }
	    
	    public static void onlineMoney(String string) {
	    	onlineMoney = string;
	    }
	    
	    public static void setidtype(String string) {
	    	idtype = string;
	    }
	    
	    public static void setWallet(String string) {
	    	wallet = string;
	    }
	    
	    public static void setCardNumber(String string) {
	    	CardNumber = string;
	    }
	    
	    public static void setCardPwd(String string) {
	    	CardPwd = string;
	    }
	    
	    public static void setview2(View string) {
	    	s_regist = string;
	    }
	    
	    /**
	     * StartGame.main calls this with each newly inflated dialog view, replacing the previous
	     * one.
	     */
	    public static void setview3(View string) {
	    	s_directplay = string;
	    }
	    
	    public static void setview4(View string) {
	    	s_binding = string;
	    }
	    
	    public static void setiStarchannel(String string) {
	    	iStarchannel = string;
	    }   
	    
	    public static void setgpID(String string) {
	    	google_play_id = string;
	    }
	    
	    public static void setspinner_currencyAmount(Spinner spinner_currencyAmount) {
	    	// The class name qualifies the field because the parameter shadows it; the later
	    	// setters that reuse field names do the same.
	    	Storage.spinner_currencyAmount = spinner_currencyAmount;
	    }
	    
	    public static void setCurrency(String currency) {
	    	Currency = currency;
	    }
	    
	    public static void setAmount(String amount) {
	    	Amount = amount;
	    }
	    
	    public static void setpaypal_currencyAmount(Spinner paypal_currencyAmount) {
	    	Storage.paypal_currencyAmount = paypal_currencyAmount;
	    }
	    
	    public static void setIap_type(String iap_type) {
	    	Iap_type = iap_type;
	    }
	    
	    public static void setpayssion_product(Spinner payssion_product){
	    	Storage.payssion_product = payssion_product;
	    }
	    
	    public static void setpayssion_amount(Spinner payssion_amount){
	    	Storage.payssion_amount = payssion_amount;
	    }
	    public static void setGoogle_Amount(String google_amount) {
	    	// Like every setter here, it stores the value without checking for null or empty
	    	// input.
	    	Storage.google_amount = google_amount;
	    }
}
