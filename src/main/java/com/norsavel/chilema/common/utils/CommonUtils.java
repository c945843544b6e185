/*
 * Static helpers for hiding the keyboard, reading the version name, copying to the clipboard and
 * reading the app label. getAppName uses the BaseApplication instance, while the others take a
 * Context or Activity from the caller.
 */
package com.norsavel.chilema.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norsavel.chilema.common.application.BaseApplication;

public class CommonUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoft(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window will do, since only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 当前版本名
     */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Gives an empty string both when versionName is unset and when the package lookup
            // fails, so callers can display the result without checks.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever was on the clipboard; "text" is only the clip's label, not its
        // content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showMessage("已复制到剪贴板");
    }

    /**
     * 应用名
     */
    public static String getAppName() {
        BaseApplication application = BaseApplication.getInstance();
        // Loads the label declared for the application through the PackageManager and returns it
        // as a String.
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }
}
