/*
 * Receives the result the WeChat SDK delivers after a payment, turns it into a success or failure
 * EventBus event, and closes itself. The event key depends on the shared static ZFBUtils.PAY_TYPE,
 * so whoever starts a payment must set that field first; type 1 gives the shop-order keys and any
 * other value the points-order keys.
 */
package com.norsavel.chilema.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.zfbapi.ZFBUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果，按ZFBUtils.PAY_TYPE通知商城订单或积分订单
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the intent to onResp or onReq on this object; when it reports
        // the intent was not handled, the screen closes at once.
        if (!WxUtils.getInstance().getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity is reused.
        setIntent(intent);
        if (!WxUtils.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                //成功
                if (ZFBUtils.PAY_TYPE == 1) {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_SUCCESS", ""));
                } else {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_POINT_PAY_SUCCESS", ""));
                }
            } else {
                // 失败
                if (ZFBUtils.PAY_TYPE == 1) {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_FAIL", ""));
                } else {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_POINT_PAY_FAIL", ""));
                }
            }
        }
        // Finishes after every response, whether or not it was a payment.
        finish();
    }
}
