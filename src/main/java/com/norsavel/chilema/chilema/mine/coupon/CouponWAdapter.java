/*
 * Binds one row per shop group: the group's corporate name above a nested vertical RecyclerView
 * whose CouponAdapter lists that group's coupons. The outer list comes from the coupon fragments'
 * ListManager. Each bind creates a fresh LinearLayoutManager and CouponAdapter for the inner list,
 * so no inner state carries over between rows.
 */
package com.norsavel.chilema.chilema.mine.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CouponWAdapter extends BaseAdapter<CouponBeanW> {

    private OnButtonClickListenr onButtonClickListenr;

    public CouponWAdapter(Context mContext, List<CouponBeanW> mList) {
        super(mContext, mList);
    }

    /**
     * Runs on every bind of a possibly recycled holder, so the inner adapter is replaced each time
     * rather than reused.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        CouponBeanW couponBeanW = mList.get(position);
        String shop_name = couponBeanW.getCorporate_name();
        List<CouponBeanW.ListBean> list = couponBeanW.getList();
        mHolder.tv_shop_couponw.setText(shop_name);
        mHolder.rv_couponw.setLayoutManager(new LinearLayoutManager(mContext));
        // A null or empty group still gets an adapter over an empty list, so a recycled row stops
        // showing the previous group's coupons.
        if (list != null && list.size() > 0){
            mHolder.rv_couponw.setAdapter(new CouponAdapter(mContext, list));
        }else{
            List<CouponBeanW.ListBean> emptyList = new ArrayList<>();
            mHolder.rv_couponw.setAdapter(new CouponAdapter(mContext, emptyList));
        }


    }
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_cpuponw unattached, and registers the adapter as the row's click and
        // long-click listener.
        View view = mLayoutInflater.inflate(R.layout.item_cpuponw, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }
    /**
     * Caches the shop title and inner list views once per holder. The adapter reads these private
     * fields directly because this is an inner class.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_shop_couponw;
        private RecyclerView rv_couponw;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_shop_couponw = (TextView) itemView.findViewById(R.id.tv_shop_couponw);
            rv_couponw = (RecyclerView) itemView.findViewById(R.id.rv_couponw);
        }
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
