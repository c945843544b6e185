/*
 * Reads a payment result passed in as the intent extra from_bankabc_param, turns it into a success
 * or failure event on the default EventBus, and closes at once. The extra is parsed as a URL query
 * string, and its Msg field decides success. ZFBUtils.PAY_TYPE picks between the plain pay events
 * and the point-pay events. The activity shows a layout but never waits for input.
 */
package com.norsavel.chilema;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;

public class CeShiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textview);
        if (getIntent().getStringExtra("from_bankabc_param") != null) {
            Log.e("asdasd", getIntent().getStringExtra("from_bankabc_param"));
            String param = getIntent().getStringExtra("from_bankabc_param");
            // Putting a URL and "?" in front of the extra lets Uri read it as a query string, so
            // fields such as Msg can be fetched by name.
            Uri mUrl = Uri.parse("http://www.baidu.com?" + param);
            Log.e("asdasd", mUrl.getQueryParameter("Msg"));
            // Only the code 0000 counts as success; any other Msg value takes the failure branch.
            if (mUrl.getQueryParameter("Msg").equals("0000")) {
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
        // Runs whether or not the extra was present, so this screen never stays open.
        finish();
    }

}
