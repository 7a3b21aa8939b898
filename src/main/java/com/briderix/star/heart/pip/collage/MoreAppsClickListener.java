/*
 * On click, builds and shows a confirmation dialog asking about leaving for the store. The Yes and
 * No buttons each get a listener constructed with this listener.
 */
package com.briderix.star.heart.pip.collage;

import android.app.AlertDialog;
import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {
	final Av1 activity;

	MoreAppsClickListener(Av1 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("More Apps");

		alertDialog.setMessage("Are you sure want to go on play store ?");

		// The back key dismisses the dialog without running either button's listener.
		alertDialog.setCancelable(true);

		alertDialog.setPositiveButton("Yes", new YesClickListener(this));

		alertDialog.setNegativeButton("No", new NoClickListener(this));

		AlertDialog alert = alertDialog.create();
		// Showing Alert Message
		alert.show();

	}
}
