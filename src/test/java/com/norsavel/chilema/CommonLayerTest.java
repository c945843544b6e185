/*
 * Sends requests through XRetrofitUtils to the shared in-process server and checks which callback
 * each outcome reaches: success, a zero code, an error code and an unreachable server. It then
 * drives TodayHotActivity's ListManager through a first load, a load-more, a refresh and a refresh
 * that comes back empty. Outcome.calls records what the callbacks reported, in order, and on
 * success its first entry is the raw data string. The tests change server.state or the
 * chilema.server system property, so the stopped-server test puts the property back in finally.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.chilema.hot.TodayHotActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ListManager;
import com.norsavel.chilema.common.utils.MD5Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.State;
import server.StubServer;

/** XRetrofitUtils' four outcomes and ListManager's paging, against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest extends ServerTest {

    @Test
    public void successHandsOverTheRawData() {
        // The password is sent as its MD5Utils digest, so the login succeeds only because the
        // server holds the digest of 123456 for this phone.
        Outcome outcome = post(new XRetrofitUtils.Builder().setUrl("Retailer/login")
                .setParams("phone", "13800000000").setParams("password", MD5Utils.encrypt("123456")));
        // The success callback hands over the data as a JSON string. The token is read from it and
        // must be a key the server put in its tokens map.
        String token = JSON.parseObject(outcome.calls.get(0)).getString("token");
        assertTrue(server.state.tokens.containsKey(token));
    }

    @Test
    public void codeZeroIsNoDataAndAnErrorCodeShowsItsMessage() {
        // With special cleared, the server answers with code zero, and the layer reports that as
        // noData rather than as a success with empty data.
        server.state.special = null;
        assertEquals("[noData]", post(new XRetrofitUtils.Builder().setUrl("public/getSpecial")
                .setParams("identity", "1")).calls.toString());
        // The digest of a wrong password gets an error code, so only serverError is called and the
        // server's message is shown in a toast.
        Outcome wrong = post(new XRetrofitUtils.Builder().setUrl("Retailer/login")
                .setParams("phone", "13800000000").setParams("password", MD5Utils.encrypt("654321")));
        assertEquals("[serverError]", wrong.calls.toString());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedServerIsANetworkError() {
        // A second server is started and stopped at once, so its URL points at nothing listening
        // and the request fails before any response arrives.
        StubServer other = StubServer.start(0);
        System.setProperty("chilema.server", other.getUrl());
        other.stop();
        try {
            assertEquals("[network]", post(new XRetrofitUtils.Builder().setUrl("HomePage/index")).calls.toString());
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests sending to the
            // stopped server.
            System.setProperty("chilema.server", server.getUrl());
        }
    }

    @Test
    public void listPagesReplaceAppendAndClear() {
        setLocation();
        TodayHotActivity activity = Robolectric.buildActivity(TodayHotActivity.class).setup().get();
        // The private listManager field is read by reflection. The waits below depend on
        // getAllList returning the list that later page loads change.
        final List<?> rows = ((ListManager<?>) ReflectionHelpers.getField(activity, "listManager")).getAllList();
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.xrv_list_todayHot);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rows.size() == 10; }
        });

        // Scrolling to the last item starts a load-more, which appends the next page, so the count
        // goes from 10 to 15.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rows.size() == 15; }
        });

        // A refresh replaces the rows rather than appending to them, so the count drops back to 10
        // and does not reach 25.
        list.refresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rows.size() == 10; }
        });

        // Every goods item is taken off sale under the lock on server.state. The next refresh then
        // returns nothing, and the list must be emptied rather than keep its old 10 rows.
        synchronized (server.state) {
            for (State.Goods goods : server.state.goods.values()) {
                goods.on_sale = false;
            }
        }
        list.refresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rows.isEmpty(); }
        });
    }
}
