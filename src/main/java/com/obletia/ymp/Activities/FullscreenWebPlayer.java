/*
 * Shows the shared PlayerService web player full screen. onCreate detaches the player view from
 * its parent and stacks it under a click-catching overlay and an inflated control layer,
 * remembering the old parent so exits can put the view back. Taps and seek-bar drags go to toggles
 * that change the player and the static flags in PlayerService, and mirror each state onto both
 * this screen's buttons and PlayerService's buttons. Leaving by the back key, the back or
 * fullscreen buttons, or a switch to portrait goes through onBackPressed, which reopens the dialog
 * and reattaches the view. Pausing instead restores the small floating layout and finishes, and
 * the static active flag keeps these two exit paths from both running their restore work.
 */
package com.obletia.ymp.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obletia.ymp.MyApplication;
import com.obletia.ymp.PlayerService;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.HomeKeyListener;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.SystemDialogWatcher;
import com.obletia.ymp.related.RelatedVideoDialog;

import java.util.Arrays;

import me.grantland.widget.AutofitTextView;

public class FullscreenWebPlayer extends Activity implements SensorEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Same view object as PlayerService.player, kept here so the exit paths can move it back after
     * PlayerService.attachWebPlayer.
     */
    WebView webView;

    /**
     * Static references to this screen's controls, reassigned by findControls on each onCreate, so
     * they point at the views of the latest instance.
     */
    public static SeekBar seekBar;
    public static ImageView playPauseButton;
    public static AutofitTextView currentTimeView;
    public static AutofitTextView durationView;
    public static ImageView previousButton;
    public static ImageView nextButton;
    public static ImageView qualityButton;
    public static ImageView fullScreenButton;
    public static ImageView shuffleButton;
    public static ImageView repeatButton;
    public static ImageView soundButton;
    public static ImageView backButton;

    ImageView openMainButton;
    int qualityWidth;
    View overlayView;
    RelativeLayout controlsLayer;
    RelativeLayout playerControls;

    /**
     * Set to the newest instance in onCreate.
     */
    static Activity activity;
    /**
     * True from onCreate until onBackPressed or onPause runs; both exit paths check it and clear
     * it, so when onBackPressed's super call finishes the activity, the onPause that follows skips
     * its own restore.
     */
    static boolean active = false;

    WindowManager windowManager;
    RelativeLayout rootLayout;
    SystemDialogWatcher homeKeyWatcher;
    Handler handler = new Handler();

    SensorManager sensorManager;
    Sensor sensor;
    /**
     * The parent the player view had before onCreate moved it; both exit paths add the view back
     * to it.
     */
    ViewGroup originalParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_web_player);

        findControls();
        setControlListeners();

        // Holds three layers in order: player, overlay, controls; later children draw on top, so
        // taps reach the control layer first and the clickable overlay sits between it and the
        // player.
        FrameLayout fl = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(fllp);

        webView = PlayerService.player;

        // The floating dialog is closed while this activity shows the player; onBackPressed builds
        // a new one on the way out.
        PlayerService.fullscreenDialog.dismiss();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // A view can have only one parent, so the player must leave its current parent before
        // fl.addView can take it.
        originalParent = ((ViewGroup) webView.getParent());
        originalParent.removeView(webView);

        setupHomeKeyWatcher();

        fl.addView(PlayerService.player);
        fl.addView(overlayView);
        fl.addView(controlsLayer);

        // params make fl fill the root layout.
        rootLayout.addView(fl, params);

        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onBackPressed() {
        // Every exit path resets orientationState to 0.
        PlayerState.getInstance().orientationState = 0;
        // Reached from the back key, the back and fullscreen buttons and a portrait rotation;
        // skipped once active has been cleared so the restore does not run twice.
        if(active) {
            PlayerService.fullscreenDialog = new RelatedVideoDialog(PlayerService.appContext, PlayerService.videoTitle, PlayerService.videoSource, PlayerService.currentIndex);
            // TYPE_PHONE lets the dialog, built on the application context, show as a system-level
            // window, and FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows behind.
            PlayerService.fullscreenDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            PlayerService.fullscreenDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            PlayerService.fullscreenDialog.show();

            // The dialog size comes from PlayerState: height is a third of screenHeight and
            // width is the full screenWidth. For example, 1920 gives a height of 640.
            PlayerService.videoContainer.getLayoutParams().height = PlayerState.getInstance().screenHeight / 3;
            PlayerService.videoContainer.getLayoutParams().width = PlayerState.getInstance().screenWidth;

            // openMainActivity reads lastX and lastY as the floating window's position, so
            // clearing them makes the next placement start at 0,0.
            PlayerService.lastX = 0;
            PlayerService.lastY = 0;

            PlayerService.headBar.setVisibility(View.GONE);
            PlayerService.exitButton.setVisibility(View.GONE);

            // Whatever parent the view has after attachWebPlayer, it is detached from it and
            // returned to originalParent.
            PlayerService.attachWebPlayer();
            ((ViewGroup) webView.getParent()).removeView(webView);
            originalParent.addView(webView);
        }
        // Cleared before super.onBackPressed finishes the activity, so the onPause that follows
        // skips its restore.
        active = false;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        PlayerState.getInstance().orientationState = 0;
        if(active) {
            try {
                // removeView throws if controlsView is not attached to the window manager; that
                // case is ignored so the rest of the restore still runs.
                PlayerService.windowManager.removeView(PlayerService.controlsView);
            } catch (Exception ignored) {
            }

            PlayerService.attachWebPlayer();
            ((ViewGroup) webView.getParent()).removeView(webView);
            originalParent.addView(webView);
            PlayerService.fullscreenDialog.dismiss();
            PlayerService.lastX = 0;
            PlayerService.lastY = 0;

            // Floating size is a sixth of the screen height by the width over 2.1, truncated to
            // int; for 1920 by 1080 that is 320 by 514.
            PlayerService.videoContainer.getLayoutParams().height = PlayerState.getInstance().screenHeight / 6;
            PlayerService.videoContainer.getLayoutParams().width = (int) (PlayerState.getInstance().screenWidth / 2.1);
            PlayerService.headBar.setVisibility(View.VISIBLE);
            PlayerService.exitButton.setVisibility(View.VISIBLE);
            PlayerService.rootView.setClickable(true);
            PlayerService.headBar.setClickable(true);
            PlayerService.floatingView.setVisibility(View.VISIBLE);
            PlayerService.dialogControlLayout.setVisibility(View.GONE);
            // Any pause while active ends this screen, so leaving it in any way finishes it.
            finish();
        }
        active = false;
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;

        // Only a switch to portrait leaves fullscreen; landscape and any other orientation value
        // keep it.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation == Configuration.ORIENTATION_PORTRAIT) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every control; the back and fullscreen buttons both leave through
        // onBackPressed.
        switch (v.getId()) {
            case R.id.controls:
                toggleControlsVisibility();
                break;
            case R.id.play_pause:
                togglePlayPause();
                break;
            case R.id.quality:
                toggleQuality();
                break;
            case R.id.repeat:
                toggleRepeat();
                break;
            case R.id.shuffle:
                toggleShuffle();
                break;
            case R.id.sound:
                toggleSound();
                break;
            case R.id.open_main:
                openMainActivity();
                break;
            case R.id.back:
            case R.id.full_screen:
                onBackPressed();
                break;
            case R.id.next:
                PlayerService.playNext();
                break;
            case R.id.previous:
                PlayerService.playPrevious();
                break;
        }
    }

    /**
     * Brings this screen's buttons, and playback itself, in line with PlayerService's flags;
     * onResume calls it, so returning to the screen also plays or pauses the player to match
     * playing.
     */
    void refreshControls() {
        if (PlayerService.playing) {
            PlayerService.player.playVideo();
            playPauseButton.setBackgroundResource(R.drawable.ic_player_pause);
        } else {
            PlayerService.player.pauseVideo();
            playPauseButton.setBackgroundResource(R.drawable.ic_player_play);
        }
        if (PlayerService.muted) {
            soundButton.setBackgroundResource(R.drawable.ic_player_mute);
        } else {
            soundButton.setBackgroundResource(R.drawable.ic_player_sound);
        }
        if (PlayerService.shuffleEnabled) {
            shuffleButton.setBackgroundResource(R.drawable.ic_player_random_enabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
        } else {
            // Without shuffle, the next icon greys out at the last position of videoList, e.g.
            // index 4 of 5 videos.
            if (PlayerService.shuffleIndex == PlayerService.videoList.size() - 1 || PlayerService.currentIndex == PlayerService.videoList.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            } else {
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
            }
            shuffleButton.setBackgroundResource(R.drawable.ic_player_random);
        }
        // The repeat block runs after the shuffle block and sets the next icon again, so its
        // choice is the one shown: with repeat off at index 4 of 5, next is greyed even while
        // shuffle is on.
        if (PlayerService.repeatEnabled) {
            repeatButton.setBackgroundResource(R.drawable.ic_player_repeat_enabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
        } else {
            if (PlayerService.currentIndex == PlayerService.videoList.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            } else {
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
            }
            repeatButton.setBackgroundResource(R.drawable.ic_player_repeat);
        }
        if (PlayerService.hdEnabled) {
            qualityButton.setBackgroundResource(R.drawable.ic_player_hd_enabled);
        } else {
            qualityButton.setBackgroundResource(R.drawable.ic_player_hd);
        }
    }

    void findControls() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_fullscreen);
        // Inflated with no root, so the layer gets layout params only when onCreate adds it to fl.
        controlsLayer = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.controls, null, false);
        // A plain view made clickable and focusable so it takes input over the player.
        overlayView = new View(getApplicationContext());
        overlayView.setClickable(true);
        overlayView.setFocusable(true);
        playerControls = (RelativeLayout) controlsLayer.findViewById(R.id.player_controls);
        // Controls start hidden; a tap on the layer shows them through toggleControlsVisibility.
        playerControls.setVisibility(View.INVISIBLE);
        seekBar = (SeekBar) playerControls.findViewById(R.id.video_seekBar);
        currentTimeView = (AutofitTextView) playerControls.findViewById(R.id.video_current_time);
        durationView = (AutofitTextView) playerControls.findViewById(R.id.video_duration);
        playPauseButton = (ImageView) playerControls.findViewById(R.id.play_pause);
        previousButton = (ImageView) playerControls.findViewById(R.id.previous);
        nextButton = (ImageView) playerControls.findViewById(R.id.next);
        qualityButton = (ImageView) playerControls.findViewById(R.id.quality);
        fullScreenButton = (ImageView) playerControls.findViewById(R.id.full_screen);
        // On this screen the fullscreen slot shows the quit-fullscreen image.
        fullScreenButton.setBackgroundResource(R.drawable.ic_player_fullscreen_quit);
        shuffleButton = (ImageView) playerControls.findViewById(R.id.shuffle);
        repeatButton = (ImageView) playerControls.findViewById(R.id.repeat);
        soundButton = (ImageView) playerControls.findViewById(R.id.sound);
        backButton = (ImageView) playerControls.findViewById(R.id.back);
        openMainButton = (ImageView) playerControls.findViewById(R.id.open_main);
    }

    void setControlListeners() {
        // The whole layer listens, so a tap anywhere on it toggles the controls.
        controlsLayer.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        openMainButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The callback restores the floating layout as onPause does, with sizes read from
     * PlayerService's own screen fields, but it neither moves the player view nor finishes this
     * activity.
     */
    void setupHomeKeyWatcher() {
        homeKeyWatcher = new SystemDialogWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                try {
                    PlayerService.windowManager.removeView(PlayerService.controlsView);
                } catch (Exception ignored) {
                }
                PlayerService.fullscreenDialog.dismiss();
                PlayerService.videoContainer.getLayoutParams().height = PlayerService.screenHeight / 6;
                PlayerService.videoContainer.getLayoutParams().width = (int) (PlayerService.screenWidth / 2.1);
                PlayerService.headBar.setVisibility(View.VISIBLE);
                PlayerService.exitButton.setVisibility(View.VISIBLE);
                PlayerService.rootView.setClickable(true);
                PlayerService.headBar.setClickable(true);
                PlayerService.floatingView.setVisibility(View.VISIBLE);
                PlayerService.dialogControlLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        // Syncs the controls with PlayerService each time the screen comes back to the front.
        refreshControls();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate; this screen finishes whenever it pauses.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stays true from the start of a drag until the seek is sent on release.
        PlayerService.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the release position is sent, not each intermediate progress value.
        PlayerService.player.seekTo(seekBar.getProgress());
        PlayerService.seeking = false;
    }

    /**
     * Picks the call from PlayerService.playing; the flag and the icons are not changed here.
     */
    void togglePlayPause() {
        if (PlayerService.playing) {
            PlayerService.player.pauseVideo();
        } else {
            PlayerService.player.playVideo();
        }
        // A pending replay overrides the toggle: the video restarts from 0 and plays, and the flag
        // is cleared so the next tap toggles normally.
        if (PlayerService.replayPending) {
            PlayerService.player.seekTo(0);
            PlayerService.player.playVideo();
            PlayerService.replayPending = false;
        }
    }

    /**
     * Like the other toggles, it updates the player, this screen's button, PlayerService's button
     * and then the flag, keeping both control sets in step.
     */
    void toggleQuality() {
        if (!PlayerService.hdEnabled) {
            PlayerService.player.setPlaybackQuality(qualityWidth);
            qualityButton.setBackgroundResource(R.drawable.ic_player_hd_enabled);
            PlayerService.qualityButton.setBackgroundResource(R.drawable.ic_player_hd_enabled);
            PlayerService.hdEnabled = true;
        } else {
            PlayerService.player.resetPlaybackQuality();
            qualityButton.setBackgroundResource(R.drawable.ic_player_hd);
            PlayerService.qualityButton.setBackgroundResource(R.drawable.ic_player_hd);
            PlayerService.hdEnabled = false;
        }
    }

    void toggleRepeat() {
        if (!PlayerService.repeatEnabled) {
            repeatButton.setBackgroundResource(R.drawable.ic_player_repeat_enabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
            PlayerService.repeatButton.setBackgroundResource(R.drawable.ic_player_repeat_enabled);
            PlayerService.nextButton.setBackgroundResource(R.drawable.ic_player_next);
            PlayerService.repeatEnabled = true;
        } else {
            // Turning repeat off greys next when the current video is the last one.
            if (PlayerService.currentIndex == PlayerService.videoList.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
                PlayerService.nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            } else {
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
                PlayerService.nextButton.setBackgroundResource(R.drawable.ic_player_next);
            }
            repeatButton.setBackgroundResource(R.drawable.ic_player_repeat);
            PlayerService.repeatButton.setBackgroundResource(R.drawable.ic_player_repeat);
            PlayerService.repeatEnabled = false;
        }
    }

    void toggleShuffle() {
        if (!PlayerService.shuffleEnabled) {
            // Finds where the current video sits in shuffleArray, so shuffled order continues from
            // it.
            PlayerService.shuffleIndex = Arrays.asList(PlayerService.shuffleArray).indexOf(PlayerService.currentIndex);
            shuffleButton.setBackgroundResource(R.drawable.ic_player_random_enabled);
            PlayerService.nextButton.setBackgroundResource(R.drawable.ic_player_next);
            PlayerService.shuffleButton.setBackgroundResource(R.drawable.ic_player_random_enabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
            PlayerService.shuffleEnabled = true;
        } else {
            // On turning shuffle off, the video at shuffleIndex becomes currentIndex; e.g.
            // shuffleArray {2,0,1} with shuffleIndex 0 gives currentIndex 2, the last of 3 videos,
            // so next is greyed.
            if (PlayerService.shuffleArray[PlayerService.shuffleIndex] == PlayerService.videoList.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
                PlayerService.nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            } else {
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
                PlayerService.nextButton.setBackgroundResource(R.drawable.ic_player_next);
            }
            PlayerService.currentIndex = PlayerService.shuffleArray[PlayerService.shuffleIndex];
            shuffleButton.setBackgroundResource(R.drawable.ic_player_random);
            PlayerService.shuffleButton.setBackgroundResource(R.drawable.ic_player_random);
            PlayerService.shuffleEnabled = false;
        }
    }

    void toggleSound() {
        if (!PlayerService.muted) {
            PlayerService.player.mute();
            PlayerService.muted = true;
            soundButton.setBackgroundResource(R.drawable.ic_player_mute);
            PlayerService.soundButton.setBackgroundResource(R.drawable.ic_player_mute);
        } else {
            PlayerService.player.unMute();
            soundButton.setBackgroundResource(R.drawable.ic_player_sound);
            PlayerService.soundButton.setBackgroundResource(R.drawable.ic_player_sound);
            PlayerService.muted = false;
        }
    }

    /**
     * Showing resets alpha to 1, since the fade leaves the layer at 0, and schedules a 150 ms fade
     * 2500 ms later, so a tap at 0 s hides the controls at about 2.65 s; hiding fades at once.
     */
    void toggleControlsVisibility() {
        if (playerControls.getVisibility() == View.INVISIBLE) {
            Log.i("Click", "ee3 SET VISIBLE");
            playerControls.setVisibility(View.VISIBLE);
            controlsLayer.setAlpha(1.0f);
            // A second tap before the delay hides the controls at once, and the end of that fade
            // clears the pending delayed fade through this handler field.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlsLayer.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            playerControls.setVisibility(View.INVISIBLE);
                            handler.removeCallbacksAndMessages(null);
                        }
                    });
                }
            }, 2500);
        } else {
            Log.i("Click", "ee3 SET INVISIBLE");
            controlsLayer.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playerControls.setVisibility(View.INVISIBLE);
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    /**
     * Puts the player back into its floating window at the saved lastX and lastY position, at a
     * sixth of the screen height by the width over 2.1, then opens MainActivity unless
     * MyApplication reports fullscreen.
     */
    void openMainActivity() {
        PlayerService.videoContainer.getLayoutParams().height = PlayerService.screenHeight / 6;
        PlayerService.videoContainer.getLayoutParams().width = (int) (PlayerService.screenWidth / 2.1);

        PlayerService.webParams.x = PlayerService.lastX;
        PlayerService.fullscreenParams.x = PlayerService.lastX;
        PlayerService.webParams.y = PlayerService.lastY;
        PlayerService.fullscreenParams.y = PlayerService.lastY;

        // updateViewLayout and removeView throw if their view is not attached; both failures are
        // ignored so the rest of the restore still runs.
        try {
            PlayerService.windowManager.updateViewLayout(PlayerService.rootView, PlayerService.webParams);
        } catch (Exception ignored) {
        }
        try {
            PlayerService.windowManager.removeView(PlayerService.controlsView);
        } catch (Exception ignored) {
        }
        PlayerService.fullscreenDialog.dismiss();
        PlayerService.controlsView.setVisibility(View.GONE);
        PlayerService.headBar.setVisibility(View.VISIBLE);
        PlayerService.exitButton.setVisibility(View.VISIBLE);

        PlayerService.rootView.setClickable(true);
        PlayerService.headBar.setClickable(true);
        PlayerService.floatingView.setVisibility(View.VISIBLE);
        PlayerService.dialogControlLayout.setVisibility(View.GONE);

        if(!MyApplication.isFullscreen()) {
            Intent openMain = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is required when starting an activity from the application context, and
            // SINGLE_TOP reuses an instance already on top; once MainActivity covers this screen,
            // onPause runs its restore path and finishes it.
            openMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openMain);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
