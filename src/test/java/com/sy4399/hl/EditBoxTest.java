/*
 * Tests the game edit box that MainActivity shows as a Cocos2dxEditBoxDialog: its text, length
 * limit, placement and size, how it commits, and that resuming the activity cancels a box left
 * open. Each test starts through GameHost.start. showeditBox and updateEditBox post their work, so
 * each test idles the main looper after calling them. The tests then check the messages the game
 * received through GameHost.messages.
 */
package com.sy4399.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's edit box: showeditBox / updateEditBox post to the main thread, so the looper is idled. */
@RunWith(RobolectricTestRunner.class)
public class EditBoxTest {

	@Test
	public void editBoxShowsUpdatesAndCommits() {
		GameHost host = new GameHost().start();
		MainActivity game = host.activity;
		// The checks below show the argument order: text, maximum length, x, y, text size, width
		// and height. "10" limits the box to ten characters, and "5", "6", "200", "40" become its
		// margins and size.
		game.showeditBox("hi", "10", "5", "6", "20", "200", "40");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Cocos2dxEditBoxDialog);
		assertTrue(dialog.isShowing());
		EditText edit = editText(dialog.getWindow().getDecorView());
		assertEquals("hi", edit.getText().toString());
		assertPlaced(edit, 5, 6, 200, 40);
		assertEquals(20f, edit.getTextSize(), 0.01f);
		edit.setText("0123456789abc");
		// Setting 13 characters keeps only the first 10, which shows the maximum length is
		// enforced.
		assertEquals("0123456789", edit.getText().toString());

		game.updateEditBox("hello", "3", "7", "8", "20", "100", "30");
		shadowOf(Looper.getMainLooper()).idle();
		// Updating with "hello" and a limit of "3" cuts the text to "hel".
		assertEquals("hel", edit.getText().toString());
		assertPlaced(edit, 7, 8, 100, 30);

		// IME_ACTION_DONE commits the current text exactly once and closes the dialog.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(Collections.singletonList("hel"), GameHost.messages("CommitInput"));
		assertFalse(dialog.isShowing());
		// the committed box is closed, so a later resume cancels nothing
		host.controller.pause().resume();
		assertTrue(GameHost.messages("CanelInput").isEmpty());
	}

	@Test
	public void hardwareEnterCommitsOnce() {
		MainActivity game = new GameHost().start().activity;
		game.showeditBox("hi", "10", "5", "6", "20", "200", "40");
		shadowOf(Looper.getMainLooper()).idle();
		EditText edit = editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Both the down and the up event of Enter are sent, yet exactly one CommitInput with "hi"
		// must arrive.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(Collections.singletonList("hi"), GameHost.messages("CommitInput"));
	}

	@Test
	public void resumingWithABoxOpenCancelsIt() {
		GameHost host = new GameHost().start();
		// Resuming with no box open must send nothing.
		host.controller.pause().resume();
		assertTrue(GameHost.messages("CanelInput").isEmpty());

		host.activity.showeditBox("hi", "10", "5", "6", "20", "200", "40");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		host.controller.pause().resume();
		// With a box open, the resume sends one CanelInput carrying "" and closes the dialog.
		assertEquals(Collections.singletonList(""), GameHost.messages("CanelInput"));
		assertFalse(dialog.isShowing());
	}

	private static void assertPlaced(EditText edit, int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edit.getLayoutParams();
		assertEquals(x, params.leftMargin);
		assertEquals(y, params.topMargin);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}

	/**
	 * Searches the view tree depth-first and returns the first EditText found, or null if there is
	 * none.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
