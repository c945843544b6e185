/*
 * Lists the goods of one shop, each with picture, title, current price, struck-through market
 * price, sold count and a coupon tag. When folded, getItemCount caps the rows at two, so
 * RecyclerView never binds the rest. setFold switches the cap and refreshes. The shop card adapter
 * creates a new instance on each of its binds and passes the shop's flag in.
 */
package com.norsavel.chilema.chilema.classify;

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
import com.norsavel.chilema.common.widget.AutoSplitTextView;

import java.text.ParseException;
import java.util.List;

/**
 * 分类明细中的商铺中商品
 */
public class ClassifyShopGoodsListAdapter extends BaseAdapter<ClassifyDetailListBean.ListBean> {
    /**
     * False shows every goods item; true caps the visible count at two.
     */
    private boolean isFold = false;

    public ClassifyShopGoodsListAdapter(Context mContext, List<ClassifyDetailListBean.ListBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        ClassifyDetailListBean.ListBean listBean = mList.get(position);
        ImageView iv_goodPic_goodView_classify = viewHolder.iv_goodPic_goodView_classify;
        ImageLoad.loadImage(listBean.getMaster_graph(), iv_goodPic_goodView_classify);
        viewHolder.tv_goodName_goodView_classify.setText(listBean.getTitle());
        viewHolder.tv_price_classify.setText(listBean.getPrice());
        // OR-ing keeps the view's other paint flags, and re-applying the flag on a recycled row
        // has no further effect.
        viewHolder.tv_proPrice_classify.setPaintFlags(viewHolder.tv_proPrice_classify.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//横线
        // concat throws on a null argument, so the market price and sell count must both be
        // present.
        viewHolder.tv_proPrice_classify.setText("¥".concat(listBean.getMarket_price()));
        viewHolder.tv_sale_classify.setText("已售:".concat(listBean.getSell_num()).concat("件"));

        // Only the exact string "1" shows the tag. The getter must not return null, since equals
        // is called on its result.
        if (listBean.getRetailer_is_coupon().equals("1")) {
            viewHolder.tv_manjian_classify.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_manjian_classify.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.view_goods_list_classify, parent, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // Folded gives min(size, 2), so five goods give two rows and one gives one. Unfolded gives
        // all of them.
        int count = 0;
        if (isFold) {
            if (mList.size() < 2) {
                count = mList.size();
            } else {
                count = 2;
            }
        } else {
            count = mList.size();
        }
        return count;
    }

    public void setFold(boolean fold) {
        isFold = fold;
        // The refresh makes RecyclerView re-read the count and add or drop rows to match.
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        ImageView iv_goodPic_goodView_classify;
        AutoSplitTextView tv_goodName_goodView_classify;
        TextView tv_price_classify;
        TextView tv_proPrice_classify;
        TextView tv_sale_classify;
        TextView tv_manjian_classify;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodPic_goodView_classify = (ImageView) itemView.findViewById(R.id.iv_goodPic_goodView_classify);
            tv_goodName_goodView_classify = (AutoSplitTextView) itemView.findViewById(R.id.tv_goodName_goodView_classify);
            tv_price_classify = (TextView) itemView.findViewById(R.id.tv_price_classify);
            tv_proPrice_classify = (TextView) itemView.findViewById(R.id.tv_proPrice_classify);
            tv_sale_classify = (TextView) itemView.findViewById(R.id.tv_sale_classify);
            tv_manjian_classify = (TextView) itemView.findViewById(R.id.tv_manjian_classify);
        }
    }
}
