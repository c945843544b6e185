/*
 * Shows a shop's categories as a single-choice list where the selected row displays a marker icon.
 * currentPosition and each CategoryBean's selected flag together track the choice: binding marks
 * the row at currentPosition as selected, and a tap moves the flag and currentPosition, tells
 * ItemClickListener the new position and redraws every row.
 */
package com.norsavel.chilema.chilema.shop;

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

public class ShopClassifyListAdapter extends BaseAdapter<ShopInfoAndClassifyBean.CategoryBean> {

    /**
     * Starts at 0, so the first category shows as selected before any tap.
     */
    private int currentPosition = 0;
    private ItemClickListener itemClickListener;

    public ShopClassifyListAdapter(Context mContext, List<ShopInfoAndClassifyBean.CategoryBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final ShopInfoAndClassifyBean.CategoryBean categoryBean = mList.get(position);

        // This only sets the flag and never clears it; clearing the old row happens in the click
        // handler.
        if (position == currentPosition) {
            categoryBean.setSelected(true);
        }

        viewHolder.rl_root_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps change the selection only while a listener is set. Example: with row 0
                // selected, tapping row 3 clears row 0, sets row 3, stores 3 and calls click(3)
                // before notifyDataSetChanged rebinds the list.
                if (itemClickListener!=null) {
                    mList.get(currentPosition).setSelected(false);
                    mList.get(position).setSelected(true);
                    currentPosition = position;
                    itemClickListener.click(position);
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.tv_name_classify_shop.setText(categoryBean.getName());
        // The marker is hidden explicitly so a recycled row never keeps a stale marker.
        if (categoryBean.isSelected()) {
            viewHolder.iv_selectTip_classify_shop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_selectTip_classify_shop.setVisibility(View.GONE);
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_list_classify_shop, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        TextView tv_name_classify_shop;
        ImageView iv_selectTip_classify_shop;
        RelativeLayout rl_root_classify;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_classify_shop = itemView.findViewById(R.id.tv_name_classify_shop);
            iv_selectTip_classify_shop = itemView.findViewById(R.id.iv_selectTip_classify_shop);
            rl_root_classify = itemView.findViewById(R.id.rl_root_classify);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    interface ItemClickListener{
        void click(int position);
    }
}
