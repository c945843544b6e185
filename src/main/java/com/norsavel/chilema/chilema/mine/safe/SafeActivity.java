/*
 * Account security menu whose pay-password row opens either the change screen or the set screen,
 * depending on payType. getPayType fetches retailInfo/My on every onResume, parses it into
 * MineBean, and updates both the row title and the branch that onClick takes. Until the first
 * response arrives, the default of 1 applies, so an early tap opens the change screen. A failed
 * request leaves payType and the title as they were.
 */
package com.norsavel.chilema.chilema.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.MineBean;
import com.norsavel.chilema.chilema.mine.paypass.ChangePayPassActivity;
import com.norsavel.chilema.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.widget.ArrorText;

/**
 * Account security: login password, phone number, and setting or changing the pay password.
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    private ArrorText at_paypass_safe;
    /** As in MineFragment: 1 means a pay password exists, so the row changes it. */
    private int payType = 1;

    public static void start(Context context) {
        Intent it = new Intent(context, SafeActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        findViewById(R.id.at_password_safe).setOnClickListener(this);
        findViewById(R.id.at_phone_safe).setOnClickListener(this);
        at_paypass_safe = (ArrorText) findViewById(R.id.at_paypass_safe);
        at_paypass_safe.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs in onResume rather than onCreate, so returning from a screen started here
        // picks up a newly set pay password.
        getPayType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_password_safe:
                ChangePassActivity.start(this);
                break;
            case R.id.at_phone_safe:
                ChangePhoneActivity.start(this);
                break;
            case R.id.at_paypass_safe:
                // Any value other than 1, including 0, opens the set screen.
                if (payType == 1) {
                    ChangePayPassActivity.start(this);
                } else {
                    SetPayPassActivity.start(this);
                }
                break;
        }
    }

    private void getPayType() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/My")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The whole profile response is parsed, but only its type is read. The title is
                // changed in the same callback, so the text and the click branch always agree.
                payType = JSON.parseObject(data, MineBean.class).getType();
                at_paypass_safe.setTitle(payType == 1 ? "修改支付密码" : "设置支付密码");
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onServerError() {
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }
}
