/*
 * Binds cart items (ShoppingCartBean.ListBean) into rows of a bottom cart list, each with picture,
 * title, spec, price, struck-through market price, a quantity button and a check box. Quantity
 * taps are forwarded to OnItemCartClickListener; check-box taps flip the item's checked flag, tell
 * OnGoodSelectChangedListener and redraw. The checked flag lives on the beans themselves, so
 * setAllCheck, setAllUnCheck, getCheckedGoods and the row check boxes all read and write the same
 * state. Items whose p_status is not "1" are shown as invalid and are forced back to unchecked
 * whenever their row is bound.
 */
package com.norsavel.chilema.chilema.shop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.ShopCartAddButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShopBottomCartAdapter extends BaseAdapter<ShoppingCartBean.ListBean> {


    /**
     * Receives add and reduce taps from the quantity button; while null, those taps do nothing.
     */
    private OnItemCartClickListener onItemCartClickListener;

    /**
     * Told after each check-box toggle, before the list is redrawn.
     */
    private OnGoodSelectChangedListener onGoodSelectChangedListener;

    public ShopBottomCartAdapter(Context mContext, List<ShoppingCartBean.ListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ShoppingCartBean.ListBean listBean = mList.get(position);

        // The spec line is cleared when empty so a recycled row does not keep the previous item's
        // spec.
        if (!XStringUtils.isEmpty(listBean.getProduct_attr())) {
            viewHolder.tv_attr_bottomShoppingCart.setText("规格：".concat(listBean.getProduct_attr()));
        } else {
            viewHolder.tv_attr_bottomShoppingCart.setText("");
        }

        viewHolder.tv_goodName_goodView_bottomShoppingCart.setText(listBean.getTitle());

        ImageLoad.loadImage(listBean.getMaster_graph(), viewHolder.iv_goodPic_goodView_bottomShoppingCart);
        viewHolder.tv_goodPrice_bottomShoppingCart.setText(listBean.getPrice());

        String num = listBean.getNum();
        viewHolder.scab_addButton_bottomShoppingCart.setCurrentNum(num);
        // setFlags replaces the paint's whole flag set with the strike-through flag alone.
        viewHolder.tv_proPrice_bottomShoppingCart.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_proPrice_bottomShoppingCart.setText("¥".concat(listBean.getMarket_price()));
        final ShopCartAddButton scab_addButton_shop = viewHolder.scab_addButton_bottomShoppingCart;
        // Adding sends product_id and skv_id, while reducing sends cart_id, so the listener needs
        // both kinds of id.
        scab_addButton_shop.setAddButtonClickListener(new ShopCartAddButton.onAddButtonClickListener() {
            @Override
            public void addButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.add(listBean.getProduct_id(), listBean.getSkv_id());
                }
            }
        });
        scab_addButton_shop.setReduceButtonClickListener(new ShopCartAddButton.onReduceButtonClickListener() {
            @Override
            public void reduceButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.reduce(listBean.getCart_id());
                }
            }
        });

        viewHolder.iv_check_goodView_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only valid items (p_status "1") can be toggled; equals is called on p_status, so
                // it must not be null. The owner is told first, then notifyDataSetChanged rebinds
                // every row to show the new icon.
                if (listBean.getP_status().equals("1")) {
                    if (listBean.isChecked()) {
                        listBean.setChecked(false);
                    } else {
                        listBean.setChecked(true);

                    }
                    if (onGoodSelectChangedListener != null) {
                        onGoodSelectChangedListener.SelectChanged();
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // Invalid items hide the quantity button, show the invalid label and a forbidden icon, and
        // are unchecked here so they drop out of getCheckedGoods once bound.
        if (listBean.getP_status().equals("1")) {
            viewHolder.scab_addButton_bottomShoppingCart.setVisibility(View.VISIBLE);
            viewHolder.tv_invalid_goodView_bottomShoppingCart.setVisibility(View.GONE);
            if (listBean.isChecked()) {
                viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            } else {
                viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
            }
        } else {
            viewHolder.scab_addButton_bottomShoppingCart.setVisibility(View.GONE);
            viewHolder.tv_invalid_goodView_bottomShoppingCart.setVisibility(View.VISIBLE);
            viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_forbidden);
            listBean.setChecked(false);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_list_bottom_cart_goods_shop and routes whole-row clicks and long clicks to
        // this adapter's BaseAdapter handlers.
        View view = mLayoutInflater.inflate(R.layout.item_list_bottom_cart_goods_shop, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ShopBottomCartAdapter.ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        TextView tv_attr_bottomShoppingCart;
        TextView tv_goodName_goodView_bottomShoppingCart;
        TextView tv_goodPrice_bottomShoppingCart;
        TextView tv_proPrice_bottomShoppingCart;
        ImageView iv_goodPic_goodView_bottomShoppingCart;
        ShopCartAddButton scab_addButton_bottomShoppingCart;
        ImageView iv_check_goodView_shoppingCart;
        TextView tv_invalid_goodView_bottomShoppingCart;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_attr_bottomShoppingCart = itemView.findViewById(R.id.tv_attr_bottomShoppingCart);
            tv_goodName_goodView_bottomShoppingCart = itemView.findViewById(R.id.tv_goodName_goodView_bottomShoppingCart);
            tv_goodPrice_bottomShoppingCart = itemView.findViewById(R.id.tv_goodPrice_bottomShoppingCart);
            tv_proPrice_bottomShoppingCart = itemView.findViewById(R.id.tv_proPrice_bottomShoppingCart);
            iv_goodPic_goodView_bottomShoppingCart = itemView.findViewById(R.id.iv_goodPic_goodView_bottomShoppingCart);
            scab_addButton_bottomShoppingCart = itemView.findViewById(R.id.scab_addButton_bottomShoppingCart);
            iv_check_goodView_shoppingCart = itemView.findViewById(R.id.iv_check_goodView_shoppingCart);
            tv_invalid_goodView_bottomShoppingCart = itemView.findViewById(R.id.tv_invalid_goodView_bottomShoppingCart);
        }
    }

    /**
     * Clears the checked flag on every item and rebinds all rows; the select-change listener is
     * not called.
     */
    public void setAllUnCheck() {
        for (int i = 0; i < mList.size(); i++) {
            ShoppingCartBean.ListBean listBean = mList.get(i);
            listBean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every item checked, including invalid ones; an invalid item returns to unchecked only
     * when its row is bound, so one never bound stays checked.
     */
    public void setAllCheck() {
        for (int i = 0; i < mList.size(); i++) {
            ShoppingCartBean.ListBean listBean = mList.get(i);
            listBean.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the checked beans themselves, in list order, or an empty list if none
     * are checked.
     */
    public ArrayList<ShoppingCartBean.ListBean> getCheckedGoods() {
        ArrayList<ShoppingCartBean.ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ShoppingCartBean.ListBean listBean = mList.get(i);
            boolean checked = listBean.isChecked();
            if (checked) {
                listBeans.add(listBean);
            }
        }
        return listBeans;
    }

    public void setOnItemCartClickListener(OnItemCartClickListener onItemCartClickListener) {
        this.onItemCartClickListener = onItemCartClickListener;
    }

    public void setOnGoodSelectChangedListener(OnGoodSelectChangedListener onGoodSelectChangedListener) {
        this.onGoodSelectChangedListener = onGoodSelectChangedListener;
    }

    public interface OnGoodSelectChangedListener {
        void SelectChanged();
    }

    /**
     * add and reduce are called from the quantity button in showViewHolder.
     */
    public interface OnItemCartClickListener {
        void add(String productId, String skv_id);

        void reduce(String cartId);

        void selectFormat(String productId);
    }
}
