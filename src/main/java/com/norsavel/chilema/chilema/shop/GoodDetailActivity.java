/*
 * Shows one product's detail screen: the product id arrives as an intent extra, a POST fetches the
 * product JSON, and refreshGoodDetail fills the banner, texts, rating, HTML description and
 * cart-button labels from the parsed bean. It then chains a coupon request for the seller. Cart
 * taps either add the product at once or open a spec dialog, whose chosen attributes are resolved
 * to a combination id before the add request. The title bar toggles the favorite state through two
 * requests that keep isCollect and the heart icon in step, and its second button chains two
 * requests to open a share window. Each request's network, no-data and server-error callbacks
 * dismiss the shared progress dialog.
 */
package com.norsavel.chilema.chilema.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.login.HtmlBean;
import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.mine.MineBean;
import com.norsavel.chilema.chilema.shop.attr.AttrBean;
import com.norsavel.chilema.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema.chilema.shop.attr.CombinationValueBean;
import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.data.CommonData;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.dialog.CouponDialog;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.PermissionUtils;
import com.norsavel.chilema.common.utils.ShareUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.webview.WebViewActivity;
import com.norsavel.chilema.common.widget.SuperTextView;
import com.norsavel.chilema.common.widget.TitleBar;
import com.norsavel.chilema.module.goods.FullImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the two cart buttons, the coupon button and the phone row; the
 * evaluation row and the title bar use their own listeners.
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start() stores the product id and iniIntent reads it back.
     */
    public static final String GOOD_ID = "goodID";
    /**
     * The favorite type of a good, sent by the favorite requests.
     */
    public static final String GOOD_TYPE = "1";

    private ScrollView scl_goodDetail;
    private LinearLayout ll_bottom_goodDetail;
    private SuperTextView stv_addcart_goodDetail_bottom;
    private TitleBar tb_toolbar;
    private BGABanner banner_splash_pager_goodDetail;
    private TextView tv_goodName_goodDetail;
    private TextView tv_goodDsc_goodDetail;
    private TextView tv_goodPrice_goodDetail;
    private TextView tv_goodProPrice_goodDetail;
    private TextView tv_goodStock_goodDetail;
    private TextView tv_shopName_goodDetail;
    private TextView tv_coupon_goodDetail;
    private ImageView iv_shopLogo_goodDetail;
    private SuperTextView stv_addCart_goodDetail;
    private RatingBar rb_star_goodDetail;
    private TextView tv_starText_goodDetail;
    private WebView wv_goodInfo_goodDetail;
    /**
     * Stays null until the detail request succeeds and parses, so the cart click handlers check it
     * before reading attributes or ids.
     */
    private GoodDetailBean goodDetailBean;
    private String goodID;
    /**
     * CSS style block put in front of the product's HTML before the WebView loads it; set once in
     * initData, before any detail arrives.
     */
    private String html;
    private PermissionUtils permissionUtils;
    private LinearLayout ll_phone_gooddetial;
    /**
     * Seller phone used to build the tel: URI; keeps its empty default when the product has no
     * business block.
     */
    private String tel_num = "";
    private RelativeLayout rl_evaluate_gooddetial;
    private TextView tv_evaluate_num_gooddetial;
    /**
     * Favorite flag as a string. The heart icon is icon_heart only for "0", while a title-bar tap
     * cancels only for "1" and collects for any other value.
     */
    private String isCollect = "0";
    private AttrDialog attrDialog;
    /**
     * Seller coupons; requestShopCoupon replaces its contents in place, so the list object itself
     * never changes.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    /**
     * Seller id copied from the product; sent as b_id by the coupon request and handed to the
     * coupon dialog.
     */
    private String u_id = "";
    private SuperTextView stv_coupon_gooddetial;
    private TextView tv_promotion_gooddetial;
    /**
     * Seller block of the product; when null the shop section is left unfilled and
     * requestShopCoupon returns without a request.
     */
    private GoodDetailBean.BusinessBean business;
    private TextView tv_point_gooddetial;
    private String content;
    private TextView tv_manjian_gooddetial;
    private List<GoodDetailBean.PhotoBean> photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views; init then runs initView again
        // before reading the intent and requesting data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        initView();
        init();
    }

    public static void start(Context context, String GoodID) {
        // Only a stored login flag of true opens the detail screen; otherwise the login screen
        // opens through the application context and the product id is not kept.
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            Intent intent = new Intent(context, GoodDetailActivity.class);
            intent.putExtra(GOOD_ID, GoodID);
            context.startActivity(intent);
        } else {
            LoginActivity.start(BaseApplication.getInstance());
        }
    }

    /**
     * initData must run first because it reads goodID from the intent and prepares the WebView
     * style that refreshGoodDetail later uses; an empty or missing id only shows a toast and sends
     * no request.
     */
    private void init() {
        initView();
        initData();
        if (XStringUtils.isEmpty(goodID)) {
            ToastUtils.showMessage("发生未知错误");
        } else {
            requestGoodDetailData();
        }
    }

    /**
     * Posts product_id and hands the JSON to refreshGoodDetail. If parsing throws, goodDetailBean
     * is not assigned, so on first load it stays null and refreshGoodDetail shows its error toast.
     */
    private void requestGoodDetailData() {

        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.
                Builder().
                setUrl("Public/getProductDetail").
                setParams("product_id", goodID).
                build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    goodDetailBean = JSONObject.parseObject(data,GoodDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshGoodDetail();
                dismissProgressDialog();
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
     * Fills the views from goodDetailBean in a fixed order. Shop name, shipping, rating, points,
     * evaluation count, phone and cart labels are set only when the business block is present; the
     * coupon request comes last, after u_id and business are stored.
     */
    private void refreshGoodDetail() {
        if (goodDetailBean == null) {
            ToastUtils.showMessage("发生未知错误");
            return;
        }

        u_id = goodDetailBean.getU_id();

        // The tv_manjian_gooddetial tag is visible only when the retailer coupon flag is exactly
        // "1"; any other value hides it.
        if (goodDetailBean.getRetailer_is_coupon().equals("1")){
            tv_manjian_gooddetial.setVisibility(View.VISIBLE);
        }else {
            tv_manjian_gooddetial.setVisibility(View.GONE);
        }

        isCollect = goodDetailBean.getIs_collection();
        if (isCollect.equals("0")) {
            tb_toolbar.setRightImage(R.drawable.icon_heart);
        } else {
            tb_toolbar.setRightImage(R.drawable.icon_heartwhite);
        }

        // Kept in a field as well as passed to initBanner, which also shows a toast and leaves the
        // banner unset when the list is null.
        photo = goodDetailBean.getPhoto();
        initBanner(photo);

        String desc = goodDetailBean.getDesc();
        tv_goodDsc_goodDetail.setText(desc);

        String title = goodDetailBean.getTitle();
        tv_goodName_goodDetail.setText(title);

        String price = goodDetailBean.getPrice();
        // Stock and price are plain string joins: stock 12 gives 库存:12件 and price "9.90" gives
        // ¥9.90, while the market price goes through XStringUtils.addGrayDelete after its yuan
        // sign.
        tv_goodStock_goodDetail.setText("库存:" + goodDetailBean.getStock() + "件");
        tv_goodPrice_goodDetail.setText("¥".concat(price));

        String market_price = goodDetailBean.getMarket_price();
        tv_goodProPrice_goodDetail.setText(XStringUtils.addGrayDelete("￥" + market_price));

        content = goodDetailBean.getContent();
        // The style block comes before the content so its CSS applies to it, and a trailing line
        // break is appended; the fixed base URL is what relative paths in the content resolve
        // against.
        wv_goodInfo_goodDetail.loadDataWithBaseURL("http://shop.example", html + content + "<br/>", "text/html", "utf-8", null); //加载html源码

        Logger.i("app@ goodDetailBean:" + goodDetailBean.toString());

        business = goodDetailBean.getBusiness();
        if (business != null) {

            String corporate_name = business.getCorporate_name();
            tv_shopName_goodDetail.setText(corporate_name);

            if (goodDetailBean.getBusiness() != null) {
                // Built from the seller's express amount, e.g. an amount of 59 gives 满59元享包邮.
                tv_promotion_gooddetial.setText("满" + goodDetailBean.getBusiness().getExpress_amount() + "元享包邮");
            } else {
                tv_promotion_gooddetial.setText("店铺初始化失败，未获取包邮信息");
            }

            String head_portrait = business.getHead_portrait();
            ImageLoad.loadImage(head_portrait, iv_shopLogo_goodDetail);

            String star_level = business.getStar_level();
            tv_starText_goodDetail.setText(star_level);

            tv_point_gooddetial.setText("购买可获" + goodDetailBean.getIntegral() + "积分");

            // A numeric count above 99 is capped in the label: "150" shows 评价(99+), "7" shows
            // 评价(7), and a non-numeric value is shown as it came.
            if (XStringUtils.isStringAreNum(goodDetailBean.getEvaluate_num())
                    && Integer.parseInt(goodDetailBean.getEvaluate_num()) > 99) {
                tv_evaluate_num_gooddetial.setText("评价" + "(" + "99+" + ")");
            } else {
                tv_evaluate_num_gooddetial.setText("评价" + "(" + goodDetailBean.getEvaluate_num() + ")");
            }
            // A rating that is not a number, such as "", or a missing one falls back to 0 stars
            // instead of crashing.
            float starF = 0;
            try {
                starF = Float.parseFloat(star_level);
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            rb_star_goodDetail.setRating(starF);

            tel_num = business.getTel_num();

            // A null or empty attribute list labels both cart buttons 加入购物车 with the add icon on
            // the upper one; a non-empty list labels them 选规格 with no icon, matching onClick,
            // which opens the spec dialog in that case.
            final List<AttrBean> attr = goodDetailBean.getAttr();
            if (attr == null) {
                stv_addCart_goodDetail.setText("加入购物车");
                stv_addcart_goodDetail_bottom.setText("加入购物车");
                stv_addCart_goodDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0);
            } else if (attr.size() > 0) {
                stv_addCart_goodDetail.setText("选规格");
                stv_addcart_goodDetail_bottom.setText("选规格");
                stv_addCart_goodDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                stv_addCart_goodDetail.setText("加入购物车");
                stv_addcart_goodDetail_bottom.setText("加入购物车");
                stv_addCart_goodDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0);
            }
        }

        // Called after u_id and business are stored because requestShopCoupon reads both; it
        // returns at once when the product has no seller block.
        requestShopCoupon();

    }

    /**
     * Reads the product id, then wires the title bar: the right button toggles the favorite, the
     * second right button starts the share chain and back closes the screen.
     */
    private void initData() {
        iniIntent();

        tb_toolbar.setTitle("商品详情");
        tb_toolbar.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
                // Before the detail arrives isCollect holds its default "0", so a tap then sends a
                // collect request.
                if (isCollect.equals("1")) {
                    cancelCollect(goodID);
                } else {
                    collect(goodID);
                }

            }

            @Override
            public void onRightSecondClick() {
                getShare();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        // The CSS strips padding and margins and scales images to full width with automatic
        // height, so pictures in the description fit the screen.
        html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
        WebSettings settings = wv_goodInfo_goodDetail.getSettings();
        // SINGLE_COLUMN layout and disabled zoom keep the description at screen width without
        // pinch scaling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        wv_goodInfo_goodDetail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setSupportZoom(false);
    }

    /**
     * A missing extra leaves goodID null; the toast here is followed by init's own check, which
     * then skips the detail request.
     */
    private void iniIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(GOOD_ID) != null) {
            goodID = intent.getStringExtra(GOOD_ID);
        } else {
            ToastUtils.showMessage("商品ID获取失败，请返回重试");
        }
    }

    /**
     * Binds the layout's views to fields and attaches listeners: both cart buttons, the coupon
     * button and the phone row report to onClick, and the evaluation row opens a web page.
     */
    private void initView() {
        scl_goodDetail = (ScrollView) findViewById(R.id.scl_goodDetail);
        ll_bottom_goodDetail = (LinearLayout) findViewById(R.id.ll_bottom_goodDetail);
        stv_addcart_goodDetail_bottom = (SuperTextView) findViewById(R.id.stv_addcart_goodDetail_bottom);
        stv_addcart_goodDetail_bottom.setOnClickListener(this);

        tb_toolbar = (TitleBar) findViewById(R.id.tb_toolbar);
        banner_splash_pager_goodDetail = (BGABanner) findViewById(R.id.banner_splash_pager_goodDetail);

        stv_coupon_gooddetial = (SuperTextView) findViewById(R.id.stv_coupon_gooddetial);
        stv_coupon_gooddetial.setOnClickListener(this);
        ll_phone_gooddetial = (LinearLayout) findViewById(R.id.ll_phone_gooddetial);

        stv_addCart_goodDetail = (SuperTextView) findViewById(R.id.stv_addCart_goodDetail);
        tv_goodName_goodDetail = (TextView) findViewById(R.id.tv_goodName_goodDetail);
        tv_goodDsc_goodDetail = (TextView) findViewById(R.id.tv_goodDsc_goodDetail);
        tv_goodPrice_goodDetail = (TextView) findViewById(R.id.tv_goodPrice_goodDetail);
        tv_goodProPrice_goodDetail = (TextView) findViewById(R.id.tv_goodProPrice_goodDetail);
        tv_goodStock_goodDetail = (TextView) findViewById(R.id.tv_goodStock_goodDetail);
        iv_shopLogo_goodDetail = (ImageView) findViewById(R.id.iv_shopLogo_goodDetail);
        tv_shopName_goodDetail = (TextView) findViewById(R.id.tv_shopName_goodDetail);
        tv_starText_goodDetail = (TextView) findViewById(R.id.tv_starText_goodDetail);
        rb_star_goodDetail = (RatingBar) findViewById(R.id.rb_star_goodDetail);
        tv_manjian_gooddetial = (TextView) findViewById(R.id.tv_manjian_gooddetial);
        wv_goodInfo_goodDetail = (WebView) findViewById(R.id.wv_goodInfo_goodDetail);

        rl_evaluate_gooddetial = (RelativeLayout) findViewById(R.id.rl_evaluate_gooddetial);
        rl_evaluate_gooddetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The evaluation page URL is CommonUrl's pro_pingjia prefix with goodID appended,
                // read at tap time.
                WebViewActivity.start(GoodDetailActivity.this, new CommonUrl().pro_pingjia + goodID);
            }
        });
        tv_evaluate_num_gooddetial = (TextView) findViewById(R.id.tv_evaluate_num_gooddetial);

        tb_toolbar = (TitleBar) findViewById(R.id.tb_toolbar);
        banner_splash_pager_goodDetail = (BGABanner) findViewById(R.id.banner_splash_pager_goodDetail);

        tv_goodName_goodDetail = (TextView) findViewById(R.id.tv_goodName_goodDetail);
        tv_goodDsc_goodDetail = (TextView) findViewById(R.id.tv_goodDsc_goodDetail);
        tv_goodPrice_goodDetail = (TextView) findViewById(R.id.tv_goodPrice_goodDetail);
        tv_goodProPrice_goodDetail = (TextView) findViewById(R.id.tv_goodProPrice_goodDetail);
        tv_goodStock_goodDetail = (TextView) findViewById(R.id.tv_goodStock_goodDetail);
        stv_addCart_goodDetail = (SuperTextView) findViewById(R.id.stv_addCart_goodDetail);
        stv_addCart_goodDetail.setOnClickListener(this);
        tv_coupon_goodDetail = (TextView) findViewById(R.id.tv_coupon_goodDetail);
        iv_shopLogo_goodDetail = (ImageView) findViewById(R.id.iv_shopLogo_goodDetail);
        tv_shopName_goodDetail = (TextView) findViewById(R.id.tv_shopName_goodDetail);
        rb_star_goodDetail = (RatingBar) findViewById(R.id.rb_star_goodDetail);
        tv_starText_goodDetail = (TextView) findViewById(R.id.tv_starText_goodDetail);

        ll_phone_gooddetial = (LinearLayout) findViewById(R.id.ll_phone_gooddetial);
        ll_phone_gooddetial.setOnClickListener(this);

        rl_evaluate_gooddetial = (RelativeLayout) findViewById(R.id.rl_evaluate_gooddetial);
        tv_promotion_gooddetial = (TextView) findViewById(R.id.tv_promotion_gooddetial);
        tv_point_gooddetial = (TextView) findViewById(R.id.tv_point_gooddetial);

    }

    /**
     * A null list shows a toast and leaves the banner unset. An empty list shows three pages of
     * the default picture with no adapter or click handler. Otherwise each photo path becomes a
     * page, e.g. two photos give two pages, and tapping the second opens the full-screen viewer at
     * position 1.
     */
    private void initBanner(List<GoodDetailBean.PhotoBean> banner) {

        if (banner == null) {
            ToastUtils.showMessage("轮播图发生未知错误");
            return;
        }
        // Final so the click listener can pass the whole path list to FullImageActivity together
        // with the tapped index.
        final ArrayList<String> urls = new ArrayList<>();
        for (GoodDetailBean.PhotoBean banner1 : banner) {
            String image = banner1.getPath();
            urls.add(image);
        }

        if (urls.size() == 0) {
            List<View> views = new ArrayList<>();
            views.add(getPageView(R.drawable.default_pro));
            views.add(getPageView(R.drawable.default_pro));
            views.add(getPageView(R.drawable.default_pro));

            banner_splash_pager_goodDetail.setData(views);
        } else {
            banner_splash_pager_goodDetail.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    ImageLoad.loadImage((String) model, (ImageView) view);
                }
            });

            banner_splash_pager_goodDetail.setOnItemClickListener(new BGABanner.OnItemClickListener() {
                @Override
                public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    FullImageActivity.start(GoodDetailActivity.this, urls, position);
                }
            });

            // Models are the path strings, which the adapter casts back to String before loading
            // them into each page's ImageView; the tips list is null.
            banner_splash_pager_goodDetail.setData(urls, null);
        }
    }

    /**
     * Builds a static banner page from a drawable, cropped to fill the page; used only for the
     * empty-photo case.
     */
    private View getPageView(@DrawableRes int resid) {
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageResource(resid);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone_gooddetial:
                // A new PermissionUtils is made on each tap and kept in the field so
                // onRequestPermissionsResult can forward the result to it; the dial intent runs
                // only from its success callback.
                permissionUtils = new PermissionUtils(this);
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        // ACTION_DIAL opens the dialer with the seller's number filled in; an
                        // empty tel_num gives a bare tel: URI.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel_num));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                String[] premission = new String[]{PermissionUtils.CALL_PHONE};
                permissionUtils.askActivityPermission(premission, PermissionUtils.REQUEST_CODE);
                break;

            // Both cart buttons share this logic: a null or empty attribute list adds the product
            // at once with an empty combination, otherwise the spec dialog opens; a tap before the
            // detail loads does nothing.
            case R.id.stv_addCart_goodDetail:
                if (goodDetailBean != null) {
                    List<AttrBean> attr = goodDetailBean.getAttr();
                    if (attr == null) {
                        addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                    } else {
                        if (attr.size() == 0) {
                            addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                        } else {
                            popAttrDialog(goodDetailBean.getId(), goodDetailBean.getTitle(), goodDetailBean.getPrice(), attr);
                        }
                    }
                }
                break;

            case R.id.stv_addcart_goodDetail_bottom:
                if (goodDetailBean != null) {
                    List<AttrBean> attr1 = goodDetailBean.getAttr();

                    if (attr1 == null) {
                        addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                    } else {
                        if (attr1.size() == 0) {
                            addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                        } else {
                            popAttrDialog(goodDetailBean.getId(), goodDetailBean.getTitle(), goodDetailBean.getPrice(), attr1);
                        }
                    }
                }
                break;

            case R.id.stv_coupon_gooddetial:
                // couponBeans is filled by an asynchronous request, so a tap before it returns, or
                // when the seller has none, shows the no-coupon toast.
                if (couponBeans != null && couponBeans.size() > 0) {
                    new CouponDialog(this).showdialog(couponBeans, u_id);
                } else {
                    ToastUtils.showMessage("暂无可领优惠券");
                }
                break;
        }
    }

    private void requestShopCoupon() {

        if (business == null) {
            return;
        }

        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.
                Builder().
                setUrl("IndexBase/getBusinessCoupon").
                setParams("b_id", u_id).
                build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // The parsed list replaces the field's contents rather than the reference, so the
                // list handed earlier to any holder sees the new coupons.
                List<CouponBean> currentCouponBeans = JSONObject.parseArray(data, CouponBean.class);
                couponBeans.clear();
                couponBeans.addAll(currentCouponBeans);
                dismissProgressDialog();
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


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionUtils is set by a phone tap (see onClick); a screen made anew while the
        // prompt was open has none, and the user taps the phone again.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 调用收藏接口
     */
    private void collect(String product_id) {
        // Sends the product id with GOOD_TYPE. The icon and isCollect change only in the success
        // callback, so a failed request leaves the old favorite state.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().
                setUrl("IndexBase/addCollect").
                setParams("product_id", product_id).
                setParams("type", GOOD_TYPE).
                build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();

                try {
                    ToastUtils.showMessage("收藏成功");
                    tb_toolbar.setRightImage(R.drawable.icon_heartwhite);
                    isCollect = "1";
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
        });

    }

    /**
     * 取消收藏
     */
    private void cancelCollect(String product_id) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().
                setUrl("IndexBase/cancelCollect").
                setParams("product_id", product_id).
                setParams("type", GOOD_TYPE).
                build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Resets the flag and icon, then posts NOTIFY_COLLECT on the default EventBus so
                // subscribers can reload their favorite lists; collect posts no such event.
                dismissProgressDialog();
                try {
                    isCollect = "0";
                    tb_toolbar.setRightImage(R.drawable.icon_heart);

                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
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
        });

    }

    /**
     * A new dialog is made on each call and kept in attrDialog so the add-cart success can close
     * it. An empty selection shows 请选择规格 and keeps the dialog open.
     */
    private void popAttrDialog(String goodID, String title, String price, List<AttrBean> attr) {

        attrDialog = new AttrDialog(this, title, price, attr, goodID);

        attrDialog.setOnAddCartWithAttrListener(new AttrDialog.OnAddCartWithAttrListener() {
            @Override
            public void addCartWithAttr(String goodID, String combinationAttrValue) {
                if (XStringUtils.isEmpty(combinationAttrValue)) {
                    ToastUtils.showMessage("请选择规格");
                } else {
                    requestCombinationValue(goodID, combinationAttrValue);
                }
            }
        });

        attrDialog.show();
    }

    /**
     * Resolves the selected attribute ids to a combination id for this product, then adds that
     * combination to the cart; the dialog closes only when that add succeeds.
     */
    private void requestCombinationValue(final String goodID, String combinationAttrValue) {

        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.
                Builder().
                setUrl("HomePage/getCombinationValue").
                setParams("product_id", goodID).
                setParams("attr_ids", combinationAttrValue).
                build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                CombinationValueBean combinationValueBean = JSONObject.parseObject(data, CombinationValueBean.class);
                addShoppingCartWithGoodID(goodID, combinationValueBean.getId());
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
     * Always adds a quantity of 1 and reads b_id from goodDetailBean, so it must only run once the
     * detail has loaded, as every caller here ensures.
     */
    private void addShoppingCartWithGoodID(String goodID, String combinationAttrValue) {

        showprogressDialog();

        XRetrofitUtils xRetrofitUtils;

        // The combination id is sent as skv_id only when it is non-empty and not "0": "" or "0"
        // gives a plain add, while "15" sends skv_id=15.
        if ((!XStringUtils.isEmpty(combinationAttrValue)) && (!combinationAttrValue.equals("0"))) {
            xRetrofitUtils = new XRetrofitUtils.
                                                          Builder().
                                                          setUrl("Cart/addCart").
                                                          setParams("product_id", goodID).
                                                          setParams("b_id", goodDetailBean.getU_id()).
                                                          setParams("skv_id", combinationAttrValue).
                                                          setParams("num", "1").
                                                          build();
        } else {
            xRetrofitUtils = new XRetrofitUtils.
                                                          Builder().
                                                          setUrl("Cart/addCart").
                                                          setParams("product_id", goodID).
                                                          setParams("b_id", goodDetailBean.getU_id()).
                                                          setParams("num", "1").
                                                          build();
        }

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                Logger.i("app@ 加入购物车成功");
                ToastUtils.showMessage("加入购物车成功");
                // refresh_cart tells cart screens subscribed on EventBus to reload; an open spec
                // dialog is then closed.
                EventBus.getDefault().post(new EventBusBundle("refresh_cart"));

                dismissProgressDialog();

                if (attrDialog != null && attrDialog.isShowing()) {
                    attrDialog.dismiss();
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
        });

    }

    /**
     * Fetches the share text (type "4", read from HtmlBean's data) and passes it to getMineInfo;
     * this success path does not dismiss the progress dialog, which stays up until getMineInfo's
     * callback.
     */
    private void getShare() {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().
                setUrl("Public/platform").
                setParams("type", "4").
                build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                HtmlBean htmlBean = JSON.parseObject(data, HtmlBean.class);
                String data1 = htmlBean.getData();
                getMineInfo(data1);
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
     * Loads the user's profile for its avatar, then builds the share URL from the avatar, the
     * logged-in user's phone from CommonData and goodID, and opens the share window anchored to
     * the title bar with the given tip.
     */
    private void getMineInfo(final String tip) {

        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().
                setUrl("retailInfo/My").
                setParams("none", "").
                build();

        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                MineBean mineBean;
                try {
                    mineBean = JSON.parseObject(data, MineBean.class);
                    String head_portrait = mineBean.getHead_portrait();

                    ShareUtils.getInstance(GoodDetailActivity.this).
                                                                           showShareWindow(
                                                                                   tb_toolbar,
                                                                                   new CommonUrl().shareDetial(head_portrait, CommonData.getUserInfo().getPhone(), goodID),
                                                                                   tip);
                } catch (Exception e) {
                    // Any exception while parsing the profile or opening the share window ends
                    // here with the server-error toast, and no share window is shown.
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
        });

    }

}
