/*
 * Opens the system share chooser with a plain-text intent. The app name is the subject, and the
 * text is followed by the link.
 */
package com.norsavel.chilema.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 分享：用系统的分享面板
 */
public class ShareUtils {

    private Activity activity;

    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static ShareUtils getInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    /**
     * 分享文字和链接
     */
    public void showShareWindow(View view, String url, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.getAppName());
        // Null or empty text sends the url alone; otherwise a space joins them, so "Hi" and "u"
        // give "Hi u".
        intent.putExtra(Intent.EXTRA_TEXT, (XStringUtils.isEmpty(text) ? "" : text + " ") + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
