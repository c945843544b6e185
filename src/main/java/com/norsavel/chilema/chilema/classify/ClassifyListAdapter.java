/*
 * Shows the top-level categories as a list with a marker on the selected one.
 * currentSelectPosition names the selected row, and binding that row sets its bean's flag. A tap
 * clears the flag at the old index, sets the tapped bean, tells the registered listener, moves the
 * index and redraws. The marker visibility is taken from the bean's flag on each bind.
 */
package com.norsavel.chilema.chilema.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class ClassifyListAdapter extends BaseAdapter<ClassifyAllBean> {

    /**
     * Index of the selected row. It defaults to 0, so the first category is marked when it is
     * first bound.
     */
    private int currentSelectPosition = 0;
    private OnItemClickListener mOnItemClickListener;
    public ClassifyListAdapter(Context mContext, List<ClassifyAllBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ClassifyAllBean classifyAllBean = mList.get(position);
        // Bind only ever sets the flag. Clearing the old one happens in the click handler, which
        // reads currentSelectPosition before moving it.
        if (position == currentSelectPosition) {
            classifyAllBean.setSelected(true);
        }
        viewHolder.tv_name_classify.setText(classifyAllBean.getName());
        viewHolder.rl_root_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With row 0 selected and row 3 tapped: bean 0 is cleared, bean 3 is set, the
                // listener gets 3, the index becomes 3, and the redraw hides row 0's marker and
                // shows row 3's.
                mList.get(currentSelectPosition).setSelected(false);
                classifyAllBean.setSelected(true);
                // The listener is optional; without one, the selection still changes and redraws.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(position);
                }
                currentSelectPosition = position;
                notifyDataSetChanged();
            }
        });
        if (classifyAllBean.isSelected()) {
            viewHolder.iv_selectTip_classify.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_selectTip_classify.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void click(int position);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_classify, parent, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only records the index. The bean there is marked on its next bind, no redraw is requested,
     * and the previous bean's flag is not cleared here.
     */
    public void setSelectedPosition(int position) {
        currentSelectPosition = position;
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        TextView tv_name_classify;
        ImageView iv_selectTip_classify;
        RelativeLayout rl_root_classify;

        //生成视图组件
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_classify = (TextView) itemView.findViewById(R.id.tv_name_classify_shop);
            rl_root_classify = (RelativeLayout) itemView.findViewById(R.id.rl_root_classify);
            iv_selectTip_classify = (ImageView) itemView.findViewById(R.id.iv_selectTip_classify_shop);
        }
    }
}
