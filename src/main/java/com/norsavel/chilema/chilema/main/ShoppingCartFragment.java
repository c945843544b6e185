/*
 * Shows the user's cart grouped by shop, with a select-all control, batch delete and per-shop
 * order submission. onCreateView registers on the default EventBus, then init binds views, builds
 * the list and adapter, requests "Cart/cartList" and wires the listeners; onDestroyView
 * unregisters. Every cart response refills shoppingCartBeans in place, the list the adapter holds,
 * and then refreshAllSelectState recomputes the select-all icon together with the isAllSelect and
 * isAllInvalid flags that setAllCheck reads. Delete gathers the checked cart ids, asks for
 * confirmation, posts them and reloads the cart; submitting a shop's order opens the order
 * confirmation screen with the parsed server result.
 */
package com.norsavel.chilema.chilema.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema.chilema.cart.ShoppingCartListAdapter;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {


    private ImageView mIv_allCheck_shoppingCart;

    /**
     * Tracks whether the select-all control is on; refreshAllSelectState and setAllCheck keep it
     * in step with the icon.
     */
    private boolean isAllSelect = true;

    private View view;
    private AlertDialog mAlertDialog;
    private ShoppingCartListAdapter shoppingCartListAdapter;
    private List<ShoppingCartBean> shoppingCartBeans;
    private XRecyclerView xrv_list_shoppingCart;
    private Context context;
    private RelativeLayout rl_empty_shoppingCart;
    private RelativeLayout rl_allCheck_shoppingCart;
    private TextView tv_allCheck_shoppingCart;
    private TextView tv_deleteSelect_shoppingCart;
    private SuperTextView stv_gotoShop_shoppingCart;
    private ShopOrderConfirmBean shopOrderConfirmBean;

    /**
     * Key compared in notifyRefreshShoppingCart; any bundle posted with this key reloads the cart.
     */
    public static final String NOTIFY_CART_REFRESH = "notifyCartRefresh";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // Pairs with the unregister in onDestroyView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    /**
     * initView must come before initData, which configures xrv_list_shoppingCart; the adapter and
     * list must exist before requestCartData's callbacks fill them and before initListener
     * attaches to the adapter.
     */
    private void init() {
        initView();
        initData();
        requestCartData();
        initListener();
    }

    private void initListener() {
        xrv_list_shoppingCart.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestCartData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        shoppingCartListAdapter.setonSubmitOrderClickListener(new ShoppingCartListAdapter.SubmitOrderClickListener() {
            @Override
            public void submitOrder(String b_id, String cartIDs) {
                submitCartOrder(b_id, cartIDs);
            }
        });

        rl_allCheck_shoppingCart.setOnClickListener(this);
        tv_deleteSelect_shoppingCart.setOnClickListener(this);

        shoppingCartListAdapter.setOnShopSelectChangedListener(new ShoppingCartListAdapter.OnShopSelectChangedListener() {
            @Override
            public void selectChanged() {
                refreshAllSelectState();
            }
        });

        stv_gotoShop_shoppingCart.setOnClickListener(this);
    }

    /**
     * True when no shop has any valid goods, including an empty cart; setAllCheck then ignores
     * taps.
     */
    private boolean isAllInvalid = false;

    /**
     * Shops whose goods are all invalid are skipped when deciding selection. For example, shop A
     * all invalid, shop B all selected and shop C with one unchecked item gives isAllShopInvalid
     * false and isAllShopCheck false, so the unchecked icon is shown. An empty list keeps
     * isAllShopInvalid true and shows the forbidden icon. A null list changes nothing.
     */
    private void refreshAllSelectState() {
        if (shoppingCartBeans != null) {
            boolean isAllShopCheck = true;
            boolean isAllShopInvalid = true;
            for (int i = 0; i < shoppingCartBeans.size(); i++) {
                ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
                boolean allGoodsCheck = shoppingCartBean.isAllGoodsSelected();
                boolean allGoodsInvalid = shoppingCartBean.isAllGoodsInvalid();
                if (!allGoodsInvalid) {
                    isAllShopInvalid = false;
                    if (!allGoodsCheck) {
                        isAllShopCheck = false;
                    }
                }
            }

            if (isAllShopInvalid) {
                mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_forbidden);
                isAllInvalid = true;
            } else {
                isAllInvalid = false;
                if (isAllShopCheck) {
                    mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
                    isAllSelect = true;
                } else {
                    mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
                    isAllSelect = false;
                }
            }
        }
    }

    /**
     * b_id and cartIDs go unchanged both into the request and into ShopOrderConfirmActivity.start;
     * context is the activity captured in initData.
     */
    private void submitCartOrder(String b_id, String cartIDs) {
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
                shopOrderConfirmBean =
                        JSONObject.parseObject(data, ShopOrderConfirmBean.class);
                ShopOrderConfirmActivity.start(context, shopOrderConfirmBean, cartIDs, b_id);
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
     * The list is created once; later loads clear and refill this same instance so the adapter's
     * reference stays valid.
     */
    private void initShoppingCartList() {
        shoppingCartBeans = new ArrayList<>();
        xrv_list_shoppingCart.setLoadingMoreEnabled(false);
        xrv_list_shoppingCart.setLayoutManager(new LinearLayoutManager(context));
        shoppingCartListAdapter = new ShoppingCartListAdapter(context, shoppingCartBeans);
        xrv_list_shoppingCart.setAdapter(shoppingCartListAdapter);
    }

    private void initData() {
        context = getActivity();
        initShoppingCartList();
    }

    /**
     * Every outcome ends the pull-refresh and dismisses the progress dialog. Network and server
     * errors leave the current list and the empty view as they were.
     */
    private void requestCartData() {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Cart/cartList")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                refreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                rl_empty_shoppingCart.setVisibility(View.GONE);
                refreshComplete();
                dismissProgressDialog();
                List<ShoppingCartBean> currentShoppingCartBeans = JSONObject.parseArray(data
                        , ShoppingCartBean.class);
                // Refilled in place rather than reassigned, because the adapter holds this list
                // object.
                shoppingCartBeans.clear();
                shoppingCartBeans.addAll(currentShoppingCartBeans);
                shoppingCartListAdapter.notifyDataSetChanged();
                // Runs after the adapter update so the select-all icon and flags match the new
                // data.
                refreshAllSelectState();
            }

            @Override
            public void onNoData() {
                // No data means an empty cart: the empty layout is shown and the list cleared,
                // which makes refreshAllSelectState show the forbidden icon.
                rl_empty_shoppingCart.setVisibility(View.VISIBLE);
                shoppingCartBeans.clear();
                shoppingCartListAdapter.notifyDataSetChanged();
                refreshAllSelectState();
                refreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                refreshComplete();
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        xrv_list_shoppingCart = (XRecyclerView) view.findViewById(R.id.xrv_list_shoppingCart);
        rl_allCheck_shoppingCart = (RelativeLayout) view.findViewById(R.id.rl_allCheck_shoppingCart);
        tv_allCheck_shoppingCart = (TextView) view.findViewById(R.id.tv_allCheck_shoppingCart);
        mIv_allCheck_shoppingCart = (ImageView) view.findViewById(R.id.iv_allCheck_shoppingCart);
        tv_deleteSelect_shoppingCart = (TextView) view.findViewById(R.id.tv_deleteSelect_shoppingCart);
        stv_gotoShop_shoppingCart = (SuperTextView) view.findViewById(R.id.stv_gotoShop_shoppingCart);
        rl_empty_shoppingCart = (RelativeLayout) view.findViewById(R.id.rl_empty_shoppingCart);
    }

    private void refreshComplete() {
        if (xrv_list_shoppingCart != null) {
            xrv_list_shoppingCart.refreshComplete();
        }
    }

    @Subscribe
    public void notifyRefreshShoppingCart(EventBusBundle eventBusBundle) {
        // Bundles with any other key are ignored here.
        if (eventBusBundle.getKey().equals(NOTIFY_CART_REFRESH)) {
            requestCartData();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void refresh() {
        requestCartData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both ids toggle selection through the same path.
            case R.id.rl_allCheck_shoppingCart:
            case R.id.tv_allCheck_shoppingCart:
                setAllCheck();
                break;

            case R.id.stv_gotoShop_shoppingCart:
                // Posts an EventBusBundle keyed "NOTIFY_HOME" on the default bus, for whichever
                // subscriber handles that key.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_HOME"));
                break;

            case R.id.tv_deleteSelect_shoppingCart:
                popDeleteSelectDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Flips every item and every shop flag to the opposite of isAllSelect, including goods in
     * shops that are all invalid, then redraws the list. Nothing happens while isAllInvalid is
     * true.
     */
    private void setAllCheck() {
        if (!isAllInvalid) {
            if (isAllSelect) {
                for (int i = 0; i < shoppingCartBeans.size(); i++) {
                    ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
                    List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setChecked(false);
                    }
                    shoppingCartBean.setAllGoodsSelected(false);
                }

                isAllSelect = false;
                mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
            } else {
                for (int i = 0; i < shoppingCartBeans.size(); i++) {
                    ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
                    List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setChecked(true);
                    }
                    shoppingCartBean.setAllGoodsSelected(true);
                }

                isAllSelect = true;
                mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            }
            shoppingCartListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a comma-separated string of checked cart ids across all shops; with ids 12 and 15
     * checked it becomes "12,15,". With nothing checked the string stays empty, a toast is shown
     * and no dialog opens.
     */
    private void popDeleteSelectDialog() {
        StringBuilder carIDsBuilder = new StringBuilder();
        for (int i = 0; i < shoppingCartBeans.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
            List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
            for (int j = 0; j < list.size(); j++) {
                ShoppingCartBean.ListBean listBean = list.get(j);
                boolean checked = listBean.isChecked();
                if (checked) {
                    String cart_id = listBean.getCart_id();
                    carIDsBuilder.append(cart_id).append(",");
                }
            }
        }

        // Declared final so the dialog's anonymous listener can capture it.
        final String carIDs = carIDsBuilder.toString();
        if (XStringUtils.isEmpty(carIDs)) {
            ToastUtils.showMessage("请选择要删除的商品");
        } else {
            mAlertDialog = new AlertDialog.Builder(context)
                    .setMessage("确定删除选中商品吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCartGoodsWithCartIDs(carIDs);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAlertDialog.show();
        }
    }

    /**
     * On success a toast is shown and the cart is reloaded, which also resets the select-all
     * state; other outcomes only dismiss the progress dialog and leave the list unchanged.
     */
    private void deleteCartGoodsWithCartIDs(String carIDs) {
        // The ids are sent to the server in cart_ids with their trailing comma.
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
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
                ToastUtils.showMessage("删除成功");
                dismissProgressDialog();
                requestCartData();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
