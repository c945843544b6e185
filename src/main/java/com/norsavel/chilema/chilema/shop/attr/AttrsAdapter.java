/*
 * Renders one row per AttrBean, with a tappable TextView for each value, and keeps every choice in
 * the static AttrDialog.attrsMap, ordered by AttrBean.compareTo. The constructor prunes that map;
 * each tap writes the map, redraws all rows and passes the whole map to the listener;
 * getCombinationAttrValue reads the map back. Since the map is static, creating a new adapter
 * replaces any earlier adapter's choices.
 */
package com.norsavel.chilema.chilema.shop.attr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;
import java.util.TreeMap;

/**
 * One row per attribute of a good, one value chosen in each. The choice lives in the shared
 * AttrDialog.attrsMap, so reopening the dialog keeps it; a kept value that this good doesn't
 * offer is dropped.
 */
public class AttrsAdapter extends BaseAdapter<AttrBean> {

    private OnAttrChangedListener onAttrChangedListener;

    public AttrsAdapter(Context mContext, List<AttrBean> mList) {
        super(mContext, mList);
        // Lookup goes by compareTo, so a stored entry matches any AttrBean with the same id, even
        // one from an earlier list; the value is kept only if this attribute still offers that
        // value id, and the ValBean stored is the object from this list.
        TreeMap<AttrBean, AttrBean.ValBean> kept = new TreeMap<>();
        for (AttrBean attr : mList) {
            AttrBean.ValBean chosen = AttrDialog.attrsMap.get(attr);
            for (AttrBean.ValBean val : attr.getVal()) {
                if (chosen != null && val.getId().equals(chosen.getId())) {
                    kept.put(attr, val);
                }
            }
        }
        // Clearing before putAll removes attributes outside mList, so the map handed to the
        // listener holds only this list's attributes.
        AttrDialog.attrsMap.clear();
        AttrDialog.attrsMap.putAll(kept);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_attr, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final AttrBean attr = mList.get(position);
        viewHolder.tv_name_attr.setText(attr.getName());
        // Rows are recycled, so value views left from an earlier binding are removed before new
        // ones are added.
        viewHolder.ll_values_attr.removeAllViews();
        AttrBean.ValBean chosen = AttrDialog.attrsMap.get(attr);
        for (final AttrBean.ValBean val : attr.getVal()) {
            TextView tv_value_attr = (TextView) mLayoutInflater.inflate(R.layout.item_attr_value, viewHolder.ll_values_attr, false);
            tv_value_attr.setText(val.getSpecification_value());
            // This compares identity, not id; it works because the constructor and the click
            // handler both store ValBean objects taken from this list.
            tv_value_attr.setSelected(val == chosen);
            tv_value_attr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttrDialog.attrsMap.put(attr, val);
                    // Redraws every row, so the value chosen before in this attribute loses its
                    // selected state.
                    notifyDataSetChanged();
                    if (onAttrChangedListener != null) {
                        onAttrChangedListener.attrChange(AttrDialog.attrsMap);
                    }
                }
            });
            viewHolder.ll_values_attr.addView(tv_value_attr);
        }
    }

    /**
     * The chosen value ids in attribute order, joined by commas (the attr_ids of
     * HomePage/getCombinationValue); "" while an attribute has no value chosen.
     */
    public String getCombinationAttrValue() {
        StringBuilder ids = new StringBuilder();
        for (AttrBean attr : mList) {
            AttrBean.ValBean val = AttrDialog.attrsMap.get(attr);
            if (val == null) {
                // For example, with values 3 and 7 chosen the result is "3,7"; if the second
                // attribute has no choice the result is "", even though the first has one.
                return "";
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(val.getId());
        }
        return ids.toString();
    }

    public void setOnAttrChangedListener(OnAttrChangedListener onAttrChangedListener) {
        this.onAttrChangedListener = onAttrChangedListener;
    }

    public interface OnAttrChangedListener {
        void attrChange(TreeMap<AttrBean, AttrBean.ValBean> currentAttr);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_name_attr;
        LinearLayout ll_values_attr;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_attr = (TextView) itemView.findViewById(R.id.tv_name_attr);
            ll_values_attr = (LinearLayout) itemView.findViewById(R.id.ll_values_attr);
        }
    }
}
