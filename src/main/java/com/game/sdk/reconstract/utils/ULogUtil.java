/*
 * Passes debug messages straight to Log.d with the given tag.
 */
package com.game.sdk.reconstract.utils;

import android.util.Log;

public class ULogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
