/*
 * Shows the user's account page and keeps it filled from the "retailInfo/My" post. The tappable
 * views share one click handler, which opens a matching screen or web page. getMineInfo is the
 * only loader. It runs when the view is created, on every onResume, from refresh(), and when an
 * EventBusBundle keyed NOTIFY_USER_INFO arrives on the main thread. Each successful load fills the
 * name, avatar, balance, coupon count, pay-password title and unread badge, and stores the type
 * value in payType, which later picks the pay-password screen a tap opens.
 */
package com.norsavel.chilema.chilema.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema.chilema.mine.collect.CollectActivity;
import com.norsavel.chilema.chilema.mine.coupon.CouponsActivity;
import com.norsavel.chilema.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema.chilema.mine.paypass.ChangePayPassActivity;
import com.norsavel.chilema.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema.chilema.mine.safe.SafeActivity;
import com.norsavel.chilema.chilema.mine.setting.SettingActivity;
import com.norsavel.chilema.chilema.mine.share.ShareActivity;
import com.norsavel.chilema.chilema.mine.userinfo.UserInfoActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.webview.WebViewActivity;
import com.norsavel.chilema.common.widget.ArrorText;
import com.norsavel.chilema.common.widget.HeaderView;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_order_mine;
    private ImageView iv_setting_mine;
    private HeaderView hv_mine;
    private TextView tv_name_mine;
    private TextView tv_integral_mine;
    private TextView tv_sign_mine;
    private TextView tv_collect_mine;
    private ArrorText at_balance_mine;
    private ArrorText at_commission_mine;
    private ArrorText at_coupon_mine;
    private ArrorText at_address_mine;
    private ArrorText at_share_mine;
    private ArrorText at_paypass_mine;
    private ArrorText at_safe_mine;
    /**
     * Starts at 1, so before any successful load a pay-password tap opens the change screen rather
     * than the set screen; onSuccess overwrites it with the server's type.
     */
    private int payType = 1;
    private SuperTextView stv_unlogin_mine;
    private ArrorText at_userinfo_mine;
    private ImageView iv_info_mine;
    /**
     * Created in initView and attached to iv_info_mine; getMineInfo hides it or sets its text from
     * the unread message count.
     */
    BadgeView badge;

    /**
     * EventBusBundle key that makes notifyOrders reload the account info; bundles with other keys
     * are ignored.
     */
    public static final String NOTIFY_USER_INFO = "NOTIFY_USER_INFO";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Registered here and unregistered in onDestroy rather than onDestroyView, so the
        // subscription outlives a destroyed view while the fragment instance lives; a new view
        // of the same instance finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before getMineInfo, because the success callback writes into the views and the
        // badge that initView assigns.
        initView(view);
        getMineInfo();
        return view;
    }

    private void initView(View view) {

        iv_setting_mine = (ImageView) view.findViewById(R.id.iv_setting_mine);
        iv_setting_mine.setOnClickListener(this);

        iv_info_mine = (ImageView) view.findViewById(R.id.iv_info_mine);
        iv_info_mine.setOnClickListener(this);

        hv_mine = (HeaderView) view.findViewById(R.id.hv_mine);

        tv_name_mine = (TextView) view.findViewById(R.id.tv_name_mine);

        tv_order_mine = (TextView) view.findViewById(R.id.tv_order_mine);
        tv_order_mine.setOnClickListener(this);

        tv_integral_mine = (TextView) view.findViewById(R.id.tv_integral_mine);
        tv_integral_mine.setOnClickListener(this);

        tv_sign_mine = (TextView) view.findViewById(R.id.tv_sign_mine);
        tv_sign_mine.setOnClickListener(this);

        tv_collect_mine = (TextView) view.findViewById(R.id.tv_collect_mine);
        tv_collect_mine.setOnClickListener(this);


        at_userinfo_mine = (ArrorText) view.findViewById(R.id.at_userinfo_mine);
        at_userinfo_mine.setOnClickListener(this);
        at_balance_mine = (ArrorText) view.findViewById(R.id.at_balance_mine);
        at_balance_mine.setOnClickListener(this);
        at_commission_mine = (ArrorText) view.findViewById(R.id.at_commission_mine);
        at_commission_mine.setOnClickListener(this);
        at_coupon_mine = (ArrorText) view.findViewById(R.id.at_coupon_mine);
        at_coupon_mine.setOnClickListener(this);
        at_address_mine = (ArrorText) view.findViewById(R.id.at_address_mine);
        at_address_mine.setOnClickListener(this);
        at_share_mine = (ArrorText) view.findViewById(R.id.at_share_mine);
        at_share_mine.setOnClickListener(this);
        at_paypass_mine = (ArrorText) view.findViewById(R.id.at_paypass_mine);
        at_paypass_mine.setOnClickListener(this);
        at_safe_mine = (ArrorText) view.findViewById(R.id.at_safe_mine);
        at_safe_mine.setOnClickListener(this);

        stv_unlogin_mine = (SuperTextView) view.findViewById(R.id.stv_unlogin_mine);
        stv_unlogin_mine.setOnClickListener(this);

        // Slides the badge in from 100 pixels to the left to its place over 1000 ms with a bounce;
        // it is used only for this first show.
        TranslateAnimation anim = new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(1000);
        badge = new BadgeView(getActivity(), iv_info_mine);
        badge.setTextColor(Color.WHITE);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.setTextSize(7.0f);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);//信息标签在右上角显示
        badge.setBadgeMargin(15);//设置水平和竖直方向的间距

        // The badge appears at once, before the message count is known; the first load then hides
        // it when the count is "0" or replaces its text.
        badge.show(anim);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; an id with no case does nothing. Each web-page case builds a new
        // CommonUrl and passes one of its fields as the address.
        switch (v.getId()) {
            case R.id.iv_setting_mine:
                SettingActivity.start(getActivity());
                break;

            case R.id.tv_order_mine://订单

                OrderListActivity.start(getActivity());
                break;
            case R.id.tv_integral_mine://积分
                WebViewActivity.start(getActivity(), new CommonUrl().me_jifen);
                break;
            case R.id.tv_sign_mine://签到
                WebViewActivity.start(getActivity(), new CommonUrl().qiandao);
                break;
            case R.id.tv_collect_mine://收藏
                CollectActivity.start(getActivity());
                break;

            case R.id.at_balance_mine://余额
                WebViewActivity.start(getActivity(), new CommonUrl().me_yue);
                break;
            case R.id.at_userinfo_mine:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.at_commission_mine://佣金
                WebViewActivity.start(getActivity(), new CommonUrl().me_yongjin);
                break;
            case R.id.at_coupon_mine://优惠券
                CouponsActivity.start(getActivity());
                break;
            case R.id.at_address_mine://配送地址
                AddressListActivity.start(getActivity());
                break;
            case R.id.at_share_mine://分享
                ShareActivity.start(getActivity());
                break;
            case R.id.at_paypass_mine://支付密码
                // Reads the payType cached by the last successful load, so after failed loads the
                // choice keeps the previous value or the default of 1.
                if (payType == 1) {//为1说明已经有支付密码了
                    ChangePayPassActivity.start(getActivity());
                } else {
                    SetPayPassActivity.start(getActivity());
                }
                break;
            case R.id.at_safe_mine://账号安全
                SafeActivity.start(getActivity());
                break;
            case R.id.iv_info_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().xiaoxi);
                break;
            case R.id.stv_unlogin_mine:
                // The cast needs the host activity to be a BaseActivity; any other host throws
                // ClassCastException here.
                commenMethod.unlogin((BaseActivity) getActivity());
                break;


        }

    }

    /**
     * Builds a QBadgeView on the given image with number 0, the primary colour, and a 10 by 7
     * gravity offset given in dp because of the true flag, with a shadow.
     */
    private Badge createBadge(ImageView iv) {

        return new QBadgeView(getActivity()).bindTarget(iv).setBadgeNumber(0).setBadgeBackgroundColor(getResources().getColor(R.color.colorPrimary)).setGravityOffset(10, 7, true).setShowShadow(true);
    }

    /**
     * Delivered on the main thread, so the progress dialog and the view updates in getMineInfo run
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NOTIFY_USER_INFO)) {
            getMineInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so events stop reaching this instance once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from any screen opened in onClick shows fresh
        // balance, coupons and messages.
        getMineInfo();
    }


    private void getMineInfo() {
        // Shown before the request is sent; each of the four callbacks dismisses it first, so it
        // also closes when parsing fails.
        showprogressDialog();
        // Posts to the relative path "retailInfo/My" with one parameter named "none" and an empty
        // value.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("retailInfo/My")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    // Any exception from parsing or from the view updates below lands in the
                    // catch, which shows a toast with error number -3. Updates made before the
                    // failure stay on screen.
                    MineBean mineBean = JSON.parseObject(data, MineBean.class);
                    String user_name = mineBean.getUser_name();
                    String head_portrait = mineBean.getHead_portrait();
                    String balance = mineBean.getBalance();
                    int type = mineBean.getType();
                    String count = mineBean.getCount();
                    tv_name_mine.setText(user_name);
                    hv_mine.setHeaderImage(head_portrait);
                    // The balance gets a yuan sign in front and the coupon count gets 张 after it:
                    // "12.50" shows as "￥12.50" and "3" as "3张".
                    at_balance_mine.setContent("￥" + balance);
                    at_coupon_mine.setContent(count + "张");
                    // 1=>改密码；其他=>设密码
                    if (type == 1) {
                        at_paypass_mine.setTitle("修改支付密码");
                    } else {
                        at_paypass_mine.setTitle("设置支付密码");
                    }

                    // msgcount is compared as a string, so only exactly "0" hides the badge; "5"
                    // shows 5, and "00" would show as text. A null msgcount throws into the catch.
                    if (mineBean.getMsgcount().equals("0")) {
                        badge.hide();
                    } else {
                        badge.setText(mineBean.getMsgcount());
                        badge.show();
                    }

                    // Set last, so payType changes only when every update above has succeeded.
                    payType = type;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Lets outside callers trigger the same reload as the NOTIFY_USER_INFO event.
     */
    public void refresh() {
        getMineInfo();
    }
}
