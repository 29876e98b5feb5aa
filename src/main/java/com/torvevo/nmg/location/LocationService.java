package com.torvevo.nmg.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位封装：单例 LocationClient，定位结果转给最近一次 requestLocation 传入的监听
 */
public class LocationService {

    private static LocationService instance;
    private final LocationClient client;
    private BDLocationListener listener;

    private LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (listener != null) listener.onReceiveLocation(location);
            }
        });
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    public void requestLocation(BDLocationListener listener) {
        this.listener = listener;
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
