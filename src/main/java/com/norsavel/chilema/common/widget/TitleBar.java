/*
 * A title bar whose back, right and second-right views forward taps to one TitlebarClick listener.
 * The constructor inflates the layout, applies the XML title, right text, right image and back
 * visibility, then wires the clicks. Tapping back always finishes the hosting Activity, found by
 * unwrapping the view's Context. setRightImage shows the right image together with the second
 * button.
 */
package com.norsavel.chilema.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 标题栏
 * 返回、标题、右侧按钮（文字或图片）和右侧第二个按钮（分享，随右侧图片显示）
 */

public class TitleBar extends RelativeLayout {
    private TextView tv_back_tb;
    private TextView tv_title_tb;
    private TextView tv_right_tb;
    private ImageView iv_right_tb;
    private TextView tv_rightsecond_tb;

    private TitlebarClick titlebarClick;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_titlebar, this, true);
        tv_back_tb = (TextView) findViewById(R.id.tv_back_tb);
        tv_title_tb = (TextView) findViewById(R.id.tv_title_tb);
        tv_right_tb = (TextView) findViewById(R.id.tv_right_tb);
        iv_right_tb = (ImageView) findViewById(R.id.iv_right_tb);
        tv_rightsecond_tb = (TextView) findViewById(R.id.tv_rightsecond_tb);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.TitleBar_titleText);
        String rightText = typedArray.getString(R.styleable.TitleBar_rightText);
        // A value of 0 means no rightImage attribute; showBack defaults to true, so the back
        // button shows unless the XML turns it off.
        int rightImage = typedArray.getResourceId(R.styleable.TitleBar_rightImage, 0);
        boolean showBack = typedArray.getBoolean(R.styleable.TitleBar_showBack, true);
        typedArray.recycle();

        tv_title_tb.setText(title);
        // Right text is shown only when given; otherwise its visibility stays as the layout sets
        // it.
        if (rightText != null) {
            tv_right_tb.setText(rightText);
            tv_right_tb.setVisibility(VISIBLE);
        }
        if (rightImage != 0) {
            setRightImage(rightImage);
        }
        tv_back_tb.setVisibility(showBack ? VISIBLE : GONE);

        tv_back_tb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //先交给监听，再关闭所在的Activity
                if (titlebarClick != null) {
                    titlebarClick.onBackClick();
                }
                // Runs even with no listener set, so back always closes the page; the listener
                // cannot cancel it.
                getActivity().finish();
            }
        });
        // One listener is shared by the right text and the right image, so both report
        // onRightClick.
        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titlebarClick != null) {
                    titlebarClick.onRightClick();
                }
            }
        };
        tv_right_tb.setOnClickListener(rightClick);
        iv_right_tb.setOnClickListener(rightClick);
        tv_rightsecond_tb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titlebarClick != null) {
                    titlebarClick.onRightSecondClick();
                }
            }
        });
    }

    /**
     * Walks getBaseContext through ContextWrapper layers until an Activity is reached; the view
     * must be created from an Activity or a wrapper of one, otherwise the cast fails.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void setTitle(String title) {
        tv_title_tb.setText(title);
    }

    /**
     * 设置右侧图片，同时显示右侧第二个按钮
     */
    public void setRightImage(int res) {
        // Both the right image and the second button become visible; nothing in this class hides
        // them again.
        iv_right_tb.setImageResource(res);
        iv_right_tb.setVisibility(VISIBLE);
        tv_rightsecond_tb.setVisibility(VISIBLE);
    }

    public void setOnTitlebarClickListener(TitlebarClick titlebarClick) {
        this.titlebarClick = titlebarClick;
    }

    public interface TitlebarClick {
        void onRightClick();

        void onRightSecondClick();

        void onBackClick();
    }
}
