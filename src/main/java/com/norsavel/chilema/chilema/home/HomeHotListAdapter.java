/*
 * Shows product entries from the home-page list bean as rows with a picture, title, current price,
 * struck-through market price and sold count. createRecyclerViewHolder inflates each row and
 * registers the adapter itself as the row's click and long-click listener. showViewHolder then
 * fills that row's cached views from the item at the bound position in mList.
 */
package com.norsavel.chilema.chilema.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class HomeHotListAdapter extends BaseAdapter<HomeAllListBean.ProductListBean> {

    public HomeHotListAdapter(Context mContext, List<HomeAllListBean.ProductListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeAllListBean.ProductListBean productListBean = mList.get(position);
        // Marks the market price as struck through. It is set on every bind because the view may
        // belong to a recycled row.
        viewHolder.tv_proPrice_hot_home.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Prefixes the market price with the yen sign, so "99" is shown as "¥99".
        viewHolder.tv_proPrice_hot_home.setText("¥".concat(productListBean.getMarket_price()));
        viewHolder.tv_price_hot_home.setText(productListBean.getPrice());
        // Builds the sold label around the count, so a sell_num of "12" becomes "已售 : 12件".
        viewHolder.tv_sale_hot_home.setText("已售 : ".concat(productListBean.getSell_num()).concat("件"));
        viewHolder.tv_title_hot_home.setText(productListBean.getTitle());
        ImageLoad.loadImage(productListBean.getMaster_graph(),viewHolder.iv_goodsPic_item_home);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_list_hot_home, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_goodsPic_item_home;
        TextView tv_title_hot_home, tv_price_hot_home, tv_sale_hot_home, tv_proPrice_hot_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodsPic_item_home = (ImageView) itemView.findViewById(R.id.iv_goodsPic_item_home);
            tv_title_hot_home = (TextView) itemView.findViewById(R.id.tv_title_hot_home);
            tv_price_hot_home = (TextView) itemView.findViewById(R.id.tv_price_hot_home);
            tv_sale_hot_home = (TextView) itemView.findViewById(R.id.tv_sale_hot_home);
            tv_proPrice_hot_home = (TextView) itemView.findViewById(R.id.tv_proPrice_hot_home);
        }
    }
}
