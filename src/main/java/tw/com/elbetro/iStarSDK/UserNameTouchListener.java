/*
 * Closes the saved-account dropdown and restores the down arrow whenever the name field is
 * touched. It returns false, so the field still handles that touch normally.
 */
package tw.com.elbetro.iStarSDK;

import android.view.MotionEvent;
import android.view.View;

class UserNameTouchListener implements View.OnTouchListener{

	final MoreUserClickListener listener;

	UserNameTouchListener(MoreUserClickListener o) {
		listener = o;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		HomePage.pop.dismiss();
		HomePage.mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "down_arrow"));
		return false;
	}

}
