/*
 * Binds each shop card in a category's detail list: shop name, avatar, an optional coupon row, a
 * star rating and a nested list of that shop's goods that can be folded. Each bind builds a fresh
 * ClassifyShopGoodsListAdapter over the bean's goods and passes in the bean's fold flag. Because
 * the flag lives on the bean, it survives rebinding and view recycling. Tapping the fold row flips
 * that flag and refreshes the whole outer list, which re-runs the bind and the nested cap of two
 * goods. Tapping the header, the coupon row, its button or any goods row opens ShopActivity with
 * the shop's u_id.
 */
package com.norsavel.chilema.chilema.classify;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

public class ClassifyDetailGoodsListAdapter extends BaseAdapter<ClassifyDetailListBean> {

    public ClassifyDetailGoodsListAdapter(Context mContext, List<ClassifyDetailListBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder always returns this adapter's own
        // ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        final ClassifyDetailListBean classifyDetailListBean = mList.get(position);
        viewHolder.tv_shopName_classify_detail.setText(classifyDetailListBean.getCorporate_name());
        // This goods list feeds the nested adapter and the size check that decides whether the
        // fold row is shown, so a null list from the bean would throw at that check.
        final List<ClassifyDetailListBean.ListBean> list = classifyDetailListBean.getList();
        ImageLoad.loadImage(classifyDetailListBean.getHead_portrait(), viewHolder.iv_shopPic_classify_detail);
        String coupon = classifyDetailListBean.getCoupon();
        // An empty coupon hides the row, and both visibility states are set explicitly because a
        // recycled holder may still show the previous shop's coupon row.
        if (XStringUtils.isEmpty(coupon)) {
            viewHolder.ll_coupon_classify_detail.setVisibility(View.GONE);
        } else {
            viewHolder.ll_coupon_classify_detail.setVisibility(View.VISIBLE);
            viewHolder.tv_coupon_ClassifyDetail.setText(coupon);
        }
        String star_level = classifyDetailListBean.getStar_level();
        viewHolder.tv_starText_classify_detail.setText(star_level);
        // Falls back to zero stars when the rating text is not a number or missing, while the raw
        // text is still shown beside the bar.
        float star = 0;
        try {
            star = Float.parseFloat(star_level);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        viewHolder.rb_star_classify_detail.setRating(star);
        RecyclerView rv_goods_ClassifyDetail = viewHolder.rv_goods_ClassifyDetail;
        rv_goods_ClassifyDetail.setFocusableInTouchMode(false); // 设置recyclerView不自动获焦
        rv_goods_ClassifyDetail.requestFocus(); // 设置recyclerView不自动获焦
        // A new layout manager and nested adapter are attached on every bind, so nothing from a
        // previously bound shop remains in the inner list.
        rv_goods_ClassifyDetail.setLayoutManager(new LinearLayoutManager(mContext));
        ClassifyShopGoodsListAdapter classifyShopGoodsListAdapter = new ClassifyShopGoodsListAdapter(mContext, list);
        // The clicked goods position is ignored, so every goods row leads to the shop page rather
        // than to a single item.
        classifyShopGoodsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
                String shopID = classifyDetailListBean.getU_id();
                ShopActivity.start(mContext,shopID);
            }
        });
        rv_goods_ClassifyDetail.setAdapter(classifyShopGoodsListAdapter);

        //领取优惠券
        viewHolder.ll_coupon_classify_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopID = classifyDetailListBean.getU_id();
                ShopActivity.start(mContext,shopID);
            }
        });
        viewHolder.stv_coupon_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopID = classifyDetailListBean.getU_id();
                ShopActivity.start(mContext,shopID);
            }
        });

        //进入商铺
        viewHolder.rl_shop_classify_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopID = classifyDetailListBean.getU_id();
                ShopActivity.start(mContext,shopID);
            }
        });
        /**
         * 展开收起
         */
        viewHolder.rl_fold_ClassifyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classifyDetailListBean.isFold()) {
                    classifyDetailListBean.setFold(false);
                } else {
                    classifyDetailListBean.setFold(true);
                }
                notifyDataSetChanged();
            }
        });
        // When folded, the nested list shows at most two goods and the label reads 展开. When
        // unfolded, it shows all of them and reads 收起. For a shop with five goods, that means two
        // rows versus five.
        if (classifyDetailListBean.isFold()) {
            classifyShopGoodsListAdapter.setFold(true);
            viewHolder.tv_fold_ClassifyDetail.setText("展开");
            viewHolder.tv_fold_ClassifyDetail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrowb2,0,0,0);
        } else {
            classifyShopGoodsListAdapter.setFold(false);
            viewHolder.tv_fold_ClassifyDetail.setText("收起");
            viewHolder.tv_fold_ClassifyDetail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrowt2,0,0,0);

        }
        // With two or fewer goods the fold cap changes nothing, so the toggle is hidden. A shop
        // with three goods shows the toggle and folds down to two rows.
        if (list.size() <= 2) {
            viewHolder.rl_fold_ClassifyDetail.setVisibility(View.GONE);
        } else {
            viewHolder.rl_fold_ClassifyDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        View inflate = mLayoutInflater.inflate(R.layout.item_list_classify_detail, parent, false);
        // The adapter itself is registered as the click and long-click listener for each inflated
        // row.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    /**
     * Holds the card's views, looked up once when the row is inflated so each later bind reuses
     * them.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        RelativeLayout rl_shop_classify_detail;
        SuperTextView stv_coupon_get;
        TextView tv_shopName_classify_detail;
        ImageView iv_shopPic_classify_detail;
        RatingBar rb_star_classify_detail;
        RecyclerView rv_goods_ClassifyDetail;
        TextView tv_coupon_ClassifyDetail;
        LinearLayout ll_coupon_classify_detail;
        RelativeLayout rl_fold_ClassifyDetail;
        TextView tv_fold_ClassifyDetail;
        TextView tv_starText_classify_detail;

        //生成视图组件
        public ViewHolder(View itemView) {
            super(itemView);
            rl_shop_classify_detail = (RelativeLayout) itemView.findViewById(R.id.rl_shop_classify_detail);
            stv_coupon_get = (SuperTextView) itemView.findViewById(R.id.stv_coupon_get);
            tv_shopName_classify_detail = (TextView) itemView.findViewById(R.id.tv_shopName_classify_detail);
            iv_shopPic_classify_detail = (ImageView) itemView.findViewById(R.id.iv_shopPic_classify_detail);
            rb_star_classify_detail = (RatingBar) itemView.findViewById(R.id.rb_star_classify_detail);
            rv_goods_ClassifyDetail = (RecyclerView) itemView.findViewById(R.id.rv_goods_ClassifyDetail);
            tv_coupon_ClassifyDetail = (TextView) itemView.findViewById(R.id.tv_coupon_ClassifyDetail);
            ll_coupon_classify_detail = (LinearLayout) itemView.findViewById(R.id.ll_coupon_classify_detail);
            rl_fold_ClassifyDetail = (RelativeLayout) itemView.findViewById(R.id.rl_fold_ClassifyDetail);
            tv_fold_ClassifyDetail = (TextView) itemView.findViewById(R.id.tv_fold_ClassifyDetail);
            tv_starText_classify_detail = (TextView) itemView.findViewById(R.id.tv_starText_classify_detail);
        }
    }
}
