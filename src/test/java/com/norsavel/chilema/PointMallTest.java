/*
 * Drives the points-mall screens in Robolectric against the stub server shared through ServerTest,
 * and checks both what the screens show and what the server state holds afterwards. Each test
 * starts logged in, with location permission granted and the chilema.location property set, then
 * reaches screens through HomeActivity's points tab or PointProDetialActivity.start. It follows
 * each started screen through next(). Points and balance are read through me() before and after an
 * action, so the assertions compare differences rather than fixed seed values.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.chilema.point.PointPayFailActivity;
import com.norsavel.chilema.chilema.point.PointPaySuccessActivity;
import com.norsavel.chilema.chilema.point.PointProDetialActivity;
import com.norsavel.chilema.chilema.point.PointProOrderActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The points mall: its list and points filter, an item's detail and favourite, and exchanging an item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PointMallTest extends ServerTest {

    @Before
    public void logInWithLocation() {
        // Permissions and the location property must be in place before any screen is created,
        // since the home tab asks for them while it starts.
        grantLocation();
        System.setProperty("chilema.location", SHENZHEN);
        logIn();
    }

    /**
     * Reads the user under key "1" from the server's map on each call, so later assertions see
     * current points, balance and favourites.
     */
    private static State.User me() {
        return server.state.users.get("1");
    }

    private PointProDetialActivity detail(String id) {
        // A throwaway Activity is built only to serve as the context for start(); next() then
        // waits for the launched intent, checks its class and builds the real detail screen.
        PointProDetialActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), id);
        return next(PointProDetialActivity.class);
    }

    /** Taps 立即兑换 on the item's detail and opens the exchange order. */
    private PointProOrderActivity exchange(String id) {
        // This only reaches the order screen when the user has enough points; otherwise no screen
        // starts, as the detail test shows for item "3".
        detail(id).findViewById(R.id.stv_exchange_pointprodetial).performClick();
        return next(PointProOrderActivity.class);
    }

    private static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            // Passes as soon as the latest toast has this text, including a toast shown before the
            // wait began.
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    private static String shown(Activity activity, int id) {
        // The view under the id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mallListsTheItemsWithinThePointsRange() {
        // Tapping the points tab loads the mall list asynchronously, so the test waits for a known
        // item before reading the list.
        final HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_tab_point).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return texts(home.getWindow().getDecorView()).contains("蓝牙耳机"); }
        });
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.xrv_point);
        assertTrue(texts(list).containsAll(Arrays.asList("保温杯", "环保购物袋", "定制雨伞")));
        assertEquals("我的积分：" + me().integral + "个", shown(home, R.id.stv_point_point));

        ((EditText) home.findViewById(R.id.me_low_point).findViewById(R.id.et_money_me)).setText("300");
        ((EditText) home.findViewById(R.id.me_high_point).findViewById(R.id.et_money_me)).setText("1000");
        // Searches with the range 300 to 1000 typed into the two input rows. For example, 环保购物袋
        // costs 200 points (the detail test shows "200 积分"), which is below 300, so it drops out.
        home.findViewById(R.id.stv_search_point).performClick();
        waitUntil(new Callable<Boolean>() {
            // The old list already contains 保温杯, so the absence of 蓝牙耳机 is what marks the filtered
            // result as arrived.
            public Boolean call() { return texts(list).contains("保温杯") && !texts(list).contains("蓝牙耳机"); }
        });
        assertTrue(texts(list).contains("定制雨伞"));
        assertFalse(texts(list).contains("环保购物袋"));
        // Only rows that are laid out as children are searched, which the tall h2000dp screen
        // makes room for.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("保温杯")) list.getChildAt(i).findViewById(R.id.ll_root_point).performClick();
        }
        // The detail screen receives the item id under the extra "ID"; 保温杯 is item "1".
        assertEquals("1", started(PointProDetialActivity.class).getStringExtra("ID"));
    }

    @Test
    public void detailShowsTheItemAndTogglesItsFavourite() {
        final PointProDetialActivity detail = detail("2");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return shown(detail, R.id.tv_proname_pointprodetial).equals("环保购物袋"); }
        });
        // Stock is taken from the server's item, so the expected text follows the seed data.
        assertEquals("库存：" + server.state.pointItems.get("2").stock + "件", shown(detail, R.id.tv_store_pointprodetial));
        assertEquals("200 积分", shown(detail, R.id.tv_price_pointprodetial));
        detail.findViewById(R.id.iv_collect_pointprodetial).performClick();
        waitForToast("收藏成功");
        // The server records the favourite in the user's collects as the entry "2:2".
        assertTrue(me().collects.contains("2:2"));
        detail.findViewById(R.id.iv_collect_pointprodetial).performClick();
        // The second tap removes the favourite, so the test waits on server state rather than on a
        // toast.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return !me().collects.contains("2:2"); }
        });

        // Item "3" is refused with 积分不足, and the following assertNull checks that no order screen
        // was started.
        detail("3").findViewById(R.id.stv_exchange_pointprodetial).performClick();
        waitForToast("积分不足");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exchangePaidFromTheBalanceTakesThePointsAndThePostage() {
        PointProOrderActivity order = exchange("2");
        assertTrue(texts(order.findViewById(R.id.avz_pointorder)).contains("收货人：王小明"));
        int points = me().integral;
        double balance = me().balance;
        // Choosing the balance row before confirming is what makes confirm open the password
        // dialog.
        order.findViewById(R.id.rl_yue_pc).performClick();
        order.findViewById(R.id.stv_confirm_pointorder).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.gpv_yuepay_pass) != null;
            }
        });
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_yuepay_pass)).setText("123456");
        PointPaySuccessActivity success = next(PointPaySuccessActivity.class);
        State.PointOrder paid = null;
        // Keeps the last order the map iterates over as the one just paid.
        for (State.PointOrder o : server.state.pointOrders.values()) paid = o;
        assertEquals(2, paid.o_status);
        // Item "2" costs 200 points, and the balance drops by 5 for postage, compared with a 0.001
        // tolerance since it is a double.
        assertEquals(points - 200, me().integral);
        assertEquals(balance - 5, me().balance, 0.001);
        assertEquals("您的订单：" + paid.order_sn + " 已支付成功！", shown(success, R.id.tv_sn_paysuccess));
    }

    @Test
    public void alipayOfflineFailsAndThePointsComeBack() {
        PointProOrderActivity order = exchange("1");
        int points = me().integral;
        int stock = server.state.pointItems.get("1").stock;
        // The count is taken before confirming, so the wait passes once any order made for this
        // attempt is gone again.
        final int orders = server.state.pointOrders.size();
        order.findViewById(R.id.rl_zfb_pc).performClick();
        order.findViewById(R.id.stv_confirm_pointorder).performClick();
        PointPayFailActivity fail = next(PointPayFailActivity.class);
        // The order number is matched by \d+ because it is generated by the server.
        assertTrue(shown(fail, R.id.tv_sn_payfail).matches("您的订单：\\d+未能支付成功\n如有任何问题，请及时联系客服"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return server.state.pointOrders.size() == orders; }
        });
        assertEquals(points, me().integral);
        assertEquals(stock, server.state.pointItems.get("1").stock);
    }
}
