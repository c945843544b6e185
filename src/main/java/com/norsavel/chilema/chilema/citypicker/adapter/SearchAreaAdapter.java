/*
 * Renders AMap Tip search results as RecyclerView rows through the BaseAdapter hooks.
 * createRecyclerViewHolder inflates an item_search_area row, registers the adapter itself for
 * click and long-click on it, and wraps the row in a ViewHolder. showViewHolder then writes the
 * tip's name and district for each position, reading the list given to the constructor as mList.
 */
package com.norsavel.chilema.chilema.citypicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class SearchAreaAdapter extends BaseAdapter<Tip> {


    public SearchAreaAdapter(Context mContext, List<Tip> mList) {
        super(mContext, mList);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_area_name, tv_area_location;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_area_name = ((TextView) itemView.findViewById(R.id.tv_area_name));
            tv_area_location = ((TextView) itemView.findViewById(R.id.tv_area_location));
        }
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only ever returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        Tip tip = mList.get(position);
        String name = tip.getName();
        viewHolder.tv_area_name.setText(name);
        String district = tip.getDistrict();
        viewHolder.tv_area_location.setText(district);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = mLayoutInflater.inflate(R.layout.item_search_area, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }
}
