package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for JPushInterface: a small replacement written for this project (no push service
 * here); it records the tags the app binds in {@link #tags} and does nothing else.
 */
public class JPushInterface {

    /** The tags of the last setTags call. */
    public static Set<String> tags = new HashSet<>();

    public static void setTags(Context context, Set<String> tagSet, TagAliasCallback callback) {
        // The callback is never called here.
        tags = new HashSet<>(tagSet);
    }
}
