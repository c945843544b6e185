/*
 * Shows the user's collected items in two swipeable tabs and reloads them when a NOTIFY_COLLECT
 * event arrives on the default EventBus. The activity registers in onCreate and unregisters in
 * onDestroy, so onEvent can only run between those two calls. The two fragment instances held in
 * fields are the same objects handed to the pager, which is why refreshing the fields updates the
 * lists the user is looking at.
 */
package com.norsavel.chilema.chilema.mine.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.TabPagerAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * My favourites: collected goods and collected points items as two tabs. NOTIFY_COLLECT reloads
 * both.
 */
public class CollectActivity extends BaseActivity {

    /**
     * Kept as typed fields as well as in the array, so onEvent can call refresh() on each without
     * casting.
     */
    private final CollectListFragment1 collectListFragment1 = new CollectListFragment1();
    private final CollectListFragment2 collectListFragment2 = new CollectListFragment2();
    private final Fragment[] fragments = {collectListFragment1, collectListFragment2};
    /**
     * Titles pair with fragments by index, so both arrays must keep the same length and order.
     */
    private final String[] titles = {"商品", "积分商品"};

    public static void start(Context context) {
        Intent it = new Intent(context, CollectActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Registration happens before the pager is built, so an event posted while the tabs are
        // still being created is already delivered here.
        EventBus.getDefault().register(this);
        ViewPager vp_collect = (ViewPager) findViewById(R.id.vp_collect);
        vp_collect.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_collect)).setupWithViewPager(vp_collect);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusBundle eventBusBundle) {
        // refresh() needs the fragment's view, so a tab not created yet loads by itself later.
        if ("NOTIFY_COLLECT".equals(eventBusBundle.getKey())) {
            if (collectListFragment1.getView() != null) collectListFragment1.refresh();
            if (collectListFragment2.getView() != null) collectListFragment2.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the default bus from keeping the finished activity and its
        // fragments reachable.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
