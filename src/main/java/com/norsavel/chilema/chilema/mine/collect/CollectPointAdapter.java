/*
 * Binds collected point-exchange items into rows that show the title, the required points followed
 * by "积分", and an image loaded through ImageLoad. The status string decides the look: for "1" the
 * invalid label is hidden, the exchange button is shown and the text uses primary and black
 * colors; for any other value the label is shown, the button is hidden and the text turns grey.
 * The exchange button calls PointHttpUtils.payPoint with the product id, which needs the context
 * to be a BaseActivity. The adapter registers itself for row clicks and long presses, so
 * BaseAdapter handles those.
 */
package com.norsavel.chilema.chilema.mine.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.point.PointHttpUtils;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CollectPointAdapter extends BaseAdapter<CollectPointBean> {
    private OnButtonClickListenr onButtonClickListenr;

    public CollectPointAdapter(Context mContext, List<CollectPointBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;

        CollectPointBean collectPointBean = mList.get(position);
        final String product_id = collectPointBean.getProduct_id();
        String title = collectPointBean.getTitle();
        String required_integral = collectPointBean.getRequired_integral();
        String master_graph = collectPointBean.getMaster_graph();
        // The bean getters never return null, so a missing status arrives as "". It falls into the
        // else branch below and the row is drawn as expired.
        final String i_status = collectPointBean.getI_status();

        mHolder.tv_shopname_collecpro.setText(title);
        mHolder.tv_price_collecpro.setText(required_integral+"积分");
        ImageLoad.loadImage(master_graph,mHolder.iv_pic_collecpro);
        //判断商品是否失效
        if(i_status.equals("1")){
            mHolder.iv_invalid_collecpro.setVisibility(View.GONE);
            mHolder. stv_exchange_collectpro.setVisibility(View.VISIBLE);
            mHolder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            mHolder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_black));
        }else {
            mHolder.iv_invalid_collecpro.setVisibility(View.VISIBLE);
            mHolder. stv_exchange_collectpro.setVisibility(View.GONE);
            mHolder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
            mHolder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
        // The status is checked again at click time against the value captured at bind; a non-"1"
        // status shows the expired toast instead of exchanging.
        mHolder. stv_exchange_collectpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(i_status.equals("1")){
                    new PointHttpUtils((BaseActivity)mContext).payPoint(product_id);
                 }else {
                    ToastUtils.showMessage("该商品已失效");
                }
            }
        });
        // The buy button is hidden in every row, so exchanging is the only action offered.
        mHolder.stv_buy_collectpro.setVisibility(View.GONE);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_collectpro, parent, false);
        // Listeners are set on the row root once per created holder rather than on each bind, so
        // rebinding does not add them again.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder{

        private ImageView iv_pic_collecpro;
        private TextView iv_invalid_collecpro;
        private TextView tv_shopname_collecpro;
        private TextView tv_price_collecpro;
        private SuperTextView stv_exchange_collectpro;
        private SuperTextView stv_buy_collectpro;

        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_pic_collecpro = (ImageView) itemView.findViewById(R.id.iv_pic_collecpro);
            iv_invalid_collecpro = (TextView) itemView.findViewById(R.id.iv_invalid_collecpro);
            tv_shopname_collecpro = (TextView) itemView.findViewById(R.id.tv_shopname_collecpro);
            tv_price_collecpro = (TextView) itemView.findViewById(R.id.tv_price_collecpro);
            stv_exchange_collectpro = (SuperTextView) itemView.findViewById(R.id.stv_exchange_collectpro);
            stv_buy_collectpro = (SuperTextView) itemView.findViewById(R.id.stv_buy_collectpro);
        }
    }
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
