package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's AMapLocationClient: a small replacement written for this project, standing
 * in for the device's location. startLocation answers the listener once, on the main thread, with
 * the fix given by the system property chilema.location =
 * "latitude,longitude,poiName,province,city,adcode" (e.g.
 * "22.5431,114.0579,市民中心,广东省,深圳市,440304"); without it the fix fails (error code 12,
 * "定位失败"). onDestroy drops a fix not yet answered and lets the listener go.
 */
public class AMapLocationClient {

    private static final int ERROR_NO_FIX = 12;

    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Options are ignored, so each startLocation gives one answer. AMap keeps locating at the set
     * interval unless once-location is set.
     */
    public void startLocation() {
        String setting = System.getProperty("chilema.location");
        final AMapLocation location;
        if (setting == null || setting.trim().length() == 0) {
            location = new AMapLocation(ERROR_NO_FIX, "定位失败");
        } else {
            // latitude, longitude, poiName, province, city, adcode
            String[] parts = setting.split(",");
            location = new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts[2].trim(), parts[3].trim(), parts[5].trim());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
