/*
 * Binds each shop good to a list row that shows its picture, price, struck-through market price,
 * sales count, title and a discount tag, and forwards add, reduce and choose-spec taps to an
 * OnItemCartClickListener along with the row position. The cart state comes from
 * refreshGoodsCartButton. It stores a snapshot of the cart entries plus their product ids and
 * rebinds every row, so showViewHolder can show how many of each good is in the cart. Whether a
 * good has attributes decides which button the row shows: the plus/minus stepper or the
 * choose-spec button.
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
import com.norsavel.chilema.chilema.shop.attr.AttrBean;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.widget.ShopCartAddButton;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShopGoodsListAdapter extends BaseAdapter<ShopGoodsBean> {

    /**
     * Snapshot of the cart entries from the latest refreshGoodsCartButton call, searched by
     * queryNumFromGoodID for a good's quantity.
     */
    private List<ShoppingCartBean.ListBean> currentListBeans = new ArrayList<>();
    /**
     * Product ids of currentListBeans, in the same order, used as a quick membership test before
     * the quantity lookup.
     */
    private List<String> cartGoodsID = new ArrayList<>();
    private OnItemCartClickListener onItemCartClickListener;

    public ShopGoodsListAdapter(Context mContext, List<ShopGoodsBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder is the only place holders are made, and
        // it always returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ShopGoodsBean shopGoodsBean = mList.get(position);
        ImageLoad.loadImage(shopGoodsBean.getMaster_graph(), viewHolder.iv_goodsPic_shop);
        viewHolder.tv_goodPrice_shop.setText(shopGoodsBean.getPrice());
        // Sets the paint flags to strike-through so the market price reads as crossed out next to
        // the real price.
        viewHolder.tv_goodProPrice_shop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_goodProPrice_shop.setText("¥".concat(shopGoodsBean.getMarket_price()));
        viewHolder.tv_goodSaleNum_shop.setText("已售 :".concat(shopGoodsBean.getSell_num()).concat("件"));
        viewHolder.tv_goodsTitle_shop.setText(shopGoodsBean.getTitle());
        ShopCartAddButton shopCartAddButton = viewHolder.scab_addButton_shop;
        // Listeners are replaced on every bind and capture this bind's position, so a recycled
        // holder never reports the row it showed before.
        shopCartAddButton.setAddButtonClickListener(new ShopCartAddButton.onAddButtonClickListener() {
            @Override
            public void addButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.add(position);
                }
            }
        });
        shopCartAddButton.setReduceButtonClickListener(new ShopCartAddButton.onReduceButtonClickListener() {
            @Override
            public void reduceButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.reduce(position);
                }
            }
        });
        viewHolder.stv_selectFormat_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.selectFormat(position);
                }
            }
        });
        //已经在购物车中 则显示购物车中数量
        if (cartGoodsID.contains(shopGoodsBean.getId())) {
            // Shows the quantity of the first cart entry whose product id matches this good.
            shopCartAddButton.setCurrentNum(queryNumFromGoodID(shopGoodsBean.getId()));
        }else {
            // A recycled holder keeps the count of the row it last showed, so goods that are not
            // in the cart must be reset to "0" explicitly.
            shopCartAddButton.setCurrentNum("0");
        }
        //有规格的商品显示选规格按钮，否则显示加减按钮
        List<AttrBean> attr = shopGoodsBean.getAttr();
        // A null list and an empty list both mean the good has no spec, so the stepper is shown;
        // only a list with at least one AttrBean switches to the choose-spec button.
        if(attr == null){
            viewHolder.scab_addButton_shop.setVisibility(View.VISIBLE);
            viewHolder.stv_selectFormat_shop.setVisibility(View.GONE);
        }else if(attr.size() != 0){
            viewHolder.scab_addButton_shop.setVisibility(View.GONE);
            viewHolder.stv_selectFormat_shop.setVisibility(View.VISIBLE);
        }else {
            viewHolder.scab_addButton_shop.setVisibility(View.VISIBLE);
            viewHolder.stv_selectFormat_shop.setVisibility(View.GONE);
        }

        // Literal first so a null flag from the bean does not throw here.
        if("1".equals(shopGoodsBean.getRetailer_is_coupon())){
            viewHolder.tv_manjian_shop.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_manjian_shop.setVisibility(View.GONE);
        }
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_goods_list_shop, parent, false);
        // The adapter itself is the row's click and long-click listener, so it must implement both
        // listener interfaces through BaseAdapter.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once at creation so binding does not repeat findViewById.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        ImageView iv_goodsPic_shop;
        TextView tv_goodsTitle_shop;
        TextView tv_goodPrice_shop;
        TextView tv_goodProPrice_shop;
        TextView tv_manjian_shop;
        TextView tv_goodSaleNum_shop;
        ShopCartAddButton scab_addButton_shop;
        SuperTextView stv_selectFormat_shop;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodsPic_shop = (ImageView) itemView.findViewById(R.id.iv_goodsPic_shop);
            tv_goodsTitle_shop = (TextView) itemView.findViewById(R.id.tv_goodsTitle_shop);
            tv_goodPrice_shop = (TextView) itemView.findViewById(R.id.tv_goodPrice_shop);
            tv_goodProPrice_shop = (TextView) itemView.findViewById(R.id.tv_goodProPrice_shop);
            tv_manjian_shop = (TextView) itemView.findViewById(R.id.tv_manjian_shop);
            tv_goodSaleNum_shop = (TextView) itemView.findViewById(R.id.tv_goodSaleNum_shop);
            scab_addButton_shop = (ShopCartAddButton) itemView.findViewById(R.id.scab_addButton_shop);
            stv_selectFormat_shop = (SuperTextView) itemView.findViewById(R.id.stv_selectFormat_shop);
        }
    }

    //根据购物车数据刷新商品列表的右边按钮
    public void refreshGoodsCartButton(ArrayList<ShoppingCartBean.ListBean> listBeans) {
        // Both lists are cleared before refilling, so goods removed from the cart lose their count
        // on the next bind.
        cartGoodsID.clear();
        currentListBeans.clear();
        currentListBeans.addAll(listBeans);
        for (int i = 0; i < currentListBeans.size(); i++) {
            cartGoodsID.add(currentListBeans.get(i).getProduct_id());
        }
        // Rebinds all rows, because any row's count may have changed.
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the cart snapshot. It returns "0" when no entry matches, the same value shown
     * for goods not in the cart.
     */
    private String queryNumFromGoodID(String goodIDString) {
        for (int i = 0; i < currentListBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = currentListBeans.get(i);
            if (listBean.getProduct_id().equals(goodIDString)) {
                return listBean.getNum();
            }
        }
        return "0";
    }

    public void setOnItemCartClickListener(OnItemCartClickListener onItemCartClickListener) {
        this.onItemCartClickListener = onItemCartClickListener;
    }

    /**
     * Receives adapter positions; the implementer maps them back to goods in the adapter's list.
     */
    public interface OnItemCartClickListener {
        void add(int position);
        void reduce(int position);
        void selectFormat(int position);
    }
}
