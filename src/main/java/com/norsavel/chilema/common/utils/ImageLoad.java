/*
 * Loads images into an ImageView with Glide, bound to the application context rather than a
 * screen. The same placeholder shows while loading and on failure. Relative paths are first
 * resolved against the server base, and the circle variant also round-crops the image.
 */
package com.norsavel.chilema.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.data.CommonUrl;

/**
 * 图片加载（Glide），相对路径按服务器地址补全
 */
public class ImageLoad {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(BaseApplication.getInstance())
                .load(getUrl(url))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.common_image_placeholder)
                        .error(R.drawable.common_image_placeholder))
                .into(imageView);
    }

    public static void loadCircleImage(String url, ImageView imageView) {
        Glide.with(BaseApplication.getInstance())
                .load(getUrl(url))
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.common_image_placeholder)
                        .error(R.drawable.common_image_placeholder))
                .into(imageView);
    }

    /**
     * Null, empty or any string containing a scheme separator passes through unchanged. Otherwise
     * one leading slash is dropped before the server prefix is added, so "/img/a.png" and
     * "img/a.png" both become server + "img/a.png".
     */
    private static String getUrl(String url) {
        if (XStringUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return CommonUrl.getServer() + (url.startsWith("/") ? url.substring(1) : url);
    }
}
