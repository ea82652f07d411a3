// Stand-in for the MSA device-id SDK (a device service): ANDROID_ID serves as the OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    private static boolean certAccepted;

    public static boolean InitCert(Context cxt, String certStr) {
        certAccepted = certStr.contains("-----BEGIN CERTIFICATE-----") && certStr.contains("-----END CERTIFICATE-----");
        return certAccepted;
    }

    /**
     * This stub ignores the timeout; the MSA SDK uses it to bound the identifier lookup.
     */
    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context cxt, boolean isSDKLogOn, boolean isGetAAID, boolean isGetVAID,
                              boolean isGetOAID, IIdentifierListener listener) {
        if (!certAccepted) {
            return 1008616;
        }
        String id = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            return 1008612;
        }
        listener.onSupport(() -> isGetOAID ? id : "");
        return 1008610;
    }
}
