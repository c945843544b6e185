/*
 * Shows each shop in the cart as a row with its header, a nested goods list, the total of checked
 * goods, a shop check box and a settle button. This adapter listens to every nested goods adapter.
 * When a good is toggled, selectChanged recomputes the shop's all-invalid, all-selected and
 * all-unselected flags from its valid goods, redraws and tells the shop listener. Every bind then
 * derives the subtotal, the check icon and whether settling is allowed from those flags and the
 * goods' checked states. The goods objects are shared by both adapters, so every change is a flag
 * write on the shared beans followed by a full redraw.
 */
package com.norsavel.chilema.chilema.cart;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class ShoppingCartListAdapter extends BaseAdapter<ShoppingCartBean> implements ShoppingCartGoodsAdapter.OnGoodSelectChangedListener {

    /**
     * Optional; both places that call it check for null first.
     */
    private OnShopSelectChangedListener onShopSelectChangedListener;
    /**
     * Must be set before a settle tap that has checked goods, since it is called there without a
     * null check.
     */
    private ShoppingCartListAdapter.SubmitOrderClickListener submitOrderClickListener;

    public ShoppingCartListAdapter(Context mContext, List<ShoppingCartBean> mList) {
        super(mContext, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ShoppingCartListAdapter.ViewHolder viewHolder = (ShoppingCartListAdapter.ViewHolder) holder;
        final ShoppingCartBean shoppingCartBean = mList.get(position);
        final List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();

        viewHolder.rv_goods_shoppingCart.setFocusableInTouchMode(false);
        viewHolder.rv_goods_shoppingCart.requestFocus();
        viewHolder.rv_goods_shoppingCart.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh goods adapter is built on each bind around this shop's own goods list. Toggles
        // therefore change the same good objects this method reads, and the shop position passed
        // in is what selectChanged receives.
        final ShoppingCartGoodsAdapter shoppingCartGoodsAdapter = new ShoppingCartGoodsAdapter(mContext,list,position);
        shoppingCartGoodsAdapter.setOnGoodSelectChangedListener(this);
        viewHolder.rv_goods_shoppingCart.setAdapter(shoppingCartGoodsAdapter);
        // Tapping any goods row opens this shop's page rather than a page for the good.
        shoppingCartGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
                ShopActivity.start(mContext, shoppingCartBean.getB_id());
            }
        });

        // A star level that does not parse, or none, leaves the rating at 0 while the raw text is
        // still shown.
        float fStar = 0;
        try {
            fStar = Float.parseFloat(shoppingCartBean.getStar_level());
        } catch (NumberFormatException | NullPointerException e) {

            e.printStackTrace();
        }
        viewHolder.rb_star_shoppingCart.setRating(fStar);
        viewHolder.tv_starText_shoppingCart.setText(shoppingCartBean.getStar_level());
        if (XStringUtils.isEmpty(shoppingCartBean.getCoupon())) {
            viewHolder.tv_coupon_shoppingCart.setText("暂无");
        } else {
            viewHolder.tv_coupon_shoppingCart.setText(shoppingCartBean.getCoupon());
        }
        ImageLoad.loadImage(shoppingCartBean.getHead_portrait(), viewHolder.iv_shopPic_shoppingCart);
        viewHolder.tv_shopName_shoppingCart.setText(shoppingCartBean.getCorporate_name());

        // Postage is shown as given, with only the yen sign added.
        viewHolder.tv_freight_shoppingCart.setText("¥".concat(shoppingCartBean.getPostage()));

        //循环计算总价
        float allCheckedPrice = 0;
        // Subtotal is the sum of num times price over valid, checked goods. For example, valid
        // checked "2" x "3.5", valid unchecked "1" x "10" and an invalid good give 7.0. If the
        // quantity fails to parse, price stays 0 as well, and a bad price leaves price at 0, so
        // such a good adds nothing.
        for (int i = 0; i < list.size(); i++) {

            ShoppingCartBean.ListBean listBean = list.get(i);
            String p_status = listBean.getP_status();

            if (p_status.equals("1")) {
                //只有有效商品才计算总价

                int num = 0;
                float price = 0;
                String buyNum = listBean.getNum();
                String goodPrice = listBean.getPrice();


                if (listBean.isChecked()) {
                    try {
                        num = Integer.parseInt(buyNum);
                        price = Float.parseFloat(goodPrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    allCheckedPrice = allCheckedPrice + num * price;
                }


            }


        }
        // The float total is placed into the cart_price string resource through String.format.
        String price = String.format(mContext.getResources().getString(R.string.cart_price), allCheckedPrice);
        viewHolder.tv_price_shoppingCart.setText(price);
        viewHolder.rl_shopBg_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.start(mContext, shoppingCartBean.getB_id());
            }
        });
        viewHolder.rl_check_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop-level flag is toggled as stored, not recomputed from the goods. The
                // goods adapter then sets every good, invalid ones too, and the redraw recomputes
                // this shop's subtotal and button.
                if (shoppingCartBean.isAllGoodsSelected()) {
                    shoppingCartBean.setAllGoodsSelected(false);
                    shoppingCartGoodsAdapter.cleanSelectAll();

                } else {
                    shoppingCartBean.setAllGoodsSelected(true);
                    shoppingCartGoodsAdapter.setSelectAll();
                }
                notifyDataSetChanged();
                if (onShopSelectChangedListener != null) {
                    onShopSelectChangedListener.selectChanged();
                }

            }
        });
        //点击结算
        viewHolder.stv_settlement_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                // Collects the cart ids of valid, checked goods as "id," pieces, then drops the
                // final comma. For example, ids 5 and 8 are sent as "5,8". With nothing checked
                // the string stays empty and no order is submitted.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ShoppingCartBean.ListBean listBean = list.get(i);
                        if (listBean.getP_status().equals("1")){
                            if (listBean.isChecked()){
                                String cart_id = listBean.getCart_id();
                                stringBuilder.append(cart_id).append(",");
                            }
                        }
                    }
                    String cartIDs = stringBuilder.toString();

                    if (!XStringUtils.isEmpty(cartIDs)){
                        submitOrderClickListener.submitOrder(
                                shoppingCartBean.getB_id(),
                                cartIDs.substring(0,cartIDs.length()-1));
                    }
                }
            }
        });
        /**
         * 判断，如果商品均未选中，则按钮不可点
         */
        if (isAllGoodsUnSelectCheck(list)) {
            // Recomputed on every bind from all goods, whatever their status, so the flag left by
            // selectChanged is overwritten here.
            shoppingCartBean.setAllGoodsUnSelected(true);
        } else {
            shoppingCartBean.setAllGoodsUnSelected(false);
        }
        // The all-invalid state wins over all-selected; nothing can then be settled.
        if (shoppingCartBean.isAllGoodsInvalid()) {
            // Settling is turned off by making the button unclickable and grey.
            viewHolder.iv_check_shoppingCart.setImageResource(R.drawable.icon_forbidden);
            viewHolder.stv_settlement_shoppingCart.setClickable(false);
            viewHolder.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_gray_88));

        } else if (shoppingCartBean.isAllGoodsSelected()) {
            // When the shop is flagged all-selected, every good is checked here, which is how
            // select(int) and the shop check box reach the goods on the next bind.
            shoppingCartGoodsAdapter.setSelectAll();
            shoppingCartGoodsAdapter.notifyDataSetChanged();
            viewHolder.iv_check_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            viewHolder.stv_settlement_shoppingCart.setClickable(true);
            viewHolder.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.iv_check_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
            // Relies on the all-unselected flag computed just above from this bind's goods.
            if (shoppingCartBean.isAllGoodsUnSelected()) {
                //商品项都未选中,不可点击结算按钮
                viewHolder.stv_settlement_shoppingCart.setClickable(false);
                viewHolder.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_gray_88));
            } else {
                viewHolder.stv_settlement_shoppingCart.setClickable(true);
                viewHolder.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            }

        }

        /**
         * 点击优惠券，进入商铺界面
         */
        viewHolder.ll_coupon_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopActivity.start(mContext, shoppingCartBean.getB_id());
            }
        });
        viewHolder.stv_coupon_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopActivity.start(mContext, shoppingCartBean.getB_id());
            }
        });
    }

    /**
     * Returns true when no good is checked, including for an empty list; status is not looked at.
     */
    private boolean isAllGoodsUnSelectCheck(List<ShoppingCartBean.ListBean> list) {
        boolean isAllGoodsUnSelect = true;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean.ListBean listBean = list.get(i);

            boolean isChecked = listBean.isChecked();
            if (isChecked) {
                isAllGoodsUnSelect = false;
            }
        }
        return isAllGoodsUnSelect;
    }

    /**
     * 将指定位置的店铺标记为全部选中
     *
     * @param goodsListPosition 店铺在列表中的位置
     */

    public void select(int goodsListPosition) {
        // Only the shop flag is set; the goods themselves become checked when the redraw binds
        // this row.
        ShoppingCartBean shoppingCartBean = mList.get(goodsListPosition);
        shoppingCartBean.setAllGoodsSelected(true);
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_list_shopping_cart, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ShoppingCartListAdapter.ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        SuperTextView stv_coupon_shoppingCart;
        LinearLayout ll_coupon_shoppingCart;
        TextView tv_price_shoppingCart;
        TextView tv_freight_shoppingCart;
        TextView tv_coupon_shoppingCart;
        TextView tv_shopName_shoppingCart;
        RatingBar rb_star_shoppingCart;
        RecyclerView rv_goods_shoppingCart;
        ImageView iv_shopPic_shoppingCart;
        ImageView iv_check_shoppingCart;
        RelativeLayout rl_check_shoppingCart;
        SuperTextView stv_settlement_shoppingCart;
        TextView tv_starText_shoppingCart;
        RelativeLayout rl_shopBg_shoppingCart;


        public ViewHolder(View itemView) {
            super(itemView);
            stv_coupon_shoppingCart = (SuperTextView) itemView.findViewById(R.id.stv_coupon_shoppingCart);
            ll_coupon_shoppingCart = (LinearLayout) itemView.findViewById(R.id.ll_coupon_shoppingCart);
            tv_price_shoppingCart = (TextView) itemView.findViewById(R.id.tv_price_shoppingCart);
            tv_freight_shoppingCart = (TextView) itemView.findViewById(R.id.tv_freight_shoppingCart);
            tv_coupon_shoppingCart = (TextView) itemView.findViewById(R.id.tv_coupon_shoppingCart);
            tv_shopName_shoppingCart = (TextView) itemView.findViewById(R.id.tv_shopName_shoppingCart);
            rb_star_shoppingCart = (RatingBar) itemView.findViewById(R.id.rb_star_shoppingCart);
            rv_goods_shoppingCart = (RecyclerView) itemView.findViewById(R.id.rv_goods_shoppingCart);
            iv_shopPic_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_shopPic_shoppingCart);
            iv_check_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_check_shoppingCart);
            rl_check_shoppingCart = (RelativeLayout) itemView.findViewById(R.id.rl_check_shoppingCart);
            stv_settlement_shoppingCart = (SuperTextView) itemView.findViewById(R.id.stv_settlement_shoppingCart);
            tv_starText_shoppingCart = (TextView) itemView.findViewById(R.id.tv_starText_shoppingCart);
            rl_shopBg_shoppingCart = (RelativeLayout) itemView.findViewById(R.id.rl_shopBg_shoppingCart);
        }
    }

    /***
     * 商品项的选中状态改变后，回调接口回调
     *
     * @param position 商品项所在店铺的列表位置
     */
    @Override
    public void selectChanged(int position) {
        // Only goods with p_status "1" count. With two valid goods both checked, all-selected
        // becomes true. With one checked and one not, all-selected and all-unselected both become
        // false. If no valid good exists, or the list is empty, only all-invalid is set to true
        // and the other flags keep their old values. If every valid good is unchecked,
        // all-selected is false and all-unselected is true.
        ShoppingCartBean shoppingCartBean = mList.get(position);
        List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
        boolean isAllGoodsInvalid = true;
        boolean isAllChecked = true;
        boolean isAllUnCheck = true;

        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean.ListBean listBean = list.get(i);
            boolean isChecked = listBean.isChecked();
            //商品是否有效
            if (listBean.getP_status().equals("1")) {
                isAllGoodsInvalid = false;
                if (isChecked) {
                    isAllUnCheck = false;
                } else {
                    isAllChecked = false;
                }
            }

        }
        if (isAllGoodsInvalid) {

            shoppingCartBean.setAllGoodsInvalid(true);
        } else if (isAllChecked) {
            shoppingCartBean.setAllGoodsSelected(true);

        } else {
            shoppingCartBean.setAllGoodsSelected(false);
            if (isAllUnCheck) {
                shoppingCartBean.setAllGoodsUnSelected(true);
            } else {
                shoppingCartBean.setAllGoodsUnSelected(false);
            }
        }
        // Rebinding recomputes the subtotal, icon and button state from the flags just written.
        notifyDataSetChanged();
        if (onShopSelectChangedListener != null) {
            onShopSelectChangedListener.selectChanged();
        }
    }

    /**
     * 对外暴露方法
     */
    public void setonSubmitOrderClickListener(ShoppingCartListAdapter.SubmitOrderClickListener submitOrderClickListener) {
        this.submitOrderClickListener = submitOrderClickListener;
    }

    /**
     * 对外暴露方法
     */
    public void setOnShopSelectChangedListener(OnShopSelectChangedListener onShopSelectChangedListener) {
        this.onShopSelectChangedListener = onShopSelectChangedListener;
    }

    /**
     * 接口  用于监听商店选中的状态改变
     */
    public interface OnShopSelectChangedListener {
        void selectChanged();
    }

    public interface SubmitOrderClickListener {
        /**
         * list_id carries the comma-joined cart ids of the checked valid goods in one shop.
         */
        public void submitOrder(String b_id, String list_id);
    }
}
