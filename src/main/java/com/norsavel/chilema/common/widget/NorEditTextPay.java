/*
 * A titled payment password row: the constructor inflates its layout and sets the title and hint
 * from the NorEditTextPay XML attributes, and getContent returns the entered text untrimmed. No
 * input type is set in code, so the EditText keeps whatever the layout gives it.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 支付密码输入行（标题 + 数字密码）
 */

public class NorEditTextPay extends RelativeLayout {
    private TextView tv_title_netp;
    private EditText et_content_netp;

    public NorEditTextPay(Context context) {
        this(context, null);
    }

    public NorEditTextPay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorEditTextPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_noredittextpay, this, true);
        tv_title_netp = (TextView) findViewById(R.id.tv_title_netp);
        et_content_netp = (EditText) findViewById(R.id.et_content_netp);

        // A missing attribute yields null, which leaves the title empty and shows no hint; the
        // array is recycled once both strings are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NorEditTextPay, defStyleAttr, 0);
        tv_title_netp.setText(typedArray.getString(R.styleable.NorEditTextPay_titleText));
        et_content_netp.setHint(typedArray.getString(R.styleable.NorEditTextPay_hint));
        typedArray.recycle();
    }

    public String getContent() {
        return et_content_netp.getText().toString();
    }
}
