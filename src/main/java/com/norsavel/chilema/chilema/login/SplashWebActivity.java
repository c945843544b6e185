package com.norsavel.chilema.chilema.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.CommonUrl;

/**
 * Shows the HTML of a home banner or promotion, passed as the extra "content".
 */
public class SplashWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web);
        WebView wv_splash_web = (WebView) findViewById(R.id.wv_splash_web);
        // Null when the extra is missing; then only the style is loaded.
        String content = getIntent().getStringExtra("content");
        // Removes padding and margins, and scales each image to the view width with its aspect
        // ratio kept.
        String html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
        WebSettings settings = wv_splash_web.getSettings();
        // Reflows text to fit the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_splash_web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Relative image paths in the HTML resolve against the app's server.
        wv_splash_web.loadDataWithBaseURL(CommonUrl.getServer(), html + (content == null ? "" : content), "text/html", "utf-8", null);
    }
}
