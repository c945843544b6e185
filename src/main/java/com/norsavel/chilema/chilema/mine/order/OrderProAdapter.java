/*
 * Binds an order's product lines to rows that show the image, title, an optional specification,
 * the price and the quantity. Every row, not only some, gets the adapter itself as its click and
 * long-click listener. showViewHolder builds each row's display text directly from the strings in
 * DetailBean.
 */
package com.norsavel.chilema.chilema.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

/**
 * The product rows inside an order card.
 */
public class OrderProAdapter extends BaseAdapter<OrderListBean.DetailBean> {

    public OrderProAdapter(Context mContext, List<OrderListBean.DetailBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_order_pro, parent, false);
        // Unlike ImageAdapter, every row is wired, so any product row can be tapped.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        OrderListBean.DetailBean product = mList.get(position);
        ImageLoad.loadImage(product.getMaster_graph(), viewHolder.iv_pic_orderpro);
        viewHolder.tv_name_orderpro.setText(product.getTitle());
        String specification = product.getSpecification();
        // For example, a specification of "M" gives "规格：M". An empty one sets the text to an empty
        // string, which also clears any text left on a recycled row.
        viewHolder.tv_attr_orderpro.setText(XStringUtils.isEmpty(specification) ? "" : "规格：" + specification);
        // Price and quantity are joined to their prefixes as they stand, without any number
        // formatting.
        viewHolder.tv_price_orderpro.setText("￥" + product.getPrice());
        viewHolder.tv_count_orderpro.setText("x" + product.getNum());
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_pic_orderpro;
        TextView tv_name_orderpro, tv_attr_orderpro, tv_price_orderpro, tv_count_orderpro;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic_orderpro = (ImageView) itemView.findViewById(R.id.iv_pic_orderpro);
            tv_name_orderpro = (TextView) itemView.findViewById(R.id.tv_name_orderpro);
            tv_attr_orderpro = (TextView) itemView.findViewById(R.id.tv_attr_orderpro);
            tv_price_orderpro = (TextView) itemView.findViewById(R.id.tv_price_orderpro);
            tv_count_orderpro = (TextView) itemView.findViewById(R.id.tv_count_orderpro);
        }
    }
}
