/*
 * Thin static wrapper over one private preferences file, app_setting. It reaches that file through
 * BaseApplication's instance so callers need no Context. It must not be used before the
 * application's onCreate has run.
 */
package com.norsavel.chilema.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsavel.chilema.common.application.BaseApplication;

/**
 * 应用设置（SharedPreferences）
 */
public class AppSetting {

    private static SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; a read straight afterwards already sees the new
        // value in memory.
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 没有保存过返回""
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }
}
