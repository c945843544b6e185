/*
 * Puts a loading, empty and retry page over a target view by wrapping the target in a new
 * FrameLayout at the same place in its parent. generate resolves the target, builds the wrapper
 * and pages, hands the retry and empty pages to the listener to attach events, then shows the
 * content. The show methods switch which of the four views is visible.
 */
package com.norsavel.chilema.common.widget.loadlayout;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsavel.chilema.R;

/**
 * 在目标View（Activity的内容、Fragment的View或某个View）的位置上
 * 切换显示内容、加载中、空数据、加载失败（重试）四种页面
 */

public class LoadingAndRetryManager {
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View retryView;

    public static LoadingAndRetryManager generate(Object target, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(target, listener);
    }

    private LoadingAndRetryManager(Object target, OnLoadingAndRetryListener listener) {
        // For an Activity the target is the first child of android.R.id.content; a Fragment's view
        // must already exist, so generate must run after it is created; anything else is cast to
        // View.
        if (target instanceof Activity) {
            contentView = ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0);
        } else if (target instanceof Fragment) {
            contentView = ((Fragment) target).getView();
        } else {
            contentView = (View) target;
        }

        //用一个FrameLayout替换目标View，目标View和其它页面都放在里面
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // Reusing the original index and layout params keeps the wrapper exactly where the target
        // was, while the target fills the wrapper.
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        FrameLayout layout = new FrameLayout(contentView.getContext());
        parent.addView(layout, index, params);
        layout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        loadingView = inflater.inflate(R.layout.cw_load_loading, layout, false);
        emptyView = inflater.inflate(R.layout.cw_load_empty, layout, false);
        retryView = inflater.inflate(R.layout.cw_load_retry, layout, false);
        layout.addView(loadingView);
        layout.addView(emptyView);
        layout.addView(retryView);

        //“重试”按钮交给重试页自身的点击事件（由setRetryEvent设置）
        retryView.findViewById(R.id.stv_retry_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick fires the retry page's own click listener, so the button and the
                // whole page trigger the same action.
                retryView.performClick();
            }
        });
        listener.setRetryEvent(retryView);
        listener.setEmptyEvent(emptyView);
        showContent();
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showRetry() {
        show(retryView);
    }

    public void showContent() {
        show(contentView);
    }

    private void show(View view) {
        // Exactly one of the four views is VISIBLE and the rest are GONE, e.g. showRetry hides
        // content, loading and empty.
        contentView.setVisibility(view == contentView ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(view == emptyView ? View.VISIBLE : View.GONE);
        retryView.setVisibility(view == retryView ? View.VISIBLE : View.GONE);
    }
}
