/*
 * A minus/count/plus control that only reports taps: plus and minus forward to two separate
 * listeners and never change the count themselves. The caller shows the new count with
 * setCurrentNum, which also hides minus and count when the value is zero. The constructor starts
 * at "0", so only plus is visible at first.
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
 * 购物车加减按钮（- 数量 +）
 * 数量为0时只显示“+”；数量由调用者在请求成功后设置
 */

public class ShopCartAddButton extends RelativeLayout {
    private TextView tv_reduce_scab;
    private TextView tv_num_scab;
    private TextView tv_add_scab;

    /**
     * Each listener is optional; a tap with no listener set does nothing.
     */
    private onAddButtonClickListener addButtonClickListener;
    private onReduceButtonClickListener reduceButtonClickListener;

    public ShopCartAddButton(Context context) {
        this(context, null);
    }

    public ShopCartAddButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCartAddButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_shopcartaddbutton, this, true);
        tv_reduce_scab = (TextView) findViewById(R.id.tv_reduce_scab);
        tv_num_scab = (TextView) findViewById(R.id.tv_num_scab);
        tv_add_scab = (TextView) findViewById(R.id.tv_add_scab);

        tv_add_scab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addButtonClickListener != null)
                    addButtonClickListener.addButtonClick();
            }
        });
        tv_reduce_scab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reduceButtonClickListener != null)
                    reduceButtonClickListener.reduceButtonClick();
            }
        });
        setCurrentNum("0");
    }

    public void setCurrentNum(String num) {
        tv_num_scab.setText(num);
        // The string is compared exactly: "0" hides minus and count, while "3", "00" or "" show
        // them. The plus view is never hidden.
        int visibility = "0".equals(num) ? GONE : VISIBLE;
        tv_reduce_scab.setVisibility(visibility);
        tv_num_scab.setVisibility(visibility);
    }

    /**
     * Tapping does not update the count, so the listener should call setCurrentNum once its
     * request succeeds.
     */
    public void setAddButtonClickListener(onAddButtonClickListener addButtonClickListener) {
        this.addButtonClickListener = addButtonClickListener;
    }

    public void setReduceButtonClickListener(onReduceButtonClickListener reduceButtonClickListener) {
        this.reduceButtonClickListener = reduceButtonClickListener;
    }

    public interface onAddButtonClickListener {
        void addButtonClick();
    }

    public interface onReduceButtonClickListener {
        void reduceButtonClick();
    }
}
