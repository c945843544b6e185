/*
 * Shows the user's coupons in three tabs, each backed by its own list fragment, with the TabLayout
 * following the ViewPager's pages. Unlike the collect and order screens, it does not register on
 * the EventBus, so nothing in this class triggers a reload of the lists.
 */
package com.norsavel.chilema.chilema.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.TabPagerAdapter;

/**
 * My coupons as three tabs: unused, used and expired.
 */
public class CouponsActivity extends BaseActivity {

    /**
     * The fragment order must match the titles index by index. Each fragment is created once, when
     * the activity is constructed.
     */
    private final Fragment[] fragments = {new CouponListFragment1(), new CouponListFragment2(), new CouponListFragment3()};
    private final String[] titles = {"未使用", "已使用", "已过期"};

    public static void start(Context context) {
        Intent it = new Intent(context, CouponsActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        ViewPager vp_coupons = (ViewPager) findViewById(R.id.vp_coupons);
        // The support FragmentManager is used because the tab fragments come from the support
        // library.
        vp_coupons.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_coupons)).setupWithViewPager(vp_coupons);
    }
}
