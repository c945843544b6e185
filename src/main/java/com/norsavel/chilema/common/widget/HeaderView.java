/*
 * Wraps one ImageView that shows a round-cropped avatar loaded from a url.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.utils.ImageLoad;

/**
 * 圆形头像
 */

public class HeaderView extends RelativeLayout {
    private ImageView iv_header_hv;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_headerview, this, true);
        iv_header_hv = (ImageView) findViewById(R.id.iv_header_hv);
    }

    public void setHeaderImage(String url) {
        // Through ImageLoad, relative urls are resolved against the server, and the placeholder
        // shows while loading or on failure.
        ImageLoad.loadCircleImage(url, iv_header_hv);
    }
}
