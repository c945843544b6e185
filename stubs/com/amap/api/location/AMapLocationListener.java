package com.amap.api.location;

/** Stand-in for AMap's AMapLocationListener: a small replacement written for this project; receives a fix. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
