/*
 * Shows a list of strings as single-choice rows, with the base adapter supplying the list,
 * inflater and row click handling. createRecyclerViewHolder inflates each row, and showViewHolder
 * writes its text and picks a checked or unchecked checkbox icon. The checked row is whatever the
 * static currentPosition holds, so callers update it and rebind to move the mark.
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

public class InvoiceHeadertPopuAdapter extends BaseAdapter<String> {

    private OnButtonClickListenr onButtonClickListenr;

    public InvoiceHeadertPopuAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        String NAME = mList.get(position).toString();
        mHolder.tv_content_orderpopu.setText(NAME);
        // The icon is set in both branches because holders are recycled; a reused row must lose
        // the checked icon it showed for an earlier position.
        if (currentPosition == position) {
            mHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2on, 0);
        }else {
            mHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2, 0);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_orderpopu, parent, false);
        // The adapter receives clicks and long clicks for the whole row, so selection handling
        // lives in the base adapter.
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
     * Static, so all instances of this class share one selected index; the default 0 checks the
     * first row until a caller changes it.
     */
    public static int currentPosition = 0;

}
