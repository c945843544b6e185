/*
 * String helpers for emptiness, phone number shape, digit-only text, phone masking and a gray
 * strikethrough span.
 */
package com.norsavel.chilema.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class XStringUtils {

    /**
     * null或""
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 11位手机号
     */
    public static boolean checkPhoneNum(String phone) {
        // Matches exactly 11 digits starting with 1 whose second digit is 3–9; "13000000000"
        // passes and "12000000000" fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 全是数字
     */
    public static boolean isStringAreNum(String text) {
        // Needs at least one digit, so "" is false, and signs, spaces or decimal points fail.
        return text != null && text.matches("\\d+");
    }

    /**
     * 手机号中间四位换成*
     */
    public static String hidePhoneMiddle(String phone) {
        // Null or any length other than 11 is returned unchanged; "13000001234" becomes
        // "130****1234".
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 灰色加删除线（原价）
     */
    public static SpannableString addGrayDelete(String text) {
        // text must be non-null; both spans cover the whole string.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
