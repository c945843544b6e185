/*
 * Binds the products of one category that sit below its three top slots, one row each, with
 * picture, title, price and a struck-through market price. HomeClassifyGoodsListAdapter builds a
 * new instance on each of its binds and passes in a sub-list of that category's products. It then
 * turns a row click back into a product index by adding 3.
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

public class HomeClassifyGoodsFooterListAdapter extends BaseAdapter<HomeAllListBean.CplBean.ProductListBeanX> {
    public HomeClassifyGoodsFooterListAdapter(Context mContext, List<HomeAllListBean.CplBean.ProductListBeanX> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // Both prices get the currency sign through concat, which throws if the bean returns a
        // null price string.
        ViewHolder viewHolder = (ViewHolder) holder;
        final HomeAllListBean.CplBean.ProductListBeanX productListBeanX = mList.get(position);
        viewHolder.tv_title_classify_home.setText(productListBeanX.getTitle());
        viewHolder.tv_price_classify_home.setText("¥".concat(productListBeanX.getPrice()));
        viewHolder.tv_proPrice_classify_home.setText("¥".concat(productListBeanX.getMarket_price()));
        // Adds strike-through to the market price's paint flags, keeping the others.
        viewHolder.tv_proPrice_classify_home.setPaintFlags(viewHolder.tv_proPrice_classify_home.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoad.loadImage(productListBeanX.getMaster_graph(), viewHolder.iv_goodsPic_classify_home);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates one row without attaching it to the parent and makes the adapter itself the
        // row's click and long-click listener.
        View view=mLayoutInflater.inflate(R.layout.item_list_footer_classify_home,parent,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Caches the four row views, looked up once per inflated row, so binds do not repeat
     * findViewById.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_goodsPic_classify_home;
        TextView tv_title_classify_home;
        TextView tv_price_classify_home;
        TextView tv_proPrice_classify_home;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodsPic_classify_home=(ImageView)itemView.findViewById(R.id.iv_goodsPic_classify_home);
            tv_title_classify_home=(TextView)itemView.findViewById(R.id.tv_title_classify_home);
            tv_price_classify_home=(TextView)itemView.findViewById(R.id.tv_price_classify_home);
            tv_proPrice_classify_home=(TextView)itemView.findViewById(R.id.tv_proPrice_classify_home);


        }
    }
}
