/*
 * Static holder shared by the whole process: the Application stays null until setApplication runs,
 * and the OAID stays an empty string until setOaid replaces it.
 */
package com.game.sdk;

import android.app.Application;

public class GMSDK {
    private static Application mApplication;
    private static String mOaid = "";

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static void setOaid(String oaid) {
        mOaid = oaid;
    }

    public static String getOaid() {
        return mOaid;
    }
}
