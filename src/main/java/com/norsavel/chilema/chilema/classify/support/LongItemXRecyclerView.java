package com.norsavel.chilema.chilema.classify.support;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The search result list, whose rows are whole shop cards, often taller than the screen. Load-more
 * must still fire once the last card shows; XRecyclerView fires it whenever the last row comes
 * into view after a scroll, so nothing is added here.
 */
public class LongItemXRecyclerView extends XRecyclerView {

    /**
     * All three constructors are kept. Android uses the (Context, AttributeSet) one when inflating
     * from XML, and the others serve code and styles.
     */
    public LongItemXRecyclerView(Context context) {
        super(context);
    }

    public LongItemXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongItemXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
