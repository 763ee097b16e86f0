/*
 * Sends EventReceiver the broadcast an event alarm carries and checks what NotificationManager
 * holds afterwards. The alarm helper builds that broadcast from the current time moved by some
 * minutes and days. A daily alarm at its time posts, one six minutes away does not, and a once
 * event for another day does not. A no-login event three hours away still posts. A posted
 * notification is found by the intent's id and shows its title and content.
 */
package com.sy4399.hl.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm's broadcast to EventReceiver, as the game's scheduled events send it. */
@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {
	/**
	 * Event type sent for the daily case; the other types are taken from EventManager by name.
	 */
	private static final int DAILY = 0;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void alarmAtItsTimePostsTheNotification() {
		new EventReceiver().onReceive(app, alarm(DAILY, 0, 0, 7));
		// The notification is looked up by the id 7 that the intent carried.
		Notification posted = shadowOf(notifications()).getNotification(7);
		assertEquals("体力已回满", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("快回来冒险吧", posted.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void alarmMoreThanFiveMinutesAwayPostsNothing() {
		// Six minutes ahead, which lies outside the five-minute window the receiver allows.
		new EventReceiver().onReceive(app, alarm(DAILY, 6, 0, 7));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void onceEventOnAnotherDayPostsNothing() {
		new EventReceiver().onReceive(app, alarm(EventManager.OnceEvent, 0, 1, 7));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void noLoginEventPostsAtAnyTime() {
		// 180 minutes ahead is far outside the daily window, yet one notification is posted.
		new EventReceiver().onReceive(app, alarm(EventManager.NoLoginEvent, 180, 0, 8));
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
	}

	/** An alarm for now, moved by some minutes and days. */
	private static Intent alarm(int type, int minutes, int days, int id) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(System.currentTimeMillis());
		at.add(Calendar.MINUTE, minutes);
		// Adding minutes can roll the day as well: at 23:57, six minutes gives 00:03 on the next
		// day.
		at.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.MONTH counts from 0, so 1 is added to send the month as 1 to 12.
		return new Intent(EventReceiver.ACTION_EVENT_ALARM).putExtra("type", type)
				.putExtra("hour", at.get(Calendar.HOUR_OF_DAY)).putExtra("min", at.get(Calendar.MINUTE))
				.putExtra("month", at.get(Calendar.MONTH) + 1).putExtra("day", at.get(Calendar.DAY_OF_MONTH))
				.putExtra("id", id).putExtra("title", "体力已回满").putExtra("content", "快回来冒险吧");
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
