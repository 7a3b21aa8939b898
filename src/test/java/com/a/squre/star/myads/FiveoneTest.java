/*
 * Builds the Fiveone start screen under Robolectric, once with the default network and once with
 * none, and checks its web panel and both buttons. Each button click is expected to start one
 * activity and finish this one.
 */
package com.a.squre.star.myads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.briderix.star.heart.pip.collage.Av1;
import com.briderix.star.heart.pip.collage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class FiveoneTest {

    @Test
    public void webPanelLoadsOnlineAndStartOpensHome() {
        // setup runs create, start and resume, so the panel is already set when it is read.
        Fiveone activity = Robolectric.buildActivity(Fiveone.class).setup().get();
        WebView web = activity.findViewById(R.id.wbviers);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The panel loads this exact address, spaces included.
        assertEquals("https://ads.example/Web Ads/Back Ads/backads.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.Pachafaro).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Av1.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPanelHiddenOfflineAndHomeGoesToHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // This is set before the activity is built, so the activity sees no active network from
        // its first lifecycle call.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Fiveone activity = Robolectric.buildActivity(Fiveone.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.wbviers).getVisibility());

        // barniklo asks for the device home screen through an ACTION_MAIN intent with
        // CATEGORY_HOME.
        activity.findViewById(R.id.barniklo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
