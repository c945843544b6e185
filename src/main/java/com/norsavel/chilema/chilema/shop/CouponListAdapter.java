/*
 * Binds a list of CouponBean items into coupon cards in a RecyclerView, each showing the discount
 * amount, the spend threshold, the expiry text, the category limit, HTML instructions and one
 * status button. showViewHolder fills a card and picks the status button through handleStatus,
 * which leaves exactly one of five buttons visible for the statuses it knows. Taps on the get
 * button are passed, with the coupon id and the row position, to the listener set through
 * setGetCouponClickLisitener; taps on the whole row go to the BaseAdapter handlers wired in
 * createRecyclerViewHolder.
 */
package com.norsavel.chilema.chilema.shop;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CouponListAdapter extends BaseAdapter<CouponBean> {

    /**
     * Receiver for get-button taps; while null, those taps do nothing.
     */
    private GetCouponClickListener getCouponClickListener;

    public CouponListAdapter(Context mContext, List<CouponBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        CouponBean couponBean = mList.get(position);

        // The amount is drawn in two sizes: everything but the last three characters at 23dp and
        // the last three at 16dp, so "10.00" shows "10" large and ".00" small. The string must
        // have at least three characters, or the span start becomes negative.
        SpannableString priceText = new SpannableString(couponBean.getMinus_money());
        priceText.setSpan(new AbsoluteSizeSpan(23, true), 0, priceText.length() - 3, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new AbsoluteSizeSpan(16, true), priceText.length() - 3, priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_price_coupon.setTextColor(Color.parseColor("#ff582f"));
        viewHolder.tv_price_coupon.setText(priceText);

        // Reads as "usable when spending X yuan or more", with full_money inserted as given.
        viewHolder.tv_full_coupon.setText("满" + couponBean.getFull_money() + "元可用");
        viewHolder.tv_time_coupon.setText(couponBean.getFailure_time());


        // Captured as final so the click listener below reports the id of the coupon bound here.
        final String id = couponBean.getId();
        if (XStringUtils.isEmpty(couponBean.getCategory_name())) {
            viewHolder.tv_limit_coupon.setText("通用分类");
        } else {
            viewHolder.tv_limit_coupon.setText("限品类：" + couponBean.getCategory_name() + "商品使用");
        }
        // mc_status 0 shows the get button (status "4"); any other value shows the got button
        // (status "5").
        if (couponBean.getMc_status() == 0) {
            handleStatus(viewHolder, "4");
        } else {
            handleStatus(viewHolder, "5");
        }
        // position is the one at bind time; the listener is replaced on each bind, so a recycled
        // card reports its current coupon.
        viewHolder.stv_get_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCouponClickListener != null) {
                    getCouponClickListener.getCouponClick(id, position);
                }
            }
        });
        // Instructions are parsed as HTML, so tags in them render as styled text in this TextView.
        viewHolder.webView.setText(Html.fromHtml(couponBean.getInstructions()));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_coupons, parent, false);
        // Whole-row clicks and long clicks are sent to this adapter, whose handlers come from
        // BaseAdapter.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_price_coupon;
        TextView tv_full_coupon;
        TextView tv_limit_coupon;
        TextView tv_time_coupon;
        SuperTextView stv_use_coupon;
        SuperTextView stv_used_coupon;
        SuperTextView stv_overdue_coupon;
        SuperTextView stv_get_coupon;
        SuperTextView stv_got_coupon;
        TextView webView;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_price_coupon = itemView.findViewById(R.id.tv_price_coupon);
            tv_full_coupon = itemView.findViewById(R.id.tv_full_coupon);
            tv_limit_coupon = itemView.findViewById(R.id.tv_limit_coupon);
            tv_time_coupon = itemView.findViewById(R.id.tv_time_coupon);
            stv_use_coupon = itemView.findViewById(R.id.stv_use_coupon);
            stv_used_coupon = itemView.findViewById(R.id.stv_used_coupon);
            stv_overdue_coupon = itemView.findViewById(R.id.stv_overdue_coupon);
            stv_get_coupon = itemView.findViewById(R.id.stv_get_coupon);
            stv_got_coupon = itemView.findViewById(R.id.stv_got_coupon);
            webView = itemView.findViewById(R.id.webview);

        }
    }

    public void setGetCouponClickLisitener(GetCouponClickListener getCouponClickLisitener) {
        this.getCouponClickListener = getCouponClickLisitener;
    }

    public interface GetCouponClickListener {
        void getCouponClick(String couponId, int position);
    }

    /**
     * Shows the one status button that matches status, from "1" to "5", and hides the other four;
     * any other string changes no visibility, so a recycled card would keep its earlier state.
     */
    private void handleStatus(ViewHolder viewHolder, String status) {
        if (status.equals("1")) {//可使用
            viewHolder.stv_use_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        } else if (status.equals("2")) {//已使用
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        } else if (status.equals("3")) { //已过期
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        } else if (status.equals("4")) {
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        } else if (status.equals("5")) {
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.VISIBLE);
        }
    }
}
