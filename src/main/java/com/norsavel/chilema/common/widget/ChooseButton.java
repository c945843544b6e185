/*
 * Toggle view: each tap flips isChoose and redraws the inner text with the on or off background
 * and a check mark. getChooseTypeInt reports the state as 1 or 0, and it starts unselected.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 选择按钮，点击切换选中/未选中
 */

public class ChooseButton extends RelativeLayout {
    private TextView tv_choose_cb;
    private boolean isChoose = false;

    public ChooseButton(Context context) {
        this(context, null);
    }

    public ChooseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_choosebutton, this, true);
        tv_choose_cb = (TextView) findViewById(R.id.tv_choose_cb);
        // The whole view is the click target, not just the inner text.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isChoose = !isChoose;
                showChoose();
            }
        });
        // Applies the look for the initial unselected state at construction.
        showChoose();
    }

    private void showChoose() {
        tv_choose_cb.setBackgroundResource(isChoose ? R.drawable.cw_choose_on : R.drawable.cw_choose_off);
        tv_choose_cb.setText(isChoose ? "✓" : "");
    }

    /**
     * 选中返回1，未选中返回0
     */
    public int getChooseTypeInt() {
        return isChoose ? 1 : 0;
    }
}
