/*
 * Exercises the shopping screens against the shared stub server: ShopActivity, GoodDetailActivity,
 * SearchActvity, ShopOrderConfirmActivity and HomeActivity's cart tab. It asserts on both the
 * views and the server's cart, coupon and favourite state. Each test logs in, then clears the
 * user's cart, coupons and favourites and AttrDialog's remembered attributes, so earlier tests
 * leave nothing behind. put() seeds cart lines straight into server state. waitForCart renders the
 * cart as "good/combination xcount" strings and also waits for settled(), so the next step runs
 * only after the app's requests and their main-thread handling are done.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.chilema.search.SearchActvity;
import com.norsavel.chilema.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema.common.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Shopping: a shop's goods, cart panel and coupons, a good's detail, and the cart tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShopTest extends ServerTest {

    /**
     * Set anew before each test from the seed phone number, after logIn.
     */
    private State.User me;

    @Before
    public void logInWithAnEmptyCart() {
        // Logging in first makes sure the seed user exists in state before it is looked up.
        logIn();
        me = server.state.userByPhone("13800000000");
        // The lock is held because the server changes this state on its own threads while tests
        // read and write it.
        synchronized (server.state) {
            server.state.carts.remove(me.id);
            me.coupons.clear();
            me.collects.clear();
        }
        // The dialog keeps the last chosen attributes for the next good.
        AttrDialog.attrsMap.clear();
    }

    /**
     * The cart strings read as good/combination x count. Two taps on 叉烧饭's add button give
     * [102/0x2], and one reduce takes it back to [102/0x1].
     */
    @Test
    public void shopAddsGoodsWithOrWithoutAttributesToTheCart() {
        Activity shop = shop("1", "叉烧饭");
        View page = page(shop);
        View count = shop.findViewById(R.id.tv_num_bottomShoppingCart_shop);
        row(page, "叉烧饭").findViewById(R.id.tv_add_scab).performClick();
        waitFor(count, "1");
        row(page, "叉烧饭").findViewById(R.id.tv_add_scab).performClick();
        waitFor(count, "2");
        waitForCart("[102/0x2]");
        row(page, "叉烧饭").findViewById(R.id.tv_reduce_scab).performClick();
        waitFor(count, "1");
        waitForCart("[102/0x1]");

        // The format button opens AttrDialog. Choosing only 大份 is refused with 请选择规格, which is
        // shown at once, so it is asserted without waiting.
        row(page, "香辣鸡腿饭").findViewById(R.id.stv_selectFormat_shop).performClick();
        Dialog attr = ShadowDialog.getLatestDialog();
        View sheet = attr.getWindow().getDecorView();
        waitFor(sheet, "大份");
        tap(sheet, "大份");
        attr.findViewById(R.id.stv_addCart_goodAttr).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // With both attributes chosen, the sheet shows the combined price and label, and the line
        // is added as combination 1004.
        tap(sheet, "特辣");
        waitFor(sheet, "¥26.00", "(大份 特辣)");
        attr.findViewById(R.id.stv_addCart_goodAttr).performClick();
        waitForCart("[102/0x1, 101/1004x1]");
        waitFor(count, "2");
        // The total is 20 for 叉烧饭 plus 26 for the large spicy 香辣鸡腿饭, giving ¥46.00.
        waitFor(shop.findViewById(R.id.tv_allPrice_cart_shop), "¥46.00");
        // A successful add closes the dialog.
        assertFalse(attr.isShowing());
    }

    @Test
    public void cartPanelChangesCountsUnchecksAndClearsAndTheRedPointFollows() {
        // Home is built first so that its red point can be watched while the cart changes.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View redPoint = home.findViewById(R.id.v_redpoint_home);
        // Lines seeded straight on the server do not light the red point; it only turns visible
        // after a change made through the shop screen.
        put("102", "0", 1);
        put("104", "0", 2);
        Activity shop = shop("1", "叉烧饭");
        View count = shop.findViewById(R.id.tv_num_bottomShoppingCart_shop);
        View price = shop.findViewById(R.id.tv_allPrice_cart_shop);
        View panel = shop.findViewById(R.id.ll_bottomShoppingCart_shop);
        shop.findViewById(R.id.rl_numButton_ShoppingCart_shop).performClick();
        waitFor(panel, "叉烧饭", "麻辣串串");
        assertEquals(View.GONE, redPoint.getVisibility());
        row(panel, "叉烧饭").findViewById(R.id.tv_add_scab).performClick();
        waitForCart("[102/0x2, 104/0x2]");
        row(panel, "麻辣串串").findViewById(R.id.tv_reduce_scab).performClick();
        waitForCart("[102/0x2, 104/0x1]");
        waitFor(count, "3");
        // 2 × 20 for 叉烧饭 plus 1 × 15 for 麻辣串串 gives ¥55.00.
        waitFor(price, "¥55.00");
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // Unchecking 麻辣串串 leaves only the two 叉烧饭 selected, so the selected count is 2 and the
        // price is ¥40.00.
        row(panel, "麻辣串串").findViewById(R.id.iv_check_goodView_shoppingCart).performClick();
        waitFor(shop.findViewById(R.id.tv_selectNum_bottomShoppingCart_shop), "2");
        waitFor(price, "¥40.00");

        shop.findViewById(R.id.tv_clearCart_bottomShoppingCart_shop).performClick();
        // The positive button of the confirm dialog performs the clear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCart("[]");
        // The leading "!" waits until "3" is no longer shown.
        waitFor(count, "!3");
        waitFor(price, "¥0.00");
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void couponsAreClaimedFromTheShopOrNoneAreOffered() {
        Activity shop = shop("1", "叉烧饭");
        shop.findViewById(R.id.tv_getCoupon).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(sheet, "满50.00元可用");
        // Claiming the 50-yuan coupon marks it 已领取 and adds it to the user's coupons on the
        // server.
        row(sheet, "满50.00元可用").findViewById(R.id.stv_get_coupon).performClick();
        waitFor(sheet, "已领取");
        assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{1=1}", me.coupons.toString());

        // Shop "2" offers no coupons, and its toast appears without waiting.
        shop("2", "红富士苹果").findViewById(R.id.tv_getCoupon).performClick();
        assertEquals("暂无可领优惠券", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settlingTheShopCartOpensTheOrderForTheCheckedGoods() {
        // put returns the cart ids in insertion order, and the order screen expects them
        // comma-joined in that order.
        String rice = put("102", "0", 1);
        String skewers = put("104", "0", 1);
        Activity shop = shop("1", "叉烧饭");
        waitFor(shop.findViewById(R.id.tv_num_bottomShoppingCart_shop), "2");
        // The seeded lines start checked, so this tap unchecks all of them, and settling is
        // refused with no screen started.
        shop.findViewById(R.id.iv_allCheck_bottomCart_shop).performClick();
        shop.findViewById(R.id.stv_gotoPay_shoppingCart_shop).performClick();
        assertEquals("请选择去结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shop.findViewById(R.id.iv_allCheck_bottomCart_shop).performClick();
        shop.findViewById(R.id.stv_gotoPay_shoppingCart_shop).performClick();
        // The order intent carries the checked cart ids and the shop id "1".
        Intent order = waitForStart(ShopOrderConfirmActivity.class);
        assertEquals(rice + "," + skewers, order.getStringExtra(ShopOrderConfirmActivity.CIDS));
        assertEquals("1", order.getStringExtra(ShopOrderConfirmActivity.BID));
        Activity confirm = Robolectric.buildActivity(ShopOrderConfirmActivity.class, order).setup().get();
        waitFor(page(confirm), "叉烧饭", "麻辣串串", "需支付：¥40.00元");

        // The search screen shows the same server cart, so it repeats the uncheck, refuse and
        // settle sequence with its own controls.
        shop.findViewById(R.id.ll_search_shop).performClick();
        Activity search = Robolectric.buildActivity(SearchActvity.class, waitForStart(SearchActvity.class)).setup().get();
        waitFor(search.findViewById(R.id.tv_num_bottomShoppingCart_search), "2");
        search.findViewById(R.id.iv_allCheck_bottomCart_search).performClick();
        ((EditText) search.findViewById(R.id.et_search_sbe)).setText("饭");
        search.findViewById(R.id.tv_search_sbe).performClick();
        waitFor(search.findViewById(R.id.xrv), "叉烧饭");
        search.findViewById(R.id.stv_gotoPay_shoppingCart_search).performClick();
        assertEquals("请选择去结算的商品", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.iv_allCheck_bottomCart_search).performClick();
        search.findViewById(R.id.stv_gotoPay_shoppingCart_search).performClick();
        assertEquals(rice + "," + skewers, waitForStart(ShopOrderConfirmActivity.class).getStringExtra(ShopOrderConfirmActivity.CIDS));
    }

    @Test
    public void goodDetailTurnsTheFavouriteOnAndOff() {
        // The first screen turns the favourite on.
        detail("102").findViewById(R.id.iv_right_tb).performClick();
        waitForToast("收藏成功");
        waitForFavourites("[1:102]");
        // A screen opened now learns from the server that the good is a favourite.
        detail("102").findViewById(R.id.iv_right_tb).performClick();
        waitForFavourites("[]");
    }

    @Test
    public void aShopWithoutStarsShowsNoneAndACallPromptAnsweredOnANewScreenIsDropped() {
        State.Shop shop = server.state.shops.get("1");
        String stars = shop.star_level;
        // The shared shop is changed in place, so the finally block restores its stars for later
        // tests in this class.
        shop.star_level = null;
        try {
            // A null star level shows as a rating of 0 on both the detail and the shop screen.
            assertEquals(0f, ((RatingBar) detail("102").findViewById(R.id.rb_star_goodDetail)).getRating(), 0f);
            assertEquals(0f, ((RatingBar) shop("1", "叉烧饭").findViewById(R.id.rb_star_shop)).getRating(), 0f);
        } finally {
            shop.star_level = stars;
        }
        // As when the screen is made anew while the call prompt is open: no phone tap set up the call.
        detail("102").onRequestPermissionsResult(PermissionUtils.REQUEST_CODE,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void goodDetailAddsToTheCartWithOrWithoutAttributes() {
        // Good 301 needs an attribute, so adding opens the dialog; choosing 大杯 shows ¥15.00 and
        // adds combination 3002.
        detail("301").findViewById(R.id.stv_addCart_goodDetail).performClick();
        Dialog attr = ShadowDialog.getLatestDialog();
        View sheet = attr.getWindow().getDecorView();
        waitFor(sheet, "大杯");
        tap(sheet, "大杯");
        waitFor(sheet, "¥15.00");
        attr.findViewById(R.id.stv_addCart_goodAttr).performClick();
        waitForToast("加入购物车成功");
        assertFalse(attr.isShowing());
        // Good 102 has no attributes and is added straight away, so it follows 301 in the cart.
        detail("102").findViewById(R.id.stv_addCart_goodDetail).performClick();
        waitForCart("[301/3002x1, 102/0x1]");
    }

    @Test
    public void cartTabDeletesTheCheckedGoodsAndSettlesAShop() {
        String rice = put("102", "0", 1);
        put("101", "1004", 2);
        put("301", "3001", 1);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_tab_cart).performClick();
        View page = page(home);
        // Shop 1's ¥72.00 is 20 for 叉烧饭 plus 2 × 26 for the large spicy 香辣鸡腿饭; the other shop
        // shows ¥12.00.
        waitFor(page, "福田老街快餐", "¥72.00", "南山茶饮社", "¥12.00");
        // Unchecking 叉烧饭 leaves 2 × 26 = ¥52.00 selected.
        row(page, "叉烧饭").findViewById(R.id.rl_check_goodView_shoppingCart).performClick();
        waitFor(page, "¥52.00");
        // Deleting removes the checked lines, leaving only 叉烧饭 and removing the second shop from
        // the page.
        home.findViewById(R.id.tv_deleteSelect_shoppingCart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCart("[102/0x1]");
        waitFor(page, "叉烧饭", "¥20.00", "!香辣鸡腿饭", "!南山茶饮社");

        // The first all-check tap unchecks everything, so deleting is refused; the second checks
        // everything again before settling.
        home.findViewById(R.id.rl_allCheck_shoppingCart).performClick();
        home.findViewById(R.id.tv_deleteSelect_shoppingCart).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.rl_allCheck_shoppingCart).performClick();
        home.findViewById(R.id.stv_settlement_shoppingCart).performClick();
        Intent order = waitForStart(ShopOrderConfirmActivity.class);
        assertEquals(rice, order.getStringExtra(ShopOrderConfirmActivity.CIDS));
        assertEquals("1", order.getStringExtra(ShopOrderConfirmActivity.BID));
    }

    private static View page(Activity activity) {
        // The decor view covers the whole window, so waits and lookups see every part of the
        // screen.
        return activity.getWindow().getDecorView();
    }

    private static Activity shop(String id, String good) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
        Activity shop = Robolectric.buildActivity(ShopActivity.class, intent.putExtra(ShopActivity.SHOP_ID, id)).setup().get();
        // Waiting for a good name and then for settled() keeps later taps from racing the screen's
        // initial requests.
        waitFor(page(shop), good);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return settled(); }
        });
        return shop;
    }

    private static Activity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        Activity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent.putExtra(GoodDetailActivity.GOOD_ID, id)).setup().get();
        // The screen counts as loaded once the title matches the good's title in server state.
        waitFor(detail.findViewById(R.id.tv_goodName_goodDetail), server.state.goods.get(id).title);
        return detail;
    }

    /** Puts a line in the user's cart on the server; returns its cart id. */
    private String put(String good, String skv, int num) {
        synchronized (server.state) {
            State.CartLine line = new State.CartLine();
            // The id comes from the server's own counter, so it cannot clash with lines the app
            // creates.
            line.cart_id = server.state.nextId();
            line.product_id = good;
            line.skv_id = skv;
            // The line is filed under the good's owner, which the cart screens group by shop.
            line.b_id = server.state.goods.get(good).u_id;
            line.num = num;
            // A user with no cart gets a list on first use.
            if (!server.state.carts.containsKey(me.id)) {
                server.state.carts.put(me.id, new ArrayList<State.CartLine>());
            }
            server.state.carts.get(me.id).add(line);
            return line.cart_id;
        }
    }

    /** Waits until the user's cart on the server holds these lines, as good/combination x count. */
    private void waitForCart(final String lines) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.state) {
                    List<String> cart = new ArrayList<>();
                    // A missing cart and an empty one both render as "[]".
                    if (server.state.carts.containsKey(me.id)) {
                        for (State.CartLine line : server.state.carts.get(me.id)) {
                            cart.add(line.product_id + "/" + line.skv_id + "x" + line.num);
                        }
                    }
                    // Requiring settled() as well means the screen has also handled the server's
                    // answer.
                    return cart.toString().equals(lines) && settled();
                }
            }
        });
    }

    private void waitForFavourites(final String collects) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.state) {
                    // Compares the string form of the user's favourites, so the order of entries
                    // matters.
                    return me.collects.toString().equals(collects);
                }
            }
        });
    }

    private static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    private static Intent waitForStart(final Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes the next started intent off Robolectric's queue, so an intent
                // read here is not seen by a later wait.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The list row holding the shown text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        // Climbs from the matched text to the row that is a direct child of a RecyclerView, so the
        // row's own buttons can be found.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        // Clicks the matched TextView itself, as an attribute option in the dialog is.
        view.performClick();
    }

}
