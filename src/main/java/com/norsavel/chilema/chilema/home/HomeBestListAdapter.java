package com.norsavel.chilema.chilema.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * Binds one business entry of the home "best" list: portrait, name, star text and a rating bar
 * driven by the same star string.
 */
public class HomeBestListAdapter extends BaseAdapter<HomeAllListBean.BusinessListBean> {
    public HomeBestListAdapter(Context mContext, List<HomeAllListBean.BusinessListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final HomeAllListBean.BusinessListBean businessListBean = mList.get(position);
        ImageLoad.loadImage(businessListBean.getHead_portrait(), viewHolder.iv_shop_best_home);
        viewHolder.tv_title_best_home.setText(businessListBean.getB_name());
        String star_level = businessListBean.getStar_level();
        viewHolder.tv_starText_best_home.setText(star_level);
        // Stays 0 when the star string does not parse or is missing, so the rating bar shows no
        // stars while the text view still shows the raw string.
        float starLevelF = 0;
        try {
            starLevelF = Float.parseFloat(star_level);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        viewHolder.rb_star_best_home.setRating(starLevelF);
        // With five entries only positions 2 to 4 get the shorter image height; with three entries
        // every image does. Other sizes keep the layout height, which each bind first restores,
        // so a recycled view does not keep a shorter height it was given before.
        viewHolder.iv_shop_best_home.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp1080_300);
        if (mList.size() == 5) {
            if (position > 1) {
                viewHolder.iv_shop_best_home.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp1080_210);
            }
        } else if (mList.size() == 3) {
            viewHolder.iv_shop_best_home.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp1080_210);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, as RecyclerView requires; clicks go to the
        // base adapter's listeners.
        View view = mLayoutInflater.inflate(R.layout.item_list_best_home, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_shop_best_home;
        RatingBar rb_star_best_home;
        TextView tv_title_best_home;
        TextView tv_starText_best_home;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_shop_best_home = (ImageView) itemView.findViewById(R.id.iv_shop_best_home);
            rb_star_best_home = (RatingBar) itemView.findViewById(R.id.rb_star_best_home);
            tv_title_best_home = (TextView) itemView.findViewById(R.id.tv_title_best_home);
            tv_starText_best_home = (TextView) itemView.findViewById(R.id.tv_starText_best_home);


        }
    }
}
