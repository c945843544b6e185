/*
 * Input row with an icon and an EditText, set up from XML attributes for initial text, hint, hint
 * color resource, icon background and an input type code. getContent returns the typed text.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.utils.XStringUtils;

/**
 * 登录页的输入框（左侧图标 + EditText）
 */

public class LoginEditText extends RelativeLayout {
    private TextView tv_icon;
    private EditText et_content;

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_loginedittext, this, true);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        et_content = (EditText) findViewById(R.id.et_content);

        // All attributes are read before recycle. Missing strings come back null and missing
        // resources as 0, which the checks below treat as not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);
        String content = typedArray.getString(R.styleable.LoginEditText_content);
        int contentType = typedArray.getInt(R.styleable.LoginEditText_contentType, 0);
        String hint = typedArray.getString(R.styleable.LoginEditText_hint);
        int hintColor = typedArray.getResourceId(R.styleable.LoginEditText_hintColor, 0);
        int icon = typedArray.getResourceId(R.styleable.LoginEditText_leftIcon, 0);
        typedArray.recycle();

        if (!XStringUtils.isEmpty(content)) {
            et_content.setText(content);
        }
        if (!XStringUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        if (hintColor != 0) {
            // hintColor holds a color resource id, resolved to a color value through
            // ContextCompat.
            et_content.setHintTextColor(ContextCompat.getColor(context, hintColor));
        }
        if (icon != 0) {
            tv_icon.setBackgroundResource(icon);
        }

        // Any value other than 1 or 2, including the default 0, gives plain text input.
        if (contentType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字
        } else if (contentType == 2) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码形式
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public String getContent() {
        return et_content.getText().toString();
    }
}
