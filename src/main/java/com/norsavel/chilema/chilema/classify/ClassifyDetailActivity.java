/*
 * Shows the goods of one top-level category, split into sub-category tabs, with a slide-down
 * filter panel of screen options and a price range. It opens through one of two start methods. One
 * passes the whole category bean and an optional sub-category id. The other passes only the
 * top-level id, so the category tree is fetched from HomePage/getCategory and searched for that
 * id. Either path ends in refreshWithClassifyAllBean, which builds the tabs, loads the chosen
 * child's screen groups and requests the first page of HomePage/productList. Tab taps,
 * pull-to-refresh, load-more and the filter's confirm button set the shared page,
 * secondClassifyID, screen and price fields, then call requestGoodsList, which reads them.
 */
package com.norsavel.chilema.chilema.classify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.MoneyEditText;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;
import com.norsavel.chilema.common.widget.loadlayout.LoadingAndRetryManager;
import com.norsavel.chilema.common.widget.loadlayout.OnLoadingAndRetryListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as the extra key; its value, ClassifyFragment or HomeFragment, tells iniIntent and
     * requestClassifyData which entry mode started the screen.
     */
    public static final String FROM = "ClassifyDetailActivity";
    public static final String FIRST_CLASSIFY_ID = "firstClassifyID";
    private static final String FIRST_CLASSIFY_ALL_BEAN = "firstClassifyAllBean";
    private static final String SECOND_CLASSIFY_ID = "secondClassifyID";
    private String mFrom;
    /**
     * Whole category tree parsed from HomePage/getCategory; it is filled only in the HomeFragment
     * mode.
     */
    private List<ClassifyAllBean> classifyAllBeans;
    /**
     * Index into mChildlistBeans of the current tab. It picks whose screen groups refreshScreen
     * and the tab listener load, and stays 0 unless switchTab or a tab tap changes it.
     */
    private int mPosition;

    private List<ClassifyAllBean.ChildlistBean> mChildlistBeans;
    private List<ClassifyDetailListBean> classifyDetailListBeans;
    /**
     * Created once in initScreen and handed to the filter adapter there. Later updates use clear
     * and addAll before notifyDataSetChanged rather than assigning a new list.
     */
    private List<ClassifyAllBean.ChildlistBean.ScreenBean> mScreenBeans;
    private TabLayout tl_tab_classify_detail;
    private TitleBar tb_toolbar;
    private XRecyclerView xrv_goodsList_classify_detail;
    private ClassifyAllBean mClassifyAllBean;
    private String firstClassifyID;
    private String secondClassifyID;
    /**
     * One-based page number sent as p. Load-more raises it, the error callbacks step it back, and
     * each new query resets it to 1 so the next success replaces the list instead of appending to
     * it.
     */
    private int page = 1;
    private ClassifyScreenListAdapter mClassifyScreenListAdapter;
    private TextView tv_filterOpen_classify_detail;
    private MoneyEditText met_minimum_classify_detail;
    private MoneyEditText met_maximum_classify_detail;
    private RelativeLayout rl_filterMenu_classify_detail;
    private RelativeLayout rl_shadow_classify_detail;
    private TextView tv_filterClose_classify_detail_filter;
    private RecyclerView rv_list_classify_detail_filter;
    private SuperTextView stv_filterConfirm_classifyDetailFilter;
    private SuperTextView stv_filterClear_classifyDetailFilter;
    /**
     * An empty string sends no screen filter. Otherwise it holds the JSON object built by
     * getScreenJson, mapping screen group id to chosen option id.
     */
    private String screen = "";
    /**
     * Price bounds are copied from the two MoneyEditText fields only when the filter is confirmed;
     * empty strings are sent unchanged.
     */
    private String min_price = "";
    private String max_price = "";
    private ClassifyDetailGoodsListAdapter mClassifyDetailGoodsListAdapter;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private RelativeLayout rl_filterBar;
    private LinearLayout ll_empty_classifyDetailFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_detail);
        init();
    }

    /**
     * Entry from the category screen: the bean already carries the child list, so no category
     * request is made, and secondClassifyID may be null to fall back to the first child.
     */
    public static void start(Context context, ClassifyAllBean mClassifyAllBean, String secondClassifyID) {
        Intent intent = new Intent(context, ClassifyDetailActivity.class);
        intent.putExtra(FIRST_CLASSIFY_ALL_BEAN, mClassifyAllBean);
        intent.putExtra(SECOND_CLASSIFY_ID, secondClassifyID);
        intent.putExtra(FROM, "ClassifyFragment");
        context.startActivity(intent);
    }

    /**
     * Entry from the home screen: only the top-level id is known, so requestAllClassifyData must
     * fetch the tree before anything can be shown.
     */
    public static void start(Context context, String firstClassifyID) {
        Intent intent = new Intent(context, ClassifyDetailActivity.class);
        intent.putExtra(FIRST_CLASSIFY_ID, firstClassifyID);
        intent.putExtra(FROM, "HomeFragment");

        context.startActivity(intent);
    }


    /**
     * The order matters: views must exist before the loading manager wraps them, the intent must
     * be read before data is requested, and iniData must create the lists and adapters that
     * refreshScreen and requestGoodsList fill.
     */
    private void init() {
        initView();
        handleLoadingAndRetry();
        iniIntent();
        iniData();
        requestClassifyData();
        initListener();
    }

    private void handleLoadingAndRetry() {
        // Wraps the goods list so requestGoodsList can swap it for content, empty or retry views.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(xrv_goodsList_classify_detail, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void setEmptyEvent(View emptyView) {
            }
        });

    }


    /**
     * The ClassifyFragment mode already holds the bean, so it only copies the top-level id from
     * it; any other mode goes to the network first.
     */
    private void requestClassifyData() {
        if (mFrom.equals("ClassifyFragment")) {
            firstClassifyID = mClassifyAllBean.getId();
            refreshWithClassifyAllBean();
        } else {
            requestAndSearchClassify();
        }
    }

    /**
     * setTab has to run before refreshScreen and requestGoodsList, because it sets mPosition and
     * secondClassifyID, which those two read.
     */
    private void refreshWithClassifyAllBean() {
        String name = mClassifyAllBean.getName();
        tb_toolbar.setTitle(name);
        mChildlistBeans = mClassifyAllBean.getChildlist();
        // A category with no children shows the empty view, but tabs, screens and the goods
        // request still run with the empty list.
        if (mChildlistBeans.size() == 0) {
            ll_empty_classifyDetailFilter.setVisibility(View.VISIBLE);
        } else {
            ll_empty_classifyDetailFilter.setVisibility(View.GONE);
        }
        setTab(mChildlistBeans);
        refreshScreen();
        requestGoodsList();
    }

    private void requestAndSearchClassify() {
        requestAllClassifyData();
    }

    /**
     * The progress dialog opened here is closed by each failure callback, or by refreshScreen on
     * the success path.
     */
    private void requestAllClassifyData() {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/getCategory")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Only the bean whose id equals firstClassifyID is taken; if none matches,
                // mClassifyAllBean stays null and searchClassify shows the empty view.
                classifyAllBeans = JSONObject.parseArray(data, ClassifyAllBean.class);
                searchClassify(firstClassifyID);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });

    }

    /**
     * 判断分类然后显示首页分类
     *
     * @param firstClassifyID
     */
    private void searchClassify(String firstClassifyID) {
        // A linear scan keeps the first bean whose id matches and stops there.
        for (int i = 0; i < classifyAllBeans.size(); i++) {
            ClassifyAllBean currentClassifyAllBean = classifyAllBeans.get(i);
            String id = currentClassifyAllBean.getId();
            if (firstClassifyID.equals(id)) {
                mClassifyAllBean = currentClassifyAllBean;
                break;
            }
        }
        // An id missing from the tree shows the same empty view as a category with no children.
        if (mClassifyAllBean == null) {
            ll_empty_classifyDetailFilter.setVisibility(View.VISIBLE);
            rl_filterBar.setVisibility(View.GONE);
            dismissProgressDialog();
            return;
        }
        refreshWithClassifyAllBean();
    }

    private void refreshScreen() {
        // With no children, mScreenBeans keeps its contents (empty on first load), so the filter
        // bar below is hidden.
        List<ClassifyAllBean.ChildlistBean> childlist = mClassifyAllBean.getChildlist();
        if (childlist.size()!=0){
            List<ClassifyAllBean.ChildlistBean.ScreenBean> screen = childlist.get(mPosition).getScreen();
            mScreenBeans.clear();
            mScreenBeans.addAll(screen);
        }
        mClassifyScreenListAdapter.notifyDataSetChanged();
        if (mScreenBeans.size()==0){
            rl_filterBar.setVisibility(View.GONE);
        }else{
            rl_filterBar.setVisibility(View.VISIBLE);
        }
        // Closes the dialog opened by requestAllClassifyData; in the ClassifyFragment mode none
        // was opened here.
        dismissProgressDialog();
    }

    /**
     * Gives both price inputs a placeholder and a gray background. It then builds the screen list
     * and goods list, which must exist before requestClassifyData runs.
     */
    private void iniData() {
        met_minimum_classify_detail.setHint("最低价");
        met_minimum_classify_detail.setBackground(getResources().getColor(R.color.color_eae9e9));
        met_maximum_classify_detail.setHint("最高价");
        met_maximum_classify_detail.setBackground(getResources().getColor(R.color.color_eae9e9));

        initScreen();
        initGoodsList();
    }

    /*
     * 设置tab
     *
     * @param childlistBeans*/
    private void setTab(List<ClassifyAllBean.ChildlistBean> childlistBeans) {
        //加tag位置
        for (int i = 0; i < childlistBeans.size(); i++) {
            // Each tab's tag is its index in childlistBeans, which the listener casts back to int
            // to find the child.
            tl_tab_classify_detail.addTab(tl_tab_classify_detail.newTab()
                    .setText(childlistBeans.get(i).getName())
                    .setTag(i));
        }
        // The listener is attached only after all tabs are added, so adding them does not run it;
        // the first goods request comes from refreshWithClassifyAllBean.
        tl_tab_classify_detail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag gives the child index. Its id becomes category_id2, and its screen
                // groups replace the filter list's contents.
                mPosition = (int) tab.getTag();
                secondClassifyID = mChildlistBeans.get(mPosition).getId();
                // Switching sub-category drops the selected screen and its marks because screen
                // ids belong to the old child, but min and max price are kept.
                screen = "";
                page = 1;
                List<ClassifyAllBean.ChildlistBean.ScreenBean> currentScreen = mChildlistBeans.get(mPosition).getScreen();
                mScreenBeans.clear();
                mScreenBeans.addAll(currentScreen);
                rl_filterBar.setVisibility(mScreenBeans.size() == 0 ? View.GONE : View.VISIBLE);
                // Runs after mScreenBeans holds the new child's groups, so the marks cleared are
                // those the user will now see. It also sets page to 1 again.
                clearAllSelect();
                requestGoodsList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab already selected repeats the same steps, so it reloads that
            // sub-category from page 1 without filters.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mPosition = (int) tab.getTag();
                secondClassifyID = mChildlistBeans.get(mPosition).getId();
                screen = "";
                page = 1;
                List<ClassifyAllBean.ChildlistBean.ScreenBean> currentScreen = mChildlistBeans.get(mPosition).getScreen();
                mScreenBeans.clear();
                mScreenBeans.addAll(currentScreen);
                rl_filterBar.setVisibility(mScreenBeans.size() == 0 ? View.GONE : View.VISIBLE);
                clearAllSelect();
                requestGoodsList();
            }
        });
        //默认分类 根据传过来的二级分类 第一单个进来
        if (secondClassifyID == null && mChildlistBeans.size() > 0) {
            secondClassifyID = mChildlistBeans.get(0).getId();
        } else {
            // This branch also runs when the id is null and there are no children; switchTab's
            // loop then does nothing.
            switchTab(secondClassifyID);
        }
    }

    private void initScreen() {
        mScreenBeans = new ArrayList<>();
        rv_list_classify_detail_filter.setLayoutManager(new LinearLayoutManager(this));
        mClassifyScreenListAdapter = new ClassifyScreenListAdapter(this, mScreenBeans);
        rv_list_classify_detail_filter.setAdapter(mClassifyScreenListAdapter);
    }

    private void initGoodsList() {
        classifyDetailListBeans = new ArrayList<>();
        xrv_goodsList_classify_detail.setLayoutManager(new LinearLayoutManager(this));
        mClassifyDetailGoodsListAdapter = new ClassifyDetailGoodsListAdapter(this, classifyDetailListBeans);
        xrv_goodsList_classify_detail.setAdapter(mClassifyDetailGoodsListAdapter);
        // Both header refresh and footer load-more are on; their handlers are set in initListener.
        xrv_goodsList_classify_detail.setLoadingMoreEnabled(true);
        xrv_goodsList_classify_detail.setPullRefreshEnabled(true);

    }

    private void initListener() {
        tb_toolbar.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        tv_filterOpen_classify_detail.setOnClickListener(this);
        tv_filterClose_classify_detail_filter.setOnClickListener(this);

        xrv_goodsList_classify_detail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                xrv_goodsList_classify_detail.setPullRefreshEnabled(false);
                Logger.i("norsavel@ 分类页面商品 下拉刷新 ");
                // The request drops the screen and price filters, but the option marks and the
                // price inputs keep what the user last set.
                page = 1;
                screen = "";
                min_price = "";
                max_price = "";
                requestGoodsList();
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                page++;
                requestGoodsList();
            }

        });
        stv_filterConfirm_classifyDetailFilter.setOnClickListener(this);
        stv_filterClear_classifyDetailFilter.setOnClickListener(this);
        rl_shadow_classify_detail.setOnClickListener(this);
    }


    private void iniIntent() {
        //从分类/首页点击而来
        Intent intent = getIntent();
        mFrom = intent.getStringExtra(FROM);
        // Only the two known FROM values are handled; any other value leaves both ids unset.
        if (mFrom.equals("HomeFragment")) {
            firstClassifyID = intent.getStringExtra(FIRST_CLASSIFY_ID);

        } else if (mFrom.equals("ClassifyFragment")) {
            mClassifyAllBean = (ClassifyAllBean) intent.getSerializableExtra(FIRST_CLASSIFY_ALL_BEAN);
            secondClassifyID = intent.getStringExtra(SECOND_CLASSIFY_ID);
        } else {
            ToastUtils.showMessage("发生未知错误");
        }
    }

    /**
     * 按一级、二级分类和筛选条件请求商品列表
     */
    private void requestGoodsList() {
        // Without both category ids there is nothing to query, but the refresh and load-more
        // spinners are still stopped.
        if (XStringUtils.isEmpty(firstClassifyID) || XStringUtils.isEmpty(secondClassifyID)) {
            refreshComplete();
            return;
        }

        // Every filter field is sent on each call, empty strings included, so the server sees the
        // full current state.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/productList")
                .setParams("category_id", firstClassifyID)
                .setParams("category_id2", secondClassifyID)
                .setParams("screen", screen)
                .setParams("min_price", min_price)
                .setParams("max_price", max_price)
                .setParams("p", String.valueOf(page))
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                refreshComplete();
                dismissProgressDialog();
                // As on a server error, a failed later page keeps the loaded goods and is asked
                // for again by the next load-more.
                if (page == 1) {
                    mLoadingAndRetryManager.showRetry();
                } else {
                    page--;
                }
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                // Swaps the retry or empty view back for the list, in case an earlier page-1
                // request had shown one.
                mLoadingAndRetryManager.showContent();
                List<ClassifyDetailListBean> currentClassifyDetailListBeans = JSONObject.parseArray(data, ClassifyDetailListBean.class);
                // Page 1 replaces the list; later pages append to it. For example, after page 1
                // returns 10 items and page 2 returns 10 more, the adapter shows 20.
                if (page == 1) {
                    classifyDetailListBeans.clear();
                }
                classifyDetailListBeans.addAll(currentClassifyDetailListBeans);
                refreshClassifyList();
                refreshComplete();
                dismissProgressDialog();
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
            }

            @Override
            public void onNoData() {
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
                // Only an empty first page clears the list and shows the empty view. A later page
                // with no data keeps the loaded items and does not step page back.
                if (page == 1) {
                    classifyDetailListBeans.clear();
                    mLoadingAndRetryManager.showEmpty();
                }
                refreshClassifyList();
                refreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
                // A server error past page 1 keeps the loaded items on screen and steps page back,
                // so the next load-more asks for it again; only a failing first page swaps to the
                // retry view.
                if (page == 1) {
                    mLoadingAndRetryManager.showRetry();
                } else {
                    page--;
                }
                refreshComplete();
                dismissProgressDialog();
            }
        });

    }

    /**
     * 刷新
     */
    private void refreshClassifyList() {
        if (mClassifyDetailGoodsListAdapter != null) {
            mClassifyDetailGoodsListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 副tab选择
     *
     * @param secondClassifyID
     */
    private void switchTab(String secondClassifyID) {
        // It compares ids in order and stops at the first match; if nothing matches, mPosition and
        // the tab strip stay as they were.
        for (int i = 0; i < mChildlistBeans.size(); i++) {
            String id = mChildlistBeans.get(i).getId();
            if (secondClassifyID.equals(id)) {
                // This moves the indicator to the matching tab without calling select, so the tab
                // listener does not run and no extra goods request starts.
                tl_tab_classify_detail.setScrollPosition(i, 0, true);
                mPosition = i;
                break;
            }
        }

    }


    private void initView() {
        tl_tab_classify_detail = (TabLayout) findViewById(R.id.tl_tab_classify_detail);
        tb_toolbar = (TitleBar) findViewById(R.id.tb_toolbar);
        xrv_goodsList_classify_detail = (XRecyclerView) findViewById(R.id.xrv_goodsList_classify_detail);
        tv_filterOpen_classify_detail = (TextView) findViewById(R.id.tv_filterOpen_classify_detail);

        tv_filterClose_classify_detail_filter = (TextView) findViewById(R.id.tv_filterClose_classify_detail_filter);
        met_minimum_classify_detail = (MoneyEditText) findViewById(R.id.met_minimum_classify_detail_filter);
        met_maximum_classify_detail = (MoneyEditText) findViewById(R.id.met_maximum_classify_detail_filter);
        rl_filterMenu_classify_detail = (RelativeLayout) findViewById(R.id.rl_filterMenu_classify_detail);
        rv_list_classify_detail_filter = (RecyclerView) findViewById(R.id.rv_list_classify_detail_filter);

        stv_filterConfirm_classifyDetailFilter = (SuperTextView) findViewById(R.id.stv_filterConfirm_classifyDetailFilter);
        stv_filterClear_classifyDetailFilter = (SuperTextView) findViewById(R.id.stv_filterClear_classifyDetailFilter);

        rl_shadow_classify_detail = (RelativeLayout) findViewById(R.id.rl_shadow_classify_detail);
        rl_filterBar = (RelativeLayout) findViewById(R.id.rl_filterBar);
        ll_empty_classifyDetailFilter = (LinearLayout) findViewById(R.id.ll_empty_classifyDetailFilter);
    }

    /**
     * It is set as soon as an open or close animation starts, not when it ends, and lets a tap on
     * the shadow close the panel only while it is open.
     */
    private boolean isOpenFilter = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filterOpen_classify_detail:
                openFilter();
                break;
            case R.id.tv_filterClose_classify_detail_filter:
                closeFilter();
                break;
            case R.id.rl_shadow_classify_detail:
                // The shadow covers the screen behind the panel; tapping it while the panel is
                // open closes it.
                if (isOpenFilter) {
                    closeFilter();
                }
                break;
            case R.id.stv_filterConfirm_classifyDetailFilter:
                //确定
                commitScreenForGoods();

                break;
            case R.id.stv_filterClear_classifyDetailFilter:
                //重置
                clearAllSelect();
                break;
            case R.id.ll_empty_classifyDetailFilter:
                requestClassifyData();
                break;
        }
    }

    /*
     * 重置筛选条件
     *
     * */
    private void clearAllSelect() {
        // Only the marks and page change. screen, min_price and max_price keep their last built
        // values until the filter is confirmed or the list is pulled to refresh.
        page = 1;
        for (int i = 0; i < mScreenBeans.size(); i++) {
            ClassifyAllBean.ChildlistBean.ScreenBean screenBean = mScreenBeans.get(i);
            List<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> list = screenBean.getList();
            for (int j = 0; j < list.size(); j++) {
                ClassifyAllBean.ChildlistBean.ScreenBean.ListBean listBean = list.get(j);
                boolean selected = listBean.isSelected();
                if (selected) {
                    //已选择的 取消选择 用户手动刷新
                    listBean.setSelected(false);
                }
            }

        }
        mClassifyScreenListAdapter.notifyDataSetChanged();
    }

    /**
     * 选择条件 然后请求筛选商品
     */
    private void commitScreenForGoods() {
        // The query fields must be rebuilt before the request reads them; the panel closes while
        // the request is in flight.
        getScreenJson();
        requestGoodsList();
        closeFilter();
    }

    private void getScreenJson() {
        // Confirming starts a new query, so the list restarts at page 1 and is replaced rather
        // than appended to.
        page = 1;
        min_price = met_minimum_classify_detail.getMoney();
        max_price = met_maximum_classify_detail.getMoney();

        boolean isAllUnCheck = true;
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < mScreenBeans.size(); i++) {
            ClassifyAllBean.ChildlistBean.ScreenBean screenBean = mScreenBeans.get(i);
            String firstScreenID = screenBean.getId();
            List<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> list = screenBean.getList();
            for (int j = 0; j < list.size(); j++) {
                ClassifyAllBean.ChildlistBean.ScreenBean.ListBean listBean = list.get(j);
                boolean selected = listBean.isSelected();
                if (selected) {
                    String secondScreenID = listBean.getId();
                    jsonObject.put(firstScreenID, secondScreenID);//map 取最后一个生效
                    isAllUnCheck = false;
                }
            }
        }
        // For example, if group 5 has option 12 marked, group 7 has option 30 marked and other
        // groups have none, screen becomes an object mapping 5 to 12 and 7 to 30. With no marks at
        // all, it becomes the empty string and no screen filter is sent.
        if (isAllUnCheck) {
            screen = "";
        } else {
            screen = jsonObject.toJSONString();
        }

    }

    /**
     * 打开筛选
     */
    private void openFilter() {
        rl_shadow_classify_detail.setVisibility(View.VISIBLE);
        rl_filterMenu_classify_detail.setVisibility(View.VISIBLE);
        // The panel slides from one full height above its resting place down to 0 over 300 ms, so
        // it appears to drop from under the filter bar.
        int height = rl_filterMenu_classify_detail.getHeight();
        ObjectAnimator filterOpenAnimator = ObjectAnimator.ofFloat(rl_filterMenu_classify_detail, "translationY", -height, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(filterOpenAnimator);
        set.setDuration(300);
        set.start();

        isOpenFilter = true;
    }

    /**
     * 关闭筛选
     */
    private void closeFilter() {
        rl_shadow_classify_detail.setVisibility(View.GONE);
        int height = rl_filterMenu_classify_detail.getHeight();
        ObjectAnimator filterCloseAnimator = ObjectAnimator.ofFloat(rl_filterMenu_classify_detail, "translationY", 0, -height);
        // The panel is made INVISIBLE rather than GONE once it has slid up, so it keeps its
        // laid-out size and the next getHeight call in openFilter still returns its real height.
        filterCloseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_filterMenu_classify_detail.setVisibility(View.INVISIBLE);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(filterCloseAnimator);
        set.setDuration(300);
        set.start();
        // The shadow hides at once, while the panel is still sliding away.
        isOpenFilter = false;
    }

    /**
     * 加载完成
     */
    private void refreshComplete() {
        if (xrv_goodsList_classify_detail != null) {
            // Both indicators are stopped because the same callbacks end a pull refresh and a
            // load-more alike.
            xrv_goodsList_classify_detail.refreshComplete();
            xrv_goodsList_classify_detail.loadMoreComplete();
        }
    }

}
