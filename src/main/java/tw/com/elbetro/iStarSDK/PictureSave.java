/*
 * Renders one of the views kept in Storage into a PNG file in an "iStar" folder on external
 * storage. Each public method picks the view and a file-name prefix; save draws the view onto a
 * bitmap of the view's own size and writes it out.
 */
package tw.com.elbetro.iStarSDK;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 將註冊、開始遊戲與綁定畫面 (Storage 保留的 View) 存成圖片, 讓玩家留存帳號資訊。
 */
public class PictureSave {
	private static String TAG = "MainActivity";

	public static void saveBitmap_regist() {
		save(Storage.s_regist, "regist");
	}

	public static void saveBitmap_DirectPlay() {
		save(Storage.s_directplay, "directplay");
	}

	public static void saveBitmap_Binding() {
		save(Storage.s_binding, "binding");
	}

	private static void save(View view, String name) {
		// A view that is missing or not yet laid out has no size, and createBitmap rejects zero
		// dimensions, so nothing is saved.
		if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(Environment.getExternalStorageDirectory(), "iStar");
		dir.mkdirs();
		// The millisecond timestamp keeps repeated saves from overwriting each other.
		File file = new File(dir, name + "_" + System.currentTimeMillis() + ".png");
		try {
			// If the folder could not be created, opening the stream fails with an IOException,
			// which is logged below.
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Log.v(TAG, "saved " + file);
		} catch (IOException e) {
			Log.v(TAG, "save " + name + ": " + e.getMessage());
		}
	}
}
