package com.a.squre.star.myads;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final Fiveone activity;

    HomeClickListener(Fiveone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Finishing here, as Start does, so Back from the home screen does not return here.
        activity.finish();
    }
}
