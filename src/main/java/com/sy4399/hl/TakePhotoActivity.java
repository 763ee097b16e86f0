/*
 * Acts as a bridge activity. It starts the camera or the gallery with startActivityForResult. In
 * onActivityResult it decodes the returned picture, scales it, writes it as a PNG under external
 * storage, and reports the file path to Unity before finishing. A cancel or an IOException still
 * sends the callback, with an empty path.
 */
package com.sy4399.hl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 取手机照片: type 为 "camera" 时拍照, 否则从相册选; 缩放为 outputX x outputY 存成 PNG,
 * 以 GetPhonePhotoCallback 把路径回传给游戏 (取消或失败时为空字符串)。
 */
public class TakePhotoActivity extends Activity {
	private static final String TAG = "FNSDKUnity";
	private static final int REQUEST_PHOTO = 1;
	private static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "huanling/photo/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the picker request is already running, so starting it again would open a
		// second picker.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent;
		if ("camera".equals(getIntent().getStringExtra("type"))) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
		}
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = "";
		// Results with another request code, a non-OK result or no data all keep the empty path.
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				path = save(picture(data));
			} catch (IOException e) {
				Log.i(TAG, "getPhonePhoto: " + e.getMessage());
			}
		}
		AndroidCallbackUnity.getInstance().Callback(SdkUnityFunction.GetPhonePhotoCallback, path);
		// The activity finishes after every result, success or not, so the game view returns.
		finish();
	}

	/** 相册给的是图片的 Uri, 相机 (没有指定输出文件时) 给的是 extras 里的 "data" */
	private Bitmap picture(Intent data) throws IOException {
		if (data.getData() == null) {
			return (Bitmap) data.getExtras().get("data");
		}
		InputStream in = getContentResolver().openInputStream(data.getData());
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	private String save(Bitmap picture) throws IOException {
		// BitmapFactory.decodeStream returns null for data it cannot decode; that case becomes an
		// IOException, so the caller reports an empty path.
		if (picture == null) {
			throw new IOException("no picture");
		}
		Intent intent = getIntent();
		// Missing outputX or outputY extras fall back to the picture's own size, so without them
		// the image keeps its dimensions.
		Bitmap scaled = Bitmap.createScaledBitmap(picture, intent.getIntExtra("outputX", picture.getWidth()),
				intent.getIntExtra("outputY", picture.getHeight()), true);
		File dir = new File(PHOTO_DIR);
		// The mkdirs result is not checked; if the directory cannot be made, FileOutputStream
		// throws an IOException instead.
		dir.mkdirs();
		// The millisecond timestamp gives each photo its own name, so earlier photos are kept.
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
