/*
 * Runs an Alipay payment off the main thread and reports the outcome as an EventBus event on the
 * main thread, choosing shop-order or points-order keys from the static PAY_TYPE that
 * WXPayEntryActivity also reads.
 */
package com.norsavel.chilema.zfbapi;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.norsavel.chilema.common.data.EventBusBundle;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 支付宝支付
 */
public class ZFBUtils {

    /**
     * 1 商城订单，2 积分订单
     */
    public static int PAY_TYPE = 1;

    private Activity activity;

    public ZFBUtils(Activity activity) {
        this.activity = activity;
    }

    public void startZfb(final String payinfo) {
        // payV2 blocks until the user is done in the Alipay flow, so it has to run on a worker
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(payinfo, true);
                // Only a resultStatus of "9000" counts as success; a null map or any other status
                // posts the fail key.
                final boolean success = result != null && TextUtils.equals(result.get("resultStatus"), "9000");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PAY_TYPE == 1) {
                            EventBus.getDefault().post(new EventBusBundle(success ? "NOTIFY_PAY_SUCCESS" : "NOTIFY_PAY_FAIL", ""));
                        } else {
                            EventBus.getDefault().post(new EventBusBundle(success ? "NOTIFY_POINT_PAY_SUCCESS" : "NOTIFY_POINT_PAY_FAIL", ""));
                        }
                    }
                });
            }
        }).start();
    }
}
