package com.briderix.star.heart.pip.collage;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
	final MoreAppsClickListener listener;

	NoClickListener(MoreAppsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
