/*
 * A single-choice payment method picker: four rows share one click handler that stores a numeric
 * code in payType, and showPayType repaints every indicator from that one field, so exactly one
 * shows as chosen. The constructor paints the default choice; callers read the code with
 * getPayType when paying.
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
 * 支付方式选择
 * 1 微信，2 支付宝，3 余额，5 农行掌银；默认微信
 */

public class PayChoose extends RelativeLayout implements View.OnClickListener {
    private TextView tv_wx_pc;
    private TextView tv_zfb_pc;
    private TextView tv_yue_pc;
    private TextView tv_abc_pc;

    /**
     * Codes are 1, 2, 3 and 5; 4 is never assigned. The field starts at 1, so the first row is
     * selected before any tap.
     */
    private int payType = 1;

    public PayChoose(Context context) {
        this(context, null);
    }

    public PayChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_paychoose, this, true);
        tv_wx_pc = (TextView) findViewById(R.id.tv_wx_pc);
        tv_zfb_pc = (TextView) findViewById(R.id.tv_zfb_pc);
        tv_yue_pc = (TextView) findViewById(R.id.tv_yue_pc);
        tv_abc_pc = (TextView) findViewById(R.id.tv_abc_pc);
        findViewById(R.id.rl_wx_pc).setOnClickListener(this);
        findViewById(R.id.rl_zfb_pc).setOnClickListener(this);
        findViewById(R.id.rl_yue_pc).setOnClickListener(this);
        findViewById(R.id.rl_abc_pc).setOnClickListener(this);
        showPayType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx_pc:
                payType = 1;
                break;
            case R.id.rl_zfb_pc:
                payType = 2;
                break;
            case R.id.rl_yue_pc:
                payType = 3;
                break;
            case R.id.rl_abc_pc:
                payType = 5;
                break;
        }
        // Runs after every click; a view id outside the four cases leaves payType unchanged and
        // just repaints.
        showPayType();
    }

    private void showPayType() {
        // Example: after tapping rl_abc_pc, payType is 5, so only tv_abc_pc gets cw_choose_on and
        // the other three get cw_choose_off.
        tv_wx_pc.setBackgroundResource(payType == 1 ? R.drawable.cw_choose_on : R.drawable.cw_choose_off);
        tv_zfb_pc.setBackgroundResource(payType == 2 ? R.drawable.cw_choose_on : R.drawable.cw_choose_off);
        tv_yue_pc.setBackgroundResource(payType == 3 ? R.drawable.cw_choose_on : R.drawable.cw_choose_off);
        tv_abc_pc.setBackgroundResource(payType == 5 ? R.drawable.cw_choose_on : R.drawable.cw_choose_off);
    }

    public int getPayType() {
        return payType;
    }
}
