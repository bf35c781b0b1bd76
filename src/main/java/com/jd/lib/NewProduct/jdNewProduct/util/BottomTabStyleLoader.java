package com.jd.lib.NewProduct.jdNewProduct.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jd.framework.json.JDJSON;
import com.jd.lib.NewProduct.jdNewProduct.BottomTabStyleCallback;
import com.jd.lib.NewProduct.jdNewProduct.entity.BottomTabStyleEntity;
import com.jingdong.common.BaseActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Loads the bottom tab style from the API, and holds the module's one request path.
 */
public final class BottomTabStyleLoader {
    /** System property with the API's base URL (ending in "/"); by default the API server on this machine. */
    public static final String API_BASE_PROPERTY = "newproduct.api";
    /**
     * Used when the property is unset. Tests set the property to their server's base.
     */
    private static final String DEFAULT_API_BASE = "http://127.0.0.1:8090/";

    /** Calls onSuccess with the style's result, or onFail when it can't be had; both on the main thread. */
    public static void load(BaseActivity activity, BottomTabStyleCallback callback) {
        request("bottomTabStyle.json", BottomTabStyleEntity.class, entity -> {
            // A parsed answer without result also fails, so onSuccess never gets null.
            if (entity == null || entity.result == null) {
                callback.onFail();
            } else {
                callback.onSuccess(entity.result);
            }
        });
    }

    /**
     * Fetches the API's path over HTTP on a background thread, parses it with JDJSON and hands the result on, on the
     * main thread, where views may be touched even before they are attached; null when the request or the parse fails.
     */
    public static <T> void request(String path, Class<T> type, Consumer<T> onResult) {
        new Thread(() -> {
            T result = null;
            // Base and path are joined as plain strings, so the base needs its trailing "/".
            try (InputStream in = new URL(System.getProperty(API_BASE_PROPERTY, DEFAULT_API_BASE) + path).openStream()) {
                // Any exception, a parse error included, only leaves result null.
                result = JDJSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
            } catch (Exception e) {
                Log.w("BottomTabStyleLoader", "request " + path + " failed", e);
            }
            T parsed = result;
            // A new thread per call, and nothing cancels it; the result is always posted, even
            // null.
            new Handler(Looper.getMainLooper()).post(() -> onResult.accept(parsed));
        }, "newproduct-request").start();
    }
}
