/*
 * Binds the product grid. Each cell shows a picture, title, price and a struck-through market
 * price, and both price strings get the currency sign. The adapter itself is each cell view's
 * click and long-click listener.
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

public class HomeGuessListAdapter extends BaseAdapter<HomeAllListBean.YouMayAlsoLikeBean> {
    /**
     * Takes a raw List, so its elements are only cast to YouMayAlsoLikeBean when a cell is bound.
     */
    public HomeGuessListAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final HomeAllListBean.YouMayAlsoLikeBean youMayAlsoLikeBean=mList.get(position);
        viewHolder.tv_name_guessGrid_home.setText(youMayAlsoLikeBean.getTitle());
        // concat throws when the bean returns a null price, so both price strings must be
        // non-null.
        viewHolder.tv_price_guessGrid_home.setText("¥".concat(youMayAlsoLikeBean.getPrice()));
        // Strike-through is set on each bind, so a recycled cell always shows it on the market
        // price.
        viewHolder.tv_prePrice_guessGrid_home.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_prePrice_guessGrid_home.setText("¥".concat(youMayAlsoLikeBean.getMarket_price()));
        ImageLoad.loadImage(youMayAlsoLikeBean.getMaster_graph(),viewHolder.iv_goodPic_guessGrid_home);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view=mLayoutInflater.inflate(R.layout.item_grid_list_home,parent,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Caches the four cell views, found once per inflated cell, so binds skip findViewById.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_name_guessGrid_home;
        TextView tv_price_guessGrid_home;
        TextView tv_prePrice_guessGrid_home;
        ImageView iv_goodPic_guessGrid_home;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_guessGrid_home=(TextView)itemView.findViewById(R.id.tv_name_guessGrid_home);
            tv_price_guessGrid_home=(TextView)itemView.findViewById(R.id.tv_price_guessGrid_home);
            tv_prePrice_guessGrid_home=(TextView)itemView.findViewById(R.id.tv_prePrice_guessGrid_home);
            iv_goodPic_guessGrid_home=(ImageView)itemView.findViewById(R.id.iv_goodPic_guessGrid_home);
        }
    }
}
