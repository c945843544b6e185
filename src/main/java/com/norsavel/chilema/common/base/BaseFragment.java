/*
 * Fragment version of BaseActivity. A CommenMethod is created in onAttach, and one progress dialog
 * is built on the host activity and reused across show calls. It is dismissed in onDestroyView.
 */
package com.norsavel.chilema.common.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.retrofithttp.CommenMethod;

/**
 * 基类Fragment：加载框和登录状态工具
 */
public class BaseFragment extends Fragment {

    protected CommenMethod commenMethod;
    private Dialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView之前就要可用
        commenMethod = new CommenMethod(context);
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
        // A detached fragment has no activity to build the dialog on, and a finishing one should
        // get none, so both cases return.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // Created only once per fragment instance, so the dialog stays tied to the activity it
            // was first built with.
            progressDialog = new Dialog(getActivity(), R.style.common_ProgressDialog);
            progressDialog.setContentView(R.layout.common_dialog_progress);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed when the view goes rather than in onDestroy, so a back-stacked fragment does
        // not leave a dialog over a view that no longer exists.
        dismissProgressDialog();
        super.onDestroyView();
    }
}
