/*
 * Binds points-mall products to list rows for a RecyclerView through the project's BaseAdapter.
 * Each row shows the product image, title, points price, market price and redemption count, all
 * taken from a PointMallBean.ListBean. Tapping the exchange button starts a points payment through
 * PointHttpUtils for that product's id. Tapping the row opens PointProDetialActivity for the same
 * product. The exchange handler casts mContext to BaseActivity, so the adapter must be built with
 * an activity of that type.
 */
package com.norsavel.chilema.chilema.point;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class PointProAdapter extends BaseAdapter<PointMallBean.ListBean> {

    private OnButtonClickListenr onButtonClickListenr;
    public PointProAdapter(Context mContext, List<PointMallBean.ListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        // The cast holds because createRecyclerViewHolder below returns a BaseViewHolder for every
        // view type.
        BaseViewHolder mHolder = (BaseViewHolder) holder;

        PointMallBean.ListBean listBean = mList.get(position);
        // Held in a final local so the exchange listener sends the id of the item bound at this
        // moment.
        final String id = listBean.getId();
        String title = listBean.getTitle();
        String required_integral = listBean.getRequired_integral();
        String market_price = listBean.getMarket_price();
        String sell_num = listBean.getSell_num();
        listBean.getStock();
        String master_graph = listBean.getMaster_graph();
        listBean.getUnit();


        ImageLoad.loadImage(master_graph, mHolder.iv_pro_pointpro);

        mHolder.tv_shopname_pointpro.setText(title);

        // The points figure is wrapped in a font colour and three nested big tags, then followed
        // by " 积分" (points). For required_integral "500", the row shows an enlarged, coloured 500
        // followed by the word for points.
        Spanned spanned = Html.fromHtml("<font color='#e92d46'><big><big><big>" + required_integral + "</big></big></big></font> 积分");
        mHolder.tv_price_pointpro.setText(spanned);

        // For market_price "99", the string passed to XStringUtils.addGrayDelete is "市场价：￥99"
        // (market price ￥99).
        mHolder.tv_oprice_pointpro.setText(XStringUtils.addGrayDelete("市场价：￥" + market_price));
        // For sell_num "12" this shows "已兑换：12件", meaning 12 items redeemed.
        mHolder.tv_sale_pointpro.setText("已兑换：" + sell_num + "件");



        mHolder.stv_exchange_pointpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PointHttpUtils is made on every tap. The cast throws ClassCastException at
                // click time if mContext is not a BaseActivity.
                PointHttpUtils pointHttpUtils = new PointHttpUtils((BaseActivity) mContext);
                pointHttpUtils.payPoint(id);

            }
        });


        mHolder.ll_root_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the exchange button, this reads mList at click time using the position
                // captured at bind time.
                PointProDetialActivity.start(mContext, mList.get(position).getId());
            }
        });


    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The item root also gets the adapter itself as its click and long-click listener; those
        // handlers come from BaseAdapter.
        View view = mLayoutInflater.inflate(R.layout.item_pointpro, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Looks up every row view once in the constructor, so showViewHolder only sets values.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pro_pointpro;
        private TextView tv_shopname_pointpro,tv_price_pointpro,tv_oprice_pointpro,tv_sale_pointpro;
        private SuperTextView stv_exchange_pointpro;
        private LinearLayout ll_root_point;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pro_pointpro = (ImageView) itemView.findViewById(R.id.iv_pro_pointpro);
            tv_shopname_pointpro = (TextView) itemView.findViewById(R.id.tv_shopname_pointpro);
            tv_price_pointpro = (TextView) itemView.findViewById(R.id.tv_price_pointpro);
            tv_oprice_pointpro = (TextView) itemView.findViewById(R.id.tv_oprice_pointpro);
            tv_sale_pointpro = (TextView) itemView.findViewById(R.id.tv_sale_pointpro);
            stv_exchange_pointpro = (SuperTextView) itemView.findViewById(R.id.stv_exchange_pointpro);
            ll_root_point = (LinearLayout) itemView.findViewById(R.id.ll_root_point);
        }
    }


    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    /**
     * Replaces any listener set earlier; only the last one is kept.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {//设置
        this.onButtonClickListenr = onButtonClickListenr;
    }

}
