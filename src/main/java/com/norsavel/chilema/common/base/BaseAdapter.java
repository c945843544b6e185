/*
 * Base for RecyclerView adapters over a List. Subclasses create holders and fill them by index,
 * while onBindViewHolder stores each position as the item view's tag. The shared onClick and
 * onLongClick read that tag back and pass it to whichever listener was set. Clicks reach these
 * handlers only if a subclass registers this adapter on its item views.
 */
package com.norsavel.chilema.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.util.List;

/**
 * RecyclerView适配器基类，子类把条目View的点击和长按交给this，回调报告的是mList里的下标
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Called from onCreateViewHolder for each new holder; viewType is passed through unchanged.
     */
    protected abstract BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType);

    /**
     * Fills the holder for mList index position; a ParseException thrown here is caught and
     * printed in onBindViewHolder.
     */
    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException;

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // 记下数据下标，外层加了头部（XRecyclerView）也不会错位
        holder.itemView.setTag(position);
        try {
            // If showViewHolder throws partway, only the stack trace is printed and the item keeps
            // whatever had been set before the failure.
            showViewHolder(holder, position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero items rather than a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag, meaning ones never bound here, are ignored, and so are
        // clicks when no listener is set.
        if (onItemClickListener != null && v.getTag() instanceof Integer) {
            onItemClickListener.click((Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null && v.getTag() instanceof Integer) {
            onItemLongClickListener.longClick((Integer) v.getTag());
            // Returning true consumes the long press so no click follows. With no listener or tag,
            // false lets normal click handling go on.
            return true;
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void click(int position);
    }

    public interface OnItemLongClickListener {
        void longClick(int position);
    }
}
