/*
 * Builds the home screen as one pull-to-refresh list whose header holds a banner, a category grid,
 * hot, best and category goods lists and a guess-you-like grid. Each section is backed by a list
 * its adapter keeps. Once location permission is granted, a single AMap location result sends its
 * area code to MapiBase/setLocation. Only after the server accepts that code is HomePage/index
 * loaded and parsed into HomeAllListBean, whose lists are copied into the adapters' lists in
 * place. Each failure in the location or data steps swaps the content for a retry view, which asks
 * for permission and locates again. A city chosen elsewhere arrives as an EventBus RESET_LOCATION
 * event and takes the same setLocation path.
 */
package com.norsavel.chilema.chilema.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalimao.library.util.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.best.BestShopActivity;
import com.norsavel.chilema.chilema.citypicker.CityPickerActivity;
import com.norsavel.chilema.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema.chilema.home.HomeAllListBean;
import com.norsavel.chilema.chilema.home.HomeBestListAdapter;
import com.norsavel.chilema.chilema.home.HomeClassifyGoodsListAdapter;
import com.norsavel.chilema.chilema.home.HomeClassifyGridAdapter;
import com.norsavel.chilema.chilema.home.HomeGuessListAdapter;
import com.norsavel.chilema.chilema.home.HomeHotListAdapter;
import com.norsavel.chilema.chilema.home.SpecialBean;
import com.norsavel.chilema.chilema.hot.TodayHotActivity;
import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.login.SplashWebActivity;
import com.norsavel.chilema.chilema.mine.share.QrCodeActivity;
import com.norsavel.chilema.chilema.search.SearchActvity;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.CommenMethod;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.PermissionUtilsx;
import com.norsavel.chilema.common.utils.StatusBarUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.webview.WebViewActivity;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener for the header's search, sign-in, location, hot and best-shop
 * views and the retry view, and AMapLocationListener so the fragment itself receives results from
 * the client built in initLoc.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {


    @SuppressWarnings("SpellCheckingInspection")
    private RecyclerView rvListHotHome;
    @SuppressWarnings("SpellCheckingInspection")
    private RecyclerView rvListBestHome;
    @SuppressWarnings("SpellCheckingInspection")
    private RecyclerView rvListClassifyHome;
    private RecyclerView rv_list_like_home;
    private RecyclerView classifyGridHome;
    @SuppressWarnings("SpellCheckingInspection")
    private HomeHotListAdapter mHomeHotListAdapter;
    @SuppressWarnings("SpellCheckingInspection")
    private HomeBestListAdapter mHomeBestListAdapter;
    @SuppressWarnings("SpellCheckingInspection")
    private HomeClassifyGoodsListAdapter mHomeClassifyGoodsListAdapter;
    private Context context;
    /**
     * The list fields are handed to adapters once in the init methods, and the refresh methods
     * clear and refill those same instances, so each adapter sees new data after
     * notifyDataSetChanged.
     */
    private List<HomeAllListBean.ProductListBean> productList;
    private List<HomeAllListBean.BusinessListBean> businessList;
    private List<HomeAllListBean.CplBean> cpl;
    private XRecyclerView mXrvGuessLikeHome;
    private View header;
    private View view;
    private SuperTextView stv_search_home, stv_location_home;
    private List<HomeAllListBean.YouMayAlsoLikeBean> youMayAlsoLike;
    /**
     * Backs the outer XRecyclerView adapter and is never filled in this class, so that list shows
     * only its header.
     */
    private List<HomeAllListBean.YouMayAlsoLikeBean> youMayAlsoLikeNull;
    private HomeGuessListAdapter homeGuessListAdapter;
    private HomeGuessListAdapter homeGuessListAdapterNull;
    /**
     * The last parsed HomePage/index response. It is null after a parse failure, which
     * refreshAllList treats as an error.
     */
    private HomeAllListBean homeAllListBean;
    private BGABanner bgaBanner;
    private List<HomeAllListBean.Banner> banner;
    private RelativeLayout rl_hot_today_home_header;
    private LinearLayout ll_hot_today_home_header;
    private RelativeLayout rl_bestShop_home_header;
    private LinearLayout ll_bestShop_home_header;
    public static final String FROM = "HomeFragment";
    /**
     * Event key that reSetLocation matches before reading a new area code from the event's bundle.
     */
    public static final String RESET_LOCATION = "RESET_LOCATION";
    private ImageView iv_signIn_home;
    private HomeClassifyGridAdapter mHomeClassifyGridAdapter;
    private List<HomeAllListBean.CategoryBean> category;
    private LayoutInflater inflater;
    private View ll_retry;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that initView can inflate the header with the same inflater.
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_home, container, false);
        StatusBarUtils.transparencyBar(getActivity());
        EventBus.getDefault().register(this);
        // init reads the view field, so it must run after the inflate above.
        init();
        return view;
    }

    /**
     * Order matters: views first, then adapters in initData, and initListener last, because it
     * attaches listeners to adapters that initData creates. Two permission requests follow: the
     * first starts location on grant, and the second fetches the promotional dialog.
     */
    private void init() {
        initView();
        initData();
        requestPermission();
        initListener();
        new PermissionUtilsx((AppCompatActivity) getActivity()).getPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, new PermissionUtilsx.OnPermissionSuccessListener() {
            @Override
            public void OnPermissionSuccess() {
                selectDialog();
            }
        });
    }

    /**
     * The header is inflated with a null root and attached only in initXRV, so every header view
     * is looked up on header. Only ll_retry, the sign-in icon and the outer list come from the
     * fragment layout.
     */
    private void initView() {
        ll_retry = view.findViewById(R.id.ll_retry);
        iv_signIn_home = (ImageView) view.findViewById(R.id.iv_signIn_home);
        iv_signIn_home.setOnClickListener(this);

        mXrvGuessLikeHome = (XRecyclerView) view.findViewById(R.id.xrv_list_guessLike_home);
        mXrvGuessLikeHome.setFocusableInTouchMode(false);
        mXrvGuessLikeHome.requestFocus();

        header = inflater.inflate(R.layout.view_fragment_home_header, null);

        stv_search_home = (SuperTextView) header.findViewById(R.id.stv_search_home);
        bgaBanner = (BGABanner) header.findViewById(R.id.banner_splash_pager);

        classifyGridHome = (RecyclerView) header.findViewById(R.id.rv_classify_home);
        classifyGridHome.setFocusableInTouchMode(false);
        classifyGridHome.requestFocus();

        rvListHotHome = (RecyclerView) header.findViewById(R.id.rv_list_hot_home);
        rvListHotHome.setFocusableInTouchMode(false);
        rvListHotHome.requestFocus();

        rvListBestHome = (RecyclerView) header.findViewById(R.id.rv_list_best_home);
        rvListBestHome.setFocusableInTouchMode(false);
        rvListBestHome.requestFocus();

        rvListClassifyHome = (RecyclerView) header.findViewById(R.id.rv_list_classify_home);
        rvListClassifyHome.setFocusableInTouchMode(false);
        rvListClassifyHome.requestFocus();

        rv_list_like_home = (RecyclerView) header.findViewById(R.id.rv_list_like_home);
        rv_list_like_home.setFocusableInTouchMode(false);
        rv_list_like_home.requestFocus();

        rl_hot_today_home_header = (RelativeLayout) header.findViewById(R.id.rl_hot_today_home_header);
        ll_hot_today_home_header = (LinearLayout) header.findViewById(R.id.ll_hot_today_home_header);

        rl_bestShop_home_header = (RelativeLayout) header.findViewById(R.id.rl_bestShop_home_header);
        ll_bestShop_home_header = (LinearLayout) header.findViewById(R.id.ll_bestShop_home_header);

        stv_location_home = (SuperTextView) header.findViewById(R.id.stv_location_home);
    }

    private void initData() {
        // context must be set first, because initBanner, the adapters and the layout managers all
        // use it.
        context = getActivity();
        initBanner();
        iniClassifyGrid();
        initHotList();
        initBestList();
        initClassifyList();
        initGuessLikeList();
        initXRV();
    }

    /**
     * Also the retry view's handler, so each retry asks for permission again and, on grant, builds
     * a fresh location client.
     */
    private void requestPermission() {
        new PermissionUtilsx((AppCompatActivity) getActivity()).getPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, new PermissionUtilsx.OnPermissionSuccessListener() {
            @Override
            public void OnPermissionSuccess() {
                initLoc();
            }
        });
    }

    private void initListener() {

        //分类的grid点击事件
        mHomeClassifyGridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Only the "分享有礼" entry that refreshClassifyGrid appends carries just a name. It
                // opens the QR code page from the logined callback of commenMethod.isLogined,
                // while server categories open their detail page by id. A server category with the
                // same name would also take the QR path.
                if (category.get(position).getName().equals("分享有礼")) {
                    commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {
                            QrCodeActivity.start(getActivity());
                        }
                    });
                } else {
                    ClassifyDetailActivity.start(context, category.get(position).getId());
                }
            }
        });

        //今日热销的item的点击事件
        mHomeHotListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                ShopActivity.start(context, productList.get(position).getB_id());
            }
        });

        //分类商品列表的点击事件
        mHomeClassifyGoodsListAdapter.setGoodsItemClickListener(new HomeClassifyGoodsListAdapter.GoodsItemClickListener() {
            @Override
            public void onClick(int position, int goodShopPosition) {
                // position picks the block in cpl, and goodShopPosition picks the product within
                // that block's product list. The product's b_id names the shop opened.
                String b_id = cpl.get(position).getProductList().get(goodShopPosition).getB_id();
                ShopActivity.start(context, b_id);
            }
        });

        //重试按钮点击事件
        ll_retry.setOnClickListener(this);

        //主页下拉刷新
        mXrvGuessLikeHome.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refreshing reloads the home data for the location the server holds, a picked
                // city included.
                requestAllHomeDataAndRefresh();
                // Called right after the request starts, so the pull indicator closes at once. The
                // request's handlers call refreshComplete again when it ends.
                mXrvGuessLikeHome.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });


        //猜你喜欢的item的点击事件
        homeGuessListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                ShopActivity.start(context, youMayAlsoLike.get(position).getB_id());
            }
        });


        //今日热榜的点击事件
        rl_hot_today_home_header.setOnClickListener(this);

        //今日最值得的点击事件
        rl_bestShop_home_header.setOnClickListener(this);

        //今日最值得的item的点击事件
        mHomeBestListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Best-list items open the shop by their own id, whereas hot and guess items use
                // b_id.
                ShopActivity.start(context, businessList.get(position).getId());
            }
        });


        //主页搜索框的点击事件
        stv_search_home.setOnClickListener(this);

        //位置
        stv_location_home.setOnClickListener(this);
    }


    private void initBanner() {
        // banner starts empty, and the three placeholder pages stay until refreshBanner receives
        // at least one image URL.
        banner = new ArrayList<>();
        List<View> views = new ArrayList<>();
        views.add(getPageView(R.drawable.default_pro));
        views.add(getPageView(R.drawable.default_pro));
        views.add(getPageView(R.drawable.default_pro));

        bgaBanner.setData(views);
    }

    private void iniClassifyGrid() {
        category = new ArrayList<>();
        // Five columns, holding the server's categories plus the appended share entry.
        classifyGridHome.setLayoutManager(new GridLayoutManager(context, 5));
        mHomeClassifyGridAdapter = new HomeClassifyGridAdapter(context, category);
        classifyGridHome.setAdapter(mHomeClassifyGridAdapter);
    }

    private void initHotList() {
        productList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvListHotHome.setLayoutManager(linearLayoutManager);
        // productList is still empty at this point, so this cap never applies here;
        // refreshHotList applies it when it fills the list.
        if (productList.size() > 3) {
            productList = productList.subList(0, 3);
        }

        mHomeHotListAdapter = new HomeHotListAdapter(context, productList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_item_decoration);
        dividerItemDecoration.setDrawable(drawable);
        rvListHotHome.addItemDecoration(dividerItemDecoration);
        rvListHotHome.setAdapter(mHomeHotListAdapter);
    }

    private void initBestList() {
        businessList = new ArrayList<>();

        // Six spans, so rows of one, two or three items divide evenly at 6, 3 or 2 spans each.
        // setSpanSize picks the split from the item count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the businessList field at layout time, so spans follow whatever count
                // refreshBestList leaves in it.
                return setSpanSize(position, businessList);
            }
        });
        rvListBestHome.setLayoutManager(gridLayoutManager);
        // businessList was created empty just above, so this cap never applies here;
        // refreshBestList applies it when it fills the same list.
        if (businessList.size() > 6) {
            businessList = businessList.subList(0, 6);
        }
        mHomeBestListAdapter = new HomeBestListAdapter(context, businessList);
        rvListBestHome.setAdapter(mHomeBestListAdapter);
    }

    private void initClassifyList() {
        cpl = new ArrayList<>();
        rvListClassifyHome.setLayoutManager(new LinearLayoutManager(context));
        mHomeClassifyGoodsListAdapter = new HomeClassifyGoodsListAdapter(context, cpl);
        rvListClassifyHome.setAdapter(mHomeClassifyGoodsListAdapter);
    }

    private void initGuessLikeList() {
        youMayAlsoLike = new ArrayList<>();
        youMayAlsoLikeNull = new ArrayList<>();
        homeGuessListAdapter = new HomeGuessListAdapter(context, youMayAlsoLike);
        rv_list_like_home.setLayoutManager(new GridLayoutManager(context, 2));
        rv_list_like_home.setAdapter(homeGuessListAdapter);
    }

    private void initXRV() {
        // Replaces the list that initGuessLikeList created; this instance backs
        // homeGuessListAdapterNull.
        youMayAlsoLikeNull = new ArrayList<>();
        // The whole home content sits in this header. With loading-more disabled, pull-to-refresh
        // is the only loading gesture.
        mXrvGuessLikeHome.addHeaderView(header);
        mXrvGuessLikeHome.setLayoutManager(new GridLayoutManager(context, 2));
        homeGuessListAdapterNull = new HomeGuessListAdapter(context, youMayAlsoLikeNull);
        mXrvGuessLikeHome.setAdapter(homeGuessListAdapterNull);
        mXrvGuessLikeHome.setLoadingMoreEnabled(false);
    }

    /**
     * Each call destroys the earlier location client, if any, and builds a new one. initLoc runs
     * on first load and on retry; onDestroyView destroys the last client.
     */
    private void initLoc() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // 初始化定位
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        /**
         * 设置是否返回地址信息
         */
        mLocationOption.setNeedAddress(true);

        /**
         * 设置为单次定位
         */
        mLocationOption.setOnceLocation(true);

        /**
         * 设置是否主动刷新wifi
         */
        mLocationOption.setWifiActiveScan(true);

        /**
         * 设置是否允许模拟位置,默认为false，不允许模拟位置
         */
        mLocationOption.setMockEnable(false);

        /**
         * 设置定位间隔为5秒
         */
        mLocationOption.setInterval(5000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();


    }


    /**
     * Builds a placeholder banner page. FIT_XY stretches the drawable to the page size whatever
     * its aspect ratio.
     */
    private View getPageView(@DrawableRes int resid) {
        ImageView imageview = new ImageView(context.getApplicationContext());
        imageview.setImageResource(resid);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageview;
    }

    /**
     * Returns how many of the grid's six spans the item at position takes, judged from the list
     * size only.
     */
    private int setSpanSize(int position, List<HomeAllListBean.BusinessListBean> businessList) {
        int itemCount = businessList.size();
        int num = 2;
        // With five items, positions 0 and 1 take 3 spans each, making a row of two. Positions 2
        // to 4 take 2 each, making a row of three.
        if (itemCount == 5) {
            if (position == 0 || position == 1) {
                num = 3;
            }
            if (position > 1) {
                num = 2;
            }
        }
        // Four items take 3 spans each (two rows of two), and two items make one row of two. One
        // item fills all 6 spans. Three or six items take 2 each, in rows of three. Any other
        // count, 0 included, keeps the default of 2.
        if (itemCount == 4) {
            num = 3;
        }
        if (itemCount == 3) {
            num = 2;
        }
        if (itemCount == 2) {
            num = 3;
        }
        if (itemCount == 1) {
            num = 6;
        }
        if (itemCount == 6) {
            num = 2;
        }
        return num;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_search_home:
                SearchActvity.start(context);
                break;
            case R.id.iv_signIn_home:
                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        WebViewActivity.start(getActivity(), new CommonUrl().qiandao);
                    }
                });

                break;
            case R.id.stv_location_home:
                // Picking a city requires a stored login state; without it the login screen opens
                // instead.
                Boolean isLogin = AppSetting.getBoolean("USER_IS_LOGIN");
                if (isLogin) {//判断登陆状态
                    CityPickerActivity.start(context);
                } else {
                    LoginActivity.start(context);
                }
                break;
            case R.id.ll_retry:
                // Retry goes through the permission request again and, on grant, restarts location
                // in initLoc.
                requestPermission();
                break;
            case R.id.rl_hot_today_home_header:


                TodayHotActivity.start(context);
                break;
            case R.id.rl_bestShop_home_header:
                BestShopActivity.start(context);
                break;
            default:
                break;
        }
    }




    /**
     * Fixes update the saved address and tell the server until the server has taken a location.
     * Later fixes restore the visible views and reload the home data for the location the server
     * holds. A city picked by the user arrives through reSetLocation instead.
     */
    boolean dinweiBoo = true;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored and leaves the views unchanged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                // While true, this result's POI name and area code are saved, shown and sent by
                // requestSetLocation. Once the server has accepted a location, a new result only
                // reloads the home data, and its address is neither saved nor sent.
                if (dinweiBoo) {
                    String description = amapLocation.getPoiName(); //兴趣点名称
                    String province = amapLocation.getProvince(); //省份
                    String adCode = amapLocation.getAdCode();
                    AppSetting.putString("USER_LOCATION_ADDRESS", description);
                    AppSetting.putString("USER_LOCATION_CODE", adCode);
                    stv_location_home.setText(description);
                    requestSetLocation(adCode);
                } else {
                    requestAllHomeDataAndRefresh();
                }
                // Content is shown as soon as a result arrives, before the server answers; the
                // request handlers hide it again on failure.
                ll_retry.setVisibility(View.GONE);
                mXrvGuessLikeHome.setVisibility(View.VISIBLE);
                iv_signIn_home.setVisibility(View.VISIBLE);

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // The client is single-shot, so no further result follows. Only the retry view,
                // through requestPermission and initLoc, locates again.
                ToastUtils.showMessage("定位失败，请检查网络设置");
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The progress dialog cannot be cancelled. Each failure handler here dismisses it, while on
     * success it stays up until requestAllHomeDataAndRefresh dismisses it in every outcome.
     */
    private void requestSetLocation(String adCode) {
        showprogressDialogCanNotCancel();

        // Precondition: adCode is non-null and at least four characters long, or substring throws.
        // Example: "330106" gives province "330000", city "330100" and area "330106".
        String setProvinceAdCode = adCode.substring(0, 2).concat("0000");
        String setCityAdCode = adCode.substring(0, 4).concat("00");
        String setAreaAdCode = adCode;

        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("MapiBase/setLocation")
                .setParams("province", setProvinceAdCode)
                .setParams("city", setCityAdCode)
                .setParams("area", setAreaAdCode)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshComplete();
            }

            @Override
            public void onSuccess(String data) {
                // Cleared only on success, so after any failure the next location result sends its
                // area code again.
                dinweiBoo = false;
                ll_retry.setVisibility(View.GONE);
                mXrvGuessLikeHome.setVisibility(View.VISIBLE);
                iv_signIn_home.setVisibility(View.VISIBLE);
                requestAllHomeDataAndRefresh();
            }

            @Override
            public void onNoData() {
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshComplete();
            }

            @Override
            public void onServerError() {
                ToastUtils.showMessage("您的定位信息有误，请授权权限以后重试");
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshComplete();
            }
        });
    }

    private void refreshComplete() {
        if (mXrvGuessLikeHome!=null){
            mXrvGuessLikeHome.refreshComplete();
        }

    }


    /**
     * Sends no location parameters, and all six sections are filled from this one response. Every
     * handler dismisses the progress dialog, which also closes one left open by
     * requestSetLocation.
     */
    private void requestAllHomeDataAndRefresh() {
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/index")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshComplete();
            }

            @Override
            public void onSuccess(String data) {
                // These views are shown before parsing; refreshAllList hides them again if
                // homeAllListBean ends up null.
                ll_retry.setVisibility(View.GONE);
                mXrvGuessLikeHome.setVisibility(View.VISIBLE);
                iv_signIn_home.setVisibility(View.VISIBLE);
                try {
                    // A parse failure leaves homeAllListBean null, so refreshAllList shows the
                    // error and retry views, on the first load and on later ones alike.
                    homeAllListBean = JSONObject.parseObject(data, HomeAllListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    homeAllListBean = null;
                }

                refreshAllList();
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshComplete();
            }

            @Override
            public void onServerError() {
                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshComplete();
            }
        });
    }

    private void refreshAllList() {
        // Reached when parsing threw or returned null.
        if (homeAllListBean == null) {
            ToastUtils.showMessage("发生未知错误");
            ll_retry.setVisibility(View.VISIBLE);
            mXrvGuessLikeHome.setVisibility(View.GONE);
            iv_signIn_home.setVisibility(View.GONE);
        } else {
            // Each refresh copies one part of homeAllListBean into its adapter's list;
            // refreshComplete then closes the pull indicator.
            refreshBanner();
            refreshClassifyGrid();
            refreshHotList();
            refreshBestList();
            refreshClassifyList();
            refreshGuessLikeList();
            refreshComplete();
        }
    }

    private void refreshBanner() {
        List<HomeAllListBean.Banner> tempBanner = homeAllListBean.getBanner();
        // The banner field is refilled so that click handlers index the same list the URLs come
        // from.
        banner.clear();
        banner.addAll(tempBanner);
        ArrayList<String> urls = new ArrayList<>();
        // The loop variable shadows the banner field, which is why the click handler below names
        // HomeFragment.this.banner.
        for (HomeAllListBean.Banner banner : banner) {
            String image = banner.getImage();
            urls.add(image);
        }
        // With no URLs, the adapter and data stay as they were: the placeholders on first load, or
        // the previous banners on later loads.
        if (urls.size() > 0) {
            bgaBanner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    ImageLoad.loadImage((String) model, (ImageView) view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), SplashWebActivity.class);
                            // position indexes both urls and the banner field, since urls was
                            // built from that field in order.
                            intent.putExtra("content", HomeFragment.this.banner.get(position).getContent());
                            startActivity(intent);
                        }
                    });
                }
            });
            bgaBanner.setData(urls, null);
        }
    }

    private void refreshClassifyGrid() {
        List<HomeAllListBean.CategoryBean> tempCategory = homeAllListBean.getCategory();
        category.clear();
        category.addAll(tempCategory);

        // Appended after each refill, so exactly one share entry sits last. It has no id, and the
        // grid's click handler tells it apart by name.
        HomeAllListBean.CategoryBean categoryBean = new HomeAllListBean.CategoryBean();
        categoryBean.setName("分享有礼");

        category.add(categoryBean);
        mHomeClassifyGridAdapter.notifyDataSetChanged();
    }

    private void refreshHotList() {
        List<HomeAllListBean.ProductListBean> tempProductList = homeAllListBean.getProductList();
        // An empty list hides only the section's heading; the list itself is still cleared below.
        if (tempProductList.size() == 0) {
            ll_hot_today_home_header.setVisibility(View.GONE);
        } else ll_hot_today_home_header.setVisibility(View.VISIBLE);

        productList.clear();
        // subList returns a view, and addAll copies its first three items into productList, which
        // stays the instance the adapter holds. Seven products, for example, leave three items.
        productList.addAll(tempProductList.size() > 3 ? tempProductList.subList(0, 3) : tempProductList);
        mHomeHotListAdapter.notifyDataSetChanged();
    }

    private void refreshBestList() {
        List<HomeAllListBean.BusinessListBean> tempBusinessList = homeAllListBean.getBusinessList();
        if (tempBusinessList.size() == 0) {
            ll_bestShop_home_header.setVisibility(View.GONE);
        } else ll_bestShop_home_header.setVisibility(View.VISIBLE);
        businessList.clear();
        // For example, eight businesses keep the first six, which setSpanSize lays out at 2 spans
        // each in two rows of three.
        businessList.addAll(tempBusinessList.size() > 6 ? tempBusinessList.subList(0, 6) : tempBusinessList);

        mHomeBestListAdapter.notifyDataSetChanged();
    }

    private void refreshClassifyList() {
        List<HomeAllListBean.CplBean> tempCpl = homeAllListBean.getCpl();
        cpl.clear();
        // The goods click handler indexes this list by block position, so it must match what the
        // adapter shows.
        cpl.addAll(tempCpl);
        mHomeClassifyGoodsListAdapter.notifyDataSetChanged();
    }

    private void refreshGuessLikeList() {
        List<HomeAllListBean.YouMayAlsoLikeBean> tempYouMayAlsoLike = homeAllListBean.getYouMayAlsoLike();
        // Fills the inner two-column grid in the header, not the outer list's youMayAlsoLikeNull.
        youMayAlsoLike.clear();
        youMayAlsoLike.addAll(tempYouMayAlsoLike);
        homeGuessListAdapter.notifyDataSetChanged();
    }


    /**
     * Receives EventBusBundle events while the view exists, between registration in onCreateView
     * and unregistration in onDestroyView. Only the RESET_LOCATION key is handled. The bundle must
     * carry "adcode", at least four characters long as requestSetLocation needs, and "adName";
     * these replace the saved address and code as a first location result would.
     */
    @Subscribe
    public void reSetLocation(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(HomeFragment.RESET_LOCATION)) {
            Bundle bundle = eventBusBundle.getBundle();
            String adcode = bundle.getString("adcode");
            String adName = bundle.getString("adName");
            AppSetting.putString("USER_LOCATION_ADDRESS", adName);
            AppSetting.putString("USER_LOCATION_CODE", adcode);
            stv_location_home.setText(adName);
            requestSetLocation(adcode);
        }
    }

    @Override
    public void onDestroyView() {
        // This unregisters in onDestroyView to match the register call in onCreateView. Otherwise,
        // recreating the view would register the same fragment twice. The location client goes
        // with the views its listener fills.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroyView();
    }



    /**
     * Runs when the second permission request in init is granted. Only a successful response shows
     * anything; network, empty and server outcomes do nothing.
     */
    public void selectDialog() {
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("public/getSpecial")
                .setParams("identity", "1")
                .buildNoDeviceId();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                // Unlike the home data, a parse failure here is not caught.
                final SpecialBean specialBean = JSONObject.parseObject(data, SpecialBean.class);
                final Dialog bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
                //填充对话框的布局
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo, null);
                //将布局设置给Dialog
                bottomDialog.setContentView(contentView);
                // Must come after setContentView: the view was inflated with a null root, so it
                // has no layout params until the dialog adds it.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();

                // Width is the screen width less 60dp. A 1080px screen at density 3, for example,
                // gives 1080 - 180 = 900px, and the 8dp bottom margin becomes 24px.
                layoutParams.width = (getResources().getDisplayMetrics().widthPixels - Utils.dp2px(getActivity(), 60));
                layoutParams.bottomMargin = Utils.dp2px(getActivity(), 8);
                contentView.setLayoutParams(layoutParams);

                //设置点击外部是否可以取消，true可以取消，false反之
                bottomDialog.setCanceledOnTouchOutside(true);
                //将显示布局的Dialog从底部弹框改为居中的弹框
                Window window = bottomDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.BottomDialog_Animation);
                //设置Dialog的显示
                bottomDialog.show();

                ImageView iv_Image = (ImageView) contentView.findViewById(R.id.iv_Image);
                ImageLoad.loadImage(specialBean.getImg_address(), iv_Image);

                ImageView iv_Delete = (ImageView) contentView.findViewById(R.id.iv_Delete);
                iv_Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
                // Tapping the image opens SplashWebActivity with the special's content; nothing
                // here dismisses the dialog, so it stays open behind.
                iv_Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SplashWebActivity.class);
                        intent.putExtra("content", specialBean.getContent());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }
}
