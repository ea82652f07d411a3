/*
 * Reports a game activation to the user center. It builds a URL-encoded form from the package
 * name, the ConfigManager channel ID and the GMSDK OAID, then POSTs it to the configured
 * user-center URL plus "/active". The request runs on the calling thread, and only the status code
 * or an IOException is logged.
 */
package com.game.sdk.reconstract.manager;

import android.content.Context;
import android.util.Log;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.utils.ULogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UserCenterManager {
    private static final String TAG = "UserCenterManager";

    public static void doActiveGame() {
        // GMSDK.setApplication must have run first; a null Application fails at getPackageName
        // with a NullPointerException that the IOException catch does not take.
        Context cxt = GMSDK.getApplication();
        ConfigManager config = ConfigManager.getInstance();
        try {
            String body = "package_name=" + URLEncoder.encode(cxt.getPackageName(), "UTF-8")
                    + "&channel_id=" + URLEncoder.encode(config.getRyChannelId(cxt), "UTF-8")
                    + "&oaid=" + URLEncoder.encode(GMSDK.getOaid(), "UTF-8");
            // With USER_CENTER_URL missing, the URL is just "/active", and its
            // MalformedURLException is an IOException, so it is only logged.
            HttpURLConnection conn = (HttpURLConnection) new URL(config.getUserCenterUrl(cxt) + "/active").openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            ULogUtil.d(TAG, "doActiveGame: " + conn.getResponseCode());
        } catch (IOException e) {
            Log.w(TAG, "doActiveGame failed", e);
        }
    }
}
