/*
 * Shows one shop's storefront: a header with shop details and coupons, a category list and a goods
 * list inside a draggable bottom sheet, and a cart panel that slides up from the bottom, all
 * filled by asynchronous POST requests through XRetrofitUtils. init() binds the views, builds the
 * lists and adapters, requests shop info and coupons, then attaches listeners; onResume calls it
 * again, so each return to the foreground rebuilds the adapters and resends the requests. Shop
 * info fills the header and categories and then chains into the goods request, which in turn
 * reloads the cart for this shop. Every cart change (add, reduce, clear, EventBus refresh) ends in
 * refreshBottomCartList, which replaces the shared listBeans in place and recomputes the cart
 * button, the goods-row counts and the totals. The data lists are owned here and handed to the
 * adapters by reference, so they are always cleared and refilled rather than reassigned.
 */
package com.norsavel.chilema.chilema.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema.chilema.login.LoginActivity;
import com.norsavel.chilema.chilema.search.SearchActvity;
import com.norsavel.chilema.chilema.shop.attr.AttrBean;
import com.norsavel.chilema.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema.chilema.shop.attr.CombinationValueBean;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema.chilema.shop.support.AllChildViewsBottomSheetBehavior;
import com.norsavel.chilema.chilema.shop.support.NoPullRecyclerView;
import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.dialog.CouponDialog;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.AppSetting;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.StatusBarUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start() passes the shop ID and initIntent() reads it back.
     */
    public static final String SHOP_ID = "shopID";
    /**
     * EventBus key handled by refreshCart; other keys reaching that subscriber are ignored.
     */
    public static final String REFRESH_CART = "refresh_cart";
    private RelativeLayout rl_topTitleBar_shop;
    private RecyclerView rv_classifyList_shop;
    private NoPullRecyclerView rv_goodsList_shop;
    private RelativeLayout rl_goods_bottom_shop;
    private AllChildViewsBottomSheetBehavior<RelativeLayout> mBottomSheetBehavior;
    private RelativeLayout rl_goingShopping_shop;
    private ShopClassifyListAdapter shopClassifyListAdapter;
    private ShopGoodsListAdapter shopGoodsListAdapter;
    /**
     * Cart rows for this shop, shared with shopBottomCartAdapter and read by the goods adapter,
     * gotoPay, clearCart and the totals; refreshBottomCartList refills it in place.
     */
    private ArrayList<ShoppingCartBean.ListBean> listBeans;
    private String shopID;
    private RelativeLayout rl_openHead_shop;
    private RecyclerView rv_bottomShoppingCart_shop;
    private LinearLayout ll_bottomShoppingCart_shop;
    private ShopBottomCartAdapter shopBottomCartAdapter;
    private ImageView iv_cartPic_ShoppingCart_shop;
    private SuperTextView stv_gotoPay_shoppingCart_shop;
    private RelativeLayout rl_back;
    private TextView tv_allPrice_cart_shop;
    private RelativeLayout rl_pullShopInfo_shop;
    private ScrollView sv_shopInfo_shop;
    private TextView tv_title_shop;
    private CoordinatorLayout mCl_root_shop;
    private TextView tv_arriveTime_shop;
    private RatingBar rb_star_shop;
    private ImageView iv_shopLogo_shop;
    private RecyclerView rv_couponList_shop;
    private CouponListAdapter couponListAdapter;
    private List<CouponBean> couponBeans;
    /**
     * True while the cart panel is slid up; set only by openShoppingCart and closeShoppingCart,
     * and read by the cart button, the back key and refreshGoodsCartButtonInfo.
     */
    private boolean isOpen = false;
    private RelativeLayout rl_shoppingCart_shop;
    private RelativeLayout rl_shadow_shop;
    private RelativeLayout rl_transparent_shop;
    private TextView tv_num_bottomShoppingCart_shop;
    private ImageView iv_top_shop;
    private TextView mTv_shopNameTop_shop;
    private RelativeLayout rl_numButton_ShoppingCart_shop;
    private int phoneHeightPX;
    private TextView tv_goodNum_shopInfo_shop;
    private TextView tv_workTime_shopInfo_shop;
    private TextView tv_address_shopInfo_shop;
    private TextView tv_tel_shopInfo_shop;
    private ShoppingCartBean shoppingCartBean;
    private ShopOrderConfirmBean shopOrderConfirmBean;
    private TextView tv_clearCart_bottomShoppingCart_shop;
    private ImageView iv_allCheck_bottomCart_shop;
    /**
     * Tracks the all-check icon state for the toggle in onClick; starts true to match a freshly
     * loaded cart.
     */
    private boolean isCartAllCheck = true;
    private boolean isInfoOpen;
    private TextView tv_selectNum_bottomShoppingCart_shop;
    /**
     * Category ID sent as sc_id; when null or empty, requestShopGoods fills it with the first
     * category's ID.
     */
    private String currentClassifyID;
    private LinearLayout ll_search_shop;
    private TextView tv_saleNum_shop;
    /**
     * Sort fields sent with every goods request; an empty value means that sort is off, and
     * onClick keeps at most one of the two non-empty.
     */
    private String sales_volume = "";
    private String price_sort = "";
    private LinearLayout ll_price_shop;
    private ImageView mIv_priceSort_shop;
    private TextView tv_getCoupon;
    private TextView tv_tip_classify_shop;
    private TextView tv_numTip_classify_shop;
    private List<ShopGoodsBean> shopGoodsBeans;
    /**
     * Category rows shared with shopClassifyListAdapter; the click listener reads IDs and names
     * from it by position.
     */
    List<ShopInfoAndClassifyBean.CategoryBean> category;
    /**
     * Kept so that a successful add in addShoppingCartWithGoodID can dismiss the spec dialog that
     * started it.
     */
    private AttrDialog attrDialog;
    private ShopInfoAndClassifyBean shopInfoAndClassifyBean;

    /**
     * Opens the shop only when the stored login flag is set; otherwise sends the user to the login
     * screen instead, so this activity always runs for a logged-in user.
     */
    public static void start(Context context, String id) {
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            Intent intent = new Intent(context, ShopActivity.class);
            intent.putExtra(SHOP_ID, id);
            context.startActivity(intent);
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy and lets refreshCart receive
        // cart events while the activity exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        init();
    }

    /**
     * Order matters: views must be bound before iniData uses them, and iniData must create the
     * adapters and read shopID before requests are sent and listeners are attached to those
     * adapters.
     */
    private void init() {
        initView();
        iniData();
        requestData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * 获取从上个页面传进来的数据
     */
    private void initIntent() {
        // Null if the extra is missing; refreshBottomCartList checks for an empty ID before
        // requesting the cart.
        shopID = getIntent().getStringExtra(SHOP_ID);
    }

    /**
     * 初始化底部购物车列表
     */
    private void initBottomShoppingCartList() {
        // A new list and adapter are made on every init(), so the adapter always points at the
        // list this activity refills.
        listBeans = new ArrayList<>();
        rv_bottomShoppingCart_shop.setLayoutManager(new LinearLayoutManager(this));
        shopBottomCartAdapter = new ShopBottomCartAdapter(this, listBeans);
        rv_bottomShoppingCart_shop.setAdapter(shopBottomCartAdapter);

    }

    /**
     * 初始化优惠券栏
     */
    private void initCouponList() {
        couponBeans = new ArrayList<>();
        // canScrollVertically returns false, so the coupon list never scrolls by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_couponList_shop.setLayoutManager(linearLayoutManager);
        couponListAdapter = new CouponListAdapter(this, couponBeans);
        rv_couponList_shop.setAdapter(couponListAdapter);
    }

    /**
     * 获取控件
     */
    private void initView() {
        mTv_shopNameTop_shop = (TextView) findViewById(R.id.tv_shopNameTop_shop);
        mCl_root_shop = (CoordinatorLayout) findViewById(R.id.cl_root_shop);
        rl_topTitleBar_shop = (RelativeLayout) findViewById(R.id.rl_topTitleBar_shop);
        rv_classifyList_shop = (RecyclerView) findViewById(R.id.rv_classifyList_shop);
        rv_goodsList_shop = (NoPullRecyclerView) findViewById(R.id.rv_goodsList_shop);
        rl_goods_bottom_shop = (RelativeLayout) findViewById(R.id.rl_goods_bottom_Shop);
        rl_goingShopping_shop = (RelativeLayout) findViewById(R.id.rl_goingShopping_shop);
        rl_openHead_shop = (RelativeLayout) findViewById(R.id.rl_openHead_shop);
        rv_bottomShoppingCart_shop = (RecyclerView) findViewById(R.id.rv_bottomShoppingCart_shop);
        iv_cartPic_ShoppingCart_shop = (ImageView) findViewById(R.id.iv_cartPic_ShoppingCart_shop);
        ll_bottomShoppingCart_shop = (LinearLayout) findViewById(R.id.ll_bottomShoppingCart_shop);
        stv_gotoPay_shoppingCart_shop = (SuperTextView) findViewById(R.id.stv_gotoPay_shoppingCart_shop);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_allPrice_cart_shop = (TextView) findViewById(R.id.tv_allPrice_cart_shop);
        rl_pullShopInfo_shop = (RelativeLayout) findViewById(R.id.rl_pullShopInfo_shop);
        sv_shopInfo_shop = (ScrollView) findViewById(R.id.sv_shopInfo_shop);
        tv_title_shop = (TextView) findViewById(R.id.tv_title_shop);
        tv_arriveTime_shop = (TextView) findViewById(R.id.tv_arriveTime_shop);
        rb_star_shop = (RatingBar) findViewById(R.id.rb_star_shop);
        iv_top_shop = (ImageView) findViewById(R.id.iv_top_shop);
        iv_top_shop.setOnClickListener(this);
        iv_shopLogo_shop = (ImageView) findViewById(R.id.iv_shopLogo_shop);
        rv_couponList_shop = (RecyclerView) findViewById(R.id.rv_couponList_shop);
        rl_shoppingCart_shop = (RelativeLayout) findViewById(R.id.rl_shoppingCart_shop);
        rl_shadow_shop = (RelativeLayout) findViewById(R.id.rl_shadow_shop);
        rl_transparent_shop = (RelativeLayout) findViewById(R.id.rl_transparent_shop);
        tv_num_bottomShoppingCart_shop = (TextView) findViewById(R.id.tv_num_bottomShoppingCart_shop);
        rl_numButton_ShoppingCart_shop = (RelativeLayout) findViewById(R.id.rl_numButton_ShoppingCart_shop);
        tv_goodNum_shopInfo_shop = (TextView) findViewById(R.id.tv_goodNum_shopInfo_shop);
        tv_workTime_shopInfo_shop = (TextView) findViewById(R.id.tv_workTime_shopInfo_shop);
        tv_address_shopInfo_shop = (TextView) findViewById(R.id.tv_address_shopInfo_shop);
        tv_tel_shopInfo_shop = (TextView) findViewById(R.id.tv_tel_shopInfo_shop);
        tv_clearCart_bottomShoppingCart_shop = (TextView) findViewById(R.id.tv_clearCart_bottomShoppingCart_shop);
        iv_allCheck_bottomCart_shop = (ImageView) findViewById(R.id.iv_allCheck_bottomCart_shop);
        tv_selectNum_bottomShoppingCart_shop = (TextView) findViewById(R.id.tv_selectNum_bottomShoppingCart_shop);
        ll_search_shop = (LinearLayout) findViewById(R.id.ll_search_shop);
        tv_saleNum_shop = (TextView) findViewById(R.id.tv_saleNum_shop);
        ll_price_shop = (LinearLayout) findViewById(R.id.ll_price_shop);
        mIv_priceSort_shop = (ImageView) findViewById(R.id.iv_priceSort_shop);
        tv_getCoupon = (TextView) findViewById(R.id.tv_getCoupon);
        tv_tip_classify_shop = (TextView) findViewById(R.id.tv_tip_classify_shop);
        tv_numTip_classify_shop = (TextView) findViewById(R.id.tv_numTip_Classify_shop);
    }


    /**
     * 初始化数据
     */
    private void iniData() {
        // Screen height in pixels from the application, used to size the sheet below.
        int phoneHeightPX = BaseApplication.getInstance().getPhoneHeightPX();

        // Sheet height is the screen height minus the dp1080_190 dimension, and its collapsed peek
        // height is the screen minus dp1080_400; for a 1920 px screen with those dimensions at 190
        // px and 400 px, the sheet is 1730 px tall and peeks 1520 px.
        rl_goods_bottom_shop.getLayoutParams().height = (int) (phoneHeightPX - getResources().getDimension(R.dimen.dp1080_190));
        mBottomSheetBehavior = AllChildViewsBottomSheetBehavior.from(rl_goods_bottom_shop);
        mBottomSheetBehavior.setPeekHeight((int) (phoneHeightPX - getResources().getDimension(R.dimen.dp1080_400)));
        // The shop ID is read before the lists are built and before requestData sends it.
        initIntent();
        initClassifyList();
        initGoodsList();
        initBottomShoppingCartList();
        initCouponList();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Both requests run in parallel; only requestShopInfo opens the progress dialog, but
        // either callback can dismiss it.
        requestShopInfo();
        requestShopCoupon();
    }

    /**
     * 请求获取优惠券网络请求
     */
    private void requestShopCoupon() {
        // Fetches the coupons offered by this shop, keyed by b_id.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/getBusinessCoupon")
                .setParams("b_id", shopID)
                .build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                List<CouponBean> currentCouponBeans = JSONObject.parseArray(data, CouponBean.class);
                // Refilled in place because couponListAdapter and the coupon dialog in onClick
                // hold this same list.
                couponBeans.clear();
                couponBeans.addAll(currentCouponBeans);
                couponListAdapter.notifyDataSetChanged();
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
     * 初始化监听
     */

    private void initListener() {
        rl_shadow_shop.setOnClickListener(this);
        rl_transparent_shop.setOnClickListener(this);
        rl_numButton_ShoppingCart_shop.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_pullShopInfo_shop.setOnClickListener(this);
        couponListAdapter.setGetCouponClickLisitener(new CouponListAdapter.GetCouponClickListener() {
            @Override
            public void getCouponClick(String couponID, int position) {
                // Passes the shared list and adapter so a successful claim can update that row
                // directly.
                requestGetCoupon(couponID, position, couponBeans, couponListAdapter);
            }
        });

        shopClassifyListAdapter.setItemClickListener(new ShopClassifyListAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Picking a category keeps the current sort fields and replaces the goods list;
                // the dialog is closed by the goods request callbacks.
                showprogressDialog();
                currentClassifyID = category.get(position).getId();
                tv_tip_classify_shop.setText(category.get(position).getName());
                requestShopGoods();
            }
        });
        mBottomSheetBehavior.setBottomSheetCallback(new AllChildViewsBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // STATE_HIDDEN is what rl_pullShopInfo_shop and rl_transparent_shop set. In
                // that state only the going-shopping bar shows, and the cart, cart button,
                // transparent cover and back-to-top button are hidden. Every other state,
                // including the STATE_COLLAPSED set by rl_goingShopping_shop, shows them again.
                if (newState == AllChildViewsBottomSheetBehavior.STATE_HIDDEN) {
                    rl_goingShopping_shop.setVisibility(View.VISIBLE);
                    rl_shoppingCart_shop.setVisibility(View.GONE);
                    rl_numButton_ShoppingCart_shop.setVisibility(View.GONE);
                    rl_transparent_shop.setVisibility(View.GONE);
                    iv_top_shop.setVisibility(View.GONE);
                } else {
                    rl_goingShopping_shop.setVisibility(View.GONE);
                    rl_shoppingCart_shop.setVisibility(View.VISIBLE);
                    rl_numButton_ShoppingCart_shop.setVisibility(View.VISIBLE);
                    rl_transparent_shop.setVisibility(View.VISIBLE);
                    iv_top_shop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The shop header fades out as the sheet rises while the top title bar fades in;
                // at a slideOffset of 0.25 the header alpha is 0.75 and the title bar alpha 0.25.
                rl_openHead_shop.setAlpha(1.0f - slideOffset);
                rl_topTitleBar_shop.setAlpha(slideOffset);
            }
        });
        rl_goingShopping_shop.setOnClickListener(this);

        shopGoodsListAdapter.setOnItemCartClickListener(new ShopGoodsListAdapter.OnItemCartClickListener() {
            @Override
            public void add(int position) {
                // Plus on a goods row adds one unit with no spec, so addShoppingCartWithGoodID
                // sends no skv_id.
                String id = shopGoodsBeans.get(position).getId();
                addShoppingCartWithGoodID(id, "");
            }

            @Override
            public void reduce(int position) {
                // Minus on a goods row must first find the cart row holding that product, since
                // the cart is changed by cart ID.
                String id = shopGoodsBeans.get(position).getId();
                reduceShoppingCartFromGoodID(id);
            }

            @Override
            public void selectFormat(int position) {
                // Goods with specs open a dialog instead of adding directly; the chosen spec is
                // resolved to a combination ID before adding.
                ShopGoodsBean shopGoodsBean = shopGoodsBeans.get(position);
                String goodID = shopGoodsBean.getId();
                String title = shopGoodsBean.getTitle();
                String price = shopGoodsBean.getPrice();
                List<AttrBean> attr = shopGoodsBean.getAttr();
                popAttrDialog(goodID, title, price, attr);
            }
        });
        shopGoodsListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                GoodDetailActivity.start(ShopActivity.this, shopGoodsBeans.get(position).getId());
            }
        });
        shopBottomCartAdapter.setOnItemCartClickListener(new ShopBottomCartAdapter.OnItemCartClickListener() {
            // Plus in the cart panel reuses the row's own skv_id, so the same spec is incremented
            // rather than a plain item.
            @Override
            public void add(String goodID, String skv_id) {
                addShoppingCartWithGoodID(goodID, skv_id);
            }

            @Override
            public void reduce(String cartID) {
                // Minus in the cart panel already has the cart ID, so no lookup by product is
                // needed.
                reduceShoppingCartWithCartID(cartID);
            }

            @Override
            public void selectFormat(String cartID) {
            }
        });
        // Checking or unchecking a single cart row only recomputes the totals; no request is sent.
        shopBottomCartAdapter.setOnGoodSelectChangedListener(new ShopBottomCartAdapter.OnGoodSelectChangedListener() {
            @Override
            public void SelectChanged() {
                refreshBottomCartInfo();
            }
        });
        stv_gotoPay_shoppingCart_shop.setOnClickListener(this);
        tv_clearCart_bottomShoppingCart_shop.setOnClickListener(this);
        iv_allCheck_bottomCart_shop.setOnClickListener(this);
        ll_search_shop.setOnClickListener(this);
        tv_saleNum_shop.setOnClickListener(this);
        ll_price_shop.setOnClickListener(this);
        tv_getCoupon.setOnClickListener(this);
    }

    /*
        弹出属性对话框
     */
    private void popAttrDialog(String goodID, String title, String price, List<AttrBean> attr) {
        // A new dialog is built on each call; its listener either rejects an empty selection with
        // a toast or resolves the selection, and the dialog stays open until the add succeeds.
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
     * Turns the selected attribute IDs into a spec combination, whose ID becomes the skv_id of the
     * cart add; failures only dismiss the progress dialog, leaving the spec dialog open.
     */
    private void requestCombinationValue(final String goodID, String combinationAttrValue) {
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/getCombinationValue")
                .setParams("product_id", goodID)
                .setParams("attr_ids", combinationAttrValue)
                .build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                CombinationValueBean combinationValueBean = JSONObject.parseObject(data, CombinationValueBean.class);
                // The progress dialog is not dismissed here because addShoppingCartWithGoodID
                // opens its own and closes it on its callbacks.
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
     * 从商品的减少数量添加减少的购物车
     */
    private void reduceShoppingCartFromGoodID(String id) {
        // If several cart rows share the product ID (for example different specs), the loop keeps
        // the last match: rows with cart IDs 11 and 12 for product 5 reduce cart 12.
        String cartID = "";
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            String product_id = listBean.getProduct_id();
            if (product_id.equals(id)) {
                cartID = listBean.getCart_id();
            }
        }
        // No match means the cart list does not contain the product, so nothing is sent and an
        // error toast shows.
        if (XStringUtils.isEmpty(cartID)) {
            ToastUtils.showMessage("发生未知错误");
        } else {
            reduceShoppingCartWithCartID(cartID);
        }
    }

    /**
     * 通过购物车ID减少购物车数量
     */
    private void reduceShoppingCartWithCartID(String cartID) {
        // Sends the cart ID with operation "2" to Cart/modifyCart; on success the cart is reloaded
        // with isInitCart false so other listeners are notified.
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Cart/modifyCart")
                .setParams("cart_id", cartID)
                .setParams("operation", "2")
                .build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                refreshBottomCartList(false);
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
     * 通过商品ID添加购物车
     */
    private void addShoppingCartWithGoodID(String goodID, String combinationAttrValue) {
        // Each call adds exactly one unit; an empty or "0" combination value is treated as no spec
        // and the skv_id parameter is left out.
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils;
        if (XStringUtils.isEmpty(combinationAttrValue) || combinationAttrValue.equals("0")) {
            xRetrofitUtils = new XRetrofitUtils.Builder()
                    .setUrl("Cart/addCart")
                    .setParams("product_id", goodID)
                    .setParams("b_id", shopID)
                    .setParams("num", "1")
                    .build();
        } else {
            xRetrofitUtils = new XRetrofitUtils.Builder()
                    .setUrl("Cart/addCart")
                    .setParams("product_id", goodID)
                    .setParams("b_id", shopID)
                    .setParams("skv_id",combinationAttrValue)
                    .setParams("num", "1")
                    .build();
        }

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // The cart is reloaded from the server rather than patched locally, and the spec
                // dialog, if this add came from it, is closed only on success.
                refreshBottomCartList(false);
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
     * 初始化商品分类列表
     */
    private void initClassifyList() {
        // Created empty and filled in place by refreshShopInfoAndClassifyList once shop info
        // arrives.
        category = new ArrayList<>();
        shopClassifyListAdapter = new ShopClassifyListAdapter(this, category);
        rv_classifyList_shop.setFocusableInTouchMode(false);
        rv_classifyList_shop.requestFocus();
        rv_classifyList_shop.setLayoutManager(new LinearLayoutManager(this));
        rv_classifyList_shop.setAdapter(shopClassifyListAdapter);
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsList() {
        shopGoodsBeans = new ArrayList<>();
        // Loading more is turned off; a category's goods come in one request and are replaced
        // wholesale.
        rv_goodsList_shop.setLoadingMoreEnabled(false);
        shopGoodsListAdapter = new ShopGoodsListAdapter(this, shopGoodsBeans);
        rv_goodsList_shop.setFocusableInTouchMode(false);
        rv_goodsList_shop.requestFocus();
        rv_goodsList_shop.setLayoutManager(new LinearLayoutManager(this));
        rv_goodsList_shop.setAdapter(shopGoodsListAdapter);
    }

    /**
     * 请求店铺信息
     */
    private void requestShopInfo() {
        // Opens the progress dialog that the chained goods request, or the coupon request, later
        // closes.
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/getBusiness")
                .setParams("id", shopID)
                .build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Kept in a field as well as passed on for display.
                shopInfoAndClassifyBean = JSONObject.parseObject(data, ShopInfoAndClassifyBean.class);

                refreshShopInfoAndClassifyList(shopInfoAndClassifyBean);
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
     * 更新店铺信息列表
     */
    private void refreshShopInfoAndClassifyList(ShopInfoAndClassifyBean shopInfoAndClassifyBean) {
        // A null parse result shows an error toast, and neither the header nor the goods are
        // loaded.
        if (shopInfoAndClassifyBean == null) {
            ToastUtils.showMessage("发生未知错误");
        } else {
            // The category tip is set only when categories exist; the list below takes none when
            // getCategory() is null.
            if (shopInfoAndClassifyBean.getCategory() != null && shopInfoAndClassifyBean.getCategory().size() > 0) {
                tv_tip_classify_shop.setText(shopInfoAndClassifyBean.getCategory().get(0).getName());
            }
            ShopInfoAndClassifyBean.BusinessInfoBean business_info = shopInfoAndClassifyBean.getBusiness_info();
            tv_title_shop.setText(business_info.getCorporate_name());//设置公司名
            mTv_shopNameTop_shop.setText(business_info.getCorporate_name());
            String total_product = shopInfoAndClassifyBean.getTotal_product();
            tv_goodNum_shopInfo_shop.setText(total_product + "件");//商品数量
            String star_level = business_info.getStar_level();
            // The star level arrives as a string and is parsed to a float for the rating bar; a
            // shop without one shows 0 stars.
            float star = XStringUtils.isEmpty(star_level) ? 0 : Float.parseFloat(star_level);
            rb_star_shop.setRating(star);//评分
            ImageLoad.loadImage(business_info.getHead_portrait(), iv_shopLogo_shop);
            // Province, city, area and street are joined with no separator; any of them being null
            // would stop the concat chain.
            tv_address_shopInfo_shop.setText(business_info.getProvince_name().concat(business_info.getCity_name()).concat(business_info.getArea_name()).concat(business_info.getAddress()));
            tv_tel_shopInfo_shop.setText(business_info.getTel_num());

            List<ShopInfoAndClassifyBean.CategoryBean> currentCategory = shopInfoAndClassifyBean.getCategory();
            // Cleared even when the response has no categories, so an old category list never
            // lingers.
            category.clear();
            if (currentCategory != null) {
                category.addAll(currentCategory);
            }
            shopClassifyListAdapter.notifyDataSetChanged();
            // Goods are loaded only after categories are in place, so requestShopGoods can default
            // to the first category.
            requestShopGoods();
        }
    }

    /**
     * 请求商品列表
     */
    private void requestShopGoods() {
        // With no chosen category and at least one available, the first category is used; with
        // none available sc_id stays as it was.
        if ((currentClassifyID == null || currentClassifyID.isEmpty()) && category != null && category.size() > 0) {
            currentClassifyID = category.get(0).getId();
        }
        // Sends the shop, category and both sort fields; keyword is always sent empty here,
        // searching being handled by SearchActvity.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/getBusinessProduct")
                .setParams("id", shopID)
                .setParams("sc_id", currentClassifyID)
                .setParams("keyword", "")
                .setParams("sales_volume", sales_volume)
                .setParams("price_sort", price_sort)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Replaced in place because shopGoodsListAdapter and the item listeners index into
                // this same list.
                List<ShopGoodsBean> currentShopGoodsBeans = JSONObject.parseArray(data, ShopGoodsBean.class);
                shopGoodsBeans.clear();
                shopGoodsBeans.addAll(currentShopGoodsBeans);
                shopGoodsListAdapter.notifyDataSetChanged();
                // Shows the goods count in full-width parentheses, e.g. 12 goods give "（12）".
                tv_numTip_classify_shop.setText("（".concat(String.valueOf(shopGoodsBeans.size())).concat("）"));
                // Passing true reloads the cart so goods rows show cart counts, without posting
                // the red-point and refresh events.
                refreshBottomCartList(true);
                dismissProgressDialog();
                // The back-to-top button shows only when the category has goods, and onNoData
                // hides it.
                iv_top_shop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoData() {
                // An empty category clears the list and shows "（0）" but still refreshes the cart
                // counts.
                shopGoodsBeans.clear();
                shopGoodsListAdapter.notifyDataSetChanged();
                tv_numTip_classify_shop.setText("（".concat(String.valueOf(shopGoodsBeans.size())).concat("）"));
                refreshBottomCartList(true);
                dismissProgressDialog();
                iv_top_shop.setVisibility(View.GONE);
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 网络请求添加优惠券
     */
    private void requestGetCoupon(String couponID, final int position, final List<CouponBean> list, final CouponListAdapter couponListAdapter) {
        // Claims one coupon for this shop by coupon ID; the position and list identify which row
        // to update.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/receiveBusinessCoupon")
                .setParams("b_id", shopID)
                .setParams("c_id", couponID)
                .build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("领取优惠券成功");
                // Marks the claimed coupon locally by setting mc_status to 1 instead of refetching
                // the coupon list.
                list.get(position).setMc_status(1);
                couponListAdapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_allCheck_bottomCart_shop:
                // Flips the flag, the icon and every row's check state together, then recomputes
                // the totals from the new checks.
                if (isCartAllCheck) {
                    iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4);
                    isCartAllCheck = false;
                    shopBottomCartAdapter.setAllUnCheck();
                } else {
                    iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4on);
                    isCartAllCheck = true;
                    shopBottomCartAdapter.setAllCheck();
                }
                refreshBottomCartInfo();
                break;
            case R.id.iv_top_shop:
                // Scrolls the goods list back to the first item.
                rv_goodsList_shop.smoothScrollToPosition(0);
                break;
            case R.id.ll_price_shop:
                //点击之后，销量排序condition变为空串不做排序，价格排序为2，同时 修改图标方向。再次点击价格排序为1正序。此次点击修改库 图标方向。依次反复。
                sales_volume = "";

                if (XStringUtils.isEmpty(price_sort) || "1".equals(price_sort)) {
                    price_sort = "2";
                    mIv_priceSort_shop.setImageResource(R.drawable.icon_pricedown);
                } else if ("2".equals(price_sort)) {
                    price_sort = "1";
                    mIv_priceSort_shop.setImageResource(R.drawable.icon_priceup);
                }
                // Reloads the current category with the new price sort; the goods callbacks close
                // the dialog.
                showprogressDialog();
                requestShopGoods();
                break;
            case R.id.ll_search_shop:
                SearchActvity.start(this, shopID);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_goingShopping_shop:
                // The shop-info scroll view goes back to its top before the sheet collapses over
                // it.
                sv_shopInfo_shop.fullScroll(ScrollView.FOCUS_UP);
                // Collapsing brings the sheet back from the shop-info view. The info scroll view is
                // reset to its top first.
                mBottomSheetBehavior.setState(AllChildViewsBottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.rl_numButton_ShoppingCart_shop:
                // The cart button toggles the panel; refreshGoodsCartButtonInfo makes it
                // unclickable while the cart is empty.
                if (isOpen) {
                    closeShoppingCart();
                } else {
                    openShoppingCart();
                }
                break;
            case R.id.rl_pullShopInfo_shop:
                // Hiding the sheet reveals the shop info; onStateChanged then shows the
                // going-shopping bar and hides the cart controls.
                mBottomSheetBehavior.setState(AllChildViewsBottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.rl_shadow_shop:
                // The shadow is visible only while the cart is open, so tapping it closes the
                // cart.
                closeShoppingCart();
                break;
            case R.id.rl_transparent_shop:
                mBottomSheetBehavior.setState(AllChildViewsBottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.stv_gotoPay_shoppingCart_shop:
                gotoPay();
                break;
            case R.id.tv_clearCart_bottomShoppingCart_shop:
                popClearDialog();
                break;
            case R.id.tv_getCoupon:
                // The dialog receives the same list the coupon rows use; with no coupons only a
                // toast shows.
                if (couponBeans != null && couponBeans.size() > 0) {
                    new CouponDialog(this).showdialog(couponBeans, shopID);
                } else {
                    ToastUtils.showMessage("暂无可领优惠券");
                }
                break;
            case R.id.tv_saleNum_shop:
                // Sorting by sales turns price sorting off, but the price arrow keeps its last
                // image.
                price_sort = "";
                sales_volume = "2";
                showprogressDialog();
                requestShopGoods();
                break;
        }
    }

    /**
     * 弹出清空列表对话框
     */
    private void popClearDialog() {
        // The cart is cleared only after the user confirms; cancelling just closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("确认清空购物车吗?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCart();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * 清空购物车
     */
    private void clearCart() {
        // Joins every cart ID, including invalid and unchecked rows, each followed by a comma, so
        // rows 11 and 12 give "11,12,".
        StringBuilder carIDsBuilder = new StringBuilder();
        for (ShoppingCartBean.ListBean listBean : listBeans) {
            String cart_id = listBean.getCart_id();
            carIDsBuilder.append(cart_id).append(",");
        }
        String carIDs = carIDsBuilder.toString();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Cart/deleteCart")
                .setParams("cart_ids", carIDs)
                .build();

        // No progress dialog is opened for this request, though each callback dismisses one.
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("清空购物车成功");
                // Reloading after the delete takes the cart through onNoData, which resets the
                // totals and posts the clean-red-point event.
                refreshBottomCartList(false);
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
     * 前往支付页面
     */
    private void gotoPay() {

        // Only rows with p_status "1" that are checked go into the order: rows 11 (valid,
        // checked), 12 (unchecked) and 13 (valid, checked) build "11,13,".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.getP_status().equals("1") && listBean.isChecked()) {
                String cart_id = listBean.getCart_id();
                stringBuilder.append(cart_id).append(",");
            }
        }
        String cartIDs = stringBuilder.toString();
        // An empty string means no row qualified, so a toast shows and no order is submitted.
        if (XStringUtils.isEmpty(cartIDs)) {
            ToastUtils.showMessage("请选择去结算的商品");
        } else {
            // The trailing comma is cut off, so "11,13," is sent as "11,13".
            submitCartOrder(shopID, cartIDs.substring(0, cartIDs.length() - 1));
        }
    }

    /**
     * 网络请求提交购物车订单 生成订单
     */
    private void submitCartOrder(final String b_id, final String cartIDs) {
        // Submits the chosen cart rows to generate an order; the response and the same IDs and
        // shop ID are passed to the confirm screen.
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/submitOrder")
                .setParams("cids", cartIDs)
                .setParams("b_id", b_id)
                .build();

        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                shopOrderConfirmBean = JSONObject.parseObject(data, ShopOrderConfirmBean.class);
                ShopOrderConfirmActivity.start(ShopActivity.this, shopOrderConfirmBean, cartIDs, b_id);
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
     * 打开底部购物车列表
     */
    private void openShoppingCart() {
        // The page shrinks first, then the panel is made visible before its slide-in starts so the
        // animation can be seen.
        startScaleWindow();
        ll_bottomShoppingCart_shop.setVisibility(View.VISIBLE);
        startOpenAni();
        isOpen = true;
    }

    private void startOpenAni() {
        // Uses the panel's current laid-out height as the slide distance.
        int height = ll_bottomShoppingCart_shop.getHeight();
        float cartCorrectionDimension = getResources().getDimension(R.dimen.dp1080_140);
        // The cart button rises by the panel height plus the dp1080_140 dimension so it sits above
        // the panel; with a 600 px panel and 140 px it moves to translationY -740.
        ObjectAnimator cartButtonObjectAnimator = ObjectAnimator.ofFloat(rl_numButton_ShoppingCart_shop, "translationY", (float) -height - cartCorrectionDimension);
        float allPriceMoveDimension = getResources().getDimension(R.dimen.dp1080_160);
        ObjectAnimator cartPriceObjectAnimator = ObjectAnimator.ofFloat(tv_allPrice_cart_shop, "translationX", -allPriceMoveDimension);
        // The panel slides from one full height below its place up to 0, while the price shifts
        // left by dp1080_160; all three run together for 300 ms.
        ObjectAnimator cartListObjectAnimator = ObjectAnimator.ofFloat(ll_bottomShoppingCart_shop, "translationY", height, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(cartButtonObjectAnimator, cartPriceObjectAnimator, cartListObjectAnimator);
        set.setDuration(300);
        set.start();
    }

    private void startScaleWindow() {
        // Scales the whole page from 100% to 95% in both directions over 300 ms.
        ObjectAnimator scaleObjectAnimatorY = ObjectAnimator.ofFloat(mCl_root_shop, "scaleY", 1f, 0.95f);

        ObjectAnimator scaleObjectAnimatorX = ObjectAnimator.ofFloat(mCl_root_shop, "scaleX", 1f, 0.95f);
        scaleObjectAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The shadow appears only once the shrink ends, so it cannot be tapped while the
                // page is still scaling.
                rl_shadow_shop.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleObjectAnimatorY, scaleObjectAnimatorX);
        set.setDuration(300);
        set.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the open cart instead of leaving; with the cart closed it finishes the
        // activity. Other keys do nothing here, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpen) {
                closeShoppingCart();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * 关闭购物车
     */
    private void closeShoppingCart() {
        // Shadow removal and scale-up run together with the panel slide-out; isOpen is cleared at
        // once, before the animations end.
        closeScaleWindow();
        startCloseAni();
        isOpen = false;

    }

    private void closeScaleWindow() {
        // The shadow is hidden first, so it cannot be tapped while the page grows back.
        rl_shadow_shop.setVisibility(View.GONE);
        ObjectAnimator scaleObjectAnimatorY = ObjectAnimator.ofFloat(mCl_root_shop, "scaleY", 0.95f, 1f);
        ObjectAnimator scaleObjectAnimatorX = ObjectAnimator.ofFloat(mCl_root_shop, "scaleX", 0.95f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleObjectAnimatorY, scaleObjectAnimatorX);
        set.setDuration(300);
        set.start();
    }

    private void startCloseAni() {
        int height = ll_bottomShoppingCart_shop.getHeight();
        // Button and price go back to their resting positions, and the panel slides down by its
        // own height.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rl_numButton_ShoppingCart_shop, "translationY", 0);
        ObjectAnimator cartPriceObjectAnimator = ObjectAnimator.ofFloat(tv_allPrice_cart_shop, "translationX", 0);
        ObjectAnimator cartListObjectAnimator = ObjectAnimator.ofFloat(ll_bottomShoppingCart_shop, "translationY", 0, height);
        cartListObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the panel in the layout with its measured
                // height, which startOpenAni reads on the next open.
                ll_bottomShoppingCart_shop.setVisibility(View.INVISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator, cartPriceObjectAnimator, cartListObjectAnimator);
        set.setDuration(300);
        set.start();
    }

    /**
     * EventBus subscriber; it reacts only to REFRESH_CART and only when the bundle's boolean is
     * false, reloading the cart with notifications posted.
     */
    @Subscribe
    public void refreshCart(EventBusBundle eventBusBundle) {
        Logger.i("appdev@ 店铺列表刷新购物车 eventBusBundle.getKey():" + eventBusBundle.getKey());
        if (eventBusBundle.getKey().equals(REFRESH_CART)) {
            boolean isInit = eventBusBundle.isValueBoolean();
            if (!isInit) {
                refreshBottomCartList(false);
            }
        }

    }

    /**
     * 更新底部购物车列表
     */
    private void refreshBottomCartList(final boolean isInitCart) {
        // Without a shop ID no cart request is made and an error toast shows.
        if (XStringUtils.isEmpty(shopID)) {
            ToastUtils.showMessage("店铺购物车发生未知错误");
        } else {
            XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                    .setUrl("Cart/cartList")
                    .setParams("b_id", shopID)
                    .build();

            xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
                @Override
                public void onNetWorkError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(String data) {
                    // The response is a list of carts, and only the first element is taken as this
                    // shop's cart.
                    List<ShoppingCartBean> shoppingCartBeans = JSONObject.parseArray(data, ShoppingCartBean.class);
                    shoppingCartBean = shoppingCartBeans.get(0);
                    List<ShoppingCartBean.ListBean> currentCartListBean = shoppingCartBean.getList();
                    // Refilled in place, then the cart button and goods counts are refreshed
                    // before the totals, both reading the new rows.
                    listBeans.clear();
                    listBeans.addAll(currentCartListBean);
                    shopBottomCartAdapter.notifyDataSetChanged();
                    refreshGoodsCartButtonInfo();
                    refreshBottomCartInfo();
                    dismissProgressDialog();
                    // Only reloads caused by a change (isInitCart false) post the red-point and
                    // cart-refresh events; loads that follow the goods list stay silent.
                    if (!isInitCart) {
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_RED_POINT"));
                        EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
                    }
                }

                @Override
                public void onNoData() {
                    // An empty cart resets the price text directly and posts both events whether
                    // or not this was an initial load, because refreshBottomCartInfo is not called
                    // here.
                    tv_allPrice_cart_shop.setText("¥0.00");
                    listBeans.clear();
                    refreshGoodsCartButtonInfo();
                    shopBottomCartAdapter.notifyDataSetChanged();
                    dismissProgressDialog();
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_CLEAN_RED_POINT"));
                    EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
                }

                @Override
                public void onServerError() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 刷新右下角购物车按钮
     */

    private void refreshGoodsCartButtonInfo() {
        // With no rows the panel is closed if open, the badge is hidden, the cart icon switches to
        // its empty image and both the cart button and pay button are disabled and grayed.
        if (listBeans.size() == 0) {
            if (isOpen) {
                closeShoppingCart();
            }
            tv_num_bottomShoppingCart_shop.setVisibility(View.GONE);
            iv_cartPic_ShoppingCart_shop.setImageResource(R.drawable.icon_cart);
            rl_numButton_ShoppingCart_shop.setClickable(false);
            stv_gotoPay_shoppingCart_shop.setClickable(false);
            stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else {
            tv_num_bottomShoppingCart_shop.setVisibility(View.VISIBLE);
            int size = 0;
            // The badge counts units, not rows, and includes invalid rows: quantities "2" and "3"
            // show 5. Each quantity string must parse as an integer.
            for (ShoppingCartBean.ListBean listBean : listBeans) {
                String num = listBean.getNum();
                int iNum = Integer.parseInt(num);
                size += iNum;
            }
            tv_num_bottomShoppingCart_shop.setText(String.valueOf(size));
            iv_cartPic_ShoppingCart_shop.setImageResource(R.drawable.icon_cart2);
            rl_numButton_ShoppingCart_shop.setClickable(true);
            stv_gotoPay_shoppingCart_shop.setClickable(true);
            stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        }

        // Passes the refreshed cart rows to the goods adapter so each goods row can update its own
        // cart state.
        shopGoodsListAdapter.refreshGoodsCartButton(listBeans);
    }

    /**
     * 更新底部购物车信息
     */

    private void refreshBottomCartInfo() {
        // Totals count only rows with p_status "1"; of those, checked rows add to the unit count
        // and price, and any unchecked one clears the all-checked result.
        boolean hasGoodChecked = false;
        boolean isAllGoodsChecked = true;
        boolean isAllShopInvalid = true;
        int num = 0;
        float allPrice = 0.0f;
        for (int i = 0; i < listBeans.size(); i++) {
            int checkNum = 0;
            float checkPrice = 0.0f;
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.getP_status().equals("1")) {
                isAllShopInvalid = false;
                if (listBean.isChecked()) {
                    num += Integer.parseInt(listBean.getNum());
                    try {
                        checkNum = Integer.parseInt(listBean.getNum());
                        checkPrice = Float.parseFloat(listBean.getPrice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Adds quantity times unit price per checked row: rows 2 × 12.5 and 1 × 8 give
                    // a count of 3 and a total of 33.0.
                    allPrice = allPrice + checkNum * checkPrice;
                    hasGoodChecked = true;
                } else {
                    isAllGoodsChecked = false;
                }
            }
        }
        tv_selectNum_bottomShoppingCart_shop.setText(String.valueOf(num));

        // Formats the total through the cart_price string resource, then the branches below may
        // overwrite it with "¥0.00".
        String prices = String.format(getResources().getString(R.string.cart_price), allPrice);
        tv_allPrice_cart_shop.setText(prices);
        // When no row is valid the total is zeroed and pay is disabled, and the all-check icon is
        // left as it was.
        if (isAllShopInvalid) {
            tv_allPrice_cart_shop.setText("¥0.00");
            stv_gotoPay_shoppingCart_shop.setClickable(false);
            stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else {
            // With valid rows but none checked, the total reads zero, pay is disabled and grayed,
            // and the all-check icon shows unchecked.
            if (!hasGoodChecked) {
                iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4);
                tv_allPrice_cart_shop.setText("¥0.00");
                stv_gotoPay_shoppingCart_shop.setClickable(false);
                stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
            } else {
                stv_gotoPay_shoppingCart_shop.setClickable(true);
                stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            // The all-check icon shows checked only when every valid row is checked; invalid rows
            // do not count.
            if (isAllGoodsChecked) {
                iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4on);
            } else {
                iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in onCreate, so refreshCart is not called after
        // the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
