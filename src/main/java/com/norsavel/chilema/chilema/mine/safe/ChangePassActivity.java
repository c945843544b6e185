/*
 * Lets a signed-in user change their password on a screen with fields for the old password, the
 * new password and a confirmation. Tapping the confirm button runs checkInfo. It stops at the
 * first failing rule with a toast; otherwise it hashes the old and new passwords with MD5Utils and
 * passes both digests to changePass. changePass shows a progress dialog, posts the digests to
 * retailInfo/updatePassword and closes the dialog in each callback. Only a successful reply goes
 * on to commenMethod.unlogin.
 */
package com.norsavel.chilema.chilema.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.NorEditText;
import com.norsavel.chilema.common.widget.SuperTextView;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_forget;
    private NorEditText net_opassword;
    private NorEditText net_npassword;
    private SuperTextView stv_pay;
    private NorEditText net_npassword2;

    /**
     * Starts the screen with a plain Intent and no extras, so callers pass nothing but a Context.
     */
    public static void start(Context context){
        Intent it = new Intent(context, ChangePassActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);

        initView();
    }

    private void initView() {
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        net_opassword = (NorEditText) findViewById(R.id.net_opassword);
        net_npassword = (NorEditText) findViewById(R.id.net_npassword);
        net_npassword2 = (NorEditText) findViewById(R.id.net_npassword2);
        // The field is named stv_pay but is bound to the stv_ok view, whose id is the one onClick
        // dispatches on.
        stv_pay = (SuperTextView) findViewById(R.id.stv_ok);
        stv_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_ok:
                checkInfo();
                break;
        }
    }

    /**
     * Checks run in a fixed order: old password, new password, confirmation, then the match. Each
     * one returns early, so only the first failing rule's message is shown. Example: an old
     * password of 'abc123' (6 chars) passes, a new password 'abc' fails the length rule, and no
     * request is sent.
     */
    private void checkInfo() {
        String opassword = net_opassword.getContent();
        if (XStringUtils.isEmpty(opassword)) {
            ToastUtils.showMessage("原密码不能为空");
            return;
        }
        if (opassword.length() < 6) {
            ToastUtils.showMessage("原密码长度不能低于6位");
            return;
        }

        String npassword = net_npassword.getContent();
        if (XStringUtils.isEmpty(npassword)) {
            ToastUtils.showMessage("新密码不能为空");
            return;
        }
        // The new password must be 6 to 16 characters inclusive, so a 17-character entry is
        // rejected here.
        if (npassword.length() < 6 || npassword.length() > 16) {
            ToastUtils.showMessage("新密码长度不能低于6位或大于16位");
            return;
        }
        String npassword2 = net_npassword2.getContent();
        if (XStringUtils.isEmpty(npassword2)) {
            ToastUtils.showMessage("确认密码不能为空");
            return;
        }
        if (npassword2.length() < 6) {
            ToastUtils.showMessage("确认密码长度不能低于6位");
            return;
        }

        // The comparison uses equals, so it is exact and case-sensitive. Because npassword has
        // already passed the 6–16 rule, a match also limits the confirmation to that range.
        if (!npassword.equals(npassword2)) {
            ToastUtils.showMessage("新密码和确认密码不一样");
            return;
        }
        // Only MD5 digests are sent, never the typed passwords.
        String opasswordMd5 = MD5Utils.encrypt(opassword);
        String npasswordMd5 = MD5Utils.encrypt(npassword);
        changePass(opasswordMd5, npasswordMd5);

    }

    /**
     * The new digest is sent as both newPassword and repassword. checkInfo has already ensured the
     * confirmation equals the new password, so the confirmation is not sent on its own.
     */
    private void changePass(String password, String new_password) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/updatePassword")
                .setParams("password", password)
                .setParams("newPassword", new_password)
                .setParams("repassword", new_password)
                .build();
        // Each callback dismisses the progress dialog, so it closes whatever the outcome. The
        // three failure callbacks show no message.
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // the user has to log in again with the new password
                commenMethod.unlogin(ChangePassActivity.this);
            }


            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });

    }
}
