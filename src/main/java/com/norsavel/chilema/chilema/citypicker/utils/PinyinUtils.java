/*
 * Maps a pinyin string to a grouping label: its first letter in upper case, or fixed labels for
 * empty input and for a leading "0" or "1".
 */
package com.norsavel.chilema.chilema.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String pinyin){
        String letter = "定位";
        if(TextUtils.isEmpty(pinyin)){
            return letter;
        }
        // For example, "beijing" gives "B", while a first character such as "#" keeps the default
        // label.
        String c = pinyin.substring(0, 1);
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        if(p.matcher(c).matches()){
            letter = c.toUpperCase();
        }else if("0".equals(c)){
            letter = "定位";
        }else if("1".equals(c)){
            letter = "热门";
        }
        return letter;
    }
}
