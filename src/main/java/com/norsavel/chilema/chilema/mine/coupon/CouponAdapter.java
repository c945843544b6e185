/*
 * Binds one coupon row per list item, reading each ListBean's fields into the views cached by the
 * inner BaseViewHolder. showViewHolder fills in the amount, threshold, category limit, expiry text
 * and HTML instructions. It then passes the item's type code to handleStatus, which shows exactly
 * one of five labels and picks a coloured or grey palette through showColor or showGray. Tapping
 * the use label opens the shop for the coupon's retailer. CouponWAdapter creates one instance per
 * shop group, so each instance lists only that group's coupons.
 */
package com.norsavel.chilema.chilema.mine.coupon;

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
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CouponAdapter extends BaseAdapter<CouponBeanW.ListBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public CouponAdapter(Context mContext, List<CouponBeanW.ListBean> mList) {
        super(mContext, mList);
    }

    /**
     * Runs on every bind, including rebinds of recycled holders, so texts, colours, visibilities
     * and the click listener are all set on each call rather than left from the previous item.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        CouponBeanW.ListBean listBean = mList.get(position);
        String coupon_id =  listBean.getId();
        final String retailers_id = listBean.getRetailers_id();
        String full_money = listBean.getFull_money();
        String minus_money = listBean.getMinus_money();
        String type = listBean.getType();
        String category_name = listBean.getCategory_name();
        String name = listBean.getName();
        String failureTime = listBean.getFailure_time();

        // Larger text for the amount, smaller for the last three characters
        SpannableString ss = new SpannableString(minus_money);
        // Everything except the last three characters is drawn at 23dp and those three at 16dp.
        // For example, "12.50" draws "12" large and ".50" small. minus_money needs at least three
        // characters, or the start index goes negative and setSpan throws.
        ss.setSpan(new AbsoluteSizeSpan(23, true),0,ss.length()-3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true),ss.length()-3,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // handleStatus below recolours this text through showColor or showGray, since every type
        // value reaches one of its branches.
        mHolder.tv_price_coupon.setTextColor(Color.parseColor("#ff582f"));
        mHolder.tv_price_coupon.setText(ss);

        //1 未使用， 2 已使用， 3 已过期， 4 可领取， 5 已领取
        if (type.equals("1")){//未使用
            handleStatus(mHolder, "1");
        }else if (type.equals("2")){//已使用
            handleStatus(mHolder, "2");
        }else if (type.equals("4")){//可领取
            handleStatus(mHolder, "4");
        }else if (type.equals("5")){//已领取
            handleStatus(mHolder, "5");
        }else{//已过期
            handleStatus(mHolder, "3");
        }


        mHolder.tv_full_coupon.setText("满"+full_money+"元可用");
        // category_name must be non-null. The generic category string is shown unchanged, and any
        // other name is wrapped in the category-limit sentence.
        if (category_name.equals("通用分类")){
            mHolder.tv_limit_coupon.setText(category_name);
        }else{
            mHolder.tv_limit_coupon.setText("限品类："+ category_name+"商品使用");
        }
        mHolder.tv_time_coupon.setText(failureTime);


        // A new listener is attached on every bind, so a recycled row opens the shop of its
        // current item. retailers_id is final so the anonymous class can capture it.
        mHolder.stv_use_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.start(mContext, retailers_id);
            }
        });

        // Html.fromHtml parses the instructions, so any tags in them become styling in this
        // TextView.
        mHolder.webView.setText(Html.fromHtml(listBean.getInstructions()));

    }

    /**
     * //1 未使用， 2 已使用， 3 已过期， 4 可领取， 5 已领取
     */
    private void handleStatus(BaseViewHolder mHolder, String status) {
        if (status.equals("1")){//未使用
            showColor(mHolder);
            mHolder.stv_use_coupon.setVisibility(View.VISIBLE);
            mHolder.stv_used_coupon.setVisibility(View.GONE);
            mHolder.stv_get_coupon.setVisibility(View.GONE);
            mHolder.stv_overdue_coupon.setVisibility(View.GONE);
            mHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if (status.equals("2")){//已使用
            showGray(mHolder);
            mHolder.stv_use_coupon.setVisibility(View.GONE);
            mHolder.stv_used_coupon.setVisibility(View.VISIBLE);
            mHolder.stv_get_coupon.setVisibility(View.GONE);
            mHolder.stv_overdue_coupon.setVisibility(View.GONE);
            mHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if (status.equals("3")){//已过期
            showGray(mHolder);
            mHolder.stv_use_coupon.setVisibility(View.GONE);
            mHolder.stv_used_coupon.setVisibility(View.GONE);
            mHolder.stv_get_coupon.setVisibility(View.GONE);
            mHolder.stv_overdue_coupon.setVisibility(View.VISIBLE);
            mHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if (status.equals("4")){//可领取
            showColor(mHolder);
            mHolder.stv_use_coupon.setVisibility(View.GONE);
            mHolder.stv_used_coupon.setVisibility(View.GONE);
            mHolder.stv_get_coupon.setVisibility(View.VISIBLE);
            mHolder.stv_overdue_coupon.setVisibility(View.GONE);
            mHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if (status.equals("5")){//已领取
            showColor(mHolder);
            mHolder.stv_use_coupon.setVisibility(View.GONE);
            mHolder.stv_used_coupon.setVisibility(View.GONE);
            mHolder.stv_get_coupon.setVisibility(View.GONE);
            mHolder.stv_overdue_coupon.setVisibility(View.GONE);
            mHolder.stv_got_coupon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Greys the price, threshold and tv_x texts for rows shown with status 2 or 3.
     */
    public void showGray(BaseViewHolder mHolder){
        mHolder.tv_price_coupon.setTextColor(mContext.getResources().getColor(R.color.color_99));
        mHolder.tv_full_coupon.setTextColor(mContext.getResources().getColor(R.color.color_99));
        mHolder.tv_x.setTextColor(mContext.getResources().getColor(R.color.color_99));
    }

    /**
     * Restores the coloured palette, which is needed because a recycled holder may still carry the
     * grey colours from a code 2 or 3 item.
     */
    public void showColor(BaseViewHolder mHolder){
        mHolder.tv_price_coupon.setTextColor(mContext.getResources().getColor(R.color.orange_ed683d));
        mHolder.tv_full_coupon.setTextColor(mContext.getResources().getColor(R.color.color_black));
        mHolder.tv_x.setTextColor(mContext.getResources().getColor(R.color.orange_ff582f));
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_coupons without attaching it to parent, leaving attachment to the
        // RecyclerView. The adapter itself is registered as the row's click and long-click
        // listener.
        View view = mLayoutInflater.inflate(R.layout.item_coupons, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values. The
     * adapter reads these private fields directly because this is an inner class.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_price_coupon;
        private TextView tv_x;
        private TextView tv_full_coupon;
        private TextView tv_time_coupon;
        private SuperTextView stv_get_coupon;
        private SuperTextView stv_use_coupon;
        private SuperTextView stv_overdue_coupon;
        private SuperTextView stv_used_coupon;
        private SuperTextView stv_got_coupon;
        private TextView tv_limit_coupon;
        private TextView webView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_price_coupon = (TextView) itemView.findViewById(R.id.tv_price_coupon);
            tv_x = (TextView) itemView.findViewById(R.id.tv_x);
            tv_full_coupon = (TextView) itemView.findViewById(R.id.tv_full_coupon);
            tv_time_coupon = (TextView) itemView.findViewById(R.id.tv_time_coupon);
            stv_get_coupon = (SuperTextView) itemView.findViewById(R.id.stv_get_coupon);
            stv_use_coupon = (SuperTextView) itemView.findViewById(R.id.stv_use_coupon);
            stv_overdue_coupon = (SuperTextView) itemView.findViewById(R.id.stv_overdue_coupon);
            stv_used_coupon = (SuperTextView) itemView.findViewById(R.id.stv_used_coupon);
            stv_got_coupon = (SuperTextView) itemView.findViewById(R.id.stv_got_coupon);
            tv_limit_coupon = (TextView) itemView.findViewById(R.id.tv_limit_coupon);
            webView = (TextView) itemView.findViewById(R.id.webview);
        }
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
