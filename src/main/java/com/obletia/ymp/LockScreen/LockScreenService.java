/*
 * Runs while the player needs screen events. It registers LockScreenReceiver for screen on and
 * off, and turns off the system keyguard only when no secure lock is set. onDestroy undoes both
 * steps.
 */
package com.obletia.ymp.LockScreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {

    KeyguardManager.KeyguardLock keyguardLock;
    BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only works when started.
        return null;
    }

    @Override
    public void onCreate() {

        //禁用系统默认的锁屏
        KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = manager.newKeyguardLock("IN");
        // A secure lock such as a PIN or pattern is left in place.
        if (!manager.isKeyguardSecure()) {
            keyguardLock.disableKeyguard();
        }

        //注册监听
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        receiver = new LockScreenReceiver();
        // Registered at runtime because screen on and off broadcasts are only delivered to
        // receivers registered this way.
        registerReceiver(receiver, filter);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Called even when the keyguard was never disabled because the lock was secure.
        keyguardLock.reenableKeyguard();

        //解绑监听
        unregisterReceiver(receiver);
    }
}
