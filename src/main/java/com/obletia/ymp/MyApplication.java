package com.obletia.ymp;

import android.content.Context;
import android.support.b.a_2;
import android.support.b.b;

import com.facebook.drawee.a.a.c;
import com.obletia.ymp.Utils.PlayerState;

import io.realm.ad;

/**
 * Keeps the application context and a process-wide fullscreen flag as statics, set in onCreate
 * before any activity starts.
 */
public class MyApplication extends b {
    private static Context appContext;
    private static MyApplication instance = null;
    private static boolean fullscreenFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        initScreenHelper();

        ad.a(this);
        a_2.a(this);
        c.a(this);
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

    protected void initScreenHelper(){
        // PlayerState is created once here at process start.
        PlayerState.createInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
