package com.jd.lib.NewProduct.jdNewProduct.utils;

import android.content.Context;
import android.content.Intent;

/** Delivers the module's events as broadcasts within the app: the action is the event type. */
public final class EventDispatcher {
    public static final String EXTRA_NEW_PRODUCT_ID = "newProductId";
    public static final String EXTRA_SOURCE = "source";
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String type, Context context, String newProductId, String source) {
        // setPackage keeps the broadcast within this app. Receivers read the ids from the two
        // extras named above.
        context.sendBroadcast(new Intent(type).setPackage(context.getPackageName())
                .putExtra(EXTRA_NEW_PRODUCT_ID, newProductId).putExtra(EXTRA_SOURCE, source));
    }
}
