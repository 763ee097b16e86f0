/*
 * Builds, shows and sizes the registration dialog, then drives sign-up from it. main() inflates
 * the views into static fields, localizes them, creates the themed AlertDialog and wires the
 * listeners. A register click checks connectivity, then validates the fields through
 * Method.check_regist: codes 1–6 mark a field through MessageError, and code 7 hashes the
 * credentials and starts MyAsyncTask. The task shows a spinner while posting and then branches on
 * the reply's RESULT code. On success it stores credentials and tokens, starts the game and closes
 * the dialog; on failure it shows a toast. The listeners and the task share the static views and
 * dialog from the most recent main() call.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.quabenia.mediachannel.KeyInfornation;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist {
  private static String TAG = "MainActivity";
  /**
   * As MessageError and the English hints show, e1 is the email, e2 the password and e3 the
   * password confirmation.
   */
  private static EditText e1, e2, e3;
  private static TextView callback;
  private static TextView check_message;
  private static ImageButton title, regist;
  private static CheckBox agree;
  private static ProgressDialog psDialog;
  /**
   * Shared with MyAsyncTask, which cancels the dialog after a successful registration.
   */
  static AlertDialog builder;

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void main() {

    LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
    View dialogView = factory.inflate(DataStorage.getResourceId("layout", "regist_dailog"), null);
    e1 = (EditText) dialogView.findViewById(DataStorage.getResourceId("id", "editText1"));
    e2 = (EditText) dialogView.findViewById(DataStorage.getResourceId("id", "editText2"));
    e3 = (EditText) dialogView.findViewById(DataStorage.getResourceId("id", "editText3"));
    check_message = (TextView) dialogView.findViewById(DataStorage.getResourceId("id", "check_message"));
    check_message.setPaintFlags(check_message.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);// 加底線
    title = (ImageButton) dialogView.findViewById(DataStorage.getResourceId("id", "titlebutton"));
    regist = (ImageButton) dialogView.findViewById(DataStorage.getResourceId("id", "regist"));
    callback = (TextView) dialogView.findViewById(DataStorage.getResourceId("id", "callback"));
    agree = (CheckBox) dialogView.findViewById(DataStorage.getResourceId("id", "agree"));
    if (DataStorage.languagecontry.equals("en")) {
      title.setImageResource(DataStorage.getResourceId("drawable", "title01_" + DataStorage.languagecontry));
      regist.setImageResource(DataStorage.getResourceId("drawable", "signup_" + DataStorage.languagecontry));

      e1.setHint("Email Account ID");
      e2.setHint("6~12 characters");
      e3.setHint("6~12 characters");
      agree.setText("");
      check_message.setText("I agree to the terms of service");

    }

    // The pre-Honeycomb Builder has no theme constructor, so the theme is applied through a
    // ContextThemeWrapper instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      ContextThemeWrapper ctw = new ContextThemeWrapper(DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2"));
      builder = new AlertDialog.Builder(ctw).create();

    } else {
      builder = new AlertDialog.Builder(DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2")).create();
    }
    regist.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean network = networklink();
        if (network == false) {
          Toast.makeText(DataStorage.Init_context, "網路尚未連線", Toast.LENGTH_LONG).show();
        } else {

          // All three inputs are lowercased and trimmed before validation and hashing. For
          // example, "Abc123" and "abc123 " both become "abc123", so passwords that differ only in
          // case or edge spaces count as equal.
          String s1 = e1.getText().toString().toLowerCase().trim();
          String s2 = e2.getText().toString().toLowerCase().trim();
          String s3 = e3.getText().toString().toLowerCase().trim();
          Method method = new Method(s1, s2, s3);
          String result = method.check_regist();
          // check_regist returns a numeric string. Codes 1–6 set a field error and 7 starts
          // registration; any other number falls through the switch with no action.
          int intvalue = Integer.parseInt(result);
          switch (intvalue) {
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
              MessageError("5");
              break;
            case 6:
              MessageError("6");
              break;
            case 7:
              // 做註冊的連線
              String md5_password = method.getMD5(DataStorage.PLATFORM_KEY + s1 + s3);
              new MyAsyncTask().execute(DataStorage.deviceid, DataStorage.deviceToken, s1, md5_password, DataStorage.network);

              break;

          }

        }

      }
    });

    callback.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View viewIn) {
        // Returns to the home page and discards this dialog.
        HomePage.main();
        builder.cancel();

      }
    });

    check_message.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View viewIn) {
        Intent intent = new Intent();
        // Opens the terms screen (Provision) by class name from the shared Init_context.
        intent.setClassName(DataStorage.Init_context, "tw.com.elbetro.iStarSDK.Provision");
        DataStorage.Init_context.startActivity(intent);
      }
    });

    // Uses zero spacing on all four sides, so the layout fills the dialog window.
    builder.setView(dialogView, 0, 0, 0, 0);// 設定邊界
    Storage.setview2(dialogView);

    // 讓Dialog背景透明
    builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    builder.setCanceledOnTouchOutside(false);// 點旁邊不會收回去
    // Sizing happens only after show(): the window's current attributes are read back and
    // overwritten with the width and height from PhoneScreen.
    builder.show();// 不寫show()不會出現 dialog

    WindowManager.LayoutParams params = builder.getWindow().getAttributes();// 取得Layout內的數值

    PhoneScreen screen = new PhoneScreen();
    // size[0] is used as the width and size[1] as the height.
    int[] size = screen.screenSize();
    params.width = size[0];
    params.height = size[1];
    builder.getWindow().setAttributes(params);
  }

  public static boolean isTablet() {
    // The size bits are compared with LARGE, so this returns true for large and extra-large screen
    // layouts.
    return (DataStorage.Init_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  static boolean networklink() {
    ConnectivityManager conMan = (ConnectivityManager) DataStorage.Init_context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
    // Returns false when there is no active network or it is unavailable; the register click then
    // shows a toast and skips validation.
    return networkInfo != null && networkInfo.isAvailable();// Method=true 有網路 Method=false 沒網路
  }

  public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
    private void getData() {
      try {
        Thread.sleep(800);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    @Override
    protected String doInBackground(String... params) {

      Post_Parameters post = new Post_Parameters();

      String s = post.postData_reg(params);
      // After the post returns, the task sleeps 800 ms, which keeps the spinner visible at least
      // that long before onPostExecute runs.
      getData();
      return s;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      psDialog = new ProgressDialog(DataStorage.Init_context, DataStorage.getResourceId("style", "CustomDialogTheme"));

      psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
      psDialog.setMessage("Loading..");
      // The spinner cannot be cancelled, which blocks input until onPostExecute dismisses it.
      psDialog.setCancelable(false);
      psDialog.show();

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
      super.onProgressUpdate(progress);
    }

    protected void onPostExecute(String result) {

      try {
        JSONObject object = new JSONObject(result);// 傳入 JSON String 在物件中
        // RESULT arrives as a string and is parsed to an int; ResultLogFinder turns it into the
        // message that the failure branch shows.
        int value = Integer.parseInt(object.getString("RESULT"));
        String toastMsg = ResultLogFinder.getLog(value);

        // A non-negative RESULT means success: the task logs the registration event, saves the
        // credentials and tokens, starts the game, and closes the spinner and the dialog.
        if (value >= 0) {

          Bundle parameters = new Bundle();
          parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
            "istar");
          AppEventsLogger.newLogger(DataStorage.Init_context, KeyInfornation.appID)
            .logEvent(
              AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
              parameters);

          SQLiteDB mSQLiteDB = new SQLiteDB(DataStorage.Init_context);
          // Saves the static Method.email and Method.check_password values in the local SQLite
          // database and closes it immediately.
          mSQLiteDB.insert(Method.email,
            Method.check_password);
          mSQLiteDB.close();

          // The auth token and user name are stored before StartGame.main runs, and the status is
          // set to "success".
          DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
          DataStorage.setUserName(object.getString("USER_NAME"));

          DataStorage.setRegstatus("success"); // 登入狀態設定 登入 or 登出

          StartGame.main(DataStorage.Init_context, DataStorage.Listener);
          StoreProcesser.onPlatformReg(object.getString("USER_NAME"));

          PictureSave.saveBitmap_regist();

          psDialog.dismiss();
          builder.cancel();

        } else {

          // When RESULT is -1, the StoreProcesser connection restarts, and the device start runs
          // again if no push token was obtained.
          if (value == -1) {
            StoreProcesser.startConnect(StoreProcesser.context, false);

            if (DataStorage.deviceToken == null || DataStorage.deviceToken.equals("")) {// 判斷是否取回推播序號
              DeviceStart.device_start();

            }
          }
          Toast toast = Toast.makeText(DataStorage.Init_context, toastMsg, Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);

          // 让Toast显示出来
          toast.show();

        }
        super.onPostExecute(result);

      } catch (JSONException e) {
        e.printStackTrace();
      } finally {

        // Runs on every outcome, including a JSON failure, so the spinner is always dismissed.
        psDialog.dismiss();
      }

    }
  }

  /**
   * Maps a validation code to a field error. Codes 1 and 2 go to the email field, 3 and 4 to the
   * password, and 5 and 6 to the confirmation. The text is English when languagecontry is "en" and
   * Chinese otherwise, and any other code sets nothing.
   */
  public static void MessageError(String number) {
    if (number.equals("1")) {
      if (DataStorage.languagecontry.equals("en")) {
        e1.setError("Please enter E-mail");
      } else {
        e1.setError("請輸入Email！");
      }

    } else if (number.equals("2")) {
      if (DataStorage.languagecontry.equals("en")) {
        e1.setError("This E-mail is invalid");
      } else {
        e1.setError("格式錯誤！");
      }

    } else if (number.equals("3")) {
      if (DataStorage.languagecontry.equals("en")) {
        e2.setError("Please enter password");
      } else {
        e2.setError("請輸入密碼！");
      }

    } else if (number.equals("4")) {
      if (DataStorage.languagecontry.equals("en")) {
        e2.setError(" Please use at least 6 characters");
      } else {
        e2.setError("密碼必須是不少於六位數的英數符號！");
      }

    } else if (number.equals("5")) {
      if (DataStorage.languagecontry.equals("en")) {
        e3.setError("Please use at least 6 characters");
      } else {
        e3.setError("請輸入密碼！");
      }
    } else if (number.equals("6")) {
      if (DataStorage.languagecontry.equals("en")) {
        e3.setError("These passwords don't match");
      } else {
        e3.setError("兩次輸入密碼不一致!");
      }

    }

  }

}
