/*
 * Builds and shows the full-screen login dialog from the homepage_dailog layout. It offers email
 * login, Facebook login, guest play, registration, language choice, a terms link and a dropdown of
 * accounts saved in a local SQLite table. All widgets live in static fields, so main() must run
 * before any listener or showAsDropDown touches them. The static `builder` dialog is shared with
 * Facebook and the other login paths, which cancel it when they move on. Email login validates the
 * input with Method.check_login, hashes the credentials and posts them through MyAsyncTask. On a
 * non-negative RESULT it passes the server fields to DataStorage.Listener as a Bundle.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage {
    /**
     * Holds the time in milliseconds of the last click that isFastDoubleClick accepted. It starts
     * at 0, so the first click always passes.
     */
    private static long lastClickTime;
    /**
     * This field is package-private so Facebook can cancel the dialog. main() creates a new dialog
     * on every call.
     */
    static AlertDialog builder;
    /**
     * This field is package-private so MoreUserClickListener and the popup's item handler can
     * reach the name field.
     */
    static EditText UserName;
    private static EditText PassWord;
    private static CheckBox agree;
    private static TextView check_message;
    private static ImageButton title;
    private static ImageButton member;
    private static TextView prompt;
    private static TextView languageArea;
    private static ImageButton fb;
    private static ImageButton Noregist;
    private static ProgressDialog psDialog;
    private static String TAG = "MainActivity";
    /**
     * Shows up_arrow while the saved-account popup is open and down_arrow once it closes.
     */
    static ImageView mMoreUser;
    /**
     * Holds the current dropdown and is replaced on each showAsDropDown call.
     * UserNameTouchListener dismisses it through this field.
     */
    static PopupWindow pop;
    private static View view;
    /**
     * Caches saved accounts as objects with "Name" and "password" keys. It stays null until
     * select() first runs.
     */
    private static JSONArray JArray = null;
    private static List<MySpinner> lst3 = null;

    /**
     * The host implements this to receive the login Bundle. On a successful email login,
     * refreshActivity is called on DataStorage.Listener.
     */
    public interface DialogListener {
        public void refreshActivity(Bundle values);
    }   
    
    /**
     * TargetApi covers the two-argument AlertDialog.Builder constructor. The branch below reaches
     * that constructor only on Honeycomb or later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void main(){
        Preferences spf;
        LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
        final View v1 = factory.inflate(DataStorage.getResourceId("layout", "homepage_dailog"), null);

    	spf = new Preferences();
	    spf.read(v1);
        // The account list is reloaded from SQLite on the first call, or when reg_status is
        // "success" so that a newly registered account appears. Otherwise the cached JArray is
        // reused.
        if( JArray == null || DataStorage.reg_status.equals("success") ){
	         select();
        }
   
        title = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "titlebutton"));
        UserName = (EditText) v1.findViewById(DataStorage.getResourceId("id", "editText1"));
        PassWord = (EditText) v1.findViewById(DataStorage.getResourceId("id", "editText2"));
        check_message = (TextView) v1.findViewById(DataStorage.getResourceId("id", "check_message"));
        check_message.setPaintFlags(check_message.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        prompt = (TextView) v1.findViewById(DataStorage.getResourceId("id", "prompt"));
        prompt.setPaintFlags(prompt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        languageArea = (TextView) v1.findViewById(DataStorage.getResourceId("id", "language"));
        languageArea.setPaintFlags(languageArea.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        member = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "member"));
        Noregist = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "Noregist"));
        fb = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "facebook"));
        agree = (CheckBox) v1.findViewById(DataStorage.getResourceId("id", "agree"));

        // Only "en" swaps the images and texts. The drawable names are built from the language
        // suffix, for example "loginbutton_" + "en" gives "loginbutton_en". Any other language
        // keeps the layout's defaults.
        if (DataStorage.languagecontry.equals("en")) {
            member.setImageResource(DataStorage.getResourceId("drawable", "loginbutton_" + DataStorage.languagecontry));
            Noregist.setImageResource(DataStorage.getResourceId("drawable", "startgame_" + DataStorage.languagecontry));
            title.setImageResource(DataStorage.getResourceId("drawable", "title03_" + DataStorage.languagecontry));
            UserName.setHint("Email Account ID");
            PassWord.setHint("6~12 characters");
            prompt.setText("Register");
            agree.setText("");
            check_message.setText("I agree to the terms of service");
        }
        
        // Before Honeycomb, AlertDialog.Builder has no theme argument, so the theme is applied by
        // wrapping the context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        	ContextThemeWrapper ctw = new ContextThemeWrapper( DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2") );
        	builder = new AlertDialog.Builder(ctw).create();
        }else{
        	builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style","MyTheme2")).create();
        }

        member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and password are both lowercased and trimmed before validation and hashing.
                // For example, " Abc123 " becomes "abc123", so the password case entered does not
                // matter.
                String uName = UserName.getText().toString().toLowerCase().trim();
                String uPassword = PassWord.getText().toString().toLowerCase().trim();
                Method d = new Method(uName, uPassword, null);
                String numStr = d.check_login();
                // check_login returns a numeric string. Values 1 to 4 pick the field error in
                // MessageError, and 5 means the input is valid. Any other number does nothing, and
                // a non-numeric string throws here.
                int num = Integer.parseInt(numStr);
                switch (num) {
                    case 1:
                        MessageError("1");
                        break;
                    case 2:
                        MessageError("2");
                        break;
                    case 3:
                        MessageError("3");
                        break;
                    case 4:
                        MessageError("4");
                        break;
                    case 5:
                        // The hash covers PLATFORM_KEY, name and password joined with no
                        // separator. The task receives the name and this hash, not the password.
                        String key = d.getMD5(DataStorage.PLATFORM_KEY + uName + uPassword);
                        new MyAsyncTask().execute(DataStorage.deviceid, DataStorage.deviceToken, uName, key, DataStorage.network);
                        Preferences spf = new Preferences();
                        // The save runs as soon as the request starts, not after the server
                        // answers.
                        spf.save();
                        break;
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook and guest buttons check connectivity and reject a repeat click
                // within 2 seconds. The email button does neither.
                boolean network = networklink();
                if (!network) {
                    Toast.makeText(DataStorage.Init_context, "網路尚未連線", Toast.LENGTH_LONG).show();
                } else if (!isFastDoubleClick()) {
                    Facebook.login(builder);
                }
            }
        });

        languageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is opened and this dialog is closed, so main() has to run again
                // to show the dialog later.
                language.main();
                builder.cancel();
            }
        });

        check_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The terms screen is started by class name, so the Provision activity must be
                // declared in the host manifest.
                intent.setClassName(DataStorage.Init_context, "tw.com.elbetro.iStarSDK.Provision");
                DataStorage.Init_context.startActivity(intent);
            }
        });

        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Regist.main();
                builder.cancel();
            }
        });

        Noregist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean network = networklink();
                if (!network) {
                    Toast.makeText(DataStorage.Init_context, "網路尚未連線", Toast.LENGTH_LONG).show();
                } else if (!isFastDoubleClick()) {
                    DirectPlay d_play = new DirectPlay();
                    d_play.login(builder);
                }
            }
        });

        mMoreUser = (ImageView) v1.findViewById(DataStorage.getResourceId("id", "NamePassword"));
        mMoreUser.setOnClickListener(new MoreUserClickListener());


        // The dialog has zero padding and a fully transparent window background, so only the
        // layout's own graphics show. Outside touches do not close it.
        builder.setView(v1,0,0,0,0);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        builder.setCanceledOnTouchOutside(false);
        builder.show();

        // The size is applied after show(). screenSize()[0] is used as the width and [1] as the
        // height.
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        PhoneScreen screen = new PhoneScreen();
        int[] size = screen.screenSize();
        params.width = size[0];//設定成全螢幕寬度
        params.height = size[1];//設定成全螢幕高度
        builder.getWindow().setAttributes(params);

    }

    //判斷是否是平板
    public static boolean isTablet(){
        // The masked screen size is compared as an ordered constant, so both LARGE and XLARGE
        // count as a tablet.
        return (DataStorage.Init_context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)>= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Replaces JArray with one object per row returned by SQLiteDB.select(), copying the _name and
     * _password columns. An empty table yields an empty array. The cursor and the database are
     * closed afterwards.
     */
    public static void select(){
        String Name = "";
        String password = "";
        SQLiteDB mSQLiteDB = new SQLiteDB(DataStorage.Init_context);
        Cursor mCursor = mSQLiteDB.select();
        JArray = new JSONArray();
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToPosition(i);

            Name = mCursor.getString(mCursor.getColumnIndex("_name"));
            password = mCursor.getString(mCursor.getColumnIndex("_password"));
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("password", password);
                jsonObj.put("Name", Name);
                JArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        mSQLiteDB.close();
    }
    /**
     * Requires JArray to be non-null, which main() guarantees by calling select() when it is null.
     * Each call rebuilds the MySpinner list, inflates a fresh popup and shows it near the view.
     */
    public static void showAsDropDown(View v){
        try {
            lst3 = new ArrayList<MySpinner>();
            // Parsing the array's string form gives a separate copy. If a JSONException occurs,
            // lst3 keeps the entries read before the failure.
            JSONArray gData = new JSONArray(JArray.toString());
            for (int i = 0; i < gData.length(); i++) {
                JSONObject stock_data = gData.getJSONObject(i);
                MySpinner c = new MySpinner(stock_data.getString("password"),stock_data.getString("Name"));
                lst3.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LayoutInflater factory2 = LayoutInflater.from(DataStorage.Init_context);
        view = factory2.inflate(DataStorage.getResourceId("layout","popwindow"),null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        ListView listView = (ListView) view.findViewById(DataStorage.getResourceId("id", "mylist"));
        // ArrayAdapter fills each row of the sqlitespinner layout with the item's toString().
        ArrayAdapter<MySpinner> adapter=new ArrayAdapter<MySpinner>(DataStorage.Init_context,DataStorage.getResourceId("layout","sqlitespinner"),lst3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
                // Choosing a row fills the name from getText() and the password from getValue(),
                // then closes the popup and resets the arrow.
                UserName.setText(((MySpinner)listView.getItemAtPosition(position)).getText());
                PassWord.setText(((MySpinner)listView.getItemAtPosition(position)).getValue());
                mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "down_arrow"));
                pop.dismiss();
            }

        });
        pop= new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Only the vertical offset from center differs: -28 px on tablets and 30 px on phones.
        if ( isTablet() ){
            pop.showAtLocation(v, Gravity.CENTER, 0, -28);
        }else{
            pop.showAtLocation(v, Gravity.CENTER, 0, 30);
        }

        // These flags are set after the popup is shown, so update() is what applies them.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        // A touch that reaches the content view itself closes the popup and resets the arrow.
        // Returning true consumes that touch.
        pop.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pop.setFocusable(false);
                mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "down_arrow"));
                pop.dismiss();
                return true;
            }
        });
    }

    /**
     * Returns false when there is no active network, and otherwise returns whether that network
     * reports itself available.
     */
    static boolean networklink(){
        ConnectivityManager conMan = (ConnectivityManager) DataStorage.Init_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        return  networkInfo != null && networkInfo.isAvailable();
    }

    public static class MyAsyncTask extends AsyncTask<String, Integer, String>
    {
        private void getData()
        {
            try
            {
                // The task sleeps 800 ms after the reply, so the spinner stays up at least that
                // long after the server answers.
                Thread.sleep(800);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {

            String result = "";
            Post_Parameters post = new Post_Parameters();
            // postData_login reads the values by position: device id, device token, lowercased
            // name, MD5 key, network.
            result = post.postData_login(params);
            getData();
            return result;
        }

        @Override
        protected void onPreExecute()
        {
            //在這裡宣告 ProgressDialog
            // 他會在 doInBackground 之前執行
            super.onPreExecute();
            psDialog = new ProgressDialog(DataStorage.Init_context, DataStorage.getResourceId("style", "CustomDialogTheme"));
            psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Drawable draw_spinner = DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner"));
            psDialog.setIndeterminateDrawable(draw_spinner);
            psDialog.setMessage("Loading....");
            psDialog.setCancelable(false);
            psDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            // 會在  publishProgress 之後執行
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // 進去時 Json 已讀取完成
            // 這時候直接顯示就可以了

            JSONObject object = null;
            try
            {
                // Example: {"RESULT":"-1"} gives code -1, which shows the toast from
                // ResultLogFinder and runs the reconnect steps below.
                object = new JSONObject(result);
                int code;
                String toastMSG = "";
                Log.v(TAG, "object: " + object.optString("RESULT"));
                code = Integer.parseInt(object.getString("RESULT"));
                toastMSG = ResultLogFinder.getLog(code);

                if (code < 0)
                {
                    if (code == -1)
                    {
                        StoreProcesser.startConnect(StoreProcesser.context,false);
                        // A device token that is null or empty counts as not yet obtained.
                        if (DataStorage.deviceToken==null||DataStorage.deviceToken.equals("")){
                            DeviceStart.device_start();
                        }
                    }
                    Toast toast = Toast.makeText(DataStorage.Init_context, toastMSG, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    psDialog.dismiss();
                }
                else
                {
                    // The auth token and user name are stored before the Bundle is built. If a
                    // later field such as GAME_ACCOUNT is missing, they stay stored, the listener
                    // is not called, and the catch shows the error toast.
                    DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
                    DataStorage.setUserName(object.getString("USER_NAME"));
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", object.getString("USER_NAME"));
                    bundle.putString("game_account", object.getString("GAME_ACCOUNT"));
                    bundle.putString("target_server", object.getString("TARGET_SERVER"));
                    bundle.putString("time", object.getString("TIME"));
                    bundle.putString("token", object.getString("TOKEN"));
                    // DataStorage.Listener must already be set, because it is dereferenced here.
                    DataStorage.Listener.refreshActivity(bundle);
                    StoreProcesser.onPlatformLogin(object.getString("USER_NAME"));
                    builder.cancel();
                }
                super.onPostExecute(result);
            }
            catch (JSONException e)
            {
                // Bad JSON, and any field missing on either branch, both end here with a generic
                // toast. finally still dismisses the spinner.
                Toast.makeText(DataStorage.Init_context,"Server Result Error",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            finally
            {
                psDialog.dismiss();
            }

        }

    }

    /**
     * Codes "1" and "2" mark the name field, for a missing and a malformed email. Codes "3" and
     * "4" mark the password field, for a missing and a too-short password. "cn" selects simplified
     * Chinese, "en" English, and any other language traditional Chinese. Unknown codes change
     * nothing.
     */
    public static void MessageError(String number){

        if ( number.equals("1") ){
            if ( DataStorage.languagecontry.equals("cn") ){
                UserName.setError("请输入Email！");
            }else if (DataStorage.languagecontry.equals("en")){
                UserName.setError("Please enter E-mail");
            }else{
                UserName.setError("請輸入Email！");
            }
        }else if ( number.equals("2") ){
            if ( DataStorage.languagecontry.equals("cn") ){
                UserName.setError("格式错误！");
            }else if (DataStorage.languagecontry.equals("en")){
                UserName.setError("This E-mail is invalid");
            }else{
                UserName.setError("格式錯誤！");
            }
        }else if ( number.equals("3") ){
            if ( DataStorage.languagecontry.equals("cn") ){
                PassWord.setError("请输入密码！");
            }else if (DataStorage.languagecontry.equals("en")){
                PassWord.setError("Please enter password");
            }else{
                PassWord.setError("請輸入密碼！");
            }
        }else if ( number.equals("4") ){
            if ( DataStorage.languagecontry.equals("cn") ){
                PassWord.setError("密码必须是不少于六位数的英数符号！");
            }else if (DataStorage.languagecontry.equals("en")){
                PassWord.setError(" Please use at least 6 characters");
            }else{
                PassWord.setError("密碼必須是不少於六位數的英數符號！");
            }
        }
    }

    /**
     * Example: a click at 10000 ms is accepted. A click at 11500 is rejected (gap 1500) and leaves
     * lastClickTime unchanged, so a click at 12100 (gap 2100) passes. A zero or negative gap is
     * also accepted.
     */
    public static boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
