/*
 * Shows the options of one filter group in a grid. Each option appears as a text chip when it has
 * no image, or as an image otherwise. Selection is stored on the option beans: a tap clears every
 * bean's flag, sets the tapped one and redraws the list, leaving only the tapped option selected.
 * Each bind then styles the text chip or the image background from that flag. Because the flag
 * lives on the beans, it outlives this adapter when the enclosing list rebuilds it.
 */
package com.norsavel.chilema.chilema.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

/**
 * 分类明细（筛选）中的商家活动
 */
public class ClassifyDetailGridAdapter extends BaseAdapter<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> {

    public ClassifyDetailGridAdapter(Context mContext, List<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ClassifyAllBean.ChildlistBean.ScreenBean.ListBean listBean = mList.get(position);
        String image = listBean.getImage();
        // An empty image falls back to the text chip. Both views get an explicit visibility in
        // each branch, since a recycled holder may have shown the other kind of option.
        if (XStringUtils.isEmpty(image)) {
            viewHolder.iv_filter_detail_grid_classify.setVisibility(View.GONE);
            SuperTextView stv_detail_grid_classify = viewHolder.stv_detail_grid_classify;
            stv_detail_grid_classify.setVisibility(View.VISIBLE);
            stv_detail_grid_classify.setText(listBean.getTitle());
            // Selected chips use the pink filter background for both normal and pressed states,
            // with primary-coloured text. Unselected chips use the color_eae9e9 background and
            // color_66 text.
            if (listBean.isSelected()) {
                stv_detail_grid_classify.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_pink_filter));
                stv_detail_grid_classify.setPressedBackgroundColor(mContext.getResources().getColor(R.color.color_pink_filter));
                stv_detail_grid_classify.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                stv_detail_grid_classify.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_eae9e9));
                stv_detail_grid_classify.setPressedBackgroundColor(mContext.getResources().getColor(R.color.color_eae9e9));
                stv_detail_grid_classify.setTextColor(mContext.getResources().getColor(R.color.color_66));
            }
            stv_detail_grid_classify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 让其他的全部变为false
                     */
                    for (int i = 0; i < mList.size(); i++) {
                        // Clearing every flag first keeps the selection single, even if more than
                        // one bean arrived selected from the data.
                        boolean selected = mList.get(i).isSelected();
                        if (selected) {
                            mList.get(i).setSelected(false);
                        }
                    }
                    listBean.setSelected(true);
                    // A full refresh is needed because the previously selected option may sit at
                    // any position in the grid.
                    notifyDataSetChanged();
                }
            });
        } else {
            // The image is loaded before visibility is set. Unselected images get a white
            // background, while the selected one gets the shape_bg_screen_grid_classify drawable.
            ImageLoad.loadImage(image, viewHolder.iv_filter_detail_grid_classify);
            viewHolder.stv_detail_grid_classify.setVisibility(View.GONE);
            ImageView iv_filter_detail_grid_classify = viewHolder.iv_filter_detail_grid_classify;
            iv_filter_detail_grid_classify.setVisibility(View.VISIBLE);
            if (listBean.isSelected()) {
                iv_filter_detail_grid_classify.setBackgroundResource(R.drawable.shape_bg_screen_grid_classify);
            } else {
                iv_filter_detail_grid_classify.setBackgroundResource(R.color.color_white);
            }
            // Same single-selection step as for text chips: clear all flags, set this bean, then
            // redraw.
            iv_filter_detail_grid_classify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 让其他的全部变为false
                     */
                    for (int i = 0; i < mList.size(); i++) {
                        boolean selected = mList.get(i).isSelected();
                        if (selected) {
                            mList.get(i).setSelected(false);
                        }
                    }
                    listBean.setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_grid_screen_classify, parent, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }


    public class ViewHolder extends BaseRecyclerViewHolder {

        SuperTextView stv_detail_grid_classify;
        ImageView iv_filter_detail_grid_classify;

        public ViewHolder(View itemView) {
            super(itemView);
            stv_detail_grid_classify = (SuperTextView) itemView.findViewById(R.id.stv_detail_grid_classify);
            iv_filter_detail_grid_classify = (ImageView) itemView.findViewById(R.id.iv_filter_detail_grid_classify);
        }
    }
}
