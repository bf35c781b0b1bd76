package com.jd.lib.NewProduct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiServer;
import com.jd.lib.NewProduct.jdNewProduct.util.BottomTabStyleLoader;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in API server on loopback for the module, waits for the module's background requests and reads the
 * analytics events it sent.
 */
final class Api extends ExternalResource {
    ApiServer server;
    /** The folder the server serves its data files from. */
    Path root = Paths.get("stubs/api");

    @Override
    protected void before() throws IOException {
        // Port 0 lets the server pick a free port; base() gives its URL for the loader.
        server = new ApiServer(root, 0);
        System.setProperty(BottomTabStyleLoader.API_BASE_PROPERTY, server.base());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until done holds, 10 seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper every 20 ms, so the posted results of the background request get
        // run.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static JDMtaUtils.Event lastEvent() {
        List<JDMtaUtils.Event> events = JDMtaUtils.events();
        // Throws when no event was recorded.
        return events.get(events.size() - 1);
    }
}
