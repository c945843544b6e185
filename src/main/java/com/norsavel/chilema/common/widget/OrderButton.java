/*
 * A row of order action buttons whose visibility follows the order status. The host sets the
 * status with setOrderType and passes orderId, the two phone numbers and the delivery time through
 * setters; these fields are only read when a button is tapped, so they must be set before the user
 * can click. onClick dispatches on the tapped view id to the dialer, EvaluateActivity or a
 * WebViewActivity showing the order detail.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.evaluate.EvaluateActivity;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.webview.WebViewActivity;

/**
 * 订单操作按钮
 * 1 待付款、2 待发货、3 已发货、4 已完成、6 已评价；按状态显示联系卖家、去评价、查看详情
 */

public class OrderButton extends RelativeLayout implements View.OnClickListener {
    private TextView tv_time_ob;
    private SuperTextView stv_contact_ob;
    private SuperTextView stv_evaluate_ob;
    private SuperTextView stv_detail_ob;

    /**
     * These start empty so that an id or number that was never set adds nothing to the tel: URI or
     * the detail URL.
     */
    private String orderId = "";
    private String tel = "";
    private String telK = "";

    public OrderButton(Context context) {
        this(context, null);
    }

    public OrderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_orderbutton, this, true);
        tv_time_ob = (TextView) findViewById(R.id.tv_time_ob);
        stv_contact_ob = (SuperTextView) findViewById(R.id.stv_contact_ob);
        stv_evaluate_ob = (SuperTextView) findViewById(R.id.stv_evaluate_ob);
        stv_detail_ob = (SuperTextView) findViewById(R.id.stv_detail_ob);
        stv_contact_ob.setOnClickListener(this);
        stv_evaluate_ob.setOnClickListener(this);
        stv_detail_ob.setOnClickListener(this);
    }

    public void setOrderType(int status) {
        // Example: status 3 shows contact and delivery time and hides evaluate; status 4 shows
        // only evaluate; status 1 or 6 hides all three. The detail button is never changed here.
        stv_contact_ob.setVisibility(status == 2 || status == 3 ? VISIBLE : GONE);
        stv_evaluate_ob.setVisibility(status == 4 ? VISIBLE : GONE);
        tv_time_ob.setVisibility(status == 3 ? VISIBLE : GONE);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTelK(String telK) {
        this.telK = telK;
    }

    /**
     * 送达时间，已发货时显示
     */
    public void setReceiverTime(String receiverTime) {
        // An empty time clears the text instead of showing the bare label.
        tv_time_ob.setText(XStringUtils.isEmpty(receiverTime) ? "" : "送达时间：" + receiverTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_contact_ob:
                //优先拨打卖家电话，没有时拨打另一个号码
                String phone = XStringUtils.isEmpty(tel) ? telK : tel;
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
            case R.id.stv_evaluate_ob:
                EvaluateActivity.start(getContext(), orderId);
                break;
            case R.id.stv_detail_ob:
                // The orderId is appended directly to the orderdet URL from CommonUrl.
                WebViewActivity.start(getContext(), new CommonUrl().orderdet + orderId);
                break;
        }
    }
}
