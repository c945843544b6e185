package cn.jpush.android.api;

/**
 * Stand-in for JPush's TagAliasCallback: a small replacement written for this project; the type
 * of setTags' callback argument. The push-service stand-in gives no answer (callers pass null).
 */
public interface TagAliasCallback {
}
