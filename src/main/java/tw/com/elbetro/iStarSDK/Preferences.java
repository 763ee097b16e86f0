/*
 * Keeps the login form's user name and password, and the chosen language, in the private
 * SharedPreferences file gameSave. read binds two EditText views found by resource name and
 * pre-fills them from stored values, and save writes their current text back, so read must run
 * first on the view that holds those fields. Every method opens the file through
 * DataStorage.Init_context, so that context has to be set before any call.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

public class Preferences {

	private static String TAG="MainActivity";	
	/**
	 * Static, so the views bound by the most recent read are shared by every Preferences instance.
	 */
	private static EditText UserName, PassWord;
    private static String userName,passWord,pr_userName,pr_passWord;
    
    public void read(View view) { 
    	// Views are looked up by resource name through DataStorage.getResourceId rather than by
    	// compiled id constants.
    	UserName 	= (EditText)view.findViewById(DataStorage.getResourceId("id", "editText1"));
        PassWord 	= (EditText)view.findViewById(DataStorage.getResourceId("id", "editText2"));        
        SharedPreferences sp = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
       	   
	        // Returns null when the key has never been saved.
	        pr_userName 	= sp.getString("UserName", null);//回傳"UserName“的值，如果未指定鍵，則為「無」
	        pr_passWord  	= sp.getString("PassWord", null); 
				
			Log.v(TAG, "pr_userName: " + pr_userName);
				
			//有儲存的帳號密碼才填入
			if(!TextUtils.isEmpty(pr_userName) && !TextUtils.isEmpty(pr_passWord)){
				// Both stored values must be non-empty, so a saved name with an empty password
				// leaves both fields unchanged.
				UserName.setText(pr_userName);
				PassWord.setText(pr_passWord);
			}
	     
        }
	/** save.
	 *  @param desc: No parameter.
	 */
        public void save() {
	        SharedPreferences sp = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = sp.edit();
	        // UserName and PassWord are only assigned in read, so calling save before read throws
	        // a NullPointerException here.
	        userName 		= 	UserName.getText().toString();
      	    passWord 		= 	PassWord.getText().toString();
      	    
			Log.v(TAG, "userName: "+ userName);
			
      	  editor.putString("UserName", userName);
      	  editor.putString("PassWord", passWord);
      	  // commit writes to storage synchronously and returns a success flag, which is ignored
      	  // here.
      	  editor.commit();
      	}//end save
     	
      	/**
      	 * Static and needs no view, only Init_context. Each call overwrites the previously stored
      	 * Language value.
      	 */
      	public static void Language_Save(String Language){
      		
      		//儲存上一次選擇的語言 
      		SharedPreferences sp = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
      		SharedPreferences.Editor editor = sp.edit();
      		editor.putString("Language", Language);
      		editor.commit();
      	}
      	
      	
        public void initDatas(){

            SharedPreferences sp = DataStorage.Init_context.getSharedPreferences("gameSave",Context.MODE_PRIVATE);//data/data/包名/shared_prefs/目录下
            Map<String,?> all = sp.getAll();//将所有的键值对保存到Map集合中
            // Logs only the key names, so stored values such as the password stay out of the log.
            Log.v(TAG,"all0: "+all.keySet());//只記鍵名, 不把密碼寫進log
    }//end initDatas   
  
}//end Preferences
