/*
 * Stores values in one private preferences file of the application that AuraGlobalSetting must
 * already hold; writes apply asynchronously.
 */
package com.jingdong.jdsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingdong.common.auraSetting.AuraGlobalSetting;

/** Stand-in for the host's preference store, which can't be had here: the application's SharedPreferences. */
public final class SharedPreferencesUtil {
    private static SharedPreferences preferences() {
        return AuraGlobalSetting.getApplication().getSharedPreferences("jd_newproduct", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
