/*
 * Callbacks that let a caller attach its own event handling to the generated retry view and empty
 * view.
 */
package com.norsavel.chilema.common.widget.loadlayout;

import android.view.View;

/**
 * LoadingAndRetryManager生成重试页、空页时的回调，用来给它们设置事件
 * 重试页里的“重试”按钮会触发重试页自身的点击事件
 */

public interface OnLoadingAndRetryListener {
    void setRetryEvent(View retryView);

    void setEmptyEvent(View emptyView);
}
