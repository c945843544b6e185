/*
 * Shows a payment-failure screen for one order. start() puts the order number into the launching
 * Intent, and onCreate binds the views and then writes that number into the message text. The
 * title-bar back action and the stv_back_payfail button both just finish the activity.
 */
package com.norsavel.chilema.chilema.shop.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

public class PayFailActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView stv_back_payfail;
    private TitleBar titlebar_payfail;
    /**
     * Key shared by start() and initIntent(); both must use the same string for the order number
     * to come through.
     */
    private static final String ORDER_SN = "ORDER_SN";
    private TextView tv_sn_payfail;

    public static void start(Context context, String orderSN) {
        Intent it = new Intent(context, PayFailActivity.class);
        it.putExtra(ORDER_SN, orderSN);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // If the extra is absent, the text view keeps whatever its layout defines.
        if (intent.getStringExtra(ORDER_SN) != null) {
            String orderSN = intent.getStringExtra(ORDER_SN);
            tv_sn_payfail.setText("您的订单：" + orderSN + "未能支付成功\n如有任何问题，请及时联系客服");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfail);
        // initView must run first, because initIntent writes into tv_sn_payfail, which is null
        // until findViewById assigns it.
        initView();
        initIntent();
    }

    private void initView() {
        titlebar_payfail = (TitleBar) findViewById(R.id.titlebar_payfail);
        titlebar_payfail.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        tv_sn_payfail = (TextView) findViewById(R.id.tv_sn_payfail);
        stv_back_payfail = (SuperTextView) findViewById(R.id.stv_back_payfail);
        stv_back_payfail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_back_payfail:
                finish();
                break;
        }
    }
}
