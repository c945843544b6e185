/*
 * A titled single-line input: the constructor inflates the layout, fills the title and hint from
 * XML attributes, and maps the contentType attribute to an input type on the EditText. Callers
 * then read or preset the text with getContent and setEdittext, and can drop the title with
 * hideTitle.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 带标题的输入行（标题 + EditText）
 * contentType：1 数字，2 密码，其它为文本
 */

public class NorEditText extends RelativeLayout {
    private TextView tv_title_net;
    private EditText et_content_net;

    public NorEditText(Context context) {
        this(context, null);
    }

    public NorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_noredittext, this, true);
        tv_title_net = (TextView) findViewById(R.id.tv_title_net);
        et_content_net = (EditText) findViewById(R.id.et_content_net);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NorEditText, defStyleAttr, 0);
        tv_title_net.setText(typedArray.getString(R.styleable.NorEditText_titleText));
        et_content_net.setHint(typedArray.getString(R.styleable.NorEditText_hint));
        int contentType = typedArray.getInt(R.styleable.NorEditText_contentType, 0);
        typedArray.recycle();

        // An absent contentType reads as 0 and falls to plain text; 1 allows digits only, 2 masks
        // the text as a password, and any other value, e.g. 7, also gives plain text.
        if (contentType == 1) {
            et_content_net.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (contentType == 2) {
            et_content_net.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            et_content_net.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public String getContent() {
        // Returns the text exactly as typed, untrimmed, so leading and trailing spaces are kept.
        return et_content_net.getText().toString();
    }

    public void setEdittext(String text) {
        et_content_net.setText(text);
    }

    public void hideTitle() {
        // GONE removes the title from layout entirely, so it takes no space in the row.
        tv_title_net.setVisibility(GONE);
    }
}
