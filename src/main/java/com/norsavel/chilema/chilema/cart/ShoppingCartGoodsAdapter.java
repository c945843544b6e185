/*
 * Shows the goods of one shop in the cart as list rows, each with quantity, title, optional spec,
 * price, picture and a check icon. Only goods whose p_status is "1" can be checked or unchecked by
 * tapping the check area. Other goods show the forbidden icon and the invalid label, and taps on
 * them do nothing. Each toggle writes the good's checked flag, redraws the list and reports the
 * shop position given at construction to the listener, so the parent can recompute the shop-level
 * state from the same good objects.
 */
package com.norsavel.chilema.chilema.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class ShoppingCartGoodsAdapter extends BaseAdapter<ShoppingCartBean.ListBean> {
    
    /**
     * Optional receiver of toggle reports; when null, toggles still change the good and redraw but
     * nobody is told.
     */
    private ShoppingCartGoodsAdapter.OnGoodSelectChangedListener onGoodSelectChangedListener;
    /**
     * Index of the owning shop in the parent list, handed back unchanged on every toggle, so it
     * must match where this shop sits in that list.
     */
    private int goodsListPosition;

    public ShoppingCartGoodsAdapter(Context mContext, List<ShoppingCartBean.ListBean> mList,int position) {
        super(mContext, mList);
        goodsListPosition = position;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ShoppingCartGoodsAdapter.ViewHolder viewHolder = (ShoppingCartGoodsAdapter.ViewHolder) holder;
        final ShoppingCartBean.ListBean listBean = mList.get(position);

        // Quantity is kept as text, so "3" is shown as "x3".
        viewHolder.tv_buyNum_cart.setText("x".concat(listBean.getNum()));
        viewHolder.tv_goodName_goodView_shoppingCart.setText(listBean.getTitle());
        //判断商品属性是否为空
        if (!XStringUtils.isEmpty(listBean.getProduct_attr())){
            // Both branches set the text because rows are reused; skipping the empty case would
            // leave a previous good's spec on this row.
            viewHolder.tv_attr_cart.setText("规格：".concat(listBean.getProduct_attr()));
        }else {
            viewHolder.tv_attr_cart.setText("");
        }

        viewHolder.tv_goodPrice_goodView_shoppingCart.setText(listBean.getPrice());
        ImageLoad.loadImage(listBean.getMaster_graph(),viewHolder.iv_goodPic_goodView_shoppingCart);
        // Re-installed on every bind so the handler acts on the good now shown in this row, not on
        // one bound earlier.
        viewHolder.rl_check_goodView_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean.getP_status().equals("1")){
                    if (listBean.isChecked()){
                        listBean.setChecked(false);
                    }else {
                        listBean.setChecked(true);
                    }
                    // The whole list is redrawn before the report, so the icon already shows the
                    // new flag when the parent recomputes.
                    notifyDataSetChanged();
                    if (onGoodSelectChangedListener !=null){
                        onGoodSelectChangedListener.selectChanged(goodsListPosition);
                    }
                }
            }
        });
        // Visibility is set in both branches for the same reuse reason as the spec text.
        if (listBean.getP_status().equals("1")){
            viewHolder.tv_invalid_goodView_shoppingCart.setVisibility(View.GONE);
            if (listBean.isChecked()){
                viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            }else {
                viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
            }
        }else {
            viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_forbidden);
            viewHolder.tv_invalid_goodView_shoppingCart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_goods_shopping_cart, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ShoppingCartGoodsAdapter.ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_attr_cart;
        TextView tv_buyNum_cart;
        TextView tv_goodName_goodView_shoppingCart;
        TextView tv_invalid_goodView_shoppingCart;
        TextView tv_goodPrice_goodView_shoppingCart;
        ImageView iv_check_goodView_shoppingCart;
        ImageView iv_goodPic_goodView_shoppingCart;
        RelativeLayout rl_check_goodView_shoppingCart;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_goodName_goodView_shoppingCart = (TextView) itemView.findViewById(R.id.tv_goodName_goodView_shoppingCart);
            tv_attr_cart = (TextView) itemView.findViewById(R.id.tv_attr_cart);
            tv_buyNum_cart = (TextView) itemView.findViewById(R.id.tv_buyNum_cart);
            tv_goodPrice_goodView_shoppingCart = (TextView) itemView.findViewById(R.id.tv_goodPrice_goodView_shoppingCart);
            iv_check_goodView_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_check_goodView_shoppingCart);
            iv_goodPic_goodView_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_goodPic_goodView_shoppingCart);
            rl_check_goodView_shoppingCart = (RelativeLayout) itemView.findViewById(R.id.rl_check_goodView_shoppingCart);
            tv_invalid_goodView_shoppingCart = (TextView) itemView.findViewById(R.id.tv_invalid_goodView_shoppingCart);
        }
    }
    /**
     * Checks every good, invalid ones included; invalid rows still draw the forbidden icon because
     * the status test comes first when drawing.
     */
    public void setSelectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks every good, invalid ones included, then redraws.
     */
    public void cleanSelectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新列表
     *
     * @param list 新的商品列表
     */
    public void refresh(List<ShoppingCartBean.ListBean> list) {
        // mList is emptied before copying, so passing mList itself as the argument would leave the
        // list empty.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 接口  用于监听商品是否被选中变化
     */
    public interface OnGoodSelectChangedListener {
        /**
         * position is the shop index passed to the constructor, not the index of the good that was
         * tapped.
         */
        void selectChanged(int position);
    }

    /**
     * 对外暴露方法
     */
    public void setOnGoodSelectChangedListener(ShoppingCartGoodsAdapter.OnGoodSelectChangedListener onGoodSelectChangedListener) {
        this.onGoodSelectChangedListener = onGoodSelectChangedListener;
    }
    
}
