/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at a chosen page, with a
 * "current/total" counter that follows each page change; tapping any image closes the screen. The
 * static start method packs the URL list and start index into the intent, onCreate reads them
 * back, and the inner adapter builds one image view per page on demand and removes it when the
 * pager drops it.
 */
package com.norsavel.chilema.module.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.utils.ImageLoad;

import java.util.ArrayList;

/**
 * 全屏看图，左右滑动，点一下关闭
 */
public class FullImageActivity extends BaseActivity {

    /**
     * Intent extra keys used by both start and onCreate, so the two sides always agree on the
     * names.
     */
    private static final String URLS = "URLS";
    private static final String POSITION = "POSITION";
    private ArrayList<String> urls;
    private TextView tv_index_full_image;

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putStringArrayListExtra(URLS, urls);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_full_image);
        urls = getIntent().getStringArrayListExtra(URLS);
        // A missing position extra falls back to the first image.
        int position = getIntent().getIntExtra(POSITION, 0);
        tv_index_full_image = (TextView) findViewById(R.id.tv_index_full_image);
        ViewPager vp_full_image = (ViewPager) findViewById(R.id.vp_full_image);
        vp_full_image.setAdapter(new ImageAdapter());
        vp_full_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // For position 0 the current item does not change, so no page-selected callback arrives;
        // the direct showIndex call that follows covers that case.
        vp_full_image.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Pages are zero-based but the counter is one-based: position 2 of 5 URLs shows "3/5".
        tv_index_full_image.setText((position + 1) + "/" + urls.size());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returned, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(FullImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoad.loadImage(urls.get(position), imageView);
            // The view must be added to the container here, because the pager only keeps the
            // returned object; destroyItem later removes this same view when the page leaves the
            // pager's window.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
