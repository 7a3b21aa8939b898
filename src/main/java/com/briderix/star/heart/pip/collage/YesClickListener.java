package com.briderix.star.heart.pip.collage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store.
 */
class YesClickListener implements DialogInterface.OnClickListener {
	final MoreAppsClickListener listener;

	YesClickListener(MoreAppsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Av1 activity = listener.activity;
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
