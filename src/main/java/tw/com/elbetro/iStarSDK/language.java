/*
 * Shows a full-screen language picker dialog built from the language_dailog layout. Tapping a flag
 * stores "zh" or "en" in DataStorage and Preferences, rebuilds HomePage and closes the dialog. The
 * dialog and its buttons live in static fields, so each call to main replaces the previous ones.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class language {
	private static ProgressDialog psDialog;
	static AlertDialog builder;
	private static ImageButton title;
	private static ImageButton tw_2;
	private static ImageButton en;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void main() {

		LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
		View v1 = factory.inflate(DataStorage.getResourceId("layout", "language_dailog"),null);
		
		title = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "titlebutton"));
		tw_2 = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "tw"));
		en = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "en"));
	
		// The English title image is found by name from the current language; other languages keep
		// the layout's default image.
		if(DataStorage.languagecontry.equals("en")){
			title.setImageResource(DataStorage.getResourceId("drawable", "title_lang_"+DataStorage.languagecontry));
		}		

		// Before Honeycomb the themed two-argument Builder constructor does not exist, so the
		// theme is applied through a ContextThemeWrapper.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
		    ContextThemeWrapper ctw = new ContextThemeWrapper( DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2") );
		    builder = new AlertDialog.Builder(ctw).create(); //must re-new alertdialog   
		}else{
			builder = new AlertDialog.Builder(DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2")).create();
		}			

		tw_2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View viewIn) {

				// The language is set before HomePage.main so the rebuilt home screen uses the new
				// choice.
				DataStorage.setlanguagecontry("zh");
				Preferences.Language_Save("zh");
				HomePage.main();
				builder.cancel();

			}

		});

		en.setOnClickListener(new View.OnClickListener() {

			public void onClick(View viewIn) {

				DataStorage.setlanguagecontry("en");
				Preferences.Language_Save("en");
				HomePage.main();
				builder.cancel();

			}

		});

		builder.setView(v1, 0, 0, 0, 0);//remove wired edges
		
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));//remove white backgroud
		builder.setCanceledOnTouchOutside(false);//keep dialog open when touched outside
		builder.show();
		
		// Size is applied after show so it overrides the dialog's default window layout;
		// screenSize returns width then height.
		WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        PhoneScreen screen =new PhoneScreen();
        int[] screenWH = screen.screenSize();
        params.width = screenWH[0];
        params.height = screenWH[1];
        builder.getWindow().setAttributes(params);
		
	}
}
