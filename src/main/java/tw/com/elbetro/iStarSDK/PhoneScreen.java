/*
 * Returns the full display size in pixels as {width, height}, read from the display metrics of
 * DataStorage.Init_context.
 */
package tw.com.elbetro.iStarSDK;

import android.util.DisplayMetrics;

/**
 * 登入對話框的大小: 全螢幕的寬與高。
 */
public class PhoneScreen {
	public int[] screenSize() {
		DisplayMetrics dm = DataStorage.Init_context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
