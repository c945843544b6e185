/*
 * A rounded-box amount input: the constructor inflates the layout into this RelativeLayout, copies
 * the XML hint onto the inner EditText and prepares a 4dp-radius GradientDrawable that
 * setBackground(int) later fills and installs. getMoney reads the typed text back, trimmed.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norsavel.chilema.R;

/**
 * 价格/积分输入框（只能输入数字）
 */

public class MoneyEditText extends RelativeLayout {
    private EditText et_money_me;
    private GradientDrawable mBackground = new GradientDrawable();

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_moneyedittext, this, true);
        et_money_me = (EditText) findViewById(R.id.et_money_me);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoneyEditText, defStyleAttr, 0);
        et_money_me.setHint(typedArray.getString(R.styleable.MoneyEditText_hint));
        typedArray.recycle();

        // Radius in pixels is 4 times the screen density, e.g. density 3 gives 12px; only the
        // color is left for setBackground(int) to supply.
        mBackground.setCornerRadius(getResources().getDisplayMetrics().density * 4);
    }

    public void setHint(String hint) {
        et_money_me.setHint(hint);
    }

    /**
     * 设置圆角背景色（颜色值）
     */
    public void setBackground(int color) {
        mBackground.setColor(color);
        // This resolves to View.setBackground(Drawable), not this int overload, so it does not
        // recurse; the same drawable object is reused on every call.
        setBackground(mBackground);
    }

    /**
     * 输入的金额，未输入时为""
     */
    public String getMoney() {
        return et_money_me.getText().toString().trim();
    }
}
