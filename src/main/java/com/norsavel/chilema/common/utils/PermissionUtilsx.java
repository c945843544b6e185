/*
 * Requests runtime permissions without the Activity having to forward results. Permissions not yet
 * granted go to a support Fragment with no view. That Fragment requests them in onCreate, receives
 * the result itself, removes itself, and calls the listener only when every permission was
 * granted. When all are already granted, the listener runs at once, and a denial gives no
 * callback.
 */
package com.norsavel.chilema.common.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限，自己接收申请结果（加一个不显示的Fragment），全部授权后回调
 */
public class PermissionUtilsx {

    private AppCompatActivity activity;

    public PermissionUtilsx(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void getPermission(String[] permissions, OnPermissionSuccessListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.OnPermissionSuccess();
            return;
        }
        // The fields are set directly rather than through arguments, so they exist only on this
        // instance.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[denied.size()]);
        fragment.listener = listener;
        // The fragment is added with no view or tag. commitAllowingStateLoss lets the commit go
        // through even after state is saved, and the request starts once the fragment is created.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public interface OnPermissionSuccessListener {
        void OnPermissionSuccess();
    }

    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private OnPermissionSuccessListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has null fields, because nothing was saved in
            // arguments.
            if (permissions == null) {
                // 重建后没有请求可做
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // The result comes back to this fragment's own onRequestPermissionsResult.
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts false for an empty result so no success is reported, and any denied entry
            // clears it. The fragment removes itself on every outcome, before the callback.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted && listener != null) {
                listener.OnPermissionSuccess();
            }
        }
    }
}
