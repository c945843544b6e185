/*
 * A label-and-value row: the constructor inflates the layout and fills the title and content
 * TextViews from the PayOrderText XML attributes, and setTitle and setContent overwrite them at
 * runtime.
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
 * 订单信息行：标题 …… 内容
 */

public class PayOrderText extends RelativeLayout {
    private TextView tv_title_pot;
    private TextView tv_content_pot;

    public PayOrderText(Context context) {
        this(context, null);
    }

    public PayOrderText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOrderText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_payordertext, this, true);
        tv_title_pot = (TextView) findViewById(R.id.tv_title_pot);
        tv_content_pot = (TextView) findViewById(R.id.tv_content_pot);

        // Attributes absent from the XML come back null, which leaves that TextView empty until a
        // setter supplies text; the array is recycled right after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayOrderText, defStyleAttr, 0);
        tv_title_pot.setText(typedArray.getString(R.styleable.PayOrderText_titleText));
        tv_content_pot.setText(typedArray.getString(R.styleable.PayOrderText_content));
        typedArray.recycle();
    }

    public void setTitle(String title) {
        tv_title_pot.setText(title);
    }

    public void setContent(String content) {
        tv_content_pot.setText(content);
    }
}
