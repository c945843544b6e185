/*
 * Resets a password from a phone number, an SMS code and a new password entered twice. The confirm
 * button runs checkRegisterInfo, which checks the fields in order and stops at the first failure
 * with a toast. When every check passes, it hashes the password with MD5Utils and hands it to
 * findpass, which posts the phone, the code and the hash. Success shows a toast and closes the
 * screen; every other outcome only dismisses the progress dialog, which the user cannot cancel.
 */
package com.norsavel.chilema.chilema.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.StatusBarUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.LoginEditText;
import com.norsavel.chilema.common.widget.LoginEditTextVer;
import com.norsavel.chilema.common.widget.SuperTextView;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

    private SuperTextView stv_back_register, stv_ok_register;
    private LoginEditTextVer letv_phone;
    private LoginEditText let_vercode, let_password, let_password2;
    private EditText et_content;

    public static void start(Context context) {
        Intent it = new Intent(context, ForgetPassActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_forgetpass);
        initView();
    }

    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        stv_back_register = (SuperTextView) findViewById(R.id.stv_back_register);
        stv_back_register.setOnClickListener(this);
        stv_ok_register = (SuperTextView) findViewById(R.id.stv_ok_register);
        stv_ok_register.setOnClickListener(this);
        letv_phone = (LoginEditTextVer) findViewById(R.id.let_phone);
        // Sets code type "2" on the phone field, whereas the bind screen uses "6".
        letv_phone.setVerType("2");
        let_password = (LoginEditText) findViewById(R.id.let_password);
        // The confirmation field is bound to the let_npassword view.
        let_password2 = (LoginEditText) findViewById(R.id.let_npassword);
        let_vercode = (LoginEditText) findViewById(R.id.let_vercode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_back_register:
                finish();
                break;
            case R.id.stv_ok_register:
                checkRegisterInfo();
                break;
        }
    }


    /**
     * Checks run in a fixed order and only the first failure is reported. For example, a valid
     * phone and code with password "abc12" (5 characters) shows the length toast, and the
     * confirmation is never examined.
     */
    private void checkRegisterInfo() {
        String phone = letv_phone.getContent();
        String vercode = let_vercode.getContent();
        String password = let_password.getContent();
        String password2 = let_password2.getContent();
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
        } else if (!XStringUtils.checkPhoneNum(phone)) {
            ToastUtils.showMessage("手机号不是标准手机号");
        } else if (XStringUtils.isEmpty(vercode)) {
            ToastUtils.showMessage("短信验证码不能为空");
        } else if (XStringUtils.isEmpty(password)) {
            ToastUtils.showMessage("密码不能为空");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage("密码不能小于6位或大于16位");
        } else if (XStringUtils.isEmpty(password2)) {
            ToastUtils.showMessage("确认密码不能为空");
        } else if (password2.length() < 6 || password2.length() > 16) {
            ToastUtils.showMessage("确认密码不能小于6位或大于16位");
        } else if (!password2.equals(password)) {
            ToastUtils.showMessage("密码不一致");
        } else {
            // Only the first entry is hashed, since by this point it equals the confirmation.
            String encryptedPassword = MD5Utils.encrypt(password);
            findpass(phone,vercode,encryptedPassword);
        }

    }

    private void findpass(String phone, String code, String password) {
        // A non-cancelable dialog stays up until one of the four callbacks dismisses it.
        showprogressDialogCanNotCancel();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Retailer/verificationtwo")
                .setParams("phone", phone)
                .setParams("msgCode", code)
                .setParams("password", password)
                .setParams("repassword", password)
                .build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("找回成功");
                finish();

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
