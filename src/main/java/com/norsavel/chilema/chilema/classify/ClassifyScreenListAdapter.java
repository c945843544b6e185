/*
 * Lists the filter groups of a category, each row showing the group title above a three-column
 * grid of its options. Every bind creates a new GridLayoutManager and ClassifyDetailGridAdapter
 * over the group's option list, so the inner grid keeps no state of its own. The option selection
 * lives on the option beans and reappears after the row is rebound or recycled.
 */
package com.norsavel.chilema.chilema.classify;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 活动筛选
 */
public class ClassifyScreenListAdapter extends BaseAdapter<ClassifyAllBean.ChildlistBean.ScreenBean> {

    public ClassifyScreenListAdapter(Context mContext, List<ClassifyAllBean.ChildlistBean.ScreenBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        ClassifyAllBean.ChildlistBean.ScreenBean screenBean = mList.get(position);
        viewHolder.tv_tip_classify_filter.setText(screenBean.getTitle());
        RecyclerView rv_grid_detail_classify_filter = viewHolder.rv_grid_detail_classify_filter;
        // Three columns per row, so a group of seven options takes three rows.
        rv_grid_detail_classify_filter.setLayoutManager(new GridLayoutManager(mContext,3));
        // The grid adapter works directly on the group's own list, so its selection changes write
        // straight into these beans.
        ClassifyDetailGridAdapter classifyDetailGridAdapter = new ClassifyDetailGridAdapter(mContext,screenBean.getList());
        rv_grid_detail_classify_filter.setAdapter(classifyDetailGridAdapter);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_screen_classify, parent, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        
        RecyclerView rv_grid_detail_classify_filter;
        TextView tv_tip_classify_filter;

        public ViewHolder(View itemView) {
            super(itemView);
            rv_grid_detail_classify_filter = (RecyclerView) itemView.findViewById(R.id.rv_grid_detail_classify_filter);
            tv_tip_classify_filter = (TextView) itemView.findViewById(R.id.tv_tip_classify_filter);

        }
    }
}
