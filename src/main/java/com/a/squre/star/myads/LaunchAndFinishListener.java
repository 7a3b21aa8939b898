/*
 * Click handler for the start button of Fiveone. It opens Av1, then finishes Fiveone, so pressing
 * back from Av1 does not return there.
 */
package com.a.squre.star.myads;

import android.content.Intent;
import android.view.View;

import com.briderix.star.heart.pip.collage.Av1;

class LaunchAndFinishListener implements View.OnClickListener {
    final Fiveone activity;

    LaunchAndFinishListener(Fiveone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Av1.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
