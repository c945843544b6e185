/*
 * Runs a product search screen in one of two modes, chosen by whether a shop id comes in the
 * intent. Without one, keywords go to a paged product list. With one, keywords go to that shop's
 * goods, and a bottom cart drawer lets the user add, reduce, select, clear and check out cart
 * lines. A history panel of stored terms shows until a search runs, and then the result list
 * replaces it. Each cart change reloads the cart from the server, which refills the shared
 * listBeans list and then redraws the badge, totals and goods rows. Views must be bound before
 * adapters are built, and adapters must exist before listeners are attached.
 */
package com.norsavel.chilema.chilema.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema.chilema.classify.ClassifyDetailGoodsListAdapter;
import com.norsavel.chilema.chilema.classify.ClassifyDetailListBean;
import com.norsavel.chilema.chilema.classify.support.LongItemXRecyclerView;
import com.norsavel.chilema.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema.chilema.shop.ShopBottomCartAdapter;
import com.norsavel.chilema.chilema.shop.ShopGoodsBean;
import com.norsavel.chilema.chilema.shop.ShopGoodsListAdapter;
import com.norsavel.chilema.chilema.shop.attr.AttrBean;
import com.norsavel.chilema.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema.chilema.shop.attr.CombinationValueBean;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.CommonUtils;
import com.norsavel.chilema.common.utils.SearchHistoryUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SearchBarEdit;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActvity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_root_search;
    private RelativeLayout rl_shoppingCart_search;
    private SearchBarEdit searchbar;
    /**
     * Holds the stored search terms plus, when there is at least one, a trailing clear label. The
     * history adapter holds this same list, so clearing it in place also empties the panel.
     */
    private List<String> history;
    private RecyclerView rv_history;
    private LongItemXRecyclerView rvSearchList;
    /**
     * Holds the last searched term. It starts empty, so a shop-mode pull refresh before any search
     * only shows the keyword prompt.
     */
    private String keyword = "";
    /**
     * Is empty in global mode and holds a shop id in shop mode. initIntent replaces it with the
     * intent extra, and the mode chosen from it never changes afterwards.
     */
    private String shopID = "";
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    private static final String SHOP_ID = "shopID";

    private List<ShopGoodsBean> shopGoodsBeans;
    private ShopGoodsListAdapter shopGoodsListAdapter;
    //底部购物车控件
    private boolean isOpen = false;
    private TextView tv_clearCart_bottomShoppingCart_search;
    private RelativeLayout rl_numButton_shoppingCart_search;
    private ImageView iv_cartPic_ShoppingCart_search;
    private TextView tv_num_bottomShoppingCart_search;
    private TextView tv_allPrice_cart_search;
    private SuperTextView stv_gotoPay_shoppingCart_search;
    private LinearLayout ll_bottomShoppingCart_search;
    private LinearLayout ll_empty;
    private NestedScrollView nsc_history;
    private RecyclerView rv_bottomShoppingCart_search;
    private TextView tv_selectNum_bottomShoppingCart_search;
    private RelativeLayout rl_shadow_search;
    //底部购物车列表
    private ShoppingCartBean shoppingCartBean;
    /**
     * Is sent as p by the global product request. search and pull refresh reset it to 1, and load
     * more raises it. In shop mode load more is off, so it stays 1 and every shop result replaces
     * the list.
     */
    private int page = 1;
    private ShopBottomCartAdapter shopBottomCartAdapter;
    /**
     * Holds the current shop's cart lines and is handed to ShopBottomCartAdapter. Each reload
     * clears and refills this same list object, so the adapter keeps seeing the current lines.
     */
    private ArrayList<ShoppingCartBean.ListBean> listBeans;
    private ImageView iv_allCheck_bottomCart_search;
    /**
     * Tracks the all-check toggle. It starts true and changes only when the all-check icon is
     * tapped, while refreshBottomCartInfo may redraw the icon from the lines without touching this
     * flag.
     */
    private boolean isCartAllCheck = true;
    //结算购物车
    private ShopOrderConfirmBean shopOrderConfirmBean;
    private AttrDialog attrDialog;
    private List<ClassifyDetailListBean> classifyDetailListBeans;
    private ClassifyDetailGoodsListAdapter classifyDetailGoodsListAdapter;

    /**
     * Opens the global search with no shop id.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, SearchActvity.class);
        context.startActivity(it);

    }

    /**
     * Opens shop mode; initIntent reads the id back under SHOP_ID.
     */
    public static void start(Context context, String shopID) {
        Intent intent = new Intent(context, SearchActvity.class);
        intent.putExtra(SHOP_ID, shopID);
        context.startActivity(intent);
    }

    /**
     * The context is cast to AppCompatActivity, so it must be one; the screen is then started for
     * REQUEST_CODE.
     */
    public static void startActivityForResult(Context context) {
        Intent it = new Intent(context, SearchActvity.class);
        ((AppCompatActivity) context).startActivityForResult(it, REQUEST_CODE);
    }


    /**
     * initView must run first because every later step uses its views. initData creates listBeans
     * and the adapters that refreshBottomCartList fills and initListener attaches to. The first
     * cart load passes true, so a successful load posts no refresh_cart event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        refreshBottomCartList(true);

        initListener();


    }


    /**
     * Picks the request by mode: the paged product list when shopID is empty, the shop's goods
     * otherwise. Both use the keyword and page fields as they stand.
     */
    private void requestGoodsData() {
        if (XStringUtils.isEmpty(shopID)) {
            requestGoodsList();
        } else {
            requestGoodsListFromShop();

        }
    }


    /**
     * Posts keyword and page (as p). Every callback ends in refreshComplete, which hides the
     * progress dialog and stops both list indicators.
     */
    private void requestGoodsList() {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils
                .Builder()
                .setUrl("HomePage/productList")
                .setParams("keyword", keyword)
                .setParams("p", String.valueOf(page))
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                refreshComplete();

            }

            @Override
            public void onSuccess(String data) {
                ll_empty.setVisibility(View.GONE);
                List<ClassifyDetailListBean> currentClassifyDetailListBeans = JSONObject.parseArray(data, ClassifyDetailListBean.class);
                // Page 1 replaces the results and later pages append. For example, a load more
                // after a 10-item first page leaves those 10 followed by the new items.
                if (page == 1) {
                    classifyDetailListBeans.clear();
                }
                classifyDetailListBeans.addAll(currentClassifyDetailListBeans);
                classifyDetailGoodsListAdapter.notifyDataSetChanged();
                refreshComplete();
            }

            @Override
            public void onNoData() {
                // Only an empty first page clears the list and shows the empty view. An empty
                // later page leaves the loaded items as they are.
                if (page == 1) {
                    classifyDetailListBeans.clear();
                    classifyDetailGoodsListAdapter.notifyDataSetChanged();
                    ll_empty.setVisibility(View.VISIBLE);
                }
                refreshComplete();
            }

            @Override
            public void onServerError() {
                refreshComplete();

            }
        });
    }


    /**
     * The intent is read first because initSearchList and the visibility choice below depend on
     * shopID. The history must be loaded before initHistoryRecycler hands that list to its
     * adapter.
     */
    private void initData() {
        initIntent();
        initSearchBar();
        initHistoryInfo();
        initHistoryRecycler();
        initBottomShoppingCartList();
        initSearchList();
        // Global mode hides both cart controls, since only shop mode loads a cart.
        if (XStringUtils.isEmpty(shopID)) {
            rl_numButton_shoppingCart_search.setVisibility(View.GONE);
            rl_shoppingCart_search.setVisibility(View.GONE);
        } else {
            rl_numButton_shoppingCart_search.setVisibility(View.VISIBLE);
            rl_shoppingCart_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The goods-row handlers are attached only in shop mode, the only mode where
     * shopGoodsListAdapter exists. The whole setup also runs again after each shop result arrives.
     */
    private void initListener() {
        if (shopGoodsListAdapter != null) {
            shopGoodsListAdapter.setOnItemCartClickListener(new ShopGoodsListAdapter.OnItemCartClickListener() {
                @Override
                public void add(int position) {
                    // The position indexes shopGoodsBeans, the list this adapter was built on. A
                    // plain add passes an empty combination value, so no skv_id is sent.
                    String id = shopGoodsBeans.get(position).getId();
                    addShoppingCartWithGoodID(id, "");
                }

                @Override
                public void reduce(int position) {
                    String id = shopGoodsBeans.get(position).getId();
                    // A goods row knows only its product id, so the matching cart line is looked
                    // up before reducing.
                    reduceShoppingCartFromGoodID(id);
                }

                @Override
                public void selectFormat(int position) {
                    ShopGoodsBean shopGoodsBean = shopGoodsBeans.get(position);
                    String goodID = shopGoodsBean.getId();
                    String title = shopGoodsBean.getTitle();
                    String price = shopGoodsBean.getPrice();
                    // Goods with attributes open the spec dialog, which adds to the cart only
                    // after a combination id is resolved.
                    List<AttrBean> attr = shopGoodsBean.getAttr();
                    popAttrDialog(goodID, title, price, attr);
                }
            });
        }
        rl_root_search.setOnClickListener(this);
        stv_gotoPay_shoppingCart_search.setOnClickListener(this);
        searchbar.setOnEditSearchClickListener(new SearchBarEdit.OnEditSearchClickListener() {
            @Override
            public void OnLeftClick() {
                finish();
            }

            // The button path hides the keyboard and the keyboard's own search path does not. Both
            // store the term through SearchHistoryUtils before searching, but the panel's list is
            // loaded only at creation, so new terms do not appear in it on this screen.
            @Override
            public void OnRightClick() {
                CommonUtils.hideSoft(SearchActvity.this, searchbar);
                SearchHistoryUtils.storeHistory(searchbar.getSearchText(), "SEARCH_HISTORY");
                search(searchbar.getSearchText());
            }

            @Override
            public void OnSoftSearch() {
                SearchHistoryUtils.storeHistory(searchbar.getSearchText(), "SEARCH_HISTORY");
                search(searchbar.getSearchText());

            }

            @Override
            public void OnFouceChange() {
                // Focus brings the history panel back over the results only while it is hidden;
                // this undoes the swap done in search.
                if (nsc_history.getVisibility() != View.VISIBLE) {
                    rvSearchList.setVisibility(View.GONE);
                    nsc_history.setVisibility(View.VISIBLE);
                }
            }
        });
        shopBottomCartAdapter.setOnGoodSelectChangedListener(new ShopBottomCartAdapter.OnGoodSelectChangedListener() {
            @Override
            public void SelectChanged() {
                // Checking or unchecking a cart line only recomputes the totals locally; no
                // request is sent.
                refreshBottomCartInfo();
            }
        });
        shopBottomCartAdapter.setOnItemCartClickListener(new ShopBottomCartAdapter.OnItemCartClickListener() {
            @Override
            public void add(String goodID, String skv_id) {
                // Cart rows pass their own skv_id, so one more unit of the same combination is
                // added.
                addShoppingCartWithGoodID(goodID, skv_id);
            }

            @Override
            public void reduce(String cartID) {
                reduceShoppingCartWithCartID(cartID);
            }

            @Override
            public void selectFormat(String cartID) {

            }
        });
        rl_numButton_shoppingCart_search.setOnClickListener(this);
        rl_shadow_search.setOnClickListener(this);
        rvSearchList.setLoadingListener(new LongItemXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh restarts at page 1, so the response replaces the list.
                page = 1;
                requestGoodsData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page; load more is enabled only in global mode.
                page++;
                requestGoodsData();

            }
        });
        iv_allCheck_bottomCart_search.setOnClickListener(this);
        tv_clearCart_bottomShoppingCart_search.setOnClickListener(this);
    }


    /**
     * getStringExtra returns null when the screen was opened through start(Context) without the
     * extra.
     */
    private void initIntent() {
        shopID = getIntent().getStringExtra(SHOP_ID);

    }

    private void initView() {
        nsc_history = (NestedScrollView) findViewById(R.id.nsc_history);
        searchbar = (SearchBarEdit) findViewById(R.id.searchbar);
        rvSearchList = (LongItemXRecyclerView) findViewById(R.id.xrv);
        rv_history = (RecyclerView) findViewById(R.id.rv_history);
        rl_numButton_shoppingCart_search = (RelativeLayout) findViewById(R.id.rl_numButton_ShoppingCart_search);
        rl_shoppingCart_search = (RelativeLayout) findViewById(R.id.rl_shoppingCart_search);
        ll_bottomShoppingCart_search = (LinearLayout) findViewById(R.id.ll_bottomShoppingCart_search);
        rv_bottomShoppingCart_search = (RecyclerView) findViewById(R.id.rv_bottomShoppingCart_search);
        tv_selectNum_bottomShoppingCart_search = (TextView) findViewById(R.id.tv_selectNum_bottomShoppingCart_search);
        tv_allPrice_cart_search = (TextView) findViewById(R.id.tv_allPrice_cart_search);
        tv_num_bottomShoppingCart_search = (TextView) findViewById(R.id.tv_num_bottomShoppingCart_search);
        iv_cartPic_ShoppingCart_search = (ImageView) findViewById(R.id.iv_cartPic_ShoppingCart_search);
        stv_gotoPay_shoppingCart_search = (SuperTextView) findViewById(R.id.stv_gotoPay_shoppingCart_search);
        iv_allCheck_bottomCart_search = (ImageView) findViewById(R.id.iv_allCheck_bottomCart_search);
        rl_shadow_search = (RelativeLayout) findViewById(R.id.rl_shadow_search);
        rl_root_search = (RelativeLayout) findViewById(R.id.rl_root_search);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_clearCart_bottomShoppingCart_search = (TextView) findViewById(R.id.tv_clearCart_bottomShoppingCart_search);
    }

    /**
     * Builds the drawer list on listBeans; tapping a cart line opens that product by its
     * product_id.
     */
    private void initBottomShoppingCartList() {
        listBeans = new ArrayList<>();
        rv_bottomShoppingCart_search.setLayoutManager(new LinearLayoutManager(this));
        shopBottomCartAdapter = new ShopBottomCartAdapter(this, listBeans);
        rv_bottomShoppingCart_search.setAdapter(shopBottomCartAdapter);
        shopBottomCartAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                GoodDetailActivity.start(SearchActvity.this, listBeans.get(position).getProduct_id());
            }
        });
    }


    /**
     * Only the list and adapter of the active mode are created. Shop mode uses
     * ShopGoodsListAdapter on shopGoodsBeans, global mode uses ClassifyDetailGoodsListAdapter on
     * classifyDetailListBeans, and pull refresh is on in both.
     */
    private void initSearchList() {
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchList.setPullRefreshEnabled(true);
        if (!XStringUtils.isEmpty(shopID)) {
            // The shop search is not paged, so load-more stays off: each answer holds every match.
            rvSearchList.setLoadingMoreEnabled(false);
            shopGoodsBeans = new ArrayList<>();
            shopGoodsListAdapter = new ShopGoodsListAdapter(SearchActvity.this, shopGoodsBeans);
            rvSearchList.setAdapter(shopGoodsListAdapter);
            shopGoodsListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void click(int position) {
                    GoodDetailActivity.start(SearchActvity.this, shopGoodsBeans.get(position).getId());
                }
            });

        } else {
            // Global results arrive in pages, so load more is on here.
            rvSearchList.setLoadingMoreEnabled(true);
            classifyDetailListBeans = new ArrayList<>();
            classifyDetailGoodsListAdapter = new ClassifyDetailGoodsListAdapter(SearchActvity.this, classifyDetailListBeans);
            rvSearchList.setAdapter(classifyDetailGoodsListAdapter);

        }
    }


    /**
     * Sends keyword and shop id with no page parameter. The result replaces the list because page
     * stays 1 in this mode.
     */
    private void requestGoodsListFromShop() {
        // A blank keyword in shop mode shows a prompt, sends no request and ends a pull refresh.
        if (keyword.isEmpty()) {
            ToastUtils.showMessage("请输入搜索关键字");
            refreshComplete();
        } else {
            showprogressDialog();
            XRetrofitUtils xRetrofitUtils = new XRetrofitUtils
                    .Builder()
                    .setUrl("HomePage/getBusinessProduct")
                    .setParams("keyword", keyword)
                    .setParams("id", shopID)
                    .build();
            xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
                @Override
                public void onNetWorkError() {
                    refreshComplete();

                }

                @Override
                public void onSuccess(String data) {
                    ll_empty.setVisibility(View.GONE);
                    List<ShopGoodsBean> currentShopGoodsBeans = JSONArray.parseArray(data, ShopGoodsBean.class);
                    // Because page is 1 here, the earlier results are dropped before the new ones
                    // are added.
                    if (page == 1) shopGoodsBeans.clear();
                    shopGoodsBeans.addAll(currentShopGoodsBeans);

                    shopGoodsListAdapter.notifyDataSetChanged();
                    // Runs the listener setup again after the list changes; the row handlers read
                    // shopGoodsBeans by position at click time.
                    initListener();
                    refreshComplete();
                }

                @Override
                public void onNoData() {
                    if (page == 1) {
                        shopGoodsBeans.clear();
                        shopGoodsListAdapter.notifyDataSetChanged();
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                    refreshComplete();
                }

                @Override
                public void onServerError() {
                    refreshComplete();

                }
            });
        }
    }


    /**
     * Appends one clear label after the terms only when at least one exists, so the click handler
     * can treat the last position as clear. With terms a and b the list becomes a, b, label, and
     * position 2 clears.
     */
    private void initHistoryInfo() {
        history = SearchHistoryUtils.getHistory("SEARCH_HISTORY");
        if (history != null && history.size() > 0) {
            history.add("删除历史记录");
        }

    }

    private void initSearchBar() {
        searchbar.setSearchButtonText("搜索");

    }


    /**
     * Lays the terms out in left-aligned rows that wrap.
     */
    private void initHistoryRecycler() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rv_history.setLayoutManager(layoutManager);
        final SearchAdapter searchAdapter = new SearchAdapter(this, history);
        searchAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The last position is the clear label. Clearing also removes that label from the
                // shared list, leaving the panel empty. Any other position searches for its term
                // directly, without storing it again.
                if (position == history.size() - 1) {
                    SearchHistoryUtils.clearHistory("SEARCH_HISTORY");
                    history.clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.hideSoft(SearchActvity.this, searchbar);
                    search(history.get(position));
                }

            }
        });
        rv_history.setAdapter(searchAdapter);

    }



    /**
     * Results replace the history panel. Focusing the search box again brings the history back.
     * A new search starts again at page 1, so its results replace the earlier ones.
     */
    private void search(String searchStr) {
        // Writing the term back keeps the box in step when the search starts from a history item.
        searchbar.setSearchText(searchStr);
        rvSearchList.setVisibility(View.VISIBLE);
        nsc_history.setVisibility(View.GONE);
        keyword = searchStr;
        page = 1;
        requestGoodsData();
    }



    /**
     * Loads the shop's cart only in shop mode; global mode makes no call. isInit is true only when
     * called from onCreate, and it keeps that first successful load from posting refresh_cart.
     */
    private void refreshBottomCartList(final boolean isInit) {
        if (!XStringUtils.isEmpty(shopID)) {
            //存在shopID
            XRetrofitUtils xRetrofitUtils = new XRetrofitUtils
                    .Builder()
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
                    final List<ShoppingCartBean> shoppingCartBeans = JSONObject.parseArray(data, ShoppingCartBean.class);
                    // The response is an array, and only its first entry is taken as this shop's
                    // cart.
                    shoppingCartBean = shoppingCartBeans.get(0);
                    List<ShoppingCartBean.ListBean> currentCartListBean = shoppingCartBean.getList();
                    // Refilled in place so the drawer adapter, which holds this list, sees the
                    // change. The badge and totals are then rebuilt from it.
                    listBeans.clear();
                    listBeans.addAll(currentCartListBean);
                    shopBottomCartAdapter.notifyDataSetChanged();
                    refreshGoodsCartButtonInfo();
                    refreshBottomCartInfo();
                    dismissProgressDialog();
                    if(!isInit){
                        // isInit is always false at this point, so the bundle carries false.
                        EventBus.getDefault().post(new EventBusBundle("refresh_cart",isInit));
                    }

                }

                @Override
                public void onNoData() {
                    // An empty cart resets the price and empties the drawer, and through
                    // refreshGoodsCartButtonInfo it also closes the drawer if open. This path
                    // posts refresh_cart even on the first load.
                    tv_allPrice_cart_search.setText("¥0.00");
                    listBeans.clear();
                    refreshGoodsCartButtonInfo();
                    shopBottomCartAdapter.notifyDataSetChanged();
                    dismissProgressDialog();
                    EventBus.getDefault().post(new EventBusBundle("refresh_cart"));

                }

                @Override
                public void onServerError() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Rebuilds the cart button and pay button from listBeans, then passes the same lines to the
     * goods list adapter.
     */
    private void refreshGoodsCartButtonInfo() {
        // An empty cart closes the drawer, hides the badge, shows the plain cart icon, and makes
        // the cart and pay buttons unclickable with a gray pay background.
        if (listBeans.size() == 0) {
            if (isOpen) {
                closeShoppingCart();
            }
            tv_num_bottomShoppingCart_search.setVisibility(View.GONE);
            iv_cartPic_ShoppingCart_search.setImageResource(R.drawable.icon_cart);
            rl_numButton_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.color_gray_88));

        } else {
            tv_num_bottomShoppingCart_search.setVisibility(View.VISIBLE);
            int size = 0;
            // The badge counts units, not lines: lines with num 2 and 3 show 5. Every line counts
            // here, whatever its status or check.
            for (ShoppingCartBean.ListBean listBean : listBeans) {
                String num = listBean.getNum();
                int iNum = Integer.parseInt(num);
                size += iNum;

            }
            tv_num_bottomShoppingCart_search.setText(String.valueOf(size));
            iv_cartPic_ShoppingCart_search.setImageResource(R.drawable.icon_cart2);
            rl_numButton_shoppingCart_search.setClickable(true);
            stv_gotoPay_shoppingCart_search.setClickable(true);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        shopGoodsListAdapter.refreshGoodsCartButton(listBeans);
    }

    /**
     * Recomputes the selected count, price and all-check icon from listBeans. Only lines with
     * p_status 1 count. Among those, a checked line adds its num and num times price, and an
     * unchecked line clears the all-checked flag.
     */
    private void refreshBottomCartInfo() {
        int num = 0;
        float checkAllPrice = 0;
        boolean isAllGoodsChecked = true;
        boolean isAllShopInvalid = true;
        boolean hasGoodChecked = false;
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.getP_status().equals("1")) {
                isAllShopInvalid = false;
                if (listBean.isChecked()) {
                    hasGoodChecked = true;
                    num += Integer.parseInt(listBean.getNum());
                    int checkNum = 0;
                    float checkPrice = 0;
                    try {
                        checkNum = Integer.parseInt(listBean.getNum());
                        checkPrice = Float.parseFloat(listBean.getPrice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // For example, checked lines of num 2 at price 3.5 and num 1 at price 10 give
                    // num 3 and a total of 17.0. It is shown as ¥17.0 because String.valueOf
                    // prints the float.
                    checkAllPrice = checkAllPrice + checkNum * checkPrice;

                } else {
                    isAllGoodsChecked = false;
                }
            }


        }


        tv_selectNum_bottomShoppingCart_search.setText(String.valueOf(num));
        tv_allPrice_cart_search.setText("¥".concat(String.valueOf(checkAllPrice)));
        // There are three outcomes. With no line of status 1, the price is zero and the pay button
        // is gray and unclickable. With valid lines but none checked, the same happens and the
        // all-check icon is also cleared. Otherwise pay is enabled, and the icon is checked only
        // if every valid line is checked.
        if (isAllShopInvalid) {
            tv_allPrice_cart_search.setText("¥0.00");
            stv_gotoPay_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else if (!hasGoodChecked) {
            iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4);
            tv_allPrice_cart_search.setText("¥0.00");
            stv_gotoPay_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.color_gray_88));

        } else {
            stv_gotoPay_shoppingCart_search.setClickable(true);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            if (isAllGoodsChecked) {
                iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4on);
            } else {
                iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4);
            }
        }

    }

    /**
     * Adds one unit of a product to this shop's cart. skv_id is sent only when the combination
     * value is non-empty and not "0"; the empty value from a goods row sends the plain form.
     */
    private void addShoppingCartWithGoodID(String goodID, String combinationAttrValue) {
        showprogressDialog();

        XRetrofitUtils xRetrofitUtils;
        if (!XStringUtils.isEmpty(combinationAttrValue) && !combinationAttrValue.equals("0")) {
            xRetrofitUtils = new XRetrofitUtils
                    .Builder()
                    .setUrl("Cart/addCart")
                    .setParams("product_id", goodID)
                    .setParams("b_id", shopID)
                    .setParams("skv_id", combinationAttrValue)
                    .setParams("num", "1")
                    .build();
        } else {
            xRetrofitUtils = new XRetrofitUtils
                    .Builder()
                    .setUrl("Cart/addCart")
                    .setParams("product_id", goodID)
                    .setParams("b_id", shopID)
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


                // Success reloads the whole cart rather than patching it locally, then closes the
                // spec dialog if it is still showing.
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
     * Maps a product id to a cart id by scanning listBeans. When several lines share the product
     * the last match wins; when none does, a toast is shown and nothing is sent.
     */
    private void reduceShoppingCartFromGoodID(String id) {
        String cartID = "";
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            String product_id = listBean.getProduct_id();
            if (product_id.equals(id)) {
                cartID = listBean.getCart_id();
            }
        }
        if (XStringUtils.isEmpty(cartID)) {
            ToastUtils.showMessage("发生未知错误");
        } else {
            reduceShoppingCartWithCartID(cartID);
        }
    }


    /**
     * Sends operation 2 for one cart line and reloads the cart on success. Both goods rows and
     * drawer rows reduce through here.
     */
    private void reduceShoppingCartWithCartID(String cartID) {
        showprogressDialog();

        XRetrofitUtils xRetrofitUtils;
        xRetrofitUtils = new XRetrofitUtils
                .Builder()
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
     * Builds a new dialog each time and keeps it in attrDialog, so a later successful add can
     * dismiss it.
     */
    private void popAttrDialog(String goodID, String title, String price, List<AttrBean> attr) {
        attrDialog = new AttrDialog(this, title, price, attr, goodID);
        attrDialog.setOnAddCartWithAttrListener(new AttrDialog.OnAddCartWithAttrListener() {
            @Override
            public void addCartWithAttr(String goodID, String combinationAttrValue) {
                // An empty selection shows a prompt and leaves the dialog open.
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
     * Turns the selected attribute ids into a combination id and passes it to
     * addShoppingCartWithGoodID as skv_id. That call opens the progress dialog; the failure paths
     * here dismiss it.
     */
    private void requestCombinationValue(final String goodID, String combinationAttrValue) {
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils
                .Builder()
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
     * The isOpen guard makes a second close do nothing. The flag flips at once, while the 300 ms
     * animations are still running.
     */
    private void closeShoppingCart() {
        //关闭购物车
        if (isOpen) {
            closeScaleWindow();
            startCloseAni();
            isOpen = false;
        }

    }

    /**
     * The drawer is made visible before its slide, so it animates in from below.
     */
    private void openShoppingCart() {
        //打开购物车
        if (!isOpen) {
            startScaleWindow();
            ll_bottomShoppingCart_search.setVisibility(View.VISIBLE);
            startOpenAni();
            isOpen = true;
        }


    }

    /**
     * Returns the cart button and price label to rest while the drawer slides down by its own
     * height. Setting INVISIBLE at the end rather than GONE keeps the drawer laid out, so its
     * height is still known on the next open.
     */
    private void startCloseAni() {
        int height = ll_bottomShoppingCart_search.getHeight();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rl_numButton_shoppingCart_search, "translationY", 0);
        ObjectAnimator cartPriceObjectAnimator = ObjectAnimator.ofFloat(tv_allPrice_cart_search, "translationX", 0);
        ObjectAnimator cartListObjectAnimator = ObjectAnimator.ofFloat(ll_bottomShoppingCart_search, "translationY", 0, height);
        cartListObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ll_bottomShoppingCart_search.setVisibility(View.INVISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator, cartPriceObjectAnimator, cartListObjectAnimator);
        set.setDuration(300);
        set.start();

    }

    private void startOpenAni() {

        // Slides the drawer from its height up to 0. The cart button moves up by the drawer height
        // plus dp1080_140, and the price label moves left by dp1080_160.
        int height = ll_bottomShoppingCart_search.getHeight();
        float cartCorrectionDimension = getResources().getDimension(R.dimen.dp1080_140);
        ObjectAnimator cartButtonObjectAnimator = ObjectAnimator.ofFloat(rl_numButton_shoppingCart_search, "translationY", -height - cartCorrectionDimension);
        float allPriceMoveDimension = getResources().getDimension(R.dimen.dp1080_160);
        ObjectAnimator cartPriceObjectAnimator = ObjectAnimator.ofFloat(tv_allPrice_cart_search, "translationX", -allPriceMoveDimension);
        ObjectAnimator cartListObjectAnimator = ObjectAnimator.ofFloat(ll_bottomShoppingCart_search, "translationY", height, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(cartButtonObjectAnimator, cartPriceObjectAnimator, cartListObjectAnimator);
        set.setDuration(300);
        set.start();
    }

    /**
     * Shrinks the root to 95 percent. The shadow appears only when the X scale ends, and tapping
     * the shadow closes the drawer.
     */
    private void startScaleWindow() {


        ObjectAnimator scaleObjectAnimatorY = ObjectAnimator.ofFloat(rl_root_search, "scaleY", 1f, 0.95f);
        ObjectAnimator scaleObjectAnimatorX = ObjectAnimator.ofFloat(rl_root_search, "scaleX", 1f, 0.95f);
        scaleObjectAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_shadow_search.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleObjectAnimatorY, scaleObjectAnimatorX);
        set.setDuration(300);
        set.start();
    }

    /**
     * The shadow is hidden at once, before the root scales back to full size.
     */
    private void closeScaleWindow() {
        rl_shadow_search.setVisibility(View.GONE);
        ObjectAnimator scaleObjectAnimatorY = ObjectAnimator.ofFloat(rl_root_search, "scaleY", 0.95f, 1f);
        ObjectAnimator scaleObjectAnimatorX = ObjectAnimator.ofFloat(rl_root_search, "scaleX", 0.95f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleObjectAnimatorY, scaleObjectAnimatorX);
        set.setDuration(300);
        set.start();
    }

    /**
     * Collects checked lines whatever their p_status; with none checked, a toast asks for a
     * selection and no order is sent.
     */
    private void gotoPay() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.isChecked()) {
                String cart_id = listBean.getCart_id();
                stringBuilder.append(cart_id).append(",");
            }

        }


        String cartIDs = stringBuilder.toString();

        if (XStringUtils.isEmpty(cartIDs)) {
            ToastUtils.showMessage("请选择去结算的商品");
        } else {
            // Each checked cart id was followed by a comma, so the last character is dropped. Ids 12
            // and 15 build "12,15," and are sent as "12,15".
            submitCartOrder(shopID, cartIDs.substring(0, cartIDs.length() - 1));
        }
    }

    /**
     * Sends the cart ids and shop id to submit the order. On success the parsed confirmation, the
     * same ids and the shop id go to ShopOrderConfirmActivity.
     */
    private void submitCartOrder(final String b_id, final String cartIDs) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils
                .Builder()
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
                ShopOrderConfirmActivity.start(SearchActvity.this, shopOrderConfirmBean, cartIDs, b_id);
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
     * Routes clicks on the drawer and cart controls by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_allCheck_bottomCart_search:
                // Flips the flag and every line's check through the adapter, then recomputes
                // totals. That recompute may redraw the icon from the lines themselves.
                if (isCartAllCheck) {
                    iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4);
                    isCartAllCheck = false;
                    shopBottomCartAdapter.setAllUnCheck();

                } else {
                    iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4on);
                    isCartAllCheck = true;
                    shopBottomCartAdapter.setAllCheck();

                }
                refreshBottomCartInfo();


                break;
            case R.id.rl_numButton_ShoppingCart_search:

                // Hides the keyboard, then opens or closes the drawer according to isOpen.
                CommonUtils.hideSoft(this, rl_numButton_shoppingCart_search);
                if (isOpen) {
                    closeShoppingCart();
                } else {
                    openShoppingCart();
                }


                break;
            case R.id.rl_shadow_search:
                closeShoppingCart();
                break;
            case R.id.stv_gotoPay_shoppingCart_search:
                gotoPay();

                break;
            case R.id.tv_clearCart_bottomShoppingCart_search:
                popClearDialog();

                break;
        }
    }

    /**
     * Confirming clears the cart; cancel only closes the dialog.
     */
    private void popClearDialog() {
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
     * Sends every line in listBeans, checked or not, joined with commas and keeping the trailing
     * one: ids 12 and 15 are sent as "12,15,".
     */
    private void clearCart() {
        StringBuilder carIDsBuilder = new StringBuilder();
        for (ShoppingCartBean.ListBean listBean : listBeans) {
            String cart_id = listBean.getCart_id();
            carIDsBuilder.append(cart_id).append(",");
        }
        String carIDs = carIDsBuilder.toString();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils
                .Builder()
                .setUrl("Cart/deleteCart")
                .setParams("cart_ids", carIDs)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Success reloads the cart and also posts refresh_cart here.
                ToastUtils.showMessage("清空购物车成功");
                refreshBottomCartList(false);
                dismissProgressDialog();
                EventBus.getDefault().post(new EventBusBundle("refresh_cart"));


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
     * Shared end point for the search callbacks. It dismisses the progress dialog and stops both
     * the pull refresh and load more indicators, whichever was running.
     */
    private void refreshComplete() {
        dismissProgressDialog();
        if (rvSearchList != null) {
            rvSearchList.refreshComplete();
            rvSearchList.loadMoreComplete();
        }
    }


    /**
     * Back closes an open drawer instead of leaving the screen; with the drawer closed it finishes
     * the activity. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpen) {
                closeShoppingCart();
            } else {
                finish();
            }
        }
        return false;
    }


}
