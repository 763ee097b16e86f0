/*
 * Turns alarm broadcasts into status-bar notifications that open the game when tapped. onReceive
 * reads the event type and schedule from intent extras and drops the broadcast unless the current
 * time matches that schedule. It then posts a notification with the id, title and content given in
 * the extras.
 */
package com.sy4399.hl.notify;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

/**
 * 功能:接收广播事件
 * 
 */
public class EventReceiver extends BroadcastReceiver {
	/**
	 * Action string published for the event alarm broadcasts.
	 */
	public static final String	ACTION_EVENT_ALARM	= "com.sy4399.hl.notify.ACTION_EVENT_ALARM";

	/**
	 * 函数:isTopActivity
	 * 描述:判断本程序是否位于当前堆栈顶部
	 * 
	 */
	protected boolean isTopActivity(Context ct) {
		String packageName = ct.getPackageName();
		ActivityManager activityManager = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the single most recent task, and that task's top activity decides the
		// result.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private void notification(int id, Context ct, String title, String content) {
		NotificationManager manager = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);
		// 点击通知打开游戏
		Intent launch = ct.getPackageManager().getLaunchIntentForPackage(ct.getPackageName());
		Notification.Builder builder = new Notification.Builder(ct).setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(ct, id, launch, PendingIntent.FLAG_UPDATE_CURRENT));
		manager.notify(id, builder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type extra reads as 0.
		int eventtype = intent.getIntExtra("type", 0);
		// 非登陆通知只在特定时间通知
		if (eventtype != EventManager.NoLoginEvent) {
			// Only events other than NoLoginEvent reach these checks; a NoLoginEvent notifies
			// whenever it arrives.
			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			// Both sides are minutes since midnight. A schedule of 20:00 is 1200 and 20:04 now is
			// 1204, a gap of 4 that passes, while 20:06 gives a gap of 6 and is dropped. The gap
			// does not wrap, so 23:58 against 00:01 is 1437 apart.
			int time1 = intent.getIntExtra("hour", 0) * 60 + intent.getIntExtra("min", 0);
			int time2 = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
			if (Math.abs(time1 - time2) > 5) {
				return;
			}
			if (eventtype == EventManager.OnceEvent) {
				// Calendar.MONTH counts from 0, so the month extra is expected as 1 to 12.
				if (intent.getIntExtra("month", 0) != mCalendar.get(Calendar.MONTH) + 1 ||
						intent.getIntExtra("day", 0) != mCalendar.get(Calendar.DAY_OF_MONTH)) {
					return;
				}
			} else {
				if (eventtype == EventManager.WeekEvent) {
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a day extra of 0
					// means Sunday and 6 means Saturday.
					if (intent.getIntExtra("day", 0) + 1 != mCalendar.get(Calendar.DAY_OF_WEEK)) {
						return;
					}
				}
			}
		}
		notification(intent.getIntExtra("id", 0), context, intent.getStringExtra("title"), intent.getStringExtra("content"));
	}

}
