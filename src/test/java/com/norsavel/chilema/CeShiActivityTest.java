/*
 * Checks that CeShiActivity, created with a from_bankabc_param extra, posts exactly one EventBus
 * pay-result event whose key follows ZFBUtils.PAY_TYPE and the Msg value, and then finishes. The
 * test object subscribes to EventBus around each test and records the keys it receives in order.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank app's payment return: CeShiActivity turns its query string into the pay result event. */
@RunWith(RobolectricTestRunner.class)
public class CeShiActivityTest {

    private final List<String> keys = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBundle bundle) {
        // Only the key is recorded, so assertions compare the list's string form.
        keys.add(bundle.getKey());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // PAY_TYPE is static and shared with WXPayEntryActivity and ZFBUtils, so it goes back to
        // the shop-order value for later tests.
        ZFBUtils.PAY_TYPE = 1;
    }

    private Activity returnFromBank(String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CeShiActivity.class);
        intent.putExtra("from_bankabc_param", param);
        // Only create runs; the test expects that to be enough for both the event and the finish.
        return Robolectric.buildActivity(CeShiActivity.class, intent).create().get();
    }

    @Test
    public void paidShopOrderPostsPaySuccess() {
        ZFBUtils.PAY_TYPE = 1;
        Activity activity = returnFromBank("Msg=0000&OrderNo=12");
        assertEquals("[NOTIFY_PAY_SUCCESS]", keys.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPointOrderPostsPointPayFail() {
        ZFBUtils.PAY_TYPE = 2;
        Activity activity = returnFromBank("Msg=2001&OrderNo=12");
        assertEquals("[NOTIFY_POINT_PAY_FAIL]", keys.toString());
        assertTrue(activity.isFinishing());
    }
}
