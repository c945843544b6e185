/*
 * Changes the pay password by posting a phone number, a verification code and two pay password
 * entries to retailInfo/updatePayPassword. checkInfo runs when the submit button is tapped. It
 * stops at the first failing check and shows one toast, so the request goes out only when every
 * check passes. Both passwords are hashed with MD5Utils.encrypt before sending. The progress
 * dialog opened by changePayPass is dismissed in each of the four result callbacks.
 */
package com.norsavel.chilema.chilema.mine.paypass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.NorEditText;
import com.norsavel.chilema.common.widget.NorEditTextPay;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.VerEditText;

public class ChangePayPassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 修改支付密码
     */

    private VerEditText vet_phone_changepaypass;
    private NorEditText net_ver_changepaypass;
    private NorEditTextPay net_opaypass,net_npaypass;
    private TextView tv_forget;
    private SuperTextView stv_set_setpaypass;

    /**
     * Opens this screen with an explicit Intent carrying no extras.
     */
    public static void start(Context context) {
        Intent it = new Intent(context,ChangePayPassActivity.class);
        context.startActivity(it);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepaypass);
        initView();
    }
    private void initView() {
        vet_phone_changepaypass = ((VerEditText) findViewById(R.id.vet_phone_changepaypass));
        net_ver_changepaypass = ((NorEditText) findViewById(R.id.net_ver_changepaypass));
        net_opaypass = ((NorEditTextPay) findViewById(R.id.net_opaypass));
        tv_forget = ((TextView) findViewById(R.id.tv_forget));
        net_npaypass = ((NorEditTextPay) findViewById(R.id.net_npaypass));
        stv_set_setpaypass = ((SuperTextView) findViewById(R.id.stv_set_setpaypass));
        // The submit button is the only view routed to onClick.
        stv_set_setpaypass.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_set_setpaypass:
                checkInfo();
                break;
        }
    }

    private void checkInfo() {
        String phone = vet_phone_changepaypass.getContent();
        String ver = net_ver_changepaypass.getContent();
        String opaypass = net_opaypass.getContent();
        String npaypass = net_npaypass.getContent();
        // Checks run in order and stop at the first failure. With an empty phone nothing else is
        // examined; with a valid phone and an empty code, only the code message appears.
        if (XStringUtils.isEmpty(phone)){
            ToastUtils.showMessage("手机号不能为空");
        } else if (!XStringUtils.checkPhoneNum(phone)){
            ToastUtils.showMessage("手机号不是标准手机号");
        }  else if (XStringUtils.isEmpty(ver)){
            ToastUtils.showMessage("验证码不能为空");
        } else if (XStringUtils.isEmpty(opaypass)){
            ToastUtils.showMessage("支付密码不能为空");
        } else if (XStringUtils.isEmpty(npaypass)){
            ToastUtils.showMessage("确认支付密码不能为空");
        } else{
            // The typed passwords are replaced by their hashes here; changePayPass and the request
            // only carry the hashed values.
            opaypass = MD5Utils.encrypt(opaypass);
            npaypass = MD5Utils.encrypt(npaypass);
            changePayPass(opaypass,npaypass,phone,ver);
        }
    }

    private void changePayPass(String pay_password,String pay_repassword,String phone,String msgCode){
        // Opened before the async post; every callback below dismisses it.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/updatePayPassword")
                .setParams("pay_password",pay_password)
                .setParams("pay_repassword",pay_repassword)
                .setParams("msgCode",msgCode)
                .setParams("phone",phone)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // The response data is not read, so reaching onSuccess counts as success and the
                // screen closes. Any exception inside shows the error toast and logs a line
                // instead.
                try {
                    dismissProgressDialog();
                    ToastUtils.showMessage("设置成功");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
                }
            }

            @Override
            public void onNoData() {
                // No-data and server-error replies only close the dialog, leaving the form open
                // for another attempt.
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

}
