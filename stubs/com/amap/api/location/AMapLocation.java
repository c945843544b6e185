package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocation: a small replacement written for this project; a fix with its
 * address, or an error (error code other than 0).
 */
public class AMapLocation {

    /** Location type of a satellite fix. */
    static final int LOCATION_TYPE_GPS = 1;

    private final int errorCode;
    private final String errorInfo;
    private double latitude;
    private double longitude;
    private String poiName;
    private String province;
    private String adCode;
    private final long time = System.currentTimeMillis();

    /** A failed fix. */
    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** A fix with its address. */
    AMapLocation(double latitude, double longitude, String poiName, String province, String adCode) {
        this(0, "success");
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiName = poiName;
        this.province = province;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        // Every successful fix counts as GPS here, whereas AMap reports the actual source.
        return errorCode == 0 ? LOCATION_TYPE_GPS : 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Metres; the setting gives none. */
    public float getAccuracy() {
        return 0f;
    }

    public long getTime() {
        return time;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getProvince() {
        return province;
    }

    /** Six-digit area code, e.g. "440304". */
    public String getAdCode() {
        return adCode;
    }
}
