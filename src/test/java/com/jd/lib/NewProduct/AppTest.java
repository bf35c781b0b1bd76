/*
 * Robolectric tests of the module's start, analytics and event dispatch, all against the
 * application Robolectric creates. The analytics tests take the last event JDMtaUtils recorded,
 * through Api.lastEvent, and compare its fields joined by spaces, so an empty field shows as a
 * trailing space.
 */
package com.jd.lib.NewProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jd.lib.NewProduct.jdNewProduct.utils.EventDispatcher;
import com.jingdong.common.auraSetting.AuraGlobalSetting;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-3: the application's start, the analytics and the event dispatch. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void hostCreatesTheApplicationWhichSetsUpTheHostBase() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JDNewProductApplication);
        // The host's global setting must hand back this very application, and Fresco must be
        // initialized by the time the start completes.
        assertSame(app, AuraGlobalSetting.getApplication());
        assertTrue(Fresco.hasBeenInitialized());
    }

    @Test
    public void clickDataIsSentWithNullValuesAsEmptyStrings() {
        // LinkedHashMap keeps insertion order, so the expected JSON can list a before b.
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("a", null);
        param.put("b", 1);
        NewProductTracker.sendClickData(RuntimeEnvironment.getApplication(), "Ev_Click", param, "Page", "Data");
        JDMtaUtils.Event event = Api.lastEvent();
        // The null value of a is expected as an empty string, while 1 keeps its number type.
        assertEquals("click Ev_Click Page Data {\"a\":\"\",\"b\":1}",
                String.join(" ", event.kind, event.eventId, event.pageId, event.dataId, event.ext));
    }

    @Test
    public void exposureDataWithoutAMapIsSentWithAnEmptyExt() {
        NewProductTracker.sendExposureData(RuntimeEnvironment.getApplication(), "Ev_Expo", null, "Page", "Data");
        JDMtaUtils.Event event = Api.lastEvent();
        // With no map, ext is empty, seen as the trailing space after Data.
        assertEquals("exposure Ev_Expo Page Data ", String.join(" ", event.kind, event.eventId, event.pageId, event.dataId, event.ext));
    }

    @Test
    public void dispatchedEventReachesAReceiverOfItsType() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("newproduct.follow"), Context.RECEIVER_NOT_EXPORTED);
        NewProductTracker.dispatchEvent("newproduct.follow", app, "sku42", "main");
        // Broadcast delivery runs on the main looper, so it is idled before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("sku42", received.get(0).getStringExtra(EventDispatcher.EXTRA_NEW_PRODUCT_ID));
        assertEquals("main", received.get(0).getStringExtra(EventDispatcher.EXTRA_SOURCE));
    }
}
