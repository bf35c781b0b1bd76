package com.jingdong.corelib;

import android.util.Log;

/** Stand-in for the host's core library gateway, which can't be had here: it only logs its initialization. */
public final class CoreLibGateWay {
    public static void init(boolean enable) {
        Log.i("CoreLibGateWay", "init " + enable);
    }
}
