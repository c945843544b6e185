/*
 * Collects a phone number, SMS code, password twice and an optional invite code, checks them
 * locally, then posts a registration request. checkRegisterInfo fills registerUpBean, which
 * registerAndBind sends as an object body; on success the screen just closes. Tapping the
 * agreement link fetches the agreement HTML and shows it in ProtocolDialog, whose buttons set the
 * UserProtocol agree state that registration requires.
 */
package com.norsavel.chilema.chilema.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.CommonUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.StatusBarUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.LoginEditText;
import com.norsavel.chilema.common.widget.LoginEditTextVer;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.UserProtocol;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    protected SuperTextView stv_back_register;
    protected LoginEditTextVer letv_phone;
    protected LoginEditText let_vercode;
    protected LoginEditText let_password;
    protected LoginEditText let_password2;
    protected LoginEditText let_incvitecode;
    protected SuperTextView stv_register;
    protected TextView tv_title_register;
    protected UserProtocol up;
    protected EditText et_content;

    /**
     * One bean is reused across attempts, and each field is overwritten before every request.
     */
    protected RegisterUpBean registerUpBean = new RegisterUpBean();

    public static void start(Context context) {
        Intent it = new Intent(context, RegisterActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_register);
        initView();
    }

    protected void initView() {
        up = ((UserProtocol) findViewById(R.id.up));
        up.setOnProtocolClickListener(new UserProtocol.OnProtocolClickListener() {
            @Override
            public void onOkClick() {

            }

            @Override
            public void onProtocolClick() {
                // Only the agreement link does anything; onOkClick is left empty.
                getPotocol();
            }
        });
        et_content =((EditText) findViewById(R.id.et_content));
        stv_back_register = (SuperTextView) findViewById(R.id.stv_back_register);
        stv_back_register.setOnClickListener(this);
        stv_register = (SuperTextView) findViewById(R.id.stv_register);
        stv_register.setOnClickListener(this);

        letv_phone = (LoginEditTextVer) findViewById(R.id.let_phone);
        letv_phone.setVerType("1");
        let_vercode = (LoginEditText) findViewById(R.id.let_vercode);
        let_password = (LoginEditText) findViewById(R.id.let_password);
        // The confirmation field, compared with let_password before registering.
        let_password2 = (LoginEditText) findViewById(R.id.let_npassword);
        let_incvitecode = (LoginEditText) findViewById(R.id.let_invitecode);
        tv_title_register = (TextView) findViewById(R.id.tv_title_register);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_back_register:
                finish();
                break;
            case R.id.stv_register:
                checkRegisterInfo();
                break;
        }
    }

    /**校验注册信息*/
    private void checkRegisterInfo() {
        // The invite code is never checked, so an empty value is sent as is.
        String phone = letv_phone.getContent();
        String vercode = let_vercode.getContent();
        String password = let_password.getContent();
        String password2 = let_password2.getContent();
        String code = let_incvitecode.getContent();

        // Checks run in order and stop at the first failure. For example, "abc123" with
        // confirmation "abc124" passes both length checks and fails only the equality check.
        if(XStringUtils.isEmpty(phone))//手机号非空校验
            ToastUtils.showMessage("手机号不能为空");
        else if(!XStringUtils.checkPhoneNum(phone))//手机号码合法性校验
            ToastUtils.showMessage("手机号不是标准手机号");
        else if(XStringUtils.isEmpty(vercode))//短信验证码非空校验
            ToastUtils.showMessage("短信验证码不能为空");
        else if(XStringUtils.isEmpty(password))//密码非空校验
            ToastUtils.showMessage("密码不能为空");
        else if(password.length()<6||password.length()>16)//密码长度校验
            ToastUtils.showMessage("密码不能小于6位或大于16位");
        else if(XStringUtils.isEmpty(password2))
            ToastUtils.showMessage("确认密码不能为空");
        else if(password2.length()<6||password2.length()>16)
            ToastUtils.showMessage("确认密码不能小于6位或大于16位");
        else if(!password2.equals(password)){
            ToastUtils.showMessage("密码不一致");
        }else if(!up.getIsAgree()){
            ToastUtils.showMessage("请同意平台协议");
        }
        else {
            String encryptedPassword = MD5Utils.encrypt(password);//把输入的原始密码加密成 MD5（这里用于提交给接口的）

            registerUpBean.setPhone(phone);
            registerUpBean.setMsgCode(vercode);
            registerUpBean.setPassword(encryptedPassword);
            // Equality was already checked, so the same hash fills both password fields.
            registerUpBean.setRepassword(encryptedPassword);
            registerUpBean.setCode(code);
            registerAndBind();
        }
    }

    /**注册接口*/
    protected void registerAndBind() {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Retailer/MemberRegister")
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
                CommonUtils.hideSoft(RegisterActivity.this,letv_phone);
                // Registration does not log the user in; it only returns to the previous screen.
                RegisterActivity.this.finish();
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


    /**
     * No progress dialog is shown here. Each failure callback shows a toast and leaves the agree
     * state unchanged.
     */
    public void getPotocol() {
        /*
        * type 2：用户协议*/
        XRetrofitUtils utils = new XRetrofitUtils.Builder()
                .setUrl("Public/platform")
                .setParams("type","2")
                .build();

        utils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("网络错误,请稍后重试");
            }

            @Override
            public void onSuccess(String data) {
                // getData holds the HTML body that the dialog renders.
                HtmlBean htmlBean = JSON.parseObject(data,HtmlBean.class);
                // Uses the four-argument constructor, so the title comes before the content.
                new ProtocolDialog(RegisterActivity.this,"用户协议",htmlBean.getData(),new ProtocolDialog.DialogButtonClick() {
                    @Override
                    public void onDismiss() {
                        // Declining clears the agreement and accepting sets it, so registration
                        // follows whichever button was pressed last.
                        up.unAgree();
                    }

                    @Override
                    public void onSure() {
                        up.agree();
                    }
                });
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("网络错误,请稍后重试");
            }

            @Override
            public void onServerError() {
                ToastUtils.showMessage("服务器错误");
            }
        });
    }
}
