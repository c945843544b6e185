/*
 * Small tag view that pairs an optional icon with a text label over a rounded background. The
 * inner container is given a GradientDrawable kept in a field, so setBackgroundColor and
 * setBackgroundRadius change that drawable in place rather than this view's own background. The
 * label only changes for non-blank text, and the icon hides itself when given no URL.
 */
package com.norsavel.chilema.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.utils.ImageLoad;

/**
 * 等级标签
 */

public class LevelTag extends RelativeLayout {
    private LinearLayout ll_bg_lt;
    private ImageView iv_icon_lt;
    private TextView tv_text_lt;

    /**
     * Kept as a field so later color and radius calls restyle the container it was set on.
     */
    private GradientDrawable mNormalBackground = new GradientDrawable();

    public LevelTag(Context context) {
        this(context, null);
    }

    public LevelTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.weight_leveltag, this, true);
        ll_bg_lt = (LinearLayout) findViewById(R.id.ll_bg_lt);
        iv_icon_lt = (ImageView) findViewById(R.id.iv_icon_lt);
        tv_text_lt = (TextView) findViewById(R.id.tv_text_lt);
        // Set here, before any color or radius call, so those later changes show on the displayed
        // container.
        ll_bg_lt.setBackground(mNormalBackground);

        // Empty hook run once at the end of construction.
        initLevelInfo();
    }

    public void initLevelInfo() {


    }

    /**
     * 设置标签名字
     */
    public void setLevelName(String levelName) {

        // Blank or whitespace-only names leave the previous text in place and only log.
        if (levelName != null && !levelName.trim().equals("")) {
            tv_text_lt.setText(levelName);
        } else {
            Logger.i("标签名字为空");
        }

    }

    /**
     * 设置标签图标（本地）
     */
    public void setLevelIconByRes(int res) {
        iv_icon_lt.setImageResource(res);
    }

    /**
     * 设置标签图标（网络获取）
     */
    public void setLevelIconByUrl(String url) {
        // A null or empty URL hides the icon; a later non-empty URL makes it visible again before
        // loading.
        if (url == null || url.isEmpty()) {
            iv_icon_lt.setVisibility(GONE);
        } else {
            iv_icon_lt.setVisibility(VISIBLE);
            ImageLoad.loadImage(url, iv_icon_lt);
        }
    }

    /**
     * 设置背景色
     */
    @SuppressLint("ResourceType")
    @Override
    public void setBackgroundColor(int color) {
        // The argument is treated as a color resource id and looked up through the application's
        // resources, not used as an ARGB value; only the inner container's drawable changes, not
        // this view's background.
        mNormalBackground.setColor(BaseApplication.getInstance().getResources().getColor(color));
    }

    /**
     * 设置背景圆角
     */
    public void setBackgroundRadius(int radiusDimens) {
        // The value is passed straight through as the corner radius in pixels; it is not looked up
        // as a dimension resource.
        mNormalBackground.setCornerRadius(radiusDimens);
    }


}
