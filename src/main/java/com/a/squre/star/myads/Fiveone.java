/*
 * Shows a web ad page in a WebView when the network is available and hides it otherwise, then
 * wires two buttons. The home button gets a HomeClickListener, and the start button opens Av1 and
 * closes this screen.
 */
package com.a.squre.star.myads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.briderix.star.heart.pip.collage.R;
import com.briderix.star.heart.pip.collage.CollageApp;

public class Fiveone extends Activity {
    private WebView webView;
    Button homeButton, startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fiveone);


        // Any exception from the WebView setup is swallowed, so the buttons below are still wired.
        try {

            webView = findViewById(R.id.wbviers);
            // Without network the view is set to GONE, so it takes no space in the layout.
            if (CollageApp.isNetworkAvailable(getApplicationContext())) {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.loadUrl("https://ads.example/Web Ads/Back Ads/backads.html");
                // A transparent background lets the layout behind show through where the page does
                // not paint.
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        homeButton = findViewById(R.id.barniklo);
        startButton = findViewById(R.id.Pachafaro);

        homeButton.setOnClickListener(new HomeClickListener(this));

        startButton.setOnClickListener(new LaunchAndFinishListener(this));
    }
}
