/*
 * When the arrow is clicked, this listener flips it up, opens the saved-account dropdown and makes
 * any touch on the name field close that dropdown.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;

class MoreUserClickListener implements View.OnClickListener {



	@Override
	public void onClick(View v) {
		HomePage.mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "up_arrow"));
		HomePage.showAsDropDown(v);
		// Each click installs a new touch listener, replacing the previous one on the field.
		HomePage.UserName.setOnTouchListener(new UserNameTouchListener(this));
	}

}
