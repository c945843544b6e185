/*
 * Each test builds real activities, acts on them by clicking views found by their visible text,
 * and then checks which screen was started next or which texts appear, waiting because the data
 * arrives from the server that ServerTest provides. Before every test location permission is
 * granted and the location property is set to SHENZHEN; some tests clear it and store a location
 * through setLocation instead. Started screens are opened from their intents by class name, so a
 * chain of screens can be followed. One test changes a seeded category and empties it again at the
 * end.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavel.chilema.chilema.best.BestShopActivity;
import com.norsavel.chilema.chilema.citypicker.CityPickerActivity;
import com.norsavel.chilema.chilema.citypicker.SearchAddressActivity;
import com.norsavel.chilema.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema.chilema.hot.TodayHotActivity;
import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.chilema.main.HomeFragment;
import com.norsavel.chilema.chilema.mine.share.QrCodeActivity;
import com.norsavel.chilema.chilema.search.SearchActvity;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.utils.AppSetting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Browsing: the home tab's entries and location, the classify tab and its filters, search, best shops, today's hot. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTest {

    @Before
    public void locate() {
        grantLocation();
        // Tests that must not use this fixed location clear the property first.
        System.setProperty("chilema.location", SHENZHEN);
    }

    @Test
    public void homeEntriesOpenTheirScreensAndAskForAnAccountFirst() {
        Activity home = home();
        View page = page(home);
        // Category 美食 is expected to open the detail screen with first-level id "1".
        tap(page, "美食");
        assertEquals("1", started(ClassifyDetailActivity.class).getStringExtra(ClassifyDetailActivity.FIRST_CLASSIFY_ID));
        home.findViewById(R.id.rl_hot_today_home_header).performClick();
        started(TodayHotActivity.class);
        home.findViewById(R.id.rl_bestShop_home_header).performClick();
        started(BestShopActivity.class);
        home.findViewById(R.id.stv_search_home).performClick();
        started(SearchActvity.class);

        // Before logging in, the location button, a goods entry and the share entry all lead to
        // the login screen; after logIn the same taps reach their real screens.
        home.findViewById(R.id.stv_location_home).performClick();
        started(LoginActivity.class);
        tap(page, "原味薯片");
        started(LoginActivity.class);
        tap(page, "分享有礼");
        started(LoginActivity.class);
        logIn();
        home.findViewById(R.id.stv_location_home).performClick();
        started(CityPickerActivity.class);
        tap(page, "原味薯片");
        // The chips entry is expected to open shop "5".
        assertEquals("5", started(ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
        tap(page, "分享有礼");
        started(QrCodeActivity.class);
    }

    @Test
    public void pickingAPlaceInAnotherCityReloadsHomeThere() {
        logIn();
        Activity home = home();
        home.findViewById(R.id.stv_location_home).performClick();
        Activity picker = open(started(CityPickerActivity.class));
        // Picking a city does not return yet; it opens address search with that city passed as
        // picked_city.
        tap(page(picker), "广州市");
        Intent pick = started(SearchAddressActivity.class);
        assertEquals("广州市", pick.getStringExtra("picked_city"));
        Activity search = open(pick);
        ((EditText) search.findViewById(R.id.et_address)).setText("天河");
        waitFor(page(search), "天河城");
        tap(page(search), "天河城");

        // Choosing an address must close both the search and the picker, so the user lands back on
        // home.
        assertTrue(search.isFinishing() && picker.isFinishing());
        // Home must now show the new place and a shop there, with the Shenzhen shop no longer
        // listed.
        waitFor(page(home), "天河城", "天河粤式茶餐厅", "!福田老街快餐");
        assertEquals("440106", AppSetting.getString("USER_LOCATION_CODE"));
        // The new area code must be stored both locally and in the server's record for this
        // device.
        assertEquals("440106", server.state.locations.get(AppSetting.getString("DEVICE_ID")).area);
    }

    @Test
    public void aFailedFixOrARefusedPlaceIsNotUsed() {
        Activity picker = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
        // A failed fix only shows its toast and starts no screen.
        tap(page(picker), "定位失败");
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        final Activity home = home();
        // The posted place carries the four-digit code "4401" rather than a six-digit one such as
        // "440106"; home is expected to refuse it, show its retry view and toast.
        Bundle place = new Bundle();
        place.putString("adcode", "4401");
        place.putString("adName", "某地");
        EventBus.getDefault().post(new EventBusBundle(HomeFragment.RESET_LOCATION, place));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return home.findViewById(R.id.ll_retry).isShown(); }
        });
        assertEquals("您的定位信息有误，请授权权限以后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classifyTabOpensASubCategoryWhoseFiltersNarrowTheGoods() {
        // This test drops the fixed location and stores one through setLocation instead.
        System.clearProperty("chilema.location");
        setLocation();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_tab_classify).performClick();
        View tab = page(home);
        waitFor(tab, "快餐", "小吃");
        // Switching the first-level category replaces the second-level list: 饮品 shows drinks and
        // hides 快餐.
        tap(tab, "饮品");
        waitFor(tab, "奶茶", "咖啡", "!快餐");
        tap(tab, "美食");
        waitFor(tab, "快餐");
        tap(tab, "快餐");

        Activity detail = open(started(ClassifyDetailActivity.class));
        View page = page(detail);
        // Opening 快餐 lists its goods; switching to 小吃 swaps the whole list.
        waitFor(page, "香辣鸡腿饭", "叉烧饭", "!麻辣串串");
        tap(page, "小吃");
        waitFor(page, "麻辣串串", "臭豆腐", "鲜肉小笼包", "!叉烧饭");
        detail.findViewById(R.id.tv_filterOpen_classify_detail).performClick();
        tap(page, "辣");
        ((EditText) detail.findViewById(R.id.met_minimum_classify_detail_filter).findViewById(R.id.et_money_me)).setText("12");
        detail.findViewById(R.id.stv_filterConfirm_classifyDetailFilter).performClick();
        waitFor(page, "麻辣串串", "!臭豆腐", "!鲜肉小笼包");
    }

    @Test
    public void classifyDetailFromHomeShowsTheFilterOnlyWhereTheSubCategoryHasOne() {
        setLocation();
        // A bare activity is enough to call start and capture the intent it fires.
        Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
        ClassifyDetailActivity.start(shell, "9");
        Activity missing = open(started(ClassifyDetailActivity.class));
        // Sub-category "9" has no goods, so the empty message shows and no filter entry.
        waitFor(page(missing), "该分类下暂无商品", "!筛选");

        State.Category cut = server.state.categories.get(2).children.get(1);
        // Copies another sub-category's filter list onto 果切 so only that tab has one; the last
        // line of the test empties it again.
        cut.screen = server.state.categories.get(0).children.get(1).screen;
        ClassifyDetailActivity.start(shell, "3");
        Activity fruit = open(started(ClassifyDetailActivity.class));
        // Neither tab shows 筛选 at first; selecting 果切 brings it and going back to 鲜果 removes it.
        waitFor(page(fruit), "鲜果", "果切", "!筛选");
        tap(page(fruit), "果切");
        waitFor(page(fruit), "筛选");
        tap(page(fruit), "鲜果");
        waitFor(page(fruit), "!筛选");
        cut.screen = new ArrayList<>();
    }

    @Test
    public void searchShowsMatchesAndKeepsTheWordsForNextTime() {
        setLocation();
        Activity first = Robolectric.buildActivity(SearchActvity.class).setup().get();
        // With no saved history the delete-history entry must not appear.
        assertFalse(texts(page(first)).contains("删除历史记录"));
        search(first, "没有这个");
        waitFor(page(first), "没有找到相关商品");
        search(first, "福田");
        waitFor(page(first), "福田老街快餐");
        scrollToEnd(first.findViewById(R.id.xrv));
        search(first, "奶茶");
        waitFor(page(first), "南山茶饮社", "珍珠奶茶", "!没有找到相关商品", "!福田老街快餐");
        // History is stored in AppSetting as a JSON array, newest word first.
        assertEquals("[\"奶茶\",\"福田\",\"没有这个\"]", AppSetting.getString("SEARCH_HISTORY"));
        // Started with id "1", this is the search inside that shop.
        SearchActvity.start(first, "1");
        Activity inShop = open(started(SearchActvity.class));
        search(inShop, "饭");
        RecyclerView found = (RecyclerView) inShop.findViewById(R.id.xrv);
        waitFor(found, "叉烧饭");
        int rows = found.getAdapter().getItemCount();
        scrollToEnd(found);
        // The row count must stay the same after scrolling to the end, so no further page is
        // added.
        assertEquals(rows, found.getAdapter().getItemCount());

        Activity second = Robolectric.buildActivity(SearchActvity.class).setup().get();
        // Tapping a saved word runs that search again.
        tap(page(second), "没有这个");
        waitFor(page(second), "没有找到相关商品");
        Activity third = Robolectric.buildActivity(SearchActvity.class).setup().get();
        waitFor(page(third), "奶茶", "没有这个");
        // A fresh screen shows the history saved by earlier screens; deleting it clears both the
        // list and the stored value.
        tap(page(third), "删除历史记录");
        waitFor(page(third), "!奶茶", "!删除历史记录");
        assertEquals("", AppSetting.getString("SEARCH_HISTORY"));
    }

    @Test
    public void bestShopsListTheCitysBestAndOpenOne() {
        setLocation();
        logIn();
        Activity best = Robolectric.buildActivity(BestShopActivity.class).setup().get();
        // 福田鲜果铺 must not be listed among the best shops.
        waitFor(page(best), "南山茶饮社", "福田老街快餐", "罗湖便利超市", "!福田鲜果铺");
        tap(page(best), "福田老街快餐");
        assertEquals("1", started(ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
    }

    @Test
    public void todayHotSortsBySalesOrPriceEitherWay() {
        setLocation();
        Activity hot = Robolectric.buildActivity(TodayHotActivity.class).setup().get();
        View list = hot.findViewById(R.id.xrv_list_todayHot);
        // Sales order comes first; one price tap sorts one way, the next reverses it, and tapping
        // sales brings back the first order.
        waitForFirst(list, "原味薯片", "珍珠奶茶");
        hot.findViewById(R.id.ll_price_todayHot).performClick();
        waitForFirst(list, "原味薯片", "海南香蕉");
        hot.findViewById(R.id.ll_price_todayHot).performClick();
        waitForFirst(list, "双人套餐", "香辣鸡腿饭");
        hot.findViewById(R.id.tv_saleNum_todayHot).performClick();
        waitForFirst(list, "原味薯片", "珍珠奶茶");
    }

    /** The launcher with the home tab filled. */
    private static Activity home() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the header and a hot item are loaded, so later taps find their views.
        waitFor(page(home), "今日热销", "原味薯片");
        return home;
    }

    private static View page(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static Activity open(Intent intent) {
        try {
            // The intent's component names the class to build, and the intent is passed on so the
            // screen can read its extras.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen just started, which must be this one. */
    private static void search(Activity activity, String word) {
        ((EditText) activity.findViewById(R.id.et_search_sbe)).setText(word);
        // Types the word and presses the search button.
        activity.findViewById(R.id.tv_search_sbe).performClick();
    }

    /** Clicks the shown text, or the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        // Climbs from the text view through its parents until one takes clicks; the text is
        // asserted present first, so the climb never starts from null.
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until the list's first rows name these goods, in this order. */
    private static void waitForFirst(final View list, final String... names) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                RecyclerView rows = (RecyclerView) list;
                for (int i = 0; i < rows.getChildCount(); i++) {
                    View name = rows.getChildAt(i).findViewById(R.id.tv_goodName_hotToday);
                    if (name != null) {
                        shown.add(((TextView) name).getText().toString());
                    }
                }
                // Compares only the leading rows, so extra rows below do not matter; rows without
                // a goods-name view are skipped.
                return shown.size() >= names.length && shown.subList(0, names.length).equals(Arrays.asList(names));
            }
        });
    }
}
