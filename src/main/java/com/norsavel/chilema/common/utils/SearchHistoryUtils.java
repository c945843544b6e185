/*
 * Keeps a search history for each key as a JSON string array in app settings, most recent first,
 * without duplicates and capped at MAX_SIZE. Each store reads, edits and rewrites the whole list.
 */
package com.norsavel.chilema.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，存在设置里，最新的在前
 */
public class SearchHistoryUtils {

    private static final int MAX_SIZE = 10;

    public static void storeHistory(String text, String key) {
        if (XStringUtils.isEmpty(text)) {
            return;
        }
        List<String> history = getHistory(key);
        // Removing an existing copy first moves a repeated search to the front instead of adding
        // it twice; for example, [b, a] plus a gives [a, b].
        history.remove(text);
        history.add(0, text);
        // Drops the oldest entries from the end until 10 remain.
        while (history.size() > MAX_SIZE) {
            history.remove(history.size() - 1);
        }
        AppSetting.putString(key, JSON.toJSONString(history));
    }

    /**
     * 不会返回null，可修改
     */
    public static List<String> getHistory(String key) {
        List<String> history = new ArrayList<>();
        String text = AppSetting.getString(key);
        if (!XStringUtils.isEmpty(text)) {
            history.addAll(JSON.parseArray(text, String.class));
        }
        return history;
    }

    public static void clearHistory(String key) {
        // Stored as empty, which getHistory reads back as an empty list.
        AppSetting.putString(key, "");
    }
}
