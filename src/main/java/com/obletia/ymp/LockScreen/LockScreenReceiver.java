/*
 * Reacts to screen on and off broadcasts for the player. When the screen turns off, unless the
 * "showAgain" preference is true, it wakes the screen for a short time and shows a system-level
 * notice. That notice has a checkbox which writes the preference. Both screen events are then
 * forwarded to PlayerService.screenStateListener, if one is set.
 */
package com.obletia.ymp.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obletia.ymp.MyApplication;
import com.obletia.ymp.PlayerService;
import com.obletia.ymp.R;

public class LockScreenReceiver extends BroadcastReceiver {

    SharedPreferences preferences;
    Boolean dontShowAgain;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the "checked" preferences file. The default of false means the notice keeps
        // appearing until the checkbox has been ticked.
        preferences = MyApplication.getAppContext().getSharedPreferences("checked", Context.MODE_PRIVATE);
        dontShowAgain = preferences.getBoolean("showAgain", false);

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (!dontShowAgain) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // Wakes the screen so the notice can be seen. The lock releases itself after 10
                // seconds.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Tag");
                wakeLock.acquire(10000L);

                showNoticeDialog();
            } else {
                Log.i("LockScreenReceiver","ACTION_SCREEN_OFF");
            }
            if(PlayerService.screenStateListener!=null)
                PlayerService.screenStateListener.onScreenOff();
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.i("LockScreenReceiver","ACTION_SCREEN_ON");
            if(PlayerService.screenStateListener!=null)
                PlayerService.screenStateListener.onScreenOn();
        } else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            Log.i("LockScreenReceiver","ACTION_BOOT_COMPLETED");
        }
    }

    void showNoticeDialog(){
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getAppContext());
        final View view = inflater.inflate(R.layout.dialog_customview, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getAppContext(), R.style.MyAlertDialogStyle);
        builder.setView(view);
        builder.setTitle(MyApplication.getAppContext().getResources().getString(R.string.notice));
        builder.setPositiveButton(MyApplication.getAppContext().getResources().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

        // The checkbox, despite its view id, controls whether the notice is shown. Each toggle is
        // written at once with a synchronous commit and takes effect on the next screen-off.
        CheckBox dontShowAgainBox = (CheckBox) view.findViewById(R.id.showPassword);
        dontShowAgainBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean("showAgain", isChecked).commit();
            }
        });
    }
}
