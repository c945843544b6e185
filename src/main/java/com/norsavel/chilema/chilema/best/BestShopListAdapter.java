/*
 * Binds BestShopListBean items to rows built from the item_list_best_shop layout in a
 * RecyclerView. createRecyclerViewHolder inflates each row and registers the adapter as the row's
 * click and long-click listener. showViewHolder fills the row's ViewHolder from the bean at that
 * position in mList. A tap on the coupon view opens that shop's page.
 */
package com.norsavel.chilema.chilema.best;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class BestShopListAdapter extends BaseAdapter<BestShopListBean> {


    public BestShopListAdapter(Context mContext, List<BestShopListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_best_shop, parent, false);
        // Registers the adapter itself for whole-row clicks and long presses; the coupon view gets
        // its own listener in showViewHolder.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder h, final int position) throws ParseException {
        ViewHolder holder = (ViewHolder) h;
        BestShopListBean bestShopListBean = mList.get(position);
        String coupon = bestShopListBean.getCoupon();
        String shopName = bestShopListBean.getCorporate_name();
        String start = bestShopListBean.getStar_level();
        String url = bestShopListBean.getHead_portrait();
        // An empty coupon shows 暂无 in place of a blank field.
        if (XStringUtils.isEmpty(coupon)) {
            holder.tv_coupon_bestShop.setText("暂无");
        } else {
            holder.tv_coupon_bestShop.setText(coupon);
        }
        holder.tv_shopName_item_bestShop.setText(shopName);
        // An empty star level gives a rating of 0; otherwise the text is parsed as a float, so
        // "4.5" shows four and a half stars. Text that is not a number makes parseFloat throw
        // NumberFormatException.
        holder.rb_start_item_bestShop.setRating(XStringUtils.isEmpty(start) ? 0 : Float.parseFloat(start));
        ImageLoad.loadImage(url,holder.iv_pic_item_bestShop);
        // The raw star-level string is also shown as text, unchanged even when empty.
        holder.tv_star_bestShop.setText(start);
        // Each bind sets a new listener that replaces the one from the row's earlier position. The
        // listener captures the bound position and reads mList only when clicked.
        holder.stv_coupon_bestShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.start(mContext,mList.get(position).getId());
            }
        });


    }

    /**
     * Keeps the views of one row after a single lookup, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_item_bestShop;
        private TextView tv_coupon_bestShop;
        private TextView tv_shopName_item_bestShop;
        private RatingBar rb_start_item_bestShop;
        private TextView stv_coupon_bestShop;
        private TextView tv_star_bestShop;
        private TextView tv_time_bestShop;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic_item_bestShop = (ImageView) itemView
                    .findViewById(R.id.iv_pic_item_bestShop);
            tv_coupon_bestShop = (TextView) itemView
                    .findViewById(R.id.tv_coupon_bestShop);
            tv_shopName_item_bestShop = (TextView) itemView
                    .findViewById(R.id.tv_shopName_item_bestShop);
            rb_start_item_bestShop =  (RatingBar) itemView
                    .findViewById(R.id.rb_start_item_bestShop);
            // The view is looked up as a SuperTextView but stored in a TextView field. This
            // compiles only because SuperTextView is a TextView, and only setOnClickListener is
            // used on it.
            stv_coupon_bestShop =  (SuperTextView) itemView
                    .findViewById(R.id.stv_coupon_bestShop);
            tv_star_bestShop =  (TextView) itemView
                    .findViewById(R.id.tv_star_bestShop);
            tv_time_bestShop =  (TextView) itemView
                    .findViewById(R.id.tv_time_bestShop);


        }
    }
}
