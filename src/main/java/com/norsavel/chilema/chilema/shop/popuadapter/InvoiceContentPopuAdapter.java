/*
 * Shows a list of strings as single-choice rows, with the base adapter supplying the list,
 * inflater and row click handling. createRecyclerViewHolder inflates each row, and showViewHolder
 * writes its text and picks a checked or unchecked checkbox icon. The selected row is whatever the
 * static currentPosition holds, so callers set it and then rebind rows to move the check mark.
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

public class InvoiceContentPopuAdapter extends BaseAdapter<String> {

    private OnButtonClickListenr onButtonClickListenr;

    public InvoiceContentPopuAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        String NAME = mList.get(position).toString();
        mHolder.tv_content_orderpopu.setText(NAME);

        // Both branches set the right-hand drawable because row holders are reused; without the
        // else branch a recycled row would keep a stale checked icon.
        if (currentPosition == position) {
            mHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2on, 0);
        }else {
            mHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2, 0);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_orderpopu, parent, false);
        // The adapter itself is passed as the click and long-click listener for the whole row, so
        // row taps are handled by the base adapter.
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
     * Static, so every instance of this class shares one selected index; it starts at 0, so the
     * first row is checked until a caller changes it.
     */
    public static int currentPosition = 0;
}
