/*
 * Row view that inflates a title text and a content text. Both can be set from the XML attributes
 * titleText and content or in code, and getContent reads back the content shown.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 带箭头的行：标题 …… 内容 >
 */

public class ArrorText extends RelativeLayout {
    private TextView tv_title_at;
    private TextView tv_content_at;

    public ArrorText(Context context) {
        this(context, null);
    }

    public ArrorText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_arrortext, this, true);
        tv_title_at = (TextView) findViewById(R.id.tv_title_at);
        tv_content_at = (TextView) findViewById(R.id.tv_content_at);

        // Attributes are read after inflation so the TextViews exist. A missing attribute gives
        // null, which setText shows as empty, and recycle follows the reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrorText, defStyleAttr, 0);
        tv_title_at.setText(typedArray.getString(R.styleable.ArrorText_titleText));
        tv_content_at.setText(typedArray.getString(R.styleable.ArrorText_content));
        typedArray.recycle();
    }

    public void setTitle(String title) {
        tv_title_at.setText(title);
    }

    public void setContent(String content) {
        tv_content_at.setText(content);
    }

    public String getContent() {
        // Returns whatever is shown, including text set from XML.
        return tv_content_at.getText().toString();
    }
}
