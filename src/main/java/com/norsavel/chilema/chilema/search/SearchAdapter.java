/*
 * Binds a list of Strings into RecyclerView rows: each row inflates item_search_history and shows
 * one String in tv_content_search. Each row's clicks and long clicks go to the adapter itself, so
 * it must be a View.OnClickListener and OnLongClickListener, which it can only get from
 * BaseAdapter because none is declared here.
 */
package com.norsavel.chilema.chilema.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * Search-history chips; the caller appends the "删除历史记录" entry itself.
 */
public class SearchAdapter extends BaseAdapter<String> {

    public SearchAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView, not the inflater, adds the row to
        // parent.
        View view = mLayoutInflater.inflate(R.layout.item_search_history, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ((ViewHolder) holder).tv_content_search.setText(mList.get(position));
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_content_search;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content_search = (TextView) itemView.findViewById(R.id.tv_content_search);
        }
    }
}
