/*
 * Lists the child categories of a category as a grid of names, one ChildlistBean per cell. Binding
 * only sets the text. Taps reach the adapter through the row listeners registered in
 * createRecyclerViewHolder, not through a listener set on each bind.
 */
package com.norsavel.chilema.chilema.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 分类明细中的选项adapter
 */
public class ClassifyGridAdapter extends BaseAdapter<ClassifyAllBean.ChildlistBean> {

    public ClassifyGridAdapter(Context mContext, List<ClassifyAllBean.ChildlistBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ClassifyAllBean.ChildlistBean childlistBean = mList.get(position);
        // Only the name is bound, so a recycled holder carries no other state from a previous
        // child that would need clearing.
        viewHolder.tv_content_grid_classify.setText(childlistBean.getName());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Cells use item_grid_classify and register the adapter itself for click and long-click
        // when they are inflated.
        View inflate = mLayoutInflater.inflate(R.layout.item_grid_classify, parent, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    /**
     * Caches the cell's views, looked up once per inflated cell.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        TextView tv_content_grid_classify;
        RelativeLayout rl_root_grid_classify;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content_grid_classify = (TextView) itemView.findViewById(R.id.tv_content_grid_classify);
            rl_root_grid_classify = (RelativeLayout) itemView.findViewById(R.id.rl_root_grid_classify);
        }
    }
}
