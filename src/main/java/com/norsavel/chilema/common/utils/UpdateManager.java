/*
 * Compares a server version code with the installed versionCode. When the server's is larger, it
 * shows a dialog whose confirm button opens the APK url with an ACTION_VIEW intent; otherwise it
 * can toast that the app is current.
 */
package com.norsavel.chilema.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * 版本更新：服务器版本号比本机大时提示下载
 */
public class UpdateManager {

    private Context context;
    private String apkUrl;

    public UpdateManager(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    /**
     * @param verCode 服务器上的版本号
     * @param isToast 已是最新版本时是否提示
     */
    public void judgeVerCode(String verCode, boolean isToast) {
        // Only all-digit strings are compared, and anything else, including null or "", counts as
        // not newer. "12" against installed 11 shows the dialog, and "12" against 12 does not.
        // Digit strings beyond int range make parseInt throw NumberFormatException.
        if (XStringUtils.isStringAreNum(verCode) && Integer.parseInt(verCode) > getVerCode()) {
            showNoticeDialog();
        } else if (isToast) {
            ToastUtils.showMessage("当前已是最新版本");
        }
    }

    private int getVerCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0, so any positive server code then counts as newer.
            return 0;
        }
    }

    private void showNoticeDialog() {
        // context must be able to host a dialog, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否下载更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 交给系统下载
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
