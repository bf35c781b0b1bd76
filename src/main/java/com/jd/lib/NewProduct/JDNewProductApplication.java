/*
 * Sets up the app process: MultiDex is installed when the base context attaches, then onCreate
 * initialises the Aura base application and the core library gateway.
 */
package com.jd.lib.NewProduct;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.jingdong.common.auraSetting.AuraGlobalSetting;
import com.jingdong.corelib.CoreLibGateWay;

public class JDNewProductApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AuraGlobalSetting.initJdMallBaseApplication(this);
        CoreLibGateWay.init(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must happen here, because Android calls attachBaseContext before onCreate.
        MultiDex.install(base);
    }
}
