package com.jd.lib.NewProduct.jdNewProduct.util;

import android.content.Context;

import com.jd.lib.NewProduct.NewProductTracker;

import java.util.Map;

/** The views' way into the analytics: each event goes under the module's page id. */
public final class ReportUtil {
    public static final String PAGE_ID = "NewProduct_Main";

    public static void sendClick(Context context, String eventId, Map<String, Object> param) {
        // The data id is always empty here; AppTest shows it arrives as the event's dataId.
        NewProductTracker.sendClickData(context, eventId, param, PAGE_ID, "");
    }

    public static void sendExposure(Context context, String eventId, Map<String, Object> param) {
        NewProductTracker.sendExposureData(context, eventId, param, PAGE_ID, "");
    }
}
