package com.iot.glb.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iot.glb.base.CreditApplication;

/**
 * Locates the device once through the Baidu location SDK and keeps the fix in the application
 * store under "BAI_DU_LOCATION" (null when locating failed, so screens offer the settings).
 */
public class BaiduUtil implements BDLocationListener {
    private static final String KEY_LOCATION = "BAI_DU_LOCATION";

    private LocationClient locationClient;

    /** Sets up the client and starts one fix. */
    public void init() {
        if (locationClient == null) {
            locationClient = new LocationClient(CreditApplication.getInstance());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);// 只定位一次
            option.setIsNeedAddress(true);// 需要城市
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        locationClient.start();
    }

    public void startLocation() {
        init();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        boolean located = location != null && location.getCity() != null
                && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation
                || location.getLocType() == BDLocation.TypeCacheLocation);
        CreditApplication.put(KEY_LOCATION, located ? location : null);
        locationClient.stop();
        locationClient.unRegisterLocationListener(this);
        locationClient = null;
    }
}
