/*
 * Tests the Mine tab and each account screen it opens against the in-process server. Most tests
 * create a new user directly in server.state, log in through the real login request, then tap and
 * type on the screens. Each test checks both the server's records and the shown texts, toasts and
 * started activities. Helpers wait for texts, for list rows at an adapter position, for dialogs
 * and for fragment views, because responses arrive asynchronously. While an address is being
 * chosen, this test instance is subscribed to EventBus and stores the picked address in chosen.
 */
package com.norsavel.chilema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.main.HomeActivity;
import com.norsavel.chilema.chilema.mine.MineFragment;
import com.norsavel.chilema.chilema.mine.address.edit.AddressEditActivity;
import com.norsavel.chilema.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema.chilema.mine.collect.CollectActivity;
import com.norsavel.chilema.chilema.mine.collect.CollectListFragment1;
import com.norsavel.chilema.chilema.mine.collect.CollectListFragment2;
import com.norsavel.chilema.chilema.mine.coupon.CouponListFragment1;
import com.norsavel.chilema.chilema.mine.coupon.CouponListFragment2;
import com.norsavel.chilema.chilema.mine.coupon.CouponListFragment3;
import com.norsavel.chilema.chilema.mine.coupon.CouponsActivity;
import com.norsavel.chilema.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema.chilema.mine.paypass.ChangePayPassActivity;
import com.norsavel.chilema.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema.chilema.mine.safe.ChangePassActivity;
import com.norsavel.chilema.chilema.mine.safe.ChangePhoneActivity;
import com.norsavel.chilema.chilema.mine.safe.SafeActivity;
import com.norsavel.chilema.chilema.mine.setting.SettingActivity;
import com.norsavel.chilema.chilema.mine.share.QrCodeActivity;
import com.norsavel.chilema.chilema.mine.share.ShareActivity;
import com.norsavel.chilema.chilema.mine.userinfo.ChangeNikeActivity;
import com.norsavel.chilema.chilema.mine.userinfo.UserInfoActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.MD5Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The Mine tab and its screens: profile, security, pay password, share, settings, addresses, favourites, coupons. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ServerTest {

    /**
     * Set by onEvent only while this instance is registered on the default EventBus, which happens
     * in addressIsChosenForAnOrder. It stays null otherwise.
     */
    private AddressDetialBean chosen;

    @Subscribe
    public void onEvent(EventBusBundle bundle) {
        // Other keys are ignored. The parcelable stored under the same key is the address the list
        // reported as picked.
        if ("ADDRESS_INFO".equals(bundle.getKey())) chosen = bundle.getBundle().getParcelable("ADDRESS_INFO");
    }

    /** A new user of the server (password 123456, no pay password), logged in as LoginUtils does. */
    private static State.User logInNewUser() {
        // The user is added straight to server.state, which skips registration. The phone and name
        // include the new id so each call makes a distinct account, e.g. id 12 gives phone
        // 139100012 and name 用户12.
        State.User user = new State.User();
        user.id = server.state.nextId();
        user.phone = "1391000" + user.id;
        user.password = MD5Utils.encrypt("123456");
        user.user_name = "用户" + user.id;
        server.state.users.put(user.id, user);
        // The stored digest is posted as the password, the same form the app sends, so the
        // server's comparison matches. The first recorded call is the success data that carries
        // the token.
        String data = post(new XRetrofitUtils.Builder().setUrl("Retailer/login")
                .setParams("phone", user.phone).setParams("password", user.password)).calls.get(0);
        // The login flag and the returned token are written to AppSetting, so screens opened
        // afterwards act for this user.
        AppSetting.putBoolean("USER_IS_LOGIN", true);
        AppSetting.putString("USER_TOKEN", JSON.parseObject(data).getString("token"));
        return user;
    }

    /** Waits until the activity or view shows the text (or no longer does). */
    private static void shows(Object screen, final String text, final boolean shown) {
        // An activity is searched through its decor view, and anything else is treated as a view.
        // The match is a substring check on the joined texts, so a label that contains the text
        // also counts. Passing false waits for the text to disappear.
        final View view = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return texts(view).toString().contains(text) == shown; }
        });
    }

    /**
     * Types the phone into the given field, taps get-code and checks for the success toast. It
     * then returns the code the server recorded for that phone, so a test can enter a valid code.
     */
    private static String smsCode(Activity activity, int field, String phone) {
        type(activity, field, phone);
        click(activity, R.id.stv_getver);
        toastIs("验证码发送成功");
        return server.state.smsCodes.get(phone);
    }

    /** The list's row at the adapter position, once laid out. */
    private static View row(final RecyclerView list, final int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so it
        // is polled first. The second call then returns the bound row.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return list.findViewHolderForAdapterPosition(position) != null; }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the positive button of the most recent dialog, then idles the main looper so the
     * click handler and any work it posts run before the test goes on.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first attached fragment of the given class. If none is attached, the
     * test fails with the class as the message.
     */
    private static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    /**
     * Filters the server's addresses down to those owned by user. Tests read the result by
     * position, e.g. get(0) for the first row they expect.
     */
    private static List<State.Address> addresses(State.User user) {
        List<State.Address> mine = new ArrayList<>();
        for (State.Address a : server.state.addresses.values()) if (a.user_id.equals(user.id)) mine.add(a);
        return mine;
    }

    /**
     * Adds an address for whichever user is logged in. Phone, area and street are fixed, and only
     * the recipient's name varies.
     */
    private static void addAddress(String name) {
        post(new XRetrofitUtils.Builder().setUrl("RetailInfo/addRetailAddress").setParams("user_name", name)
                .setParams("phone", "13912345678").setParams("area", "440304").setParams("address", "市民中心"));
    }

    @Test
    public void mineTabShowsTheAccountAndOpensItsScreens() {
        // While logged out, tapping Mine starts LoginActivity, and the home tab stays selected.
        Activity home = open(HomeActivity.class, null);
        home.findViewById(R.id.tv_tab_mine).performClick();
        started(LoginActivity.class);
        assertTrue(home.findViewById(R.id.tv_tab_home).isSelected());
        // Balance and coupons are set on the server record after login. The tab must format the
        // balance to two places (12.5 becomes ￥12.50) and count 1张. The coupons test shows coupon
        // 4 under expired, which is why only one of the two entries is counted.
        State.User user = logInNewUser();
        user.balance = 12.5;
        user.coupons.put("1", "1");
        user.coupons.put("4", "1");
        home.findViewById(R.id.tv_tab_mine).performClick();
        shows(home, "设置支付密码", true);
        shows(home, user.user_name, true);
        shows(home, "￥12.50", true);
        shows(home, "1张", true);

        // Paired by index with screens: each tapped row must start the activity at the same index,
        // so both arrays must stay the same length and in the same order.
        int[] rows = {R.id.at_paypass_mine, R.id.at_userinfo_mine, R.id.tv_order_mine, R.id.tv_collect_mine,
                R.id.at_coupon_mine, R.id.at_address_mine, R.id.at_share_mine, R.id.at_safe_mine, R.id.iv_setting_mine};
        Class<?>[] screens = {SetPayPassActivity.class, UserInfoActivity.class, OrderListActivity.class, CollectActivity.class,
                CouponsActivity.class, AddressListActivity.class, ShareActivity.class, SafeActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            started(screens[i]);
        }

        // The tab's view is made anew while the fragment lives on.
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        Fragment mine = null;
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof MineFragment) mine = f;
        }
        // commitNow applies the detach and the attach immediately, so the check below runs against
        // the recreated view, which must show the user's name again.
        fragments.beginTransaction().detach(mine).commitNow();
        fragments.beginTransaction().attach(mine).commitNow();
        shows(home, user.user_name, true);
    }

    @Test
    public void nicknameIsChangedOnTheServerAndInTheProfile() {
        State.User user = logInNewUser();
        Activity info = open(UserInfoActivity.class, null);
        shows(info, user.user_name, true);
        info.findViewById(R.id.at_nike_userinfo).performClick();
        Activity nike = next(ChangeNikeActivity.class);
        // An empty nickname is refused before any request. That is why the toast is read at once
        // instead of being waited for.
        type(nike, R.id.net_nike_changeinfo, "");
        click(nike, R.id.tv_right_tb);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());

        type(nike, R.id.net_nike_changeinfo, "新名字");
        click(nike, R.id.tv_right_tb);
        // On success the screen finishes and the server's record holds the new name. The profile
        // screen, which is still open, must show it too.
        toastIs("昵称修改成功");
        assertTrue(nike.isFinishing());
        assertEquals("新名字", user.user_name);
        shows(info, "新名字", true);
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        State.User user = logInNewUser();
        // Storage permission is granted first, so tapping the avatar goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = open(UserInfoActivity.class, null);
        info.findViewById(R.id.rl_head_userinfo).performClick();
        // The picker intent is captured so a result can be delivered to it, as if a picture had
        // been chosen.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The resolver shadow serves these bytes for this content URI, which is the data the
        // activity receives in the result. The server must store exactly these bytes.
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        toastIs("头像修改成功");
        // The upload's key is the last path segment of the user's new avatar URL, e.g. a URL
        // ending in /ab.png gives ab.png.
        String name = user.head_portrait.substring(user.head_portrait.lastIndexOf('/') + 1);
        assertArrayEquals(bytes, server.state.uploads.get(name));
    }

    @Test
    public void changePasswordNeedsTheOldOneThenLogsOut() {
        State.User user = logInNewUser();
        Activity change = open(ChangePassActivity.class, null);
        // The server refuses a wrong old password, and the app stays logged in.
        type(change, R.id.net_opassword, "654321");
        type(change, R.id.net_npassword, "abcdef");
        type(change, R.id.net_npassword2, "abcdef");
        click(change, R.id.stv_ok);
        toastIs("原密码错误");
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));

        // Only the old password is typed again. The new fields still hold abcdef.
        type(change, R.id.net_opassword, "123456");
        click(change, R.id.stv_ok);
        finished(change);
        // On success the server stores the new digest and removes every token that maps to this
        // user. The app clears its login flag and opens the login screen.
        assertEquals(MD5Utils.encrypt("abcdef"), user.password);
        assertFalse(server.state.tokens.containsValue(user.id));
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        started(LoginActivity.class);
    }

    @Test
    public void changePhoneRefusesATakenNumberThenLogsOut() {
        State.User user = logInNewUser();
        Activity change = open(ChangePhoneActivity.class, null);
        type(change, R.id.net_password, "123456");
        // 13800000000 already belongs to an existing account, the one the common-layer login uses.
        // A code fetched for it still ends in the taken-number toast.
        type(change, R.id.net_ver, smsCode(change, R.id.vet_phone, "13800000000"));
        click(change, R.id.stv_ok);
        toastIs("该手机号已注册");

        // A phone built from the user's id is free, e.g. id 12 gives 139200012. The password typed
        // earlier stays in its field, so this attempt succeeds and logs the user out.
        String phone = "1392000" + user.id;
        type(change, R.id.net_ver, smsCode(change, R.id.vet_phone, phone));
        click(change, R.id.stv_ok);
        finished(change);
        assertEquals(phone, user.phone);
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        started(LoginActivity.class);
    }

    @Test
    public void payPasswordIsSetThenChangedWithTheSmsCode() {
        State.User user = logInNewUser();
        Activity safe = open(SafeActivity.class, null);
        // A new user has no pay password, so the safety screen offers to set one.
        shows(safe, "设置支付密码", true);
        safe.findViewById(R.id.at_paypass_safe).performClick();
        Activity set = next(SetPayPassActivity.class);
        // Entries that differ are refused. Once both match, the server stores the digest of
        // 111111.
        type(set, R.id.net_opaypass, "111111");
        type(set, R.id.net_npaypass, "222222");
        click(set, R.id.stv_set_setpaypass);
        toastIs("两次密码不一致");
        type(set, R.id.net_npaypass, "111111");
        click(set, R.id.stv_set_setpaypass);
        toastIs("设置成功");
        assertEquals(MD5Utils.encrypt("111111"), user.pay_password);

        Activity change = open(ChangePayPassActivity.class, null);
        // 13800000000 isn't this user's phone, so the server answers with the mismatch message.
        // The user's own phone with its fetched code then succeeds.
        type(change, R.id.vet_phone_changepaypass, "13800000000");
        type(change, R.id.net_ver_changepaypass, "123456");
        type(change, R.id.net_opaypass, "333333");
        type(change, R.id.net_npaypass, "333333");
        click(change, R.id.stv_set_setpaypass);
        toastIs("手机号与当前账号不符");
        type(change, R.id.net_ver_changepaypass, smsCode(change, R.id.vet_phone_changepaypass, user.phone));
        click(change, R.id.stv_set_setpaypass);
        toastIs("设置成功");
        assertEquals(MD5Utils.encrypt("333333"), user.pay_password);
    }

    @Test
    public void qrCodeShowsTheInviteCodeToCopy() {
        logIn();
        Activity share = open(ShareActivity.class, null);
        share.findViewById(R.id.stv_qrcode_share).performClick();
        Activity qr = next(QrCodeActivity.class);
        shows(qr, "CLM0001", true);
        qr.findViewById(R.id.tv_qrcode_qrcode).performClick();
        // Tapping the code copies it, and the clipboard's first item must hold exactly that text.
        ClipboardManager clipboard = qr.getSystemService(ClipboardManager.class);
        assertEquals("CLM0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsCheckTheVersionAndClearTheCache() throws Exception {
        Activity setting = open(SettingActivity.class, null);
        // While the installed version is current, the check only shows a toast.
        click(setting, R.id.at_update_setting);
        toastIs("当前已是最新版本");
        // Setting the shadow package's versionCode to 0 makes the next check find a newer version
        // and show a dialog. Confirming it opens the download URL under the server's base URL.
        shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).versionCode = 0;
        setting.findViewById(R.id.at_update_setting).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof AlertDialog; }
        });
        confirm();
        assertEquals(server.getUrl() + "download/chilema.apk", shadowOf(setting).getNextStartedActivity().getDataString());

        // A file is written to the cache directory. Clearing must delete it, and that is checked
        // right after the toast.
        File cached = new File(setting.getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[]{1});
        click(setting, R.id.at_clear_setting);
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void addressIsAddedThenEdited() {
        State.User user = logInNewUser();
        Activity list = open(AddressListActivity.class, null);
        list.findViewById(R.id.stv_add_address).performClick();
        Activity add = next(AddressEditActivity.class);
        type(add, R.id.et_name_addressedit, "李四");
        type(add, R.id.et_phone_addressedit, "13911112222");
        type(add, R.id.et_address_addressedit, "科技园1号");
        click(add, R.id.stv_save_addressedit);
        // Saving without an area is refused before any request is sent.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // The third item in the area dialog, at position 2, is picked. The saved record shows it
        // as area 440305.
        add.findViewById(R.id.tv_area_addressedit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        click(add, R.id.stv_save_addressedit);
        toastIs("保存成功");
        assertTrue(add.isFinishing());
        // address is the server's own record, so after the edit its user_name is read again
        // without fetching anything.
        State.Address address = addresses(user).get(0);
        assertEquals("440305", address.area);
        shows(list, "收货人：李四", true);

        // Editing from row 0 opens the same form, filled in. Saving updates that record instead of
        // adding a new one, so the user still has exactly one address.
        row((RecyclerView) list.findViewById(R.id.rv_address), 0).findViewById(R.id.tv_edit_address).performClick();
        Activity edit = next(AddressEditActivity.class);
        shows(edit, "科技园1号", true);
        type(edit, R.id.et_name_addressedit, "李四四");
        click(edit, R.id.stv_save_addressedit);
        toastIs("保存成功");
        assertEquals(1, addresses(user).size());
        assertEquals("李四四", address.user_name);
        shows(list, "收货人：李四四", true);
    }

    @Test
    public void addressIsMadeDefaultThenDeleted() {
        State.User user = logInNewUser();
        addAddress("甲");
        addAddress("乙");
        final Activity list = open(AddressListActivity.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_address);
        // Row 1 is 乙. After it becomes the default, the list order changes so 乙 comes before 甲,
        // which the regex over the joined texts checks.
        row(rows, 1).findViewById(R.id.tv_default_address).performClick();
        toastIs("设置成功");
        assertEquals("1", addresses(user).get(1).is_default);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return texts(list.getWindow().getDecorView()).toString().matches(".*乙.*甲.*"); }
        });

        // Row 0 is now 乙, so deleting it after confirming leaves only 甲 on the server and removes
        // 乙's row.
        row(rows, 0).findViewById(R.id.tv_delete_address).performClick();
        confirm();
        toastIs("删除成功");
        assertEquals("甲", addresses(user).get(0).user_name);
        assertEquals(1, addresses(user).size());
        shows(list, "收货人：乙", false);
    }

    @Test
    public void addressIsChosenForAnOrder() {
        State.User user = logInNewUser();
        addAddress("丙");
        // A plain activity serves as the caller that startFromCart starts the list from, which
        // puts the list into picking mode.
        Activity order = open(Activity.class, null);
        AddressListActivity.startFromCart(order);
        Activity choose = next(AddressListActivity.class);
        // The default EventBus delivers the post on the thread that posts it, so chosen is set by
        // the end of the click. Unregistering in finally keeps this instance from staying
        // subscribed.
        EventBus.getDefault().register(this);
        try {
            row((RecyclerView) choose.findViewById(R.id.rv_address), 0).findViewById(R.id.ll_root).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // In picking mode, tapping a row finishes the list and posts that address, and its id must
        // match the server's.
        assertTrue(choose.isFinishing());
        assertEquals(addresses(user).get(0).address_id, chosen.getAddress_id());
    }

    @Test
    public void favouritesListGoodsAndPointsItemsAndCancelThem() {
        State.User user = logInNewUser();
        // The first goods item and the first points item are favourited directly, as type 1 and
        // type 2.
        State.Goods goods = server.state.goods.values().iterator().next();
        State.PointItem item = server.state.pointItems.values().iterator().next();
        post(new XRetrofitUtils.Builder().setUrl("IndexBase/addCollect").setParams("product_id", goods.id).setParams("type", "1"));
        post(new XRetrofitUtils.Builder().setUrl("IndexBase/addCollect").setParams("product_id", item.id).setParams("type", "2"));
        FragmentActivity collect = open(CollectActivity.class, null);
        View goodsPage = page(collect, CollectListFragment1.class), itemsPage = page(collect, CollectListFragment2.class);
        shows(goodsPage, goods.title, true);
        // Row 1 of the goods list holds a nested list, and its row 0 is the favourited goods. A
        // long press followed by confirm cancels it.
        View shop = row((RecyclerView) goodsPage.findViewById(R.id.xrv_collect), 1);
        row((RecyclerView) shop.findViewById(R.id.rv_collectw), 0).performLongClick();
        confirm();
        shows(goodsPage, goods.title, false);
        // Favourites are stored on the user as type:id strings, so the goods entry is 1: followed
        // by its id.
        assertFalse(user.collects.contains("1:" + goods.id));

        ((TabLayout) collect.findViewById(R.id.tl_collect)).getTabAt(1).select();
        shows(itemsPage, item.title, true);
        // Points items sit directly in the list at row 1. After cancelling it, the user has no
        // favourites left.
        row((RecyclerView) itemsPage.findViewById(R.id.xrv_collect), 1).performLongClick();
        confirm();
        shows(itemsPage, item.title, false);
        assertTrue(user.collects.isEmpty());
    }

    @Test
    public void couponsAreSortedIntoUnusedUsedAndExpired() {
        State.User user = logInNewUser();
        // Coupon 1 with value 1 shows as unused, coupon 2 with value 2 as used, and coupon 4 with
        // value 1 as expired. Coupon 4 shares the unused value, so its expiry must come from the
        // coupon itself.
        user.coupons.put("1", "1");
        user.coupons.put("2", "2");
        user.coupons.put("4", "1");
        FragmentActivity coupons = open(CouponsActivity.class, null);
        shows(page(coupons, CouponListFragment1.class), "满50.00元可用", true);
        // The unused tab must show only the 满50 coupon, not the used 满100 or the expired 满20.
        String unused = texts(page(coupons, CouponListFragment1.class)).toString();
        assertFalse(unused, unused.contains("满100.00元可用") || unused.contains("满20.00元可用"));
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tl_coupons);
        tabs.getTabAt(1).select();
        shows(page(coupons, CouponListFragment2.class), "满100.00元可用", true);
        tabs.getTabAt(2).select();
        shows(page(coupons, CouponListFragment3.class), "满20.00元可用", true);
    }
}
