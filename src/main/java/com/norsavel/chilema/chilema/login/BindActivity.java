/*
 * Reuses the registration screen to bind a phone number to an account identified by an openid
 * passed in the starting intent. initView runs the parent setup, relabels the title and button,
 * sets the code type to "6", and then copies the openid into the inherited registerUpBean.
 * registerAndBind posts that bean to the bind endpoint, and on success treats the returned data as
 * a login and closes.
 */
package com.norsavel.chilema.chilema.login;

import android.content.Context;
import android.content.Intent;

import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.CommonUtils;
import com.norsavel.chilema.common.utils.ToastUtils;

public class BindActivity extends RegisterActivity {

    public static final String OPENID = "OPENID";

    public static void start (Context context, String openId) {
        Intent it = new Intent(context, BindActivity.class);
        it.putExtra(OPENID, openId);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra, openid stays unset in registerUpBean and the request goes out without
        // it.
        if (intent.getStringExtra(OPENID) != null) {
            String openId = intent.getStringExtra(OPENID);
            registerUpBean.setOpenid(openId);
        }
    }

    @Override
    protected void initView() {
        // The parent setup runs first because the inherited views relabelled below are only
        // available after it.
        super.initView();
        tv_title_register.setText("用户手机绑定");
        stv_register.setText("绑定手机");
        letv_phone.setVerType("6");
        initIntent();
    }

    @Override
    protected void registerAndBind() {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Retailer/bindPhone")
                .setObjectParams(registerUpBean)
                .build();
        retrofitUtils.AsynPostByBean(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                CommonUtils.hideSoft(BindActivity.this, letv_phone);
                ToastUtils.showMessage("登录成功");
                // The server reply is handled as a login before the screen finishes. Each failure
                // callback only dismisses the progress dialog.
                new LoginUtils(BindActivity.this).handleLogin(data);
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
