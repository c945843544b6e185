package com.amap.api.services.help;

/** Stand-in for AMap's Tip: a small replacement written for this project; one suggested place. */
public class Tip {

    private final String name;
    private final String district;
    private final String adcode;

    Tip(String name, String district, String adcode) {
        this.name = name;
        this.district = district;
        this.adcode = adcode;
    }

    /**
     * This Tip has no point or POI id, unlike AMap's.
     */
    public String getName() {
        return name;
    }

    /** Province, city and district, e.g. "广东省深圳市福田区". */
    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
