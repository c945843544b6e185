/*
 * Shows a list of strings as single-choice rows, with the base adapter supplying the list,
 * inflater and row click handling. createRecyclerViewHolder inflates each row, and showViewHolder
 * writes its text and picks a checked or unchecked checkbox icon. Which row is checked depends
 * only on the static currentPosition, which callers set before rebinding the list.
 */
package com.norsavel.chilema.chilema.shop.popuadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class IsInvoicePopuAdapter extends BaseAdapter<String> {

    private OnButtonClickListenr onButtonClickListenr;

    public IsInvoicePopuAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        String NAME = mList.get(position).toString();
        mHolder.tv_content_orderpopu.setText(NAME);
        // Each bind sets the icon explicitly in both cases, since a recycled holder would
        // otherwise keep the icon from the position it showed before.
        if (currentPosition == position) {
            mHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2on, 0);
        }else {
            mHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2, 0);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_orderpopu, parent, false);
        // Row-level clicks and long clicks go to the adapter itself, so they are dispatched by the
        // base adapter rather than per view.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_content_orderpopu;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_content_orderpopu = (TextView) itemView.findViewById(R.id.tv_content_orderpopu);
        }
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * Static, so every instance of this class shares one selected index; with the default 0 the
     * first row shows checked until it is changed.
     */
    public static int currentPosition = 0;
}
