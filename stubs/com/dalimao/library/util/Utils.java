package com.dalimao.library.util;

import android.content.Context;

/** Stand-in for the dalimao library's Utils: a small replacement written for this project; dp to pixels. */
public class Utils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
