/*
 * Shows a confirmation screen after a points-mall order has been paid. Callers open it through one
 * of the two start overloads, which put the order number, and optionally an item count, into the
 * intent. onCreate binds the views first and only then reads the intent, because initIntent writes
 * into views that initView looks up. The title bar's back action and the main button both post an
 * INTENT_POINT_MALL event on the default EventBus, open HomeActivity and finish this screen. The
 * order button opens a web page whose URL comes from CommonUrl.
 */
package com.norsavel.chilema.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.webview.WebViewActivity;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class PointPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titlebar_paysuccess;
    /**
     * Intent extra keys shared by both start overloads and initIntent; the value is lost if the
     * spelling changes in one place but not the other.
     */
    private static final String ORDER_SN="ORDER_SN";
    private static final String ORDER_NUM="ORDER_NUM";
    Intent intent;
    private TextView tv_sn_paysuccess;
    private SuperTextView stv_order_paysuccess,stv_main_paysuccess;
    private TextView tv_detial_paysuccess;

    /**
     * 不显示订单数量
     * @param mContext
     * @param order_sn 订单编号
     */
    public static void start(Context mContext, String order_sn) {
        Intent it = new Intent(mContext, PointPaySuccessActivity.class);
        it.putExtra(ORDER_SN, order_sn);
        mContext.startActivity(it);
    }

    /**
     * 显示商品显示数量
     * @param mContext
     * @param order_sn 订单编号
     * @param order_num 订单商品数量
     */
    public static void start(Context mContext, String order_sn,String order_num) {
        Intent it = new Intent(mContext, PointPaySuccessActivity.class);
        it.putExtra(ORDER_SN, order_sn);
        it.putExtra(ORDER_NUM, order_num);
        mContext.startActivity(it);
    }
    /**
     * The detail line is hidden whenever an order number is present, and shown again only if
     * ORDER_NUM was also passed, so the two-argument start shows it and the one-argument start
     * hides it. With no ORDER_SN extra, neither view is touched and the layout defaults remain.
     */
    private void initIntent() {
        intent = getIntent();

        if (intent.getStringExtra(ORDER_SN) != null){
            String orderSn = intent.getStringExtra(ORDER_SN);
            // For order number "A1" this reads "您的订单：A1 已支付成功！", which says order A1 has been paid
            // successfully.
            tv_sn_paysuccess.setText("您的订单："+orderSn+" 已支付成功！");
            tv_detial_paysuccess.setVisibility(View.GONE);
            if (intent.getStringExtra(ORDER_NUM) != null){
                intent.getStringExtra(ORDER_NUM);
                tv_detial_paysuccess.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        // Must run before initIntent, which dereferences tv_sn_paysuccess and
        // tv_detial_paysuccess; both are null until initView assigns them.
        initView();
        initIntent();
    }

    private void initView() {
        titlebar_paysuccess = (TitleBar) findViewById(R.id.titlebar_paysuccess);

        // Only the back action does anything; the two right-side callbacks are left empty.
        titlebar_paysuccess.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onBackClick() {
                // Same sequence as the main button in onClick (post the event, start home,
                // finish), so both ways out of the screen behave alike.
                EventBus.getDefault().post(new EventBusBundle("INTENT_POINT_MALL"));
                HomeActivity.start(PointPaySuccessActivity.this);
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

    /**
     * Dispatches by view id over the two SuperTextViews registered in initView; any other id falls
     * to default and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_order_paysuccess:
                // A new CommonUrl is built on each click only to read its me_jifenout field.
                WebViewActivity.start(this, new CommonUrl().me_jifenout);
                break;
            case R.id.stv_main_paysuccess:
                EventBus.getDefault().post(new EventBusBundle("INTENT_POINT_MALL"));
                HomeActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }
}
