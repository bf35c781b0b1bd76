package com.jingdong.sdk.utils;

import android.content.res.Resources;

/** Stand-in for the host's density helper, which can't be had here: converts dp with the display density. */
public final class DPIUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
