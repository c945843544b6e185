/*
 * Handles runtime permissions for an Activity. It asks only for the requested permissions that are
 * not yet granted and reports success through a registered callback. The Activity must forward its
 * onRequestPermissionsResult here, and results are matched against the request code stored by the
 * last ask. A denial shows a toast and gives no callback.
 */
package com.norsavel.chilema.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限，Activity要把onRequestPermissionsResult转给它
 */
public class PermissionUtils {

    /**
     * Shorthand for platform permission strings, plus a request code callers can pass.
     */
    public static final String WRITE_EXTERNAL = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final int REQUEST_CODE = 100;

    private Activity activity;
    private IPermissionFinish permissionFinish;
    private int requestCode;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Register before asking: when everything is already granted, the callback fires synchronously
     * inside askActivityPermission.
     */
    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    /**
     * 都已授权时直接回调，否则申请没有的权限
     */
    public void askActivityPermission(String[] permissions, int requestCode) {
        // Stored so that only results for this request are handled; a later ask replaces it.
        this.requestCode = requestCode;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            finish();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * Any single denial shows the toast and stops. Success needs a non-empty result array in which
     * every entry is granted; an empty array gives neither the toast nor the callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showMessage("权限被拒绝，请在设置中开启");
                return;
            }
        }
        if (grantResults.length > 0) {
            finish();
        }
    }

    /**
     * Does nothing when no callback is registered.
     */
    private void finish() {
        if (permissionFinish != null) {
            permissionFinish.permissionSuccess();
        }
    }

    public interface IPermissionFinish {
        void permissionSuccess();
    }
}
