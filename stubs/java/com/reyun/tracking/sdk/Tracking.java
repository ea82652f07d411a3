// Stand-in for the Reyun tracking SDK (an ad attribution service): it logs what it was started with.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    public static void initWithKeyAndChannelId(Context context, InitParameters params) {
        // This stub only logs; the Reyun SDK starts its attribution tracking instead.
        Log.i("Tracking", "init appKey=" + params.appKey + " channelId=" + params.channelId + " oaid=" + params.oaid);
    }
}
