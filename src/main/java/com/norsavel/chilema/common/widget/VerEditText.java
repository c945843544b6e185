/*
 * Exposes the three standard view constructors of LoginEditTextVer under another name, passing
 * every argument straight to the superclass so it behaves the same.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机号输入框，自带获取验证码按钮（设置页用），同LoginEditTextVer
 */
public class VerEditText extends LoginEditTextVer {

    public VerEditText(Context context) {
        super(context);
    }

    public VerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
