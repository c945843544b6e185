/*
 * Event object carrying a key and at most one payload, chosen by constructor: a String, a Bundle,
 * an int or a boolean. Fields that were not set keep Java defaults, so getValue and getBundle give
 * null, getValueInt 0 and isValueBoolean false. Receivers must know from the key which getter
 * holds the real value.
 */
package com.norsavel.chilema.common.data;

import android.os.Bundle;

/**
 * EventBus 事件：key 加上一个可选的值
 */
public class EventBusBundle {

    private String key;
    private String value;
    private int valueInt;
    private boolean valueBoolean;
    private Bundle bundle;

    public EventBusBundle(String key) {
        this.key = key;
    }

    public EventBusBundle(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public EventBusBundle(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public EventBusBundle(String key, int valueInt) {
        this.key = key;
        this.valueInt = valueInt;
    }

    public EventBusBundle(String key, boolean valueBoolean) {
        this.key = key;
        this.valueBoolean = valueBoolean;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getValueInt() {
        return valueInt;
    }

    public boolean isValueBoolean() {
        return valueBoolean;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
