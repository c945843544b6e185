/*
 * Shows orders in five status tabs and reloads every tab whose view exists when a NOTIFY_ORDER
 * event arrives. Every tab class is stored in an OrderAllFragment array, so one loop can refresh
 * them all. Registering in onCreate and unregistering in onDestroy limits event delivery to the
 * activity's lifetime.
 */
package com.norsavel.chilema.chilema.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.TabPagerAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * My orders as five tabs by status. NOTIFY_ORDER (posted after a review) reloads them.
 */
public class OrderListActivity extends BaseActivity {

    /**
     * The array is typed OrderAllFragment, so each tab class must be a subtype of it. That shared
     * type is what lets onEvent call refresh() on every tab.
     */
    private final OrderAllFragment[] fragments = {new OrderAllFragment(), new OrderDFKFragment(),
            new OrderDFHFragment(), new OrderDSHFragment(), new OrderYWCFragment()};
    /**
     * Titles pair with fragments by index, and both arrays must hold five entries in the same
     * order.
     */
    private final String[] titles = {"全部", "待付款", "待发货", "待收货", "已完成"};

    public static void start(Context context) {
        Intent it = new Intent(context, OrderListActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        EventBus.getDefault().register(this);
        ViewPager vp_order = (ViewPager) findViewById(R.id.vp_order);
        vp_order.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_order)).setupWithViewPager(vp_order);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusBundle eventBusBundle) {
        // refresh() needs the fragment's view; a tab not created yet loads by itself when shown.
        if ("NOTIFY_ORDER".equals(eventBusBundle.getKey())) {
            for (OrderAllFragment fragment : fragments) {
                if (fragment.getView() != null) fragment.refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops any further event from reaching fragments
        // that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
