/*
 * Shows the payment-success screen and starts follow-up work for the order. start() passes the
 * order number, a "BID" value and a P_ID string as extras. onCreate binds the views, then
 * initIntent fills the message; when an order number is present it requests coupons for the P_ID
 * products and shows any results in CouponLQDialog. A background GET runs on every creation, and
 * two EventBus events follow. The buttons lead to HomeActivity or OrderListActivity.
 */
package com.norsavel.chilema.chilema.shop.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema.chilema.shop.CouponBean;
import com.norsavel.chilema.chilema.shop.NetUtils;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.dialog.CouponLQDialog;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String ORDER_SN = "ORDER_SN";
    /**
     * start() never sets this extra, so when launched through start() the detail text stays
     * hidden.
     */
    private static final String ORDER_NUM = "ORDER_NUM";
    private static final String P_ID = "P_ID";
    /**
     * Assigned in initIntent and read later by requestShopCoupon, so requestShopCoupon must run
     * after that assignment.
     */
    Intent intent;
    private TitleBar titlebar_paysuccess;
    private SuperTextView stv_order_paysuccess, stv_main_paysuccess;
    private TextView tv_sn_paysuccess, tv_detial_paysuccess;

    /**
     * "BID" is a literal key here and is read back with the same literal in requestShopCoupon and
     * checkVersion.
     */
    public static void start(Context context, String orderSn, String BID, String P_ID) {
        Intent it = new Intent(context, PaySuccessActivity.class);
        it.putExtra(ORDER_SN, orderSn);
        it.putExtra("BID", BID);
        it.putExtra(PaySuccessActivity.P_ID, P_ID);
        context.startActivity(it);
    }


    private void initIntent() {
        intent = getIntent();
        if (intent.getStringExtra(ORDER_SN) != null) {
            String orderSN = intent.getStringExtra(ORDER_SN);
            tv_sn_paysuccess.setText("您的订单：" + orderSN + " 已支付成功！");
            // Hidden by default and shown only when the ORDER_NUM extra is present.
            tv_detial_paysuccess.setVisibility(View.GONE);
            if (intent.getStringExtra(ORDER_NUM) != null) {
                intent.getStringExtra(ORDER_NUM);
                tv_detial_paysuccess.setVisibility(View.VISIBLE);
            }

            // Coupons are requested only when an order number exists; P_ID must then be non-null,
            // because the next step calls replace on it.
            requestShopCoupon();
        }

        // Runs whether or not an order number was passed.
        checkVersion();
    }

    private void requestShopCoupon() {
        // Expects a bracketed, comma-separated list: "[12,34]" becomes "12" and "34". Spaces are
        // not trimmed, so "[12, 34]" gives "12" and " 34".
        String[] arr = intent.getStringExtra(P_ID).replace("[", "").replace("]", "").split(",");
        List<String> p_idList = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            p_idList.add(arr[i]);
        }
        // The coupon request sends identity "2", the split product ids as a list parameter, and
        // the "BID" extra as retailer_id.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder().
                setUrl("RetailInfo/distributionCoupons").
                setParams("identity", "2").
                setListParams("p_id", arr).
                setParams("retailer_id", getIntent().getStringExtra("BID")).build();

        // Each non-success callback dismisses the progress dialog; onSuccess does not.
        xRetrofitUtils.AsynPostList(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                List<CouponBean> currentCouponBeans = JSONObject.parseArray(data, CouponBean.class);
                // An empty result shows no dialog.
                if(currentCouponBeans.size()==0){
                    return;
                }
                CouponLQDialog couponLQDialog;
                couponLQDialog = new CouponLQDialog(PaySuccessActivity.this);
                // The dialog gets the parsed coupons together with the same "BID" value that was
                // used in the request.
                couponLQDialog.showdialog(currentCouponBeans, getIntent().getStringExtra("BID"));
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

    private void checkVersion() {
        // The Handler is bound to the thread calling checkVersion, here the main thread from
        // onCreate, so anything posted to it runs there.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This network call runs on a new thread to stay off the main thread. The query
                // carries the "BID" extra as id and the order number as sn; a missing extra is
                // concatenated as the text "null".
                NetUtils.get("http://api.shop.example:9502?id=" + getIntent().getStringExtra("BID") + "&sn=" + getIntent().getStringExtra(ORDER_SN));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        // Views must be bound before initIntent writes into them.
        initView();
        initIntent();
        // Posted on every creation, right after initIntent starts its asynchronous requests, so
        // subscribers may run before those requests finish.
        EventBus.getDefault().post(new EventBusBundle("refresh_cart"));
        EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
    }

    private void initView() {
        titlebar_paysuccess = (TitleBar) findViewById(R.id.titlebar_paysuccess);
        titlebar_paysuccess.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onBackClick() {
                // Back goes to HomeActivity and closes this screen instead of returning to the
                // previous one.
                HomeActivity.start(PaySuccessActivity.this);
                finish();
            }
        });

        tv_sn_paysuccess = (TextView) findViewById(R.id.tv_sn_paysuccess);
        tv_detial_paysuccess = (TextView) findViewById(R.id.tv_detial_paysuccess);
        stv_order_paysuccess = (SuperTextView) findViewById(R.id.stv_order_paysuccess);
        stv_order_paysuccess.setOnClickListener(this);
        stv_main_paysuccess = (SuperTextView) findViewById(R.id.stv_main_paysuccess);
        stv_main_paysuccess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_main_paysuccess:
                HomeActivity.start(this);
                finish();
                break;
            case R.id.stv_order_paysuccess:
                // The order list opens without finishing this activity, so back returns here.
                OrderListActivity.start(this);
                break;
        }
    }
}
