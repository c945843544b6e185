package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's UMShareAPI: a small replacement written for this project (no sign-in
 * service here). getPlatformInfo calls onStart, then answers on the main thread: onComplete with
 * "openid" = the system property chilema.openid when it is set, else onCancel.
 */
public class UMShareAPI {

    /** Action code of a user-info request. */
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String openid = System.getProperty("chilema.openid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null || openid.length() == 0) {
                    listener.onCancel(platform, ACTION_GET_INFO);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                listener.onComplete(platform, ACTION_GET_INFO, data);
            }
        });
    }

    /** No other app is opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
