/*
 * An agreement row with a checkbox-like mark and a protocol link. isAgree holds the state, and
 * agree and unAgree keep the mark's background and check text in step with it; the constructor
 * starts unchecked. Tapping the checkbox row flips the state and then calls onOkClick, while
 * tapping the protocol name only calls onProtocolClick.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 用户协议：勾选框 + “我已阅读并同意” + 协议名
 * 点勾选框切换同意并回调onOkClick，点协议名回调onProtocolClick；默认未同意
 */

public class UserProtocol extends RelativeLayout {
    private TextView tv_ok_up;
    private TextView tv_protocol_up;
    private boolean isAgree = false;

    private OnProtocolClickListener onProtocolClickListener;

    public UserProtocol(Context context) {
        this(context, null);
    }

    public UserProtocol(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProtocol(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_userprotocol, this, true);
        tv_ok_up = (TextView) findViewById(R.id.tv_ok_up);
        tv_protocol_up = (TextView) findViewById(R.id.tv_protocol_up);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserProtocol, defStyleAttr, 0);
        String content = typedArray.getString(R.styleable.UserProtocol_content);
        typedArray.recycle();
        // Keeps the layout's text when no content attribute is given.
        if (content != null) {
            tv_protocol_up.setText(content);
        }

        findViewById(R.id.ll_ok_up).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips before the callback, so onOkClick sees the new value through
                // getIsAgree, e.g. false becomes true and then onOkClick runs.
                if (isAgree) {
                    unAgree();
                } else {
                    agree();
                }
                if (onProtocolClickListener != null)
                    onProtocolClickListener.onOkClick();
            }
        });
        tv_protocol_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onProtocolClickListener != null)
                    onProtocolClickListener.onProtocolClick();
            }
        });
        // This runs after the listeners are wired but fires no callback, since only the click
        // handler calls the listener; the same holds when agree or unAgree is called from outside.
        unAgree();
    }

    /**
     * Reflects the last agree or unAgree call, whether it came from a tap or from code.
     */
    public boolean getIsAgree() {
        return isAgree;
    }

    public void agree() {
        isAgree = true;
        tv_ok_up.setBackgroundResource(R.drawable.cw_choose_on);
        tv_ok_up.setText("✓");
    }

    public void unAgree() {
        isAgree = false;
        tv_ok_up.setBackgroundResource(R.drawable.cw_choose_off);
        tv_ok_up.setText("");
    }

    public void setOnProtocolClickListener(OnProtocolClickListener onProtocolClickListener) {
        this.onProtocolClickListener = onProtocolClickListener;
    }

    public interface OnProtocolClickListener {
        void onOkClick();

        void onProtocolClick();
    }
}
