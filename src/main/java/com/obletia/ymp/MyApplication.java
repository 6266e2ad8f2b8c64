/*
 * Application class that, on start, stores the application context for static access, creates the
 * PlayerState instance, and initializes Realm, MultiDex and Fresco. It also holds a process-wide
 * fullscreen flag, which FullscreenWebPlayer.openMainActivity reads to skip launching MainActivity
 * while it is set.
 */
package com.obletia.ymp;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obletia.ymp.Utils.PlayerState;

import io.realm.Realm;

public class MyApplication extends MultiDexApplication {
    private static Context appContext;
    private static MyApplication instance = null;
    /**
     * Starts false; only enterFullscreen and exitFullscreen change it.
     */
    private static boolean fullscreenFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        initPlayerState();

        Realm.init(this);
        MultiDex.install(this);
        Fresco.initialize(this);
    }

    public static boolean isFullscreen(){
        return fullscreenFlag;
    }

    public static void enterFullscreen(){
        fullscreenFlag = true;
    }

    public static void exitFullscreen(){
        fullscreenFlag = false;
    }

    protected void initPlayerState(){
        PlayerState.createInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
