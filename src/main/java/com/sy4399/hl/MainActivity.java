/*
 * Connects a Unity game to a store/login SDK, a speech recognizer, AMR voice files, an edit-box
 * dialog and device queries. Unity calls the public methods, and results go back through
 * AndroidCallbackUnity.Callback, keyed by SdkUnityFunction. Nothing store-related starts until
 * checkPermission leads to doAfterPassPermission, which sets m_hasAskForPermission. The lifecycle
 * overrides skip their SDK calls while that flag is false. The login listener fills suid and
 * username, and several reporting and pay calls set loginIntoServerId; the other store calls then
 * pass these shared values. pay and pay2 raise the static isBilling flag, so onActivityResult
 * handles the next result as a purchase.
 */
package com.sy4399.hl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.Session;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.sy4399.hl.speech.setting.JsonParser;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import tw.com.elbetro.iStarSDK.StartGame;
import tw.com.elbetro.iStarSDK.StoreProcesser;

public class MainActivity extends UnityPlayerActivity
{	
	private static final String TAG = "FNSDKUnity";
	private static final int PERMISSION_CALLBACK_REQUEST_CODE = 99999;
	/**
	 * Joins the key=value fields of the LoginComplete message built in dialogListener.
	 */
	private static final String Separator 	= "huanling#!#";
	private static final String Separator2 	= Character.toString((char) 1);
	
	/**
	 * Starts true; only toast reads it, and setDebug changes it.
	 */
	private Boolean mIsDebug = true;
	
	private BroadcastReceiver batteryLevelRcvr;
	
	/**
	 * Updated by logSelectServer, logEnterGame, pay and pay2; the other store calls reuse the last
	 * value, or null before any of them ran.
	 */
	private String loginIntoServerId;
	/**
	 * suid and username stay null until dialogListener receives a login result, and calls made
	 * before that pass null.
	 */
	private String suid;
	private String username;
	
	/**
	 * 0 means no pause was seen yet, so onResume then reports 0 ms away.
	 */
	private long pauseTime = 0;
	/**
	 * Set in onCreate; getContext returns null before the first onCreate.
	 */
	private static Context context = null;
	public static Context getContext() {
		return context;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		context = this;
		// Created on the main thread, so messages from handleEditBoxMessage run there: what 1
		// builds a new dialog, what 2 updates the open one. It is static and assigned only here,
		// so showeditBox before onCreate would hit a null handler.
		handler = new Handler(){

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {
				case 1:
					showeditBoxMessage(msg);
				
					break;
				  case 2:
					   resetEditBoxMessage(msg);
					   break;
				}
			}
		};
	}
	
	/**
	 * Becomes true only in doAfterPassPermission; until then onStart defers, and onResume,
	 * onPause, onStop and onDestroy skip their SDK work.
	 */
	boolean m_hasAskForPermission = false;
	
	private void doInitAfterPassPermission()
	{
		// Runs only after the flag is set, which doAfterPassPermission does just before calling
		// this.
		if ( m_hasAskForPermission )
		{
			this.initFNSDK();
			this.monitorBatteryState();
			SpeechUtility.createUtility(
					getApplicationContext(),
					"appid=YOUR_IFLYTEK_APP_ID");
			this.cleanMedia();
			// onStart ran before permission was granted and was deferred, so the store's start is
			// replayed here.
			if (m_needLazyStartStoreProcesser) {
				StoreProcesser.getInstance().onStart();
			}
		}
	}
	
	/**
	 * Any value other than "true", in any letter case, turns debug off; a null argument throws
	 * NullPointerException.
	 */
	public void setDebug(String isDebug)
	{
		if ( isDebug.equalsIgnoreCase("true") )
		{
			mIsDebug = true;
		}
		else
		{
			mIsDebug = false;
		}
	}
	
	public void setAndroidCallbackUnityObjectName(String gameObjectName)
	{
		AndroidCallbackUnity.getInstance().Init(gameObjectName);
	}

	public void initFNSDK()
	{
		// Posted to the UI thread and uses the static context set in onCreate.
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				StoreProcesser processer = StoreProcesser.getInstance();
				processer.startConnect(context, false);
			}
		});
	}

	private static boolean isBilling = false;
	@Override protected void onNewIntent(Intent intent)
	{
		Log.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		// The result of the permission screen opened by checkPermission with this request code.
		if(requestCode == PERMISSION_CALLBACK_REQUEST_CODE) {
			
			Log.i(TAG, "onActivityResult 1");
			super.onActivityResult(requestCode, resultCode, data);
			Log.i(TAG, "onActivityResult 1.1");
			// Only PERMISSIONS_GRANTED counts as granted; any other code, also a screen left with
			// back, ends the process.
			if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
				Log.i(TAG, "onActivityResult 2");
				this.doAfterPassPermission("PERMISSIONS_GRANTED");
				Log.i(TAG, "onActivityResult 3");
			} else {
				Log.i(TAG, "onActivityResult 4");
				this.releaseSDKAndExitApp();
				Log.i(TAG, "onActivityResult 5");
			}
			
		} else {
			// isBilling, set by pay or pay2, sends only the next non-permission result to
			// StoreProcesser and onSendResult and is then cleared; any other result is offered to
			// StoreProcesser (a test purchase) and, when it is not taken, goes to the Facebook session.
			if (isBilling) {
				isBilling = false;
				Log.v("onSendResult", "" + requestCode + resultCode);
				
				boolean result = StoreProcesser.getInstance().onActivityResult(requestCode, resultCode, data);
				// When StoreProcesser does not take the result, the base activity gets it;
				// onSendResult is called in both cases.
				if(result == false)
				{
					super.onActivityResult(requestCode, resultCode, data);
				}
				StoreProcesser.getInstance().onSendResult(requestCode, resultCode, data);
			} else if (!StoreProcesser.getInstance().onActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
			
		}
	}
	
	boolean m_needLazyStartStoreProcesser = false;
	@Override protected void onStart() 
	{
		Log.i(TAG, "onStart");
		super.onStart();
		// Before permission the call is only recorded, and doInitAfterPassPermission replays it.
		if (!m_hasAskForPermission) {
			m_needLazyStartStoreProcesser = true;
		} else {
			
			StoreProcesser processer = StoreProcesser.getInstance();
			processer.onStart();
		}
		
	}
	
    @Override protected void onResume() 
    {
        super.onResume();
        // Before permission no GameResume callback is sent and pauseTime is not used.
        if ( !m_hasAskForPermission ) return;
        
    	long time = System.currentTimeMillis();
    	Log.i(TAG, "onResume:" + time);
    	
    	StoreProcesser.getInstance().onResume();

        // Elapsed time since the last onPause, e.g. paused at 1000 and resumed at 4500 gives
        // "3500"; with no pause seen yet it stays 0.
        long passTime = 0;
        if(pauseTime > 0 )
        {
        	passTime = (time - pauseTime);
        }
        
        AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.GameResume, Long.toString(passTime));
        // Resuming closes any visible edit box, which also sends CanelInput to Unity.
        this.hideditBoxMessage();
    }
    
    @Override protected void onStop() 
    {
    	Log.i(TAG, "onStop");
        super.onStop();
        if ( !m_hasAskForPermission ) return;
        if (m_hasAskForPermission) {
        	StoreProcesser processer = StoreProcesser.getInstance();
        	processer.onStop();
        }
        
    }
    
    @Override protected void onRestart() 
    {
    	Log.i(TAG, "onRestart");
        super.onRestart();
    }
    
    @Override protected void onPause() 
    {
        super.onPause(); 
        if ( !m_hasAskForPermission ) return;


        // Read by the next onResume to work out how long the game was away.
        pauseTime = System.currentTimeMillis();
    	Log.i(TAG, "onPause:" + pauseTime);
    	
        AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.GamePause, "");
    }

    @Override protected void onDestroy() 
    {
    	Log.i(TAG, "onDestroy");
        super.onDestroy();
        // The battery receiver is registered only in doInitAfterPassPermission, so it is
        // unregistered only when the flag shows that ran.
        if ( !m_hasAskForPermission ) return;
        if(m_hasAskForPermission)
        {
            StoreProcesser processer = StoreProcesser.getInstance();
    		processer.onDestroy();
    		unregisterReceiver(batteryLevelRcvr);
        }
    }
    
    /**
     * Reports with the suid stored by dialogListener; the uid argument is not read.
     */
    public void logLoginFinish( String uid )
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				StoreProcesser.getInstance().onGameSelectServer(suid);
			}
		});
    }

    /**
     * Stores server_id first so later role, level, pay and share calls use it.
     */
    public void logSelectServer( String roleLevel, String userName, final String server_id )
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				MainActivity.this.loginIntoServerId = server_id;
				StoreProcesser.getInstance().onGameLoginToServer(suid, loginIntoServerId);
			}
		});
    }

    /**
     * Uses the stored loginIntoServerId, not the server_id argument, and reports the new role and
     * then a level-up to level 1.
     */
    public void logCreateRole( final String role_id, final String role_name, String server_id, String server_name )
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				StoreProcesser processer = StoreProcesser.getInstance();
				processer.onGameRole(suid, loginIntoServerId, role_id, role_name);
				
				processer.onRoleLevelUp(suid, loginIntoServerId, role_id, role_name, 1);
			}
		});
    }

    /**
     * Updates the stored server id before reporting the role login, as logSelectServer does.
     */
    public void logEnterGame( final String role_id, final String role_name, String role_level, final String server_id, String server_name )
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				MainActivity.this.loginIntoServerId = server_id;
				StoreProcesser.getInstance().onGameRoleLogin(suid, loginIntoServerId, role_id, role_name);
			}
		});
    }

    /**
     * The server_id argument is not read; the stored loginIntoServerId is sent.
     */
    public void logRoleLevel( final String server_id, final String role_id, final String role_name, final int role_level )
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				StoreProcesser processer = StoreProcesser.getInstance();
				processer.onRoleLevelUp(suid, loginIntoServerId, role_id, role_name, role_level);
			}
		});
    }

	/**
	 * Login result handler passed to startLogin; it stores the username and account id for later
	 * calls. It sends Unity a message such as name=Ann, Separator, uid=42, Separator, then ext=
	 * and a JSON-like object of the five bundle values. A missing bundle key yields null, which
	 * string concatenation writes as "null".
	 */
	StartGame.DialogListener dialogListener = new StartGame.DialogListener(){
			public void  refreshActivity(Bundle value ) {
			
			String timestamp;
			String signStr;
			String targetServerId = "";
			username 	= value.getString("user_name");
			suid 		= value.getString("game_account");
			timestamp 	= value.getString("time");
			signStr 	= value.getString("token");
			targetServerId = value.getString("target_server");
			
			String msg = "";
			msg += "name="+username;
			msg += Separator+"uid="+suid;
			msg += Separator+"ext={";
			msg += "\"user_name\":\""+username+"\"";
			msg += ",\"game_account\":\""+suid+"\"";
			msg += ",\"time\":\""+timestamp+"\"";
			msg += ",\"token\":\""+signStr+"\"";
			msg += ",\"target_server\":\""+targetServerId+"\"";
			msg += "}";
			
			AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.LoginComplete, msg);
		} 
	};
	
	/**
	 * Starts the SDK login on the UI thread; the outcome comes back through dialogListener.
	 */
	public void login()
	{
		runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				StoreProcesser.getInstance().startLogin(dialogListener);
			}
		});
		
	}

	/**
	 * Of the arguments only productId, serverId, roleName, roleId and callbackInfo are used; it
	 * differs from pay2 only in the true first argument to onBuyProductExtend.
	 */
	public void pay(
			String productName, 
			String productDesc, 
			String price, 
			String productCount, 
			int rate,
			final String productId,
			String coinName,
			final String serverId, 
			final String roleName, 
			final String roleId, 
			String level,
			final String callbackInfo )
	{
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				MainActivity.this.loginIntoServerId = serverId;
				Log.i(TAG,"pay:" + "true" + " " + suid + " " + productId + " " + loginIntoServerId + " " + roleId + " " + roleName + " " + callbackInfo);
				StoreProcesser.getInstance().onBuyProductExtend(true, suid, 
						productId, loginIntoServerId, 
						roleId, roleName, "", callbackInfo);
				
				// Set on the UI thread right after the purchase starts, so onActivityResult, which
				// also runs there, treats the next non-permission result as this purchase.
				isBilling = true;
			}
		});
		
		
	}
	/**
	 * Same flow as pay, but passes false as the first argument to onBuyProductExtend.
	 */
	public void pay2(
            String productName,
            String productDesc,
            String price,
            String productCount,
            final int rate,
            final String productId,
            String coinName,
            final String serverId,
            final String roleName,
            final String roleId,
            String level,
            final String callbackInfo )
    {
        runOnUiThread(new Runnable()
        {
			@Override
			public void run() 
			{
				MainActivity.this.loginIntoServerId = serverId;
				Log.i(TAG,"pay:" + "false" + " " + suid + " " + productId + " " + loginIntoServerId + " " + roleId + " " + roleName + " " + callbackInfo);
				StoreProcesser.getInstance().onBuyProductExtend(false, suid, 
						productId, loginIntoServerId, 
						roleId, roleName, "", callbackInfo);
				isBilling = true;
			}
		});
    }

	
	public void releaseSDKAndExitApp()
	{
		// Finishes the activity and then kills this process, so no later lifecycle code is relied
		// on to run.
		runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		});
	}
	
    /**
     * Adds the stored suid, username and server id to the share arguments from Unity.
     */
    public void shareFacebook( final String roleId, final String appId, final String caption, final String name, final String description, final String picture, final String link, final String game )
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				Log.i(TAG,"shareFacebook: " + suid + " " + username + " " + loginIntoServerId + " " + roleId + " " + appId + " " + caption + " " + name + " " + description + " " + picture + " " + link + " " + game);
				StoreProcesser.getInstance().facebookshare( suid, username, loginIntoServerId, roleId, appId, caption, name, description, picture, link, game );
			}
		});
    }
    
    private void monitorBatteryState() {
    	// Sends Unity "charging,level,scale", e.g. "1,57,100". The first field is 1 only for
    	// BATTERY_STATUS_CHARGING, so a full battery still plugged in gives 0.
    	batteryLevelRcvr = new BroadcastReceiver() {
    		public void onReceive(Context context, Intent intent) {

    			// Each value is -1 when the broadcast lacks that extra.
    			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

    			int plugged = 0;
    			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
    				plugged = 1;
    			}
    			
    			String msg = plugged + "," + level + "," + scale;
    	        Log.i(TAG, msg);
    	        AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.BatteryState, msg);

    		}
    	};
    	// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
    	// state at once.
    	IntentFilter batteryLevelFilter = new IntentFilter( Intent.ACTION_BATTERY_CHANGED);
    	registerReceiver(batteryLevelRcvr, batteryLevelFilter);
    }

	/**
	 * Only starts TakePhotoActivity with the requested type and output size; this activity reads
	 * no result from it.
	 */
	public void getPhonePhoto(String type, int outputX, int outputY) {
		Intent intent = new Intent(MainActivity.this, TakePhotoActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		startActivity(intent);
	}
	
	/**
	 * Collects recognized text in Messagestr and, on the last result, sends it to Unity and
	 * converts the saved recording with startTalk. VoiceLock is true from the start of speech
	 * until its end, an error or the last result, and playMusic does nothing while it is true.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {
		
		public void onVolumeChanged(int volume, byte[] msg) {
			
		}
		
		public void onResult(RecognizerResult result,
				boolean islast) {
			log(JsonParser.parseIatResult(result.getResultString()));
			// Partial results are appended in arrival order until islast.
			Messagestr = Messagestr
					+ JsonParser.parseIatResult(result.getResultString());
			
			if (islast) {
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.VoiceMessage,
						Messagestr);
				 VoiceLock = false;
				 log("1#####msg + VoiceLock is "+VoiceLock);
				 log(Messagestr);
				Messagestr = "";
				// voicename is the name given to startRecognizerfunc, whose .pcm recording
				// setParam pointed the recognizer at.
				startTalk(voicename);
			}
		}
		
		// On error the collected text is dropped and no file conversion or VoiceMessage happens.
		public void onError(SpeechError error) {
			log(error.getPlainDescription(true));
			 VoiceLock = false;
			 log("1#####error + VoiceLock is "+VoiceLock);
			 AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.VoiceTip, error.getPlainDescription(true));
			Messagestr = "";
		}
		
		public void onEndOfSpeech() {
			 VoiceLock = false;
			 log("1#####end + VoiceLock is "+VoiceLock);
		}
		
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}
		
		public void onBeginOfSpeech() {
			// Stops any playback before VoiceLock is raised for the recording.
			if(mMediaPlayer!=null)
			{	
				 mMediaPlayer.stop();
				 mMediaPlayer.reset();
			}
			 VoiceLock = true;
			 log("1#####begin + VoiceLock is "+VoiceLock);
		}
	};
	private  String Messagestr = "";

	private void log(String msg) {
		// Prefixes every line of a multi-line message, so "a\nb" logs two prefixed lines.
		Log.i(TAG, "fnsdk: [demo]: " + (msg == null ? "null" : msg.replace("\n", "\nfnsdk: [demo]: ")));
	}

	private void toast(String msg) {

		// Posted to the UI thread because Toast needs it; mIsDebug is read when the post runs.
		runOnUiThread(new Thread() {
			public void run() {
				if (mIsDebug) {
					// Shown only in debug mode.
					Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	public void initfunc() {
		log("huan ling init 1");
		// Must run before startRecognizerfunc, setParam or stopRecord, which all use mspeech.
		mspeech = SpeechRecognizer.createRecognizer(getApplicationContext(),
				mInitListener);
		initMediaplayer();
		log("init success");
	}

	private MediaPlayer mMediaPlayer;

	/**
	 * Plays MEDIA_DIR + path + ".amr" unless a recording is in progress. A player that is still
	 * playing is released and replaced. Only IOException is caught here.
	 */
	public void playMusic(String path) {
		try {
			if(VoiceLock) {
				 log("1#####Mediaplay + VoiceLock is "+VoiceLock);
			}else {
				if (mMediaPlayer == null)
					mMediaPlayer = new MediaPlayer();
				
				
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = new MediaPlayer();
					}
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(MEDIA_DIR + path + ".amr");
					mMediaPlayer.prepare();
					log("开始播放录音1");
					mMediaPlayer.start(); // 启动MediaPlayer
					mMediaPlayer.setLooping(false);
				
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SpeechRecognizer mspeech;
	private String voicename = "";

	public void startRecognizerfunc(String fileName) {
		// Stored for onResult, which converts and sends this recording once recognition ends.
		voicename = fileName;
		String path = MEDIA_DIR + fileName + ".pcm";
		setParam(path);
		int ret = mspeech.startListening(mRecoListener);

		// A nonzero code is only logged; Unity gets no callback for it.
		if (ret != 0) {

			log("听写失败,错误码：" + ret);

		} else {
			log("请开始说话");
		}
	}

	// 初始化Mediaplayer
	private void initMediaplayer() {
		// Releases any earlier player before creating a fresh one.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
	}
	public InitListener mInitListener = new InitListener() {

		public void onInit(int code) {
		}
	};

	/**
	 * Turns the .pcm recording into .amr and deletes the .pcm file. It then sends Unity the AMR
	 * length in whole seconds and the file as a Base64 string. On IOException it only logs, and
	 * neither callback is sent.
	 */
	public void startTalk(final String fileName) {
		log("change file");
		log("开始转换");
		try {
			String path = MEDIA_DIR + fileName + ".pcm";
			pcm2amr(path);

			log("转换成功");
			File file = new File(MEDIA_DIR + fileName + ".pcm");
			file.delete();
			log("change file to string");
			String mediastr = fileToStr(MEDIA_DIR + fileName + ".amr");
			log(mediastr);

			File amrfile = new File(MEDIA_DIR + fileName + ".amr");
			// Whole seconds rounded up, e.g. 3480 ms gives 4.
			int filetime = (int) Math.ceil(getAmrDuration(amrfile) / 1000.0);
			log(filetime + "t-ime");
			AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.amrFileTime,
					String.valueOf(filetime));

			AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.VoiceFlieStr,
					mediastr);
			log("change filr to string success");

		} catch (IOException fe) {
			log("errorFailed to convert amr File:" + fe.getMessage());
		}
	}

	/**
	 * Only writes the decoded .amr file; playMusic with the same name plays it afterwards.
	 */
	public void strToPlay(String filestr, String name) {
		log("changemusic");
		strToFile(filestr, name);
	}

	// 音频文件时长
	public static long getAmrDuration(File file) throws IOException {
		// Walks the frames that follow the 6-byte header written by pcm2amr and counts 20 ms per
		// frame. For example, 3 frames with header byte 0x3C give type 7, so each takes 31+1
		// bytes. In a 102-byte file the read at 102 fails and sets duration to (102-6)/650 = 0, so
		// 60 ms is returned.
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();// 文件的长度
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// The shift sign-extends the byte, but the 0x0F mask keeps the frame type within
				// the 16-entry table.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			duration += frameCount * 20;// 帧数*20
		} catch (Throwable e) {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
			throw e;
		}
		if (randomAccessFile != null) {
			randomAccessFile.close();
		}
		return duration;
	}

	// pcm转amr
	public void pcm2amr(String pcmFileName) throws IOException {

		// AmrInputStream encodes the PCM input into AMR frames as it is read.
		InputStream inStream = new FileInputStream(pcmFileName);

		AmrInputStream aStream = new AmrInputStream(inStream);

		log("文件初始化成功");

		// replace changes every ".pcm" in the path, not only the extension.
		File file = new File(pcmFileName.replace(".pcm", ".amr"));
		file.createNewFile();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = 0;

		// This 6-byte header is what getAmrDuration skips by starting at position 6.
		out.write('#');
		out.write('!');
		out.write('A');
		out.write('M');
		out.write('R');
		out.write('\n');
		// read() gives 0 while the encoder has no frame ready and -1 at the end.
		while ((len = aStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		log("文件1转化成功");
		out.close();
		aStream.close();

	}

	
	/**
	 * Guards playMusic against playing while the recognizer is recording.
	 */
	private boolean  VoiceLock = false;

	public void setParam(String path) {

		// 设置语言
		mspeech.setParameter("language", "zh_cn");
		// 设置语言区域
		mspeech.setParameter("accent", "mandarin");

		// 8000 matches the input AmrInputStream expects in pcm2amr, which encodes 8 kHz 16-bit
		// mono PCM.
		mspeech.setParameter("sample_rate", "8000");

		// Both this and the two endpoint timeouts below are in milliseconds, so 15 seconds each.
		mspeech.setParameter("speech_timeout", "15000");

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mspeech.setParameter("vad_bos", "15000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mspeech.setParameter("vad_eos", "15000");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mspeech.setParameter("asr_ptt", "0");

		// 设置音频保存路径
		mspeech.setParameter("asr_audio_path", path);

	}

	public void stopRecord() {
		// Ends listening; results and errors still arrive through mRecoListener.
		mspeech.stopListening();
	};

	// 音频文件转字符串
	static String fileToStr(String filePath) {
		// Any failure returns an empty string, so callers cannot tell a missing file from an empty
		// one.
		String result = "";
		try {
			FileInputStream inputStream = new FileInputStream(new File(filePath));

			byte[] bt = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int leng = 0;
			// 每次读出1024个字节
			while (true) {
				leng = inputStream.read(bt);
				if (leng == -1)
					break;
				baos.write(bt, 0, leng);
			}
			// 将baos转化为byte[]，再用Base64.encode变成字符串
			result = Base64.encode(baos.toByteArray());
			inputStream.close();
			baos.close();
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	// 字符串转音频文件
	static String strToFile(String fileStr, String filename) {
		// Returns the written path, or "" when decoding or writing fails. It also returns "" for a
		// name that resolves outside MEDIA_DIR, e.g. "../x".
		String result = "";
		try {
			File dir = new File(MEDIA_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			result = MEDIA_DIR + filename + ".amr";
			File mediaFile = new File(result);
			String basePath = dir.getCanonicalPath() + File.separator;
			// The canonical path resolves "..", so only files inside MEDIA_DIR are written.
			if (!mediaFile.getCanonicalPath().startsWith(basePath)) {
				return "";
			}
			mediaFile.createNewFile();

			byte[] buffer = Base64.decode(fileStr);
			FileOutputStream out = new FileOutputStream(mediaFile);
			out.write(buffer);
			out.close();
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	private void cleanMedia() {
		// Runs off the UI thread and deletes each entry directly in MEDIA_DIR; File.delete fails
		// on a folder that is not empty, so such a folder stays.
		new Thread(new Runnable() {
			public void run() {
				File fileDir = new File(MEDIA_DIR);
				if (fileDir.exists()) {
					File[] files = fileDir.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							files[i].delete();
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Fixed when the class loads; file names and their .pcm or .amr extensions are added to it.
	 */
	private static String MEDIA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "huanling/media/";
	/**
	 * At most one dialog is kept; showeditBoxMessage dismisses the old one before replacing it.
	 */
	Cocos2dxEditBoxDialog showdialog;
	public void showeditBox(String content,String strmaxlength,String strx,String stry,String strsize,String strwidth,String strheight) {
		// The string arguments are parsed as integers on the caller's thread, so a non-numeric
		// value throws NumberFormatException before any message is sent.
		handleEditBoxMessage(1, content,strmaxlength,strx,stry,strsize,strwidth,strheight);
	}
	

	public void updateEditBox(String content,String strmaxlength,String strx,String stry,String strsize,String strwidth,String strheight) {
		handleEditBoxMessage(2, content, strmaxlength, strx, stry, strsize, strwidth, strheight);
	}
	
	private static Handler handler;
	
	
	/**
	 * Parses the numbers and sends them to handler, so the dialog is touched only on the main
	 * thread; type 1 shows and type 2 updates.
	 */
	private void handleEditBoxMessage(int type,String content,String strmaxlength,String strx,String stry,String strsize,String strwidth,String strheight) {
		Message tempMsg = new Message();
		tempMsg.what = type;
		int x = Integer.parseInt(strx);
		int y = Integer.parseInt(stry);
		int maxlength = Integer.parseInt(strmaxlength);
		int size = Integer.parseInt(strsize);
	
		int width = Integer.parseInt(strwidth);
		int height = Integer.parseInt(strheight);
		
		tempMsg.obj = new Cocos2dxEditBoxDialog.EditBoxMessage(content, 0, 1, 1, maxlength, x, y, size,width,height);
		handler.sendMessage(tempMsg);
	}
	
	private void showeditBoxMessage(Message msg) {
		// Dismisses the earlier dialog so only one stays on screen.
		if (showdialog != null) {
			showdialog.dismiss();
		}

		Cocos2dxEditBoxDialog.EditBoxMessage editBoxMessage = (Cocos2dxEditBoxDialog.EditBoxMessage) msg.obj;

		showdialog = new Cocos2dxEditBoxDialog(MainActivity.this, "",editBoxMessage.content,
				6,
				1,
				editBoxMessage.returnType,
				editBoxMessage.maxLength,editBoxMessage.posx,editBoxMessage.posy,editBoxMessage.size,editBoxMessage.width,editBoxMessage.height);
		showdialog.show();
	}


    private void resetEditBoxMessage(Message msg) {
        // Without an open dialog the update is dropped.
        if (showdialog != null) {
            Cocos2dxEditBoxDialog.EditBoxMessage editBoxMessage = (Cocos2dxEditBoxDialog.EditBoxMessage) msg.obj;
            showdialog.setEditBoxMessage(editBoxMessage);
            showdialog.updateEditText();
        }
    }

	public void hideditBoxMessage() {
		// CanelInput is sent only when a visible dialog was dismissed.
		if(showdialog != null && showdialog.isShowing()){
			showdialog.dismiss();
			showdialog = null;
			Log.i("hide", " has");
			AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.CanelInput, "");
		}else{
			Log.i("hide", " null");
		}
		
	}
	
	public void getDeviceInfo()
	{
		runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				Log.i(TAG, "getDeviceInfo");
				final String platformId = "2011";
				String os_version = Build.VERSION.RELEASE;
				String mno = MainActivity.this.getMobileType();
				String nm  = getNetState();
				String did = getDeviceId_2();
				String availMemory = getAvailMemory();
				String internalAvailSize = getInternalAvailSize();
				
				// Seven comma-joined fields: platform id, OS release, operator label, network
				// type, device id, available memory and internal free size, e.g. ending
				// ",WIFI,...,0".
				final String msg = platformId + "," + os_version + "," + mno + "," + nm + "," + did + "," + availMemory + "," + internalAvailSize;
				
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.DeviceInfo, msg);	
			}
		});		
	}
	
	public void getMemoryState()
	{
		runOnUiThread(new Runnable() 
    	{
			@SuppressLint("NewApi")
			@Override
			public void run() 
			{
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
				int memoryClass = am.getMemoryClass();
				// With largeHeap set in the manifest, the large memory class applies from
				// Honeycomb on.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				{
					if ( (getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0 ) 
					{  
						memoryClass = am.getLargeMemoryClass();  
					} 
				}
				
		        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		        am.getMemoryInfo(memoryInfo);
		    	String availMemory = Formatter.formatFileSize(MainActivity.this,memoryInfo.availMem);
		    	
		    	Runtime runtime = Runtime.getRuntime();  
		    	  
		    	int pid = android.os.Process.myPid();  
		    	Debug.MemoryInfo memoryInfo2 = am.getProcessMemoryInfo(new int[] { pid })[0];  
		    	  
		    	// getTotalPss and dalvikPrivateDirty are in kB, so dividing by 1024 gives MB, e.g.
		    	// 153600 gives 150.
		    	int useMBTotal = memoryInfo2.getTotalPss()/1024;  
		    	int useMBDalvik = memoryInfo2.dalvikPrivateDirty / 1024; 
		    	  
				// The Runtime figures are raw bytes, while availMemory is already formatted text.
				final String msg = memoryClass + "," + availMemory + "," + runtime.totalMemory() + "," + runtime.freeMemory() + "," + runtime.maxMemory()  + "," + useMBTotal + "," + useMBDalvik;
				
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.GetMemoryState, msg);	
			}
		});	
	}
	
	private String getMobileType() {
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String iNumeric = telephonyManager.getSimOperator();
		// An empty operator code or one not matched below falls through to the unknown label.
		if (iNumeric.length() > 0) {
			if(iNumeric.equals("46000") || iNumeric.equals("46002")){
				return "中国移动";
			}else if(iNumeric.equals("46001")){
				return "中国联通";
			}else if(iNumeric.equals("46003")){
				return "中国电信";
			}
		}
		
		return "未知";
	}
	
	private String getNetState()
	{
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		//wifi
		NetworkInfo netWorkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so a device on both networks reports "WIFI"; CONNECTING also
		// counts.
		if(netWorkInfo != null){
			NetworkInfo.State wifi = netWorkInfo.getState();
			if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
				return "WIFI";
			}
		}
		//mobile 3G Wap
		netWorkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(netWorkInfo != null){
			NetworkInfo.State mobile = netWorkInfo.getState();
			if(mobile == NetworkInfo.State.CONNECTED || mobile== NetworkInfo.State.CONNECTING){
				return "3G";
			}
		}
		
		return "未知";
	}
	
	private String getDeviceId_2(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String did = tm.getDeviceId();
        // A null or empty id is replaced by a fixed string of fifteen zeros.
        if (did == null || did.isEmpty()) 
        {
        	did = "000000000000000";
        }
        return did;
	}
	
	private String getAvailMemory(){
		ActivityManager myActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        myActivityManager.getMemoryInfo(memoryInfo);
    	String availMemory = Formatter.formatFileSize(this,memoryInfo.availMem);
    	return availMemory;
	}
	
	private String getInternalAvailSize(){
		return "0";
	}

	public void getNetInfo()
	{
		runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				Log.i(TAG, "getNetInfo");		
				String nm  = getNetState();
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.NetInfo, nm);	
			}
		});		
	}
	
	public void getSystemTime()
	{
		runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				Log.i(TAG, "getSystemTime");
				// nanoTime counts from an arbitrary origin, so only differences between values
				// mean anything; e.g. 5,000,000,000 ns gives "5000".
				long time = System.nanoTime()/1000000;
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.SystemTime, Long.toString(time));
			}
		});		
	}
	
	public void reboot() 
	{ 
        try { 
        	Log.d(TAG, "RestartApp");
        	AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        	
        	// 重启应用，得使用PendingIntent  
        	Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());  
        	// A null launch intent throws here, and the catch still exits, but without a restart.
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        	
        	// FLAG_CANCEL_CURRENT replaces any pending intent left with the same request code.
        	PendingIntent pi = PendingIntent.getActivity(this, 334411, i, PendingIntent.FLAG_CANCEL_CURRENT);  
    		// 超时后重启应用  
    		am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pi);  
    		Log.d(TAG, "RestartAppEnd");
    		// The alarm has to be set before the process is killed, or nothing would relaunch the
    		// app.
    		this.releaseSDKAndExitApp();
        } catch (Exception e) { 
        	Log.d(TAG, "RestartApp Exception:" + e.getMessage());
        	this.releaseSDKAndExitApp();
        } 
	} 

    public void copyText2Clipboard(final String text)
	{
		runOnUiThread(new Runnable()
		{
			@SuppressLint("NewApi")
			@Override
			public void run()
			{
				Log.i(TAG, "copyText2Clipboard:" + text);
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("data",text);
				clipboardManager.setPrimaryClip(clip);
			}
		});
	}

	public void setBrightness(final int value)
	{
		runOnUiThread(new Runnable()
		{
			@SuppressLint("NewApi")
			@Override
			public void run()
			{
				Log.i(TAG, "setBrightness:" + value);
		        Window win = getWindow();  
		        // Set new brightness  
		        WindowManager.LayoutParams wl = win.getAttributes();  
		        Log.i(TAG, "oldBrightness:" + wl.screenBrightness);
		        // Maps 0..255 to 0..1, e.g. 128 gives about 0.502. This window only; a negative
		        // value leaves it to the system default.
		        float brightness = value/255.0f;

		        wl.screenBrightness = brightness;  
		        win.setAttributes(wl);  
			}
		});
	}

	public void installApk(final String path)
	{
		Log.i(TAG, "installApk:" + path);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer screen start as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void getFreeSpace()
	{
		runOnUiThread(new Runnable()
		{
			@SuppressLint("NewApi")
			@Override
			public void run()
			{
				final File path   = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
				final StatFs stat = new StatFs(path.getPath());
				long blockSize = 0;
				long availableBlocks = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					blockSize = stat.getBlockSizeLong();
					availableBlocks = stat.getAvailableBlocksLong();
				}
				else
				{
					blockSize = stat.getBlockSize();
					availableBlocks = stat.getAvailableBlocks();
				}
				// Free bytes in MB, e.g. 4096-byte blocks times 262144 blocks gives 1024.
				final int freeSpace = (int)((blockSize * availableBlocks) /1024 /1024);
				AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.GetFreeSpaceCallback, Integer.toString(freeSpace));
			}
		});
	}
	/**
	 * The entry point that unlocks SDK init: below API 23 it proceeds at once, otherwise the
	 * answer arrives in onActivityResult.
	 */
	public void checkPermission()
	{
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
		{
			this.doAfterPassPermission("Android Sdk less than 23, no need ask for permission, go ahead!");
		}
		else
		{
			String[] permissions = {  
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
			PermissionsActivity.startForResult(this, PERMISSION_CALLBACK_REQUEST_CODE, permissions);
		}
	}
	private void doAfterPassPermission(String msg)
	{
		// Must be set before doInitAfterPassPermission, which returns without doing anything while
		// it is false.
		m_hasAskForPermission = true;
		this.doInitAfterPassPermission();
		AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.CheckRequestPermission, msg);
	}

}
