/*
 * Lets a user sign in either with phone and password or through WeChat authorization via the UMeng
 * share SDK. The phone path validates the fields in checkInput, hashes the password with MD5 and
 * posts it. The WeChat path asks UMeng for platform info, and authListener then takes the openid
 * from the result and posts that instead. Both paths pass a successful response to
 * LoginUtils.handleLogin, which stores the session and opens the home screen. When started with
 * phone and password extras, onCreate logs in at once, and onActivityResult must forward to
 * UMShareAPI so the WeChat result reaches authListener.
 */
package com.norsavel.chilema.chilema.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.utils.StatusBarUtils;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.CommonUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.LoginEditText;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_toregister;
    private SuperTextView stv_register_login;
    private SuperTextView stv_login;
    private TextView tv_toforget;
    private LoginEditText let_phone;
    private LoginEditText let_password;
    private TextView tv_wxlogin_login;
    private String phone;
    private String password;
    private UMShareAPI mShareAPI;
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context, such as the
     * application context, without a runtime error.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, LoginActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Pass the raw password here, not a hash, because onCreate hands it to login, which hashes it
     * again before sending.
     */
    public static void start(Context context,String phone,String password) {
        Intent it = new Intent(context, LoginActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("phone",phone);
        it.putExtra("password",password);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_login);
        // mShareAPI is created here and used by wxLogin and onActivityResult, so this must run
        // before either can be reached.
        initUMShare();
        // initView must come before the auto-login below, because login's success callback hides
        // the keyboard through let_phone.
        initView();
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        // Both extras must be non-empty to log in; a missing extra yields null. Auto-login skips
        // checkInput's phone format and length checks.
        if (!XStringUtils.isEmpty(phone) & !XStringUtils.isEmpty(password)){//传入账号和密码时自动登录
            login(phone,password);
        }
    }

    private void initUMShare() {
        UMShareConfig config = new UMShareConfig();
        // A static SDK flag, so it turns on UMeng debug mode for the whole process, not just this
        // screen.
        Config.DEBUG = true;
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.setShareConfig(config);
    }


    private void initView() {
        tv_wxlogin_login = (TextView) findViewById(R.id.tv_wxlogin_login);
        tv_wxlogin_login.setOnClickListener(this);
        tv_toforget = (TextView) findViewById(R.id.tv_toforget);
        tv_toforget.setOnClickListener(this);
        tv_toregister = (TextView) findViewById(R.id.tv_toregister);
        tv_toregister.setOnClickListener(this);
        stv_login = (SuperTextView) findViewById(R.id.stv_login_login);
        stv_login.setOnClickListener(this);
        stv_register_login = (SuperTextView) findViewById(R.id.stv_register_login);
        stv_register_login.setOnClickListener(this);
        let_phone = (LoginEditText) findViewById(R.id.let_phone);
        let_password = (LoginEditText) findViewById(R.id.let_password);

    }

    @Override
    public void onClick(View v) {
        // The register button and the register text link lead to the same screen.
        switch (v.getId()) {
            case R.id.stv_login_login:
                checkInput();
                break;
            case R.id.stv_register_login:
                RegisterActivity.start(this);
                break;

            case R.id.tv_toregister:
                RegisterActivity.start(this);
                break;
            case R.id.tv_toforget:
                ForgetPassActivity.start(this);
                break;
            case R.id.tv_wxlogin_login:
                wxLogin();
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops, so no request is sent;
     * for example "12345" passes the empty check but fails the 6 to 16 length check. These locals
     * shadow the fields, which stay as onCreate set them.
     */
    private void checkInput() {
        String password = let_password.getContent();
        String phone = let_phone.getContent();
        if (XStringUtils.isEmpty(phone))
            ToastUtils.showMessage("手机号不能为空");
        else if (!XStringUtils.checkPhoneNum(phone))
            ToastUtils.showMessage("手机号不是标准手机号");
        else if (XStringUtils.isEmpty(password))
            ToastUtils.showMessage("密码不能为空");
        else if (password.length() < 6 || password.length() > 16)
            ToastUtils.showMessage("密码不能小于6位或大于16位");
        else {
            login(phone, password);
        }
    }

    /**
     * 登陆：密码用 MD5 加密后提交接口
     */
    public void login(String phone, String p) {
        // Only the hash leaves the device; p is the raw password from checkInput or the intent
        // extras.
        String password = MD5Utils.encrypt(p);//把输入的原始密码加密成 MD5（这里用于提交给接口的）
        // The user cannot cancel this dialog, so it stays up until one of the four callbacks below
        // dismisses it, which each of them does.
        showprogressDialogCanNotCancel();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Retailer/login")
                .setParams("phone", phone)
                .setParams("password", password)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                CommonUtils.hideSoft(LoginActivity.this, let_phone);
                // handleLogin parses the response, saves the token and user data, and opens the
                // home screen.
                LoginUtils loginUtils = new LoginUtils(LoginActivity.this);
                loginUtils.handleLogin(data);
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
     * The progress dialog opened in onStart is closed by whichever of onComplete, onError or
     * onCancel fires.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//授权开始的回调
            ToastUtils.showMessage("授权调起");
            Logger.i("授权调起");
            showprogressDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissProgressDialog();
            //三方授权以后执行
            Logger.i("授权成功");
            ToastUtils.showMessage("登录成功");
            // If the map is empty, openid stays the empty string. If the map has entries but no
            // "openid" key, data.get returns null and that null is what gets posted.
            String openid = "";
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                Log.i("TAG", "onComplete: ===========================key：" + key);
                openid = data.get("openid");
            }
            // Authorization only proves the WeChat identity; this second request asks the server
            // which account the openid belongs to.
            wxLogin(openid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
//授权出错
            Logger.i("失败：" + t.getMessage());
            ToastUtils.showMessage("授权失败");
            dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
//授权取消的回调
            Logger.i("取消");
            ToastUtils.showMessage("授权取消");
            dismissProgressDialog();
        }
    };

    private void wxLogin() {
        // The result comes back through onActivityResult into authListener, not as a return value.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, UMeng never learns the WeChat result and authListener is never
        // called.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * openid is final so that onNoData can pass it to the bind screen.
     */
    private void wxLogin(final String openid) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Retailer/wx_login")
                .setParams("openid", openid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();

                CommonUtils.hideSoft(LoginActivity.this, let_phone);

                LoginUtils loginUtils = new LoginUtils(LoginActivity.this);
                loginUtils.handleLogin(data);
            }

            @Override
            public void onNoData() {
                // A no-data reply is taken to mean no account is tied to this openid yet, so the
                // user is sent to bind one and this screen closes.
                dismissProgressDialog();
                //跳转到微信绑定页面
                BindActivity.start(LoginActivity.this, openid);
                finish();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();

            }
        });
    }
}
