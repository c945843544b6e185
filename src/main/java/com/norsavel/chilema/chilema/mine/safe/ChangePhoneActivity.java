/*
 * Changes the account's phone number after checking the current password, the new number and an
 * SMS verification code entered on the screen. The confirm button triggers checkInfo, which
 * validates in order and returns at the first failure with a toast. When all checks pass, it
 * MD5-hashes the password and calls changePhone. changePhone posts to retailInfo/updatePhone
 * behind a progress dialog that each callback closes, and on success hands off to
 * commenMethod.unlogin.
 */
package com.norsavel.chilema.chilema.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.NorEditText;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.VerEditText;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private NorEditText net_ophone;
    private NorEditText net_password;
    /**
     * The new number comes from a VerEditText, a different widget type from the other inputs; only
     * its getContent value is read here.
     */
    private VerEditText vet_phone;
    private NorEditText net_ver;
    private SuperTextView stv_pay;

    public static void start(Context context){
        Intent it = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);

        initView();
    }

    private void initView() {
        net_ophone = (NorEditText) findViewById(R.id.net_ophone);
        net_password = (NorEditText) findViewById(R.id.net_password);
        vet_phone = (VerEditText) findViewById(R.id.vet_phone);
        net_ver = (NorEditText) findViewById(R.id.net_ver);
        // The field name stv_pay is used for the stv_ok button, which is the only id onClick acts
        // on.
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

    private void checkInfo() {

        // The password must be 6 to 16 characters; empty input gets its own message before the
        // length check runs.
        String password = net_password.getContent();
        if (XStringUtils.isEmpty(password)) {
            ToastUtils.showMessage("原密码不能为空");
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage("原密码长度不能低于6位或高于16位");
            return;
        }

        String new_phone = vet_phone.getContent();
        if (XStringUtils.isEmpty(new_phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return;
        } else if (!XStringUtils.checkPhoneNum(new_phone)) {
            ToastUtils.showMessage("手机号不是标准手机号");
            return;
        }

        String msgCode = net_ver.getContent();
        // The verification code is checked only for presence; this screen applies no length or
        // format rule to it.
        if (XStringUtils.isEmpty(msgCode)) {
            ToastUtils.showMessage("手机验证码不能为空");
            return;
        }

        // Only the password is hashed; the verification code and the phone number are sent as
        // typed.
        String passwordMd5 = MD5Utils.encrypt(password);
        changePhone(passwordMd5, msgCode,new_phone);


    }

    /**
     * The new number is sent twice with the same value, once under newPhone and once under phone.
     */
    private void changePhone(String password, String msgCode, String new_phone) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/updatePhone")
                .setParams("password", password)
                .setParams("msgCode",msgCode)
                .setParams("newPhone", new_phone)
                .setParams("phone", new_phone)
                .build();
        // All four callbacks close the progress dialog; only onSuccess does anything more.
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // the user has to log in again with the new phone number
                commenMethod.unlogin(ChangePhoneActivity.this);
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
