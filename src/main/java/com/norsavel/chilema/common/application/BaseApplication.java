/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach resources and preferences; getInstance returns null before then.
 */
package com.norsavel.chilema.common.application;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 屏幕高度（px）
     */
    public int getPhoneHeightPX() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
