/*
 * Tests confirming and paying orders against the in-process server, on a tall h2000dp screen so
 * more rows are laid out for tapping. Each test starts logged in with storage and camera
 * permissions granted. Orders are made either directly through the request layer (call and order)
 * or through ShopOrderConfirmActivity, started the way the cart's settle button would. Assertions
 * read the server's orders, balances, stock, carts and reviews as well as the screens, toasts and
 * started activities.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jungly.gridpasswordview.GridPasswordView;
import com.norsavel.chilema.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema.chilema.mine.evaluate.EvaluateActivity;
import com.norsavel.chilema.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema.chilema.shop.pay.PayFailActivity;
import com.norsavel.chilema.chilema.shop.pay.PaySuccessActivity;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

/** Confirming and paying an order, the pay result screens, the order list by status and reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderTest extends ServerTest {

    @Before
    public void logInWithStorageAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        logIn();
    }

    /**
     * params must come in name/value pairs, e.g. "num", "1". Returns the first recorded call,
     * which on success is the data string.
     */
    private static String call(String url, String... params) {
        XRetrofitUtils.Builder b = new XRetrofitUtils.Builder().setUrl(url);
        for (int i = 0; i < params.length; i += 2) b.setParams(params[i], params[i + 1]);
        return post(b).calls.get(0);
    }

    /**
     * The account that logIn uses is read as user 1. Balances and pay passwords are checked and
     * changed on this record.
     */
    private static State.User me() {
        return server.state.users.get("1");
    }

    /** Puts goods in the cart and opens the confirm screen for that line, as the cart's settle button does. */
    private ShopOrderConfirmActivity confirm(String productId, String num) {
        // Adds the goods to the cart, then submits that cart id with the goods' seller u_id to get
        // the confirm data. The confirm screen is then started from a separate activity with the
        // bean and both ids.
        String cid = JSON.parseObject(call("Cart/addCart", "product_id", productId, "num", num)).getString("cart_id");
        String bid = server.state.goods.get(productId).u_id;
        String data = call("Order/submitOrder", "cids", cid, "b_id", bid);
        ShopOrderConfirmActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), JSON.parseObject(data, ShopOrderConfirmBean.class), cid, bid);
        return next(ShopOrderConfirmActivity.class);
    }

    /** An order placed through the server, paid from the balance (pay type 3) or left unpaid (2); its id. */
    private static String order(String productId, String payType) {
        // Pays with address 1 and the digest of 123456, without an invoice, and returns the
        // order_id from the response.
        String cid = JSON.parseObject(call("Cart/addCart", "product_id", productId, "num", "1")).getString("cart_id");
        return JSON.parseObject(call("Order/payOrder", "cids", cid, "b_id", server.state.goods.get(productId).u_id, "address_id", "1",
                "pay_type", payType, "pay_password", MD5Utils.encrypt("123456"), "is_invoice", "0")).getString("order_id");
    }

    /** Waits for the pay password dialog and types the password. */
    private static Dialog pay(String password) {
        // The pay dialog is recognised by its password grid, since another dialog may be the
        // latest one. Typing the full password is what the tests rely on to submit the payment.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.gpv_yuepay_pass) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.gpv_yuepay_pass)).setText(password);
        return dialog;
    }

    private static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** Taps the row of the list showing text. */
    private static void tapRow(RecyclerView rows, String text) {
        // Only attached children are checked. Every child whose texts contain the text is clicked,
        // not just the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) rows.getChildAt(i).performClick();
        }
    }

    @Test
    public void balancePayPlacesTheOrderAtTheChosenAddressWithTheCoupon() {
        // Coupon 1 from business 1 is claimed so it appears in the coupon popup.
        call("IndexBase/receiveBusinessCoupon", "c_id", "1", "b_id", "1");
        String other = JSON.parseObject(call("RetailInfo/addRetailAddress", "user_name", "李四", "phone", "13900000000",
                "area", "440305", "address", "科技园一路1号", "is_default", "0")).getString("address_id");
        final ShopOrderConfirmActivity confirm = confirm("103", "1");
        confirm.findViewById(R.id.at_coupon_proorder).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null; }
        });
        View coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is measured at a width of 720 and laid out by hand, so its list has
        // child rows for tapRow to find.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        coupons.layout(0, 0, coupons.getMeasuredWidth(), coupons.getMeasuredHeight());
        tapRow((RecyclerView) coupons.findViewById(R.id.rv_coupon_popu), "满50.00减10.00");
        coupons.findViewById(R.id.tv_close_popu).performClick();
        // After the 满50减10 coupon the amount due shows as 48.00, and later the balance must drop
        // by exactly that 48.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return texts(confirm.getWindow().getDecorView()).contains("需支付：￥48.00 元"); }
        });
        confirm.findViewById(R.id.rl_addressshow_avz).performClick();
        final AddressListActivity addresses = next(AddressListActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ((RecyclerView) addresses.findViewById(R.id.rv_address)).getChildCount() > 1; }
        });
        tapRow((RecyclerView) addresses.findViewById(R.id.rv_address), "收货人：李四");
        // Tapping a row in picking mode finishes the list, and the confirm screen then shows that
        // recipient.
        assertTrue(addresses.isFinishing());
        assertTrue(texts(confirm.findViewById(R.id.avz_proorder)).contains("收货人：李四"));
        double balance = me().balance;
        // Choosing balance pay and then confirming opens the pay password dialog.
        confirm.findViewById(R.id.rl_yue_pc).performClick();
        confirm.findViewById(R.id.stv_confirm_proorder).performClick();
        pay("123456");
        PaySuccessActivity success = next(PaySuccessActivity.class);
        State.Order order = null;
        for (State.Order o : server.state.orders.values()) order = o;
        assertEquals(other, order.address_id);
        assertEquals("1", order.coupon_id);
        // o_status 2 is the paid state, the one the order list shows as 等待卖家发货 on its tab 2.
        assertEquals(2, order.o_status);
        assertEquals(balance - 48, me().balance, 0.001);
        assertTrue(texts(success.getWindow().getDecorView()).contains("您的订单：" + order.order_sn + " 已支付成功！"));
        success.findViewById(R.id.stv_order_paysuccess).performClick();
        started(OrderListActivity.class);
    }

    @Test
    public void payingIsRefusedWithoutAddressOrWithAWrongPasswordAndAsksToSetOneWhenMissing() {
        // A copy of the addresses is kept and the originals cleared, so the confirm screen loads
        // with no address. After restoring them, the screen still has none, so confirming shows
        // 请选择地址.
        Map<String, State.Address> addresses = new LinkedHashMap<>(server.state.addresses);
        server.state.addresses.clear();
        ShopOrderConfirmActivity confirm = confirm("102", "1");
        server.state.addresses.putAll(addresses);
        confirm.findViewById(R.id.stv_confirm_proorder).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        confirm = confirm("102", "1");
        int orders = server.state.orders.size();
        double balance = me().balance;
        confirm.findViewById(R.id.rl_yue_pc).performClick();
        confirm.findViewById(R.id.stv_confirm_proorder).performClick();
        // A wrong pay password keeps the dialog open and changes neither the number of orders nor
        // the balance.
        Dialog dialog = pay("111111");
        waitForToast("支付密码错误");
        assertTrue(dialog.isShowing());
        assertEquals(orders, server.state.orders.size());
        assertEquals(balance, me().balance, 0.001);

        // With no pay password, confirming opens SetPayPassActivity. The old value is put back in
        // finally either way.
        String password = me().pay_password;
        me().pay_password = null;
        try {
            confirm.findViewById(R.id.stv_confirm_proorder).performClick();
            started(SetPayPassActivity.class);
        } finally {
            me().pay_password = password;
        }
    }

    @Test
    public void alipayOfflineFailsAndTheGoodsGoBackToTheCart() {
        ShopOrderConfirmActivity confirm = confirm("104", "2");
        final int orders = server.state.orders.size();
        // The new order's id will be seq + 1. The fail screen's order number must end with it,
        // e.g. seq 41 gives some digits followed by 42.
        String id = "" + (server.state.seq + 1);
        int stock = server.state.goods.get("104").stock;
        confirm.findViewById(R.id.rl_zfb_pc).performClick();
        confirm.findViewById(R.id.stv_confirm_proorder).performClick();
        PayFailActivity fail = next(PayFailActivity.class);
        String shown = ((TextView) fail.findViewById(R.id.tv_sn_payfail)).getText().toString();
        assertTrue(shown, shown.matches("您的订单：\\d+" + id + "未能支付成功\n如有任何问题，请及时联系客服"));
        // After the failure the order is removed, the stock is back to its earlier value and both
        // units are a cart line again.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return server.state.orders.size() == orders; }
        });
        assertEquals(stock, server.state.goods.get("104").stock);
        State.CartLine back = null;
        for (State.CartLine l : server.state.carts.get("1")) if (l.product_id.equals("104")) back = l;
        assertEquals(2, back.num);
    }

    @Test
    public void weChatAndTheBankAppMissingAreToldAndTheOrderAwaitsPayment() {
        ShopOrderConfirmActivity confirm = confirm("201", "1");
        confirm.findViewById(R.id.rl_wx_pc).performClick();
        confirm.findViewById(R.id.stv_confirm_proorder).performClick();
        waitForToast("未安装微信");
        State.Order order = null;
        for (State.Order o : server.state.orders.values()) order = o;
        // The WeChat attempt still leaves the order on the server, at o_status 1, which means
        // awaiting payment.
        assertEquals("201", order.lines.get(0).product_id);
        assertEquals(1, order.o_status);

        confirm = confirm("203", "1");
        confirm.findViewById(R.id.rl_abc_pc).performClick();
        confirm.findViewById(R.id.stv_confirm_proorder).performClick();
        waitForToast("没安装农行掌银，或已安装农行掌银版本不支持");
        // When the bank app is missing, only the toast appears and no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Selects tab t of the order list and waits for its page to show orders. */
    private static View tab(final OrderListActivity list, final int t) {
        ((TabLayout) list.findViewById(R.id.tl_order)).getTabAt(t).select();
        // The page is looked up through the pager adapter inside the poll, because its view exists
        // only after the fragment is created. The wait ends once the page's list has more than two
        // children.
        final View[] page = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                page[0] = ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.vp_order)).getAdapter()).getItem(t).getView();
                return page[0] != null && ((RecyclerView) page[0].findViewById(R.id.xrv_order)).getChildCount() > 2;
            }
        });
        return page[0];
    }

    @Test
    public void orderListShowsEachOrderUnderItsStatusTab() {
        // Four statuses are set up: unpaid through pay type 2, paid, shipped through ship, and
        // done, which is shipped and then forced to o_status 4.
        String unpaid = order("302", "2");
        String paid = order("303", "3");
        String shipped = order("304", "3");
        server.state.ship(shipped);
        String done = order("601", "3");
        server.state.ship(done);
        server.state.orders.get(done).o_status = 4;
        OrderListActivity list = open(OrderListActivity.class, new Intent());
        // newest[t] is an order that tab t must list. Tab 0 lists every order, and done is
        // expected on it.
        String[] newest = {done, unpaid, paid, shipped, done};
        String[] status = {"", "等待买家付款", "等待卖家发货", "卖家已发货", "已完成"};
        for (int t = 0; t < 5; t++) {
            List<String> shown = texts(tab(list, t));
            assertTrue(shown.toString(), shown.indexOf("订单编号：" + server.state.orders.get(newest[t]).order_sn) >= 0);
            // Label s must show on tab t exactly when t is 0 or s equals t, so every tab except
            // the first shows only its own status.
            for (int s = 1; s < 5; s++) {
                assertEquals(t + " " + shown, t == 0 || s == t, shown.contains(status[s]));
            }
        }
        // o_status 7 has no label, so the all tab shows 订单状态不存在 for that order.
        server.state.orders.get(paid).o_status = 7;
        list = open(OrderListActivity.class, new Intent());
        assertTrue(texts(tab(list, 0)).contains("订单状态不存在"));
    }

    @Test
    public void reviewingAFinishedOrderWithAPhotoCompletesIt() throws Exception {
        String done = order("401", "3");
        server.state.ship(done);
        server.state.orders.get(done).o_status = 4;
        OrderListActivity list = open(OrderListActivity.class, new Intent());
        // The review button on the completed tab opens the review screen. It holds one entry, for
        // the order's single goods line.
        tab(list, 4).findViewById(R.id.stv_evaluate_ob).performClick();
        final EvaluateActivity review = next(EvaluateActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ((ViewGroup) review.findViewById(R.id.ll_evaluate_evaluate)).getChildCount() == 1; }
        });
        int reviews = server.state.reviews.size();
        // Submitting without a quality rating is refused before any request is sent.
        review.findViewById(R.id.stv_confirm_evaluate).performClick();
        assertEquals("请评价商品质量", ShadowToast.getTextOfLatestToast());

        final RecyclerView photos = (RecyclerView) review.findViewById(R.id.rv_pic_ev);
        // Tapping the first photo cell starts a picker. A real 8x8 PNG temp file is returned as
        // the result, and the photo grid's item count grows to 2.
        photos.getChildAt(0).performClick();
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return photos.getAdapter().getItemCount() == 2; }
        });
        // Quality is set to 4, speed to 5 and attitude to 3.
        review.findViewById(R.id.rating_ev).findViewById(R.id.iv_rating4).performClick();
        ((EditText) review.findViewById(R.id.et_evaluate_ev)).setText("很好吃，下次还来");
        review.findViewById(R.id.rating_speed_evaluate).findViewById(R.id.iv_rating5).performClick();
        review.findViewById(R.id.rating_attitude_evaluate).findViewById(R.id.iv_rating3).performClick();
        review.findViewById(R.id.stv_confirm_evaluate).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return review.isFinishing(); }
        });
        assertEquals(reviews + 1, server.state.reviews.size());
        // Reviews are appended to the list, so the new one sits at the old count. Submitting also
        // uploads the photo and moves the order to o_status 6.
        State.Review r = server.state.reviews.get(reviews);
        assertEquals("401", r.product_id);
        assertEquals("4", r.quality);
        assertEquals("很好吃，下次还来", r.content);
        assertTrue(server.state.uploads.containsKey(r.img.substring(r.img.lastIndexOf('/') + 1)));
        assertEquals(6, server.state.orders.get(done).o_status);
    }
}
