// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). There is no
// GPS or location server: the fix comes from a setting, setMockLocation(city, lat, lng) or the
// system properties stub.location.city / .lat / .lng. With none set every fix is a failure
// (TypeServerError, no city). Fixes reach the listeners on the main looper, as the SDK's do.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static String mockCity;
    private static double mockLat;
    private static double mockLng;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the place every client reports; a null city makes fixes fail again. */
    public static void setMockLocation(String city, double lat, double lng) {
        mockCity = city;
        mockLat = lat;
        mockLng = lng;
    }

    static BDLocation currentLocation() {
        String city = mockCity;
        double lat = mockLat;
        double lng = mockLng;
        if (city == null) {
            city = System.getProperty("stub.location.city");
            lat = Double.parseDouble(System.getProperty("stub.location.lat", "0"));
            lng = Double.parseDouble(System.getProperty("stub.location.lng", "0"));
        }
        if (city == null) {
            return new BDLocation(BDLocation.TypeServerError, null, Double.MIN_VALUE, Double.MIN_VALUE);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, city, lat, lng);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix while started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }
}
