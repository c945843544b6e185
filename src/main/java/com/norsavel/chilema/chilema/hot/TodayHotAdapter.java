/*
 * Binds Good items into today's hot-list rows: name, price and sold count with their prefixes, the
 * main picture, and a market price passed through XStringUtils.addGrayDelete. The shop icon and
 * the row's root layout both open ShopActivity with the item's u_id. Like the home adapter,
 * createRecyclerViewHolder also registers the adapter as the whole row's click and long-click
 * listener.
 */
package com.norsavel.chilema.chilema.hot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.cart.Good;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class TodayHotAdapter extends BaseAdapter<Good> {
    public TodayHotAdapter(Context mContext, List<Good> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder mHolder = (ViewHolder) holder;
        Good good = mList.get(position);
        // Read into a local, which is effectively final, so the listeners below capture this
        // position's shop id.
        String uid = good.getU_id();
        good.getId();
        String title = good.getTitle();
        String price = good.getPrice();
        String market_price = good.getMarket_price();
        String master_graph = good.getMaster_graph();
        String sell_num = good.getSell_num();

        mHolder.tv_goodName_hotToday.setText(title);
        // String + turns a null price into the text "null" instead of throwing. A price of "12.5"
        // shows as "￥12.5".
        mHolder.tv_price_hotToday.setText("￥"+price);
        // A sell_num of "3" shows as "已售：3件".
        mHolder.tv_sale_hotToday.setText("已售："+sell_num+"件");
        ImageLoad.loadImage(master_graph,mHolder.iv_goodPic_hotToday);
        // A new listener is set on each bind, replacing the one left from the item this recycled
        // holder showed before.
        mHolder.iv_shop_hotToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopActivity.start(mContext, uid);
            }
        });
        // The root layout opens the same shop as the icon, so tapping anywhere on it has the same
        // effect as tapping the icon.
        mHolder.rl_root_hotToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopActivity.start(mContext, uid);
            }
        });
        mHolder.tv_market_hotToday.setText(XStringUtils.addGrayDelete("￥" + market_price));

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_list_goods_hot_today, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views once per inflated row for reuse by showViewHolder.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_goodPic_hotToday;
        private TextView tv_goodName_hotToday, tv_price_hotToday, tv_sale_hotToday,tv_market_hotToday;
        private ImageView iv_shop_hotToday;
        private RelativeLayout rl_root_hotToday;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodPic_hotToday = (ImageView) itemView.findViewById(R.id.iv_goodPic_hotToday);
            tv_goodName_hotToday = (TextView) itemView.findViewById(R.id.tv_goodName_hotToday);
            tv_price_hotToday = (TextView) itemView.findViewById(R.id.tv_price_hotToday);
            tv_sale_hotToday = (TextView) itemView.findViewById(R.id.tv_sale_hotToday);
            tv_market_hotToday = (TextView) itemView.findViewById(R.id.tv_market_hotToday);
            iv_shop_hotToday = (ImageView) itemView.findViewById(R.id.iv_shop_hotToday);
            rl_root_hotToday = (RelativeLayout) itemView.findViewById(R.id.rl_root_hotToday);
        }
    }
}
