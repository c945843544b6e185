/*
 * Shows a web page in a WebView under a title bar, with a progress bar. start() passes the url as
 * an extra, and onCreate appends the stored user token as a query parameter before loading it. The
 * page title fills the title bar, the progress bar hides at 100, and Back walks web history before
 * closing the screen.
 */
package com.norsavel.chilema.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.widget.TitleBar;

/**
 * H5页面，地址后面带上token让服务器认出用户
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra key for the page url.
     */
    private static final String URL = "URL";
    private TitleBar tb_title_webview;
    private ProgressBar pb_webview;
    private WebView wv_webview;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_webview);
        initView();
        String url = getIntent().getStringExtra(URL);
        // Uses "&" when the url already has a query and "?" otherwise, so "a?x=1" becomes
        // "a?x=1&token=…". The url extra must be non-null.
        wv_webview.loadUrl(url + (url.contains("?") ? "&" : "?") + "token=" + AppSetting.getString("USER_TOKEN"));
    }

    private void initView() {
        tb_title_webview = (TitleBar) findViewById(R.id.tb_title_webview);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
        wv_webview = (WebView) findViewById(R.id.wv_webview);
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setDomStorageEnabled(true);
        // 页面内的链接留在本页打开
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_webview.setProgress(newProgress);
                // Hidden at 100 and shown for any lower value, so a new navigation shows it again.
                pb_webview.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tb_title_webview.setTitle(title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is one; only when there is none does
        // default handling close the Activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_webview.canGoBack()) {
            wv_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the Activity's own teardown.
        wv_webview.destroy();
        super.onDestroy();
    }
}
