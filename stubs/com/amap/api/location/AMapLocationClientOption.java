package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: a small replacement written for this project.
 * The stand-in device answers once whatever the options say, so the setters keep nothing.
 */
public class AMapLocationClientOption {

    /**
     * AMap also has Battery_Saving and Device_Sensors modes, but only this one exists here.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
