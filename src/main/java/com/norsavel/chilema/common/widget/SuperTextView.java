/*
 * A TextView whose background is a StateListDrawable holding two rounded GradientDrawables, one
 * for pressed and one for every other state. The constructor reads colors, stroke and radius from
 * XML into both drawables; the two setters later change one color and install the state
 * background.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 圆角按钮
 * 常态/按下两种背景色，可带描边
 */

public class SuperTextView extends TextView {
    private GradientDrawable mNormalBackground = new GradientDrawable();
    private GradientDrawable mPressedBackground = new GradientDrawable();
    private StateListDrawable mStateBackground = new StateListDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        // Passes the platform textViewStyle so default TextView styling still applies when no
        // style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0);
        boolean hasNormal = typedArray.hasValue(R.styleable.SuperTextView_normalBackgroundColor);
        boolean hasStroke = typedArray.hasValue(R.styleable.SuperTextView_strokeColor);
        int normalColor = typedArray.getColor(R.styleable.SuperTextView_normalBackgroundColor, 0);
        // Pressed falls back to the normal color, so without pressedBackgroundColor the button
        // looks the same when pressed; an unset normal color is 0, fully transparent.
        int pressedColor = typedArray.getColor(R.styleable.SuperTextView_pressedBackgroundColor, normalColor);
        int strokeColor = typedArray.getColor(R.styleable.SuperTextView_strokeColor, 0);
        float radius = typedArray.getDimension(R.styleable.SuperTextView_cornerRadius, 0);
        typedArray.recycle();

        mNormalBackground.setColor(normalColor);
        mPressedBackground.setColor(pressedColor);
        mNormalBackground.setCornerRadius(radius);
        mPressedBackground.setCornerRadius(radius);
        if (hasStroke) {
            // About 1dp in whole pixels, never below 1: density 2.75 rounds to 3px, and 0.75
            // rounds to 1px.
            int strokeWidth = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
            mNormalBackground.setStroke(strokeWidth, strokeColor);
            mPressedBackground.setStroke(strokeWidth, strokeColor);
        }
        mStateBackground.addState(new int[]{android.R.attr.state_pressed}, mPressedBackground);
        // The empty state set matches every state, so it must come after the pressed entry, or the
        // pressed drawable would never be picked.
        mStateBackground.addState(new int[]{}, mNormalBackground);
        //没设置颜色时保留布局里的背景
        if (hasNormal || hasStroke) {
            // A pressed color alone does not trigger this.
            setBackground(mStateBackground);
        }
    }

    /**
     * 设置常态背景色（颜色值）
     */
    public void setNormalBackgroundColor(int color) {
        mNormalBackground.setColor(color);
        // Reinstalling the state background here also replaces any layout background the
        // constructor kept.
        setBackground(mStateBackground);
    }

    /**
     * 设置按下背景色（颜色值）
     */
    public void setPressedBackgroundColor(int color) {
        mPressedBackground.setColor(color);
        setBackground(mStateBackground);
    }
}
