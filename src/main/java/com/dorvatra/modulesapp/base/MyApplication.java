/*
 * Application subclass that runs once per process. It records itself as a static instance, reads
 * app_type from resources, initialises the Retrofit client and installs a global Picasso instance.
 * It also creates a Baidu LocationClient and registers a listener that writes each location fix to
 * SharedPreferences as JSON. The static SDKAPPID and userSig fields are shared chat credentials
 * that stay unset until they are assigned.
 */
package com.dorvatra.modulesapp.base;

import android.app.Application;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.factory.RetrofitFactory;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so instance() returns null if called before the Application has been
     * created.
     */
    private static MyApplication instance;
    //即时聊天 appid 和签名, joinChat 返回后设置
    public static int SDKAPPID;
    public static String userSig;
    // "1" 个人, "2" 企业
    public String app_type;
    /**
     * Created and given its listener here but not started in this class; location updates arrive
     * only after it is started.
     */
    public LocationClient mLocationClient;

    public static MyApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app_type = getString(R.string.app_type);
        RetrofitFactory.initClient(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // 同一进程里已经设置过
        }
        // The application context is used so the client does not hold on to any activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
    }

    /**
     * 每次定位结果存为 "Location", 网页通过 location() 读取
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            try {
                // Stores, for example, {"latitude":31.2,"longitude":121.5,"address":""}; a missing
                // address becomes an empty string so the key is always present.
                JSONObject object = new JSONObject();
                object.put("latitude", location.getLatitude());
                object.put("longitude", location.getLongitude());
                object.put("address", location.getAddrStr() == null ? "" : location.getAddrStr());
                // Each fix overwrites the previous value, so only the latest location is kept.
                SharedPreferencesUtil.saveData(MyApplication.this, "Location", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
