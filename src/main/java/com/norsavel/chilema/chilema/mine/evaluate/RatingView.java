/*
 * Five-star rating widget: tapping the n-th image sets the rating to n and shows the first n
 * images as selected and the rest as unselected. The rating starts at 0, which callers treat as
 * not yet rated, and only a tap changes it.
 */
package com.norsavel.chilema.chilema.mine.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.chilema.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends RelativeLayout {
    private ImageView iv_rating1;
    private ImageView iv_rating2;
    private ImageView iv_rating3;
    private ImageView iv_rating4;
    private ImageView iv_rating5;
    /**
     * Star images in display order; index i stands for rating i+1.
     */
    private List<ImageView> lists = new ArrayList<>();
    private boolean isClick = false;
    private int ratingNum = 0;

    public RatingView(Context context) {
        this(context,null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ratingview, this, true);
        iv_rating1 = (ImageView) findViewById(R.id.iv_rating1);
        iv_rating2 = (ImageView) findViewById(R.id.iv_rating2);
        iv_rating3 = (ImageView) findViewById(R.id.iv_rating3);
        iv_rating4 = (ImageView) findViewById(R.id.iv_rating4);
        iv_rating5 = (ImageView) findViewById(R.id.iv_rating5);
        lists.add(iv_rating1);
        lists.add(iv_rating2);
        lists.add(iv_rating3);
        lists.add(iv_rating4);
        lists.add(iv_rating5);
        initClick();
    }

    public void initClick(){
        for(int i = 0 ;i<5;i++){
            // Captured on each pass so every listener keeps its own index; tapping the third image
            // sets ratingNum to 3.
            final int finalI = i;
            lists.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingNum = finalI +1;
                    show(finalI +1);
                }
            });
        }
    }

    /**
     * Redraws only and leaves ratingNum unchanged. For num 3, images 0 to 2 get icon_huaon and
     * images 3 to 4 get icon_hua.
     */
    public void show(int num){
        for(int i = 0 ;i<5;i++){
            if(i < num){
                lists.get(i).setImageResource(R.drawable.icon_huaon);
            }else{
                lists.get(i).setImageResource(R.drawable.icon_hua);
            }
        }

    }
    public void isClick(boolean isClick){
        this.isClick = isClick;
    }

    public int getRatingNum() {
        return ratingNum;
    }
}
