/*
 * Sets a pay password. Two password entries are checked for emptiness, hashed with
 * MD5Utils.encrypt and posted to retailInfo/setPayPassword. Tapping the title bar's back button
 * posts a "NOTIFY_USER_INFO" EventBusBundle on the default EventBus for any subscriber; the two
 * right-side title bar buttons do nothing. The submit button drives checkInfo, which calls
 * setPayPass only when both fields are filled.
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
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.NorEditTextPay;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class SetPayPassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 设置支付密码
     */

    private TitleBar titlebar_setpaypass;
    private NorEditTextPay net_opaypass,net_npaypass;
    private TextView tv_forget;
    private SuperTextView stv_set_setpaypass;

    /**
     * Opens this screen with an explicit Intent carrying no extras.
     */
    public static void start(Context context) {
        Intent it = new Intent(context,SetPayPassActivity.class);
        context.startActivity(it);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaypass);
        initView();
    }

    private void initView() {
        titlebar_setpaypass = ((TitleBar) findViewById(R.id.titlebar_setpaypass));
        titlebar_setpaypass.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // This handler only posts the event; it contains no finish call.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USER_INFO"));
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onRightSecondClick() {
            }
        });
        net_opaypass = ((NorEditTextPay) findViewById(R.id.net_opaypass));
        tv_forget = ((TextView) findViewById(R.id.tv_forget));
        net_npaypass = ((NorEditTextPay) findViewById(R.id.net_npaypass));
        stv_set_setpaypass = ((SuperTextView) findViewById(R.id.stv_set_setpaypass));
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
        String opaypass = net_opaypass.getContent();
        String npaypass = net_npaypass.getContent();
        // The first empty field wins. If both are empty, only this message shows and nothing is
        // sent.
        if (XStringUtils.isEmpty(opaypass)){
            ToastUtils.showMessage("支付密码不能为空");
        } else if (XStringUtils.isEmpty(npaypass)){
            ToastUtils.showMessage("确认支付密码不能为空");
        } else{
            // Hashing happens here, so setPayPass receives digests rather than the typed text.
            opaypass = MD5Utils.encrypt(opaypass);
            npaypass = MD5Utils.encrypt(npaypass);
            setPayPass(opaypass,npaypass);
        }
    }

    private void setPayPass(String pay_password,String pay_repassword){
        // Opened before the async post; each of the four callbacks closes it.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/setPayPassword")
                .setParams("pay_password",pay_password)
                .setParams("pay_repassword",pay_repassword)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // The returned data is ignored. Any exception inside shows the error toast and
                // logs a line instead of finishing.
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
                // Failure callbacks only close the dialog, leaving the form open for another
                // attempt.
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

}
