// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). There is no
// GPS or location server: the fix comes from a setting, setMockLocation(city, ...) or the system
// property stub.location.city. With none set every fix is a failure (TypeServerError, no city).
// Each start() brings one fix to the listeners on the main looper, as the SDK's do.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static String mockCity;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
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
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the city every client reports (the app reads no coordinates); a null city makes fixes fail again. */
    public static void setMockLocation(String city, double lat, double lng) {
        mockCity = city;
    }

    static BDLocation currentLocation() {
        String city = mockCity != null ? mockCity : System.getProperty("stub.location.city");
        return city == null ? new BDLocation(BDLocation.TypeServerError, null)
                : new BDLocation(BDLocation.TypeNetWorkLocation, city);
    }

    /** The stand-in locates once per start, as the app's options (scan span 0) ask. */
    public void setLocOption(LocationClientOption option) {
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
}
