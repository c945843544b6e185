/*
 * Binds coupon records into list rows that show the discount amount, spending threshold, expiry
 * text, category restriction and HTML instructions, plus one action button chosen by claim status.
 * showViewHolder fills each row and calls handleStatus to choose which of the five status buttons
 * is visible. A tap on the claim button passes the coupon id and row position to the listener set
 * through setGetCouponClickLisitener. Row views are looked up once per inflated row in ViewHolder.
 */
package com.norsavel.chilema.chilema.shop.support;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.shop.CouponBean;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CouponListLQAdapter extends BaseAdapter<CouponBean> {

    /**
     * Optional receiver of claim taps; while it is null, taps on the claim button do nothing.
     */
    private GetCouponClickListener getCouponClickListener;

    public CouponListLQAdapter(Context mContext, List<CouponBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final ViewHolder viewHolder= (ViewHolder) holder;
        CouponBean couponBean=mList.get(position);
        SpannableString priceText=new SpannableString(couponBean.getMinus_money());
        // The amount string is split so its last three characters are drawn at 16dp and everything
        // before them at 23dp, e.g. "20.00" gives "20" large and ".00" small. A string shorter
        // than three characters gives a negative span index, which setSpan rejects with an
        // exception.
        priceText.setSpan(new AbsoluteSizeSpan(23,true),0,priceText.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new AbsoluteSizeSpan(16,true),priceText.length()-3,priceText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_price_coupon.setTextColor(Color.parseColor("#ff582f"));
        viewHolder.tv_price_coupon.setText(priceText);
        // The threshold label wraps full_money in fixed text saying the coupon applies once
        // spending reaches that amount.
        viewHolder.tv_full_coupon.setText("满"+couponBean.getFull_money()+"元可用");
        viewHolder.tv_time_coupon.setText(couponBean.getFailure_time());
        // The id and position are captured as finals so the click listener created below reports
        // the row as it was when bound.
        final String id=couponBean.getId();
        // An empty category name shows the general-category label; otherwise the name is embedded
        // in a category-restricted label.
        if(XStringUtils.isEmpty(couponBean.getCategory_name())){
            viewHolder.tv_limit_coupon.setText("通用分类");
        }else{
            viewHolder.tv_limit_coupon.setText("限品类："+couponBean.getCategory_name()+"商品使用");
        }
        // Only status codes 4 (claim now) and 5 (already claimed) are reached from here: mc_status
        // 0 maps to 4 and any other value maps to 5.
        if(couponBean.getMc_status() == 0){
            //当没有领取优惠券的时候
            handleStatus(viewHolder,"4");
        }else {
            //当已经领取过了的时候
            handleStatus(viewHolder,"5");
        }
        viewHolder.stv_get_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getCouponClickListener!=null){
                    getCouponClickListener.getCouponClick(id,position);
                }
            }
        });
        // The webView field is a TextView, so the instructions are parsed as HTML and shown as
        // styled text.
        viewHolder.webView.setText(Html.fromHtml(couponBean.getInstructions()));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_coupons for each row; the whole row also reports clicks and long clicks to
        // the adapter, which the base class handles.
        View view = mLayoutInflater.inflate(R.layout.item_coupons, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Holds every view lookup for item_coupons once per inflated row, so binding makes no
     * findViewById calls.
     */
    public class ViewHolder extends BaseRecyclerViewHolder{
        TextView tv_price_coupon,tv_full_coupon,tv_limit_coupon,tv_time_coupon;
        SuperTextView stv_use_coupon,stv_used_coupon,stv_overdue_coupon,stv_get_coupon,stv_got_coupon;
        TextView webView;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_price_coupon= (TextView) itemView.findViewById(R.id.tv_price_coupon);
            tv_full_coupon= (TextView) itemView.findViewById(R.id.tv_full_coupon);
            tv_limit_coupon= (TextView) itemView.findViewById(R.id.tv_limit_coupon);
            tv_time_coupon= (TextView) itemView.findViewById(R.id.tv_time_coupon);
            stv_use_coupon= (SuperTextView) itemView.findViewById(R.id.stv_use_coupon);
            stv_used_coupon= (SuperTextView) itemView.findViewById(R.id.stv_used_coupon);
            stv_overdue_coupon= (SuperTextView) itemView.findViewById(R.id.stv_overdue_coupon);
            stv_get_coupon= (SuperTextView) itemView.findViewById(R.id.stv_get_coupon);
            stv_got_coupon= (SuperTextView) itemView.findViewById(R.id.stv_got_coupon);
            webView= (TextView) itemView.findViewById(R.id.webview);
        }
    }

    public void setGetCouponClickLisitener(GetCouponClickListener getCouponClickLisitener){
      this.getCouponClickListener=getCouponClickLisitener;
    }
    /**
     * For codes "1" through "5", exactly one of the five status buttons is shown and the other
     * four are hidden. Any other code changes nothing, so a recycled row would keep the buttons it
     * showed before.
     */
    private void handleStatus(ViewHolder viewHolder,String state){
        if(state.equals("1")){
            //立即使用
            viewHolder.stv_use_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if(state.equals("2")){
            //已经使用
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if(state.equals("3")){
            //已经过期
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if(state.equals("4")){
            //立即领取
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);
        }else if(state.equals("5")){
            //已经领取
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Callback for a claim tap, given the coupon id and the row position captured when the row was
     * bound.
     */
    public interface  GetCouponClickListener{
        void getCouponClick(String cid,int position);
    }
}
