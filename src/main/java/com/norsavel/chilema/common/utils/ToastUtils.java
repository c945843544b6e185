/*
 * Shows a short toast using the application context, so it can be called without an Activity.
 */
package com.norsavel.chilema.common.utils;

import android.widget.Toast;

import com.norsavel.chilema.common.application.BaseApplication;

public class ToastUtils {

    public static void showMessage(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
