/*
 * Wraps a broadcast receiver that narrows system-dialog-close broadcasts down to those caused by
 * the home key. The caller sets a listener, calls register, and later calls unregister on the same
 * object. The listener can be set or replaced at any time, because the receiver reads the field on
 * each broadcast.
 */
package com.obletia.ymp.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the system-dialogs-closed broadcast and tells its HomeKeyListener when the reason
 * is the home key.
 */
public class SystemDialogWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private BroadcastReceiver receiver;

    public SystemDialogWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Other reasons and a missing reason are ignored; calling equals on the constant
                // handles a null reason.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && listener != null) {
                    listener.onHomeKeyPressed();
                }
            }
        };
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // each call must be paired with register.
        context.unregisterReceiver(receiver);
    }
}
