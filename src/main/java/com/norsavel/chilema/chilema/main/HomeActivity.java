package com.norsavel.chilema.chilema.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.CommenMethod;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The launcher: five tabs (首页 分类 积分商城 购物车 我的) whose fragments HomeActivityPresenter
 * shows inside R.id.fg_main. The tab bar only tells the presenter which one to show.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private HomeActivityPresenter presenter;
    private TextView[] tabs;
    private View v_redpoint_home;
    /** Tabs already shown once; showing one again reloads it. */
    private boolean[] shown = new boolean[5];
    /**
     * -1 until onCreate selects tab 0, so the first request always counts as a change.
     */
    private int currentTab = -1;
    /** A tab asked for while the activity was not resumed, switched to on the next resume. */
    private int pendingTab = -1;
    private boolean resumed;

    /**
     * Returns to the running home screen, closing the screens above it.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the running instance with the screens above it
        // closed, rather than stacking a new home screen.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered for the whole life of the activity, so tab and red-point events arrive even
        // while another screen is on top. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_classify),
                (TextView) findViewById(R.id.tv_tab_point),
                (TextView) findViewById(R.id.tv_tab_cart),
                (TextView) findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        v_redpoint_home = findViewById(R.id.v_redpoint_home);
        presenter = new HomeActivityPresenter(this);
        // All fragments are set up before the first selectTab, which relies on them.
        presenter.iniAllFragment();
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // The index follows the order of the tabs array, so reordering the array changes which
            // tabs need a login.
            if (tabs[i] == v && i < 3) {
                selectTab(i);
            } else if (tabs[i] == v) {
                // 购物车 and 我的 need a login; logged out, the login screen opens over this tab.
                final int index = i;
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        selectTab(index);
                    }
                });
            }
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
        switch (index) {
            case 0:
                presenter.iniFirstFragment();
                if (shown[0]) presenter.refreshFirstFragment();
                break;
            case 1:
                presenter.iniSecondFragment();
                if (shown[1]) presenter.refreshSecondFragment();
                break;
            case 2:
                presenter.iniThirdFragment();
                if (shown[2]) presenter.refreshThirdFragment();
                break;
            case 3:
                presenter.iniFourFragment();
                if (shown[3]) presenter.refreshFourFragment();
                break;
            case 4:
                presenter.iniFiveFragment();
                if (shown[4]) presenter.refreshFiveFragment();
                break;
        }
        // Marked after the switch, so a tab's first showing is not also refreshed.
        shown[index] = true;
    }

    /**
     * Fragment transactions can't be committed once the state is saved, so a tab asked for from
     * another screen is switched to when this one comes back.
     */
    private void requestTab(int index) {
        if (resumed) {
            // Asking for the tab already shown does nothing, so it is not refreshed either.
            if (index != currentTab) selectTab(index);
        } else {
            pendingTab = index;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // resumed turns true only after the resume has fully run, so requestTab commits only from
        // then on.
        resumed = true;
        if (pendingTab >= 0) {
            int index = pendingTab;
            // Cleared before switching. Only the last tab asked for while paused is kept; earlier
            // ones are dropped.
            pendingTab = -1;
            if (index != currentTab) selectTab(index);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so requests from this point on wait in pendingTab.
        resumed = false;
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusBundle eventBusBundle) {
        String key = eventBusBundle.getKey();
        if ("NOTIFY_HOME".equals(key)) {
            requestTab(0);
        } else if ("INTENT_POINT_MALL".equals(key)) {
            requestTab(2);
        } else if ("NOTIFY_RED_POINT".equals(key)) {
            // The red point only changes visibility and never switches the tab, so it needs no
            // resumed check.
            v_redpoint_home.setVisibility(View.VISIBLE);
        } else if ("NOTIFY_CLEAN_RED_POINT".equals(key)) {
            v_redpoint_home.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.unRegister();
        super.onDestroy();
    }
}
