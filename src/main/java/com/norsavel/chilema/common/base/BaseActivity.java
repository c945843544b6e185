/*
 * Gives each activity built on it a CommenMethod, created in onCreate, and one reusable progress
 * dialog. Both show methods go through showDialog, which builds the dialog on first use and on
 * later calls only updates its cancel flag. onDestroy dismisses it.
 */
package com.norsavel.chilema.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.retrofithttp.CommenMethod;

/**
 * 基类Activity：加载框和登录状态工具
 */
public class BaseActivity extends AppCompatActivity {

    protected CommenMethod commenMethod;
    /**
     * 同一个加载框反复使用，连续两次show只显示一个
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commenMethod = new CommenMethod(this);
    }

    /**
     * 显示加载框（可取消）
     */
    public void showprogressDialog() {
        showDialog(true);
    }

    /**
     * 显示加载框（不可取消）
     */
    public void showprogressDialogCanNotCancel() {
        showDialog(false);
    }

    /**
     * 关闭加载框，未显示时什么也不做
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showDialog(boolean cancelable) {
        // A finishing activity gets no dialog; the call just returns, so nothing is opened on a
        // window that is going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.common_ProgressDialog);
            progressDialog.setContentView(R.layout.common_dialog_progress);
        }
        // The cancel flag is set on every call, so a second call can switch a dialog that is
        // already showing between cancelable and not. Touching outside never closes it.
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left attached to the destroyed
        // activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
