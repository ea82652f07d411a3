/*
 * Reads settings from the app's manifest meta-data through a lazily created singleton. Each getter
 * passes a fixed key to getMetaData, which looks up the application info again on every call.
 * getMetaData returns an empty string when the bundle is absent, the key is missing or the package
 * can't be found. Callers therefore test for an empty string, not null.
 */
package com.game.sdk.reconstract.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ConfigManager {
    private static volatile ConfigManager mInstance;
    private String TAG = "ConfigManager";

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance, and volatile publishes the instance fully built.
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getRyAppKey(Context cxt) {
        return getMetaData(cxt, "RY_APPKEY");
    }

    public String getRyChannelId(Context cxt) {
        return getMetaData(cxt, "RY_CHANNELID");
    }

    public String getUserCenterUrl(Context cxt) {
        return getMetaData(cxt, "USER_CENTER_URL");
    }

    // A number-like <meta-data> value comes back as an Integer.
    private String getMetaData(Context cxt, String key) {
        try {
            Bundle metaData = cxt.getPackageManager()
                    .getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getMetaData: " + key, e);
        }
        return "";
    }
}
