/*
 * Shows the current video's title and a full-window list of related videos, taken from the shared
 * PlayerState, over the floating player views held in PlayerService statics. Tapping a row plays
 * that item and marks it selected. Home or Back removes the controls overlay and restores the
 * floating views; Back also shrinks the video container and moves it to its last saved position.
 * While the dialog shows, an accelerometer tilt with system auto-rotate on runs an AsyncTask that
 * removes the overlay views and starts the fullscreen player activity. The Home-key and sensor
 * listeners are registered in onStart and dropped in onStop.
 */
package com.obletia.ymp.related;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.ymp.Activities.FullscreenWebPlayer;
import com.obletia.ymp.MyApplication;
import com.obletia.ymp.PlayerService;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.SystemDialogWatcher;
import com.obletia.ymp.Utils.HomeKeyListener;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.adapters.RelatedVideoAdapter;
import com.obletia.ymp.model.Video;

import java.util.List;

public class RelatedVideoDialog extends Dialog implements SensorEventListener, View.OnClickListener{

    /**
     * These statics are overwritten by each new dialog. relatedItems is the same list object as
     * PlayerState's items, assigned by reference.
     */
    public static List<Video> relatedItems;
    public static RelatedVideoAdapter adapter;
    public static ListView relatedList;
    public static String title;
    public static TextView nameView;
    public static ImageView favoritesIcon;
    LinearLayout.LayoutParams listParams;
    Context context;
    String videoSource;
    int videoIndex;
    RelativeLayout nameLayout;
    /**
     * Within this class 1 means upright and 0 means a sideways tilt has already launched the
     * fullscreen player. onStart reloads it from PlayerState.
     */
    int orientationState;
    /**
     * uprightSeen and isRotating together allow one launch per tilt. A tilt sets isRotating and
     * clears uprightSeen; only an upright reading flips them back.
     */
    boolean uprightSeen;
    int rotationCount;
    boolean isRotating;
    Intent launchIntent;
    SystemDialogWatcher homeKeyWatcher;

    SensorManager sensorManager;
    Sensor accelerometer;



    public RelatedVideoDialog(Context context, String name, String source, int index) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_layout);
        this.context = context;
        title = name;
        videoSource = PlayerState.getInstance().videoSource;
        videoIndex = index;
        relatedItems = PlayerState.getInstance().items;
        // TYPE_PHONE makes this a system-level window, so it can appear over other apps even when
        // built from a non-activity context.
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLUE);
        }
        setupViews();

        // Starting at -1 makes the first tilt or upright reading bring the count to 0.
        rotationCount = -1;
        // The sensor is only looked up here; listening starts in onStart.
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


    }

    private void setupViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.video_name_layout);
        favoritesIcon = (ImageView) findViewById(R.id.favorites_icon);
        favoritesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nameView = (TextView) findViewById(R.id.video_name);
        nameView.setText(title);
        relatedList = (ListView) findViewById(R.id.recycler_view);

        View headerView = View.inflate( context, R.layout.listview_header,null);
        // The header is not selectable but still takes list position 0, so the first video arrives
        // at position 1. The click handler therefore indexes relatedItems by id instead.
        relatedList.addHeaderView(headerView, null, false);

        // Two thirds of the screen width, by integer division: for example, 1080 gives 720.
        int listHeight = AppHelper.getScreenWidth()*2/3;
        listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight );
        adapter = new RelatedVideoAdapter(getOwnerActivity(),context, R.layout.item_list_related, relatedItems);
        relatedList.setAdapter(adapter);
        relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plays the item, refreshes the list from that index, then highlights it in the
                // current static adapter.
                AppHelper.playVideo(getOwnerActivity(), (int)id, relatedItems.get((int)id));
                AppHelper.refreshListAfterPosition((int)id);
                adapter.setSelectedPosition((int)id);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Integer division, then the status bar height. For example, screenHeight 900 and a 72
        // px status bar give a top margin of 372 px.
        layoutParams.setMargins(0, PlayerState.getInstance().screenHeight/3+AppHelper.getStatusBarHeight(MyApplication.getAppContext()),0,0);
        nameLayout.setLayoutParams(layoutParams);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        homeKeyWatcher = new SystemDialogWatcher(getContext());
        homeKeyWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                // WindowManager.removeView throws if the view is not attached. The exception is
                // swallowed so the rest of the restore still runs.
                try {
                    PlayerService.windowManager.removeView(PlayerService.controlsView);
                }
                catch (Exception e){

                }
                // Dismissing stops the dialog, which also unregisters this watcher in onStop.
                dismiss();
                PlayerService.controlsView.setVisibility(View.GONE);



                PlayerService.headBar.setVisibility(View.VISIBLE);
                PlayerService.exitButton.setVisibility(View.VISIBLE);
                PlayerService.rootView.setClickable(true);
                PlayerService.headBar.setClickable(true);
                PlayerService.floatingView.setVisibility(View.VISIBLE);
                PlayerService.dialogControlLayout.setVisibility(View.GONE);

                // ORIENTATION_PORTRAIT is 1, the same upright value that Back and the sensor code
                // use.
                PlayerState.getInstance().orientationState = Configuration.ORIENTATION_PORTRAIT;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    protected void onStart() {

        // A dialog reopened after Back or Home therefore starts upright, because both paths reset
        // the shared value to 1.
        orientationState = PlayerState.getInstance().orientationState;

        homeKeyWatcher.register();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL );

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Dismissing stops the dialog; showing it again starts both listeners again.
        homeKeyWatcher.unregister();
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {

            try {
                PlayerService.windowManager.removeView(PlayerService.controlsView);
            }
            catch (Exception e){

            }

        PlayerService.headBar.setVisibility(View.VISIBLE);
        PlayerService.exitButton.setVisibility(View.VISIBLE);
        PlayerService.rootView.setClickable(true);
        PlayerService.headBar.setClickable(true);

        // Both sizes are changed in place on the existing params, using integer results. For
        // example, a 1920 px height gives 320, and a 1080 px width gives 1080/2.1 = 514.28,
        // truncated to 514.
        PlayerService.videoContainer.getLayoutParams().height = PlayerService.screenHeight/6;
        PlayerService.videoContainer.getLayoutParams().width  = (int) (PlayerService.screenWidth/2.1);
        // Both param sets receive the last saved position, but only webParams is applied to the
        // root view.
        PlayerService.webParams.x = PlayerService.lastX;
        PlayerService.fullscreenParams.x = PlayerService.lastX;
        PlayerService.webParams.y = PlayerService.lastY;
        PlayerService.fullscreenParams.y = PlayerService.lastY;
        try {
            PlayerService.windowManager.updateViewLayout(PlayerService.rootView, PlayerService.webParams);
        }
        catch (Exception e){

        }
        PlayerState.getInstance().orientationState = 1;
        PlayerService.floatingView.setVisibility(View.VISIBLE);
        PlayerService.dialogControlLayout.setVisibility(View.GONE);

        // Called last, so the dialog is cancelled only after the floating player has been
        // restored.
        super.onBackPressed();

    }

    /**
     * Rebuilds the adapter over the current relatedItems and replaces the static one, so later
     * item clicks call setSelectedPosition on the new adapter.
     */
    public void refreshAdapter(){
        adapter = new RelatedVideoAdapter(getOwnerActivity(),context, R.layout.item_list_related, relatedItems);
        relatedList.setAdapter(adapter);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor listener stays registered while the dialog is hidden (hide() does not stop it),
        // so readings count only while it is showing.
        if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER && isShowing()){
            // Values are in m/s², and gravity gives about 9.8. A phone on its side reads |x| near
            // 9.8, so it passes the 5 threshold. Held upright, it reads x near 0 and y near 9.8.
            float x = event.values[0];
            float y = event.values[1];
            // Device tilted sideways with auto-rotate on: switch to the fullscreen player
            if ( orientationState ==1 && Math.abs(x)>5 && !isRotating) {
                // ACCELEROMETER_ROTATION is 1 when system auto-rotate is on. It defaults to 0 if
                // the setting is missing, so no launch happens then.
                if ( Settings.System.getInt(MyApplication.getAppContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 1){
                    // Clearing uprightSeen re-arms the upright branch. Setting isRotating blocks
                    // further launches until then. Only the local orientationState changes here,
                    // not the shared one.
                    uprightSeen = false;
                    isRotating = true;
                    rotationCount++;
                    orientationState = 0;
                    FullscreenLaunchTask task = new FullscreenLaunchTask();
                    task.execute();
                }
            }
            // Device held upright again
            if (Math.abs(x)<5 && Math.abs(y)>5 && !uprightSeen) {
                // Because uprightSeen starts false, the first upright reading after showing also
                // runs this branch and writes 1 to PlayerState.
                uprightSeen = true;
                isRotating = false;
                rotationCount++;
                PlayerState.getInstance().orientationState = 1;
                orientationState = 1;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, so the overlay views are removed before
     * the activity starts. The background step only returns a constant.
     */
    private class FullscreenLaunchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            launchIntent = new Intent(context, FullscreenWebPlayer.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context.
            launchIntent.addCategory(Intent.CATEGORY_HOME);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                PlayerService.windowManager.removeView(PlayerService.rootView);

            }
            catch (Exception e){}
            try {
                PlayerService.windowManager.removeView(PlayerService.controlsView);
            }
            catch (Exception e){

            }
            // The root view's window params are read after its removal and kept in a PlayerService
            // static.
            PlayerService.savedLayoutParams = (WindowManager.LayoutParams) PlayerService.rootView.getLayoutParams();
        }


        @Override
        protected String doInBackground(Void... voids) {
            return buildResult(voids);
        }

        @Override
        protected void onPostExecute(String s) {
            launchPlayer(s);
        }

        /**
         * The result string from the background step is ignored. Only the intent built in
         * onPreExecute is used.
         */
        protected void launchPlayer(String s){
            context.startActivity(launchIntent);
        }

        protected String buildResult(Void... voids){
            return "Executed";
        }
    }
}
