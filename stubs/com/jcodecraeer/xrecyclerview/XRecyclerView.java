/*
 * The refresh and footer rows here are plain centred TextViews whose height is set directly, while
 * the library uses its own refresh header with an arrow, a progress indicator and a status text,
 * and a loading footer with a progress indicator.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRecyclerView: a small replacement written for this project; a support
 * RecyclerView with header views above the adapter's rows, pull-to-refresh (drag down at the top
 * and release) and load-more (the last row shown after a scroll). The set adapter is wrapped in an
 * adapter that adds the refresh row, the header rows and the footer row; it keeps its own
 * positions (the position handed to it is its own index, list position minus the rows above).
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // View types of the rows this view adds (the wrapped adapter's types pass through)
    private static final int TYPE_REFRESH = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER = 100002;

    private final List<View> headerViews = new ArrayList<>();
    private final TextView refreshView;
    private final TextView footerView;
    private final int refreshHeight;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        refreshView = newRowView(context);
        footerView = newRowView(context);
    }

    private static TextView newRowView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(14);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return tv;
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = height;
        row.setLayoutParams(lp);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(wrapAdapter.observer);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // the rows added here take the whole width
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isOwnRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            setRowHeight(refreshView, 0);
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        updateFooter();
    }

    /** Shows the refreshing row (when pull-to-refresh is on) and calls onRefresh. */
    public void refresh() {
        if (pullRefreshEnabled) {
            scrollToPosition(0);
        }
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        setRowHeight(refreshView, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    private void startRefresh() {
        refreshing = true;
        if (pullRefreshEnabled) {
            refreshView.setText("正在刷新...");
            setRowHeight(refreshView, refreshHeight);
        }
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    private void updateFooter() {
        footerView.setText(loadingMore ? "正在加载..." : "没有更多了");
        boolean show = loadingMoreEnabled && (loadingMore || noMore);
        footerView.setPadding(0, show ? refreshHeight / 4 : 0, 0, show ? refreshHeight / 4 : 0);
        setRowHeight(footerView, show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    /** The list shows its first row (the refresh row, laid out at the top). */
    private boolean isOnTop() {
        return refreshView.getParent() == this && refreshView.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        int pulled = refreshView.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    int height = Math.max(0, pulled + (int) (dy / 2));
                    if (height > 0 || pulled > 0) {
                        refreshView.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                        setRowHeight(refreshView, height);
                        if (height > 0) {
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && pulled > 0) {
                    if (pulled >= refreshHeight) {
                        startRefresh();
                    } else {
                        setRowHeight(refreshView, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!loadingMoreEnabled || loadingMore || noMore || refreshing || loadingListener == null
                || wrapAdapter == null || wrapAdapter.adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        // only after a scroll: a list still at its top (or all on screen) loads nothing more
        if (layout == null || layout.getChildCount() == 0 || isOnTop()) {
            return;
        }
        int last = getChildLayoutPosition(layout.getChildAt(layout.getChildCount() - 1));
        if (last >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            // after the layout pass that may have called this
            post(new Runnable() {
                @Override
                public void run() {
                    updateFooter();
                    loadingListener.onLoadMore();
                }
            });
        }
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /** Refresh row, header rows, the wrapped adapter's rows, footer row. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers(), toPosition + headers());
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int headers() {
            return 1 + headerViews.size();
        }

        boolean isOwnRow(int position) {
            return position < headers() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headers() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < headers()) {
                return TYPE_HEADER + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headers());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new RowHolder(refreshView);
            }
            if (viewType == TYPE_FOOTER) {
                return new RowHolder(footerView);
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new RowHolder(headerViews.get(viewType - TYPE_HEADER));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isOwnRow(position)) {
                adapter.onBindViewHolder(holder, position - headers());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isOwnRow(position)) {
                adapter.onBindViewHolder(holder, position - headers(), payloads);
            }
        }
    }
}
