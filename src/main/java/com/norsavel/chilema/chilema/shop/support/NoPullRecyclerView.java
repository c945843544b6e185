package com.norsavel.chilema.chilema.shop.support;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The goods list inside the shop's bottom sheet: an XRecyclerView without pull-to-refresh, so a
 * downward drag at its top moves the sheet instead.
 */
public class NoPullRecyclerView extends XRecyclerView {

    public NoPullRecyclerView(Context context) {
        this(context, null);
    }

    public NoPullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Turned off in the three-argument constructor, which the other two delegate to, so every
        // way of creating the view ends up without pull-to-refresh.
        setPullRefreshEnabled(false);
    }
}
