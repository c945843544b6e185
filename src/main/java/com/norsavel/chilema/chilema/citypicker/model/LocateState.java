/*
 * Integer constants marking the location lookup state: locating, succeeded or failed.
 */
package com.norsavel.chilema.chilema.citypicker.model;

public class LocateState {
    public static final int LOCATING = 111; //定位中
    public static final int SUCCESS = 888; //定位成功
    public static final int FAILED = 666; //定位失败
}
