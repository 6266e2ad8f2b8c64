/*
 * Runs a floating video player as an overlay window, driven by intents whose action picks the
 * step. The playingweb action builds the window, the controls overlay, the related-video dialog
 * and the notification; play, next, prev and stopplayingweb arrive from notification buttons. Most
 * state sits in static fields that other screens read, so setup must run before anything touches
 * the player or its views. Track changes move either currentIndex through the PlayerState list or
 * shuffleIndex through shuffleArray, then load the item and refresh the dialog title, notification
 * and list. Touches drag the window within the screen, and a tap opens the related dialog or the
 * fullscreen activity.
 */
package com.obletia.ymp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.obletia.ymp.Activities.FullscreenWebPlayer;
import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.LockScreen.LockScreenActivity;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.PlayerState;
import com.obletia.ymp.Utils.ValueHolder;
import com.obletia.ymp.Utils.VideoPlayer;
import com.obletia.ymp.model.Video;
import com.obletia.ymp.related.RelatedVideoDialog;

import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Background service for playing videos.
 */
public class PlayerService extends Service implements View.OnClickListener, View.OnTouchListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Tap and drag surface over the small player. Its click opens the related dialog in portrait
     * or the fullscreen activity in landscape, and onTouch turns short touches on it into that
     * click.
     */
    public static RelativeLayout floatingView;
    /**
     * Visible only in the expanded state that expandPlayerTask sets up; a tap on it opens the
     * controls overlay.
     */
    public static RelativeLayout dialogControlLayout;
    /**
     * Created in setupWebPlayer and set to null in onDestroy; the static track methods dereference
     * it, so they may only run while the service is set up.
     */
    public static VideoPlayer player;
    /**
     * Index into videoList of the current item while shuffle is off; toggleShuffle copies the
     * shuffled item back into it when shuffle is turned off.
     */
    public static int currentIndex;
    /**
     * Position in shuffleArray, not in videoList: the playing item is
     * videoList.get(shuffleArray[shuffleIndex]). playFirstShuffled sets it to -1 for a moment so
     * that shuffleIndex + 1 addresses the first entry.
     */
    public static int shuffleIndex;
    /**
     * Same list object that PlayerState holds; setupWebPlayer and playVideo take it from
     * PlayerState again.
     */
    public static List<Video> videoList;
    /**
     * Expanded and collapsed notification layouts, built by setupNotification above API 21 and
     * rewritten by updateMediaNotification.
     */
    public static RemoteViews notificationView;
    public static RemoteViews notificationSmallView;
    public static NotificationManager notificationManager;
    public static Notification notification;
    public static RelativeLayout headBar;
    public static ImageView exitButton;
    /**
     * Display size read in setupWebPlayer and refreshed from AppHelper in onConfigurationChanged;
     * every window size and drag bound is computed from these.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static ImageView previousButton;
    public static ImageView nextButton;
    public static ImageView qualityButton;
    public static ImageView shuffleButton;
    public static ImageView repeatButton;
    public static ImageView soundButton;
    /**
     * Root window and head bar sizes, measured at the start of each touch; the drag clamp in
     * onTouch uses them.
     */
    public static int viewWidth;
    public static int viewHeight;
    public static int headBarHeight;
    /**
     * Read by the drag_bar branch of onClick to put the window back after undocking.
     */
    public static int savedDragX;
    public static int savedDragY;
    /**
     * Last unclamped drag target from onTouch; the back button and openMainActivity return the
     * small window to this point.
     */
    public static int lastX;
    public static int lastY;
    public static RelativeLayout controlsView;
    /**
     * Parameters of the controls overlay window, rebuilt by each showPlayerControls call and
     * reused when a tap on the overlay adds it again.
     */
    public static WindowManager.LayoutParams controlsParams;
    public static WindowManager.LayoutParams headBarParams;
    /**
     * Related-videos dialog, created once per setup as a phone-type window; showRelatedDialog
     * shows it and it is dismissed when the player shrinks or stops.
     */
    public static RelatedVideoDialog fullscreenDialog;
    public static RelativeLayout playerControls;
    /**
     * Incremented once per setup and once per showPlayerControls call.
     */
    static int openCount = 0;
    /**
     * Used on API 21 and lower: showLegacyNotification creates both, and updateMediaNotification
     * rebuilds and reposts through them under id 101.
     */
    static NotificationCompat.Builder notificationBuilder;
    static NotificationManager legacyNotificationManager;
    /**
     * Glide targets bound to notification id 101, so each bitmap loaded into them reposts the
     * notification; setupNotification creates them.
     */
    static NotificationTarget thumbnailTarget;
    static NotificationTarget smallThumbnailTarget;
    static NotificationTarget pausePlayTarget;
    static NotificationTarget smallPausePlayTarget;
    /**
     * Shuffled play order of list indices, produced by AppHelper.shuffleArray from shuffleOrder in
     * setupWebPlayer and kept until the next setup.
     */
    public static Integer[] shuffleArray;
    /**
     * Identity order 0..n-1 for the list present at setup; for four videos it is [0, 1, 2, 3].
     */
    static Integer[] shuffleOrder;
    public static Context appContext;
    /**
     * Set on every onStartCommand; the exit paths call stopService through it.
     */
    public static PlayerService instance;
    public static WindowManager windowManager;
    public static CardView rootView;
    /**
     * Window parameters of rootView saved by goFullscreen; attachWebPlayer adds the window again
     * with them.
     */
    public static WindowManager.LayoutParams savedLayoutParams;
    /**
     * Parameters of the small player window; onTouch replaces this reference with rootView's live
     * parameters before each drag update.
     */
    public static WindowManager.LayoutParams webParams;
    /**
     * Match-parent parameters used to add the player view to its container. onTouch also mirrors
     * the drag x and y into it, and ACTION_DOWN reads the drag start from it.
     */
    public static WindowManager.LayoutParams fullscreenParams;
    public static RelativeLayout videoContainer;
    public static String videoTitle = "";
    public static String videoPublisher = "";
    public static String videoId = "";
    public static String videoSource = "";
    public static String playlistId = "";
    /**
     * Follows the player: set true on state 1 and false on state 2 or an unhandled code. onDestroy
     * resets it to true for the next start.
     */
    public static boolean playing = true;
    /**
     * Set when a video ends; the next play/pause click seeks to 0 and plays.
     */
    public static boolean replayPending = false;
    public static boolean muted = false;
    public static boolean hdEnabled = false;
    public static boolean shuffleEnabled = false;
    public static boolean repeatEnabled = false;
    public static int unusedCounter = 0;
    /**
     * Set when a notification next or prev arrives while ValueHolder.fourthCounter is nonzero.
     */
    static boolean skipPending = false;
    /**
     * While either flag is set, a notification play action on a playing video clears one flag
     * instead of pausing; ValueHolder.fourthCounter picks which flag.
     */
    static boolean resumeAfterCall = false;
    static boolean resumeAfterSwitch = false;
    static boolean firstRun = true;
    public static Boolean controlsShown = false;
    /**
     * True while the user drags the seek bar, so onCurrentSecond stops moving the thumb under the
     * finger.
     */
    public static Boolean seeking = false;
    // Set while the player runs; LockScreenReceiver passes the screen-off and screen-on broadcasts to it.
    public static ScreenStateListener screenStateListener;
    /**
     * 1 after a change to landscape and 0 after portrait, 0 until the first change; a floatingView
     * tap goes fullscreen only when it is 1.
     */
    int orientation;

    AutofitTextView currentTimeView;
    AutofitTextView durationView;
    ImageView playPauseButton;
    ImageView openMainButton;
    ImageView fullScreenButton;
    ImageView backButton;
    /**
     * Window position and raw touch point captured on ACTION_DOWN; each move offsets the start
     * position by the finger's travel.
     */
    private int dragStartX;
    private int dragStartY;
    private float touchDownRawX;
    private float touchDownRawY;
    /**
     * Raw release point, compared with the press point in isTapGesture.
     */
    private float touchUpRawX;
    private float touchUpRawY;
    SharedPreferences preferences;
    WindowManager displayWindowManager;
    Display display;
    Point screenSize;
    SeekBar seekBar;
    AlertDialog ratingDialog;
    View ratingView;
    SharedPreferences preferences2;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Stored numRun count read in onCreate; exitOrPromptRating considers the rating prompt only
     * when it is at least 1.
     */
    int runCount;
    /**
     * Handler of the latest showPlayerControls call; a tap that fades the controls out cancels its
     * pending auto-hide.
     */
    Handler hideHandler;
    FrameLayout webPlayerFrame;
    /**
     * Set true on press and false on release in onTouch.
     */
    boolean[] touchDown = {true};
    /**
     * While false, ACTION_MOVE leaves the window where it is; the drag_bar click toggles it.
     */
    boolean draggable = true;
    boolean unusedFlag = false;
    boolean otherUnusedFlag = false;

    /**
     * Captures the application context that the static methods use and loads the rating
     * preferences; runCount is the stored numRun value, 0 when unset.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate() {
        appContext = getApplicationContext();

        preferences2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences2.edit();
        runCount = preferences2.getInt("numRun", 0);
        super.onCreate();
    }

    /**
     * Dispatches on the intent action. The intent and its action must be non-null, because the
     * action is compared with equals directly, and an unknown action does nothing.
     * START_NOT_STICKY means a killed service is not restarted on its own.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        if (intent.getAction().equals("com.obletia.ymp.action.playingweb")) {
            // The repeat type setting is copied into ValueHolder before the window is built,
            // defaulting to 0.
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            ValueHolder.repeatType = preferences.getInt(getString(R.string.repeat_type), 0);
            setupWebPlayer(intent);

        } else if (intent.getAction().equals("com.obletia.ymp.action.stopplayingweb")) {

            // Leaves the foreground state, which removes the notification, then stops this service
            // and the lock-screen service; onDestroy then releases the window and the player.
            stopForeground(true);
            stopSelf();
            stopService(new Intent(this, PlayerService.class));
            AppHelper.stopLockScreenService(appContext);
            // The related dialog is dismissed only when RelatedVideoDialog.nameView is set.
            if (RelatedVideoDialog.nameView != null)
                fullscreenDialog.dismiss();
        } else if (intent.getAction().equals("com.obletia.ymp.action.play")) {

            // Toggle: a playing video is paused unless a resume flag is pending, and a paused one
            // is played. The notification icons are swapped through a post to the main looper,
            // because Glide loads into targets must start on the main thread.
            if (playing) {
                if (!resumeAfterCall && !resumeAfterSwitch) {
                    // The pause/play targets exist only above API 21 (see setupWebPlayer).
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) new Handler(appContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(appContext).load(R.drawable.ic_media_play).asBitmap().into(pausePlayTarget);
                            Glide.with(appContext).load(R.drawable.ic_media_play).asBitmap().into(smallPausePlayTarget);
                        }
                    });
                    player.pauseVideo();
                } else {
                    // A pending resume flag absorbs this press: fourthCounter 1 clears
                    // resumeAfterSwitch, any other value clears resumeAfterCall, and the video
                    // keeps playing.
                    if (ValueHolder.fourthCounter == 1)
                        resumeAfterSwitch = false;
                    else resumeAfterCall = false;

                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) new Handler(appContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(appContext).load(R.drawable.ic_media_pause).asBitmap().into(pausePlayTarget);
                        Glide.with(appContext).load(R.drawable.ic_media_pause).asBitmap().into(smallPausePlayTarget);
                    }
                });
                player.playVideo();
            }
        } else if (intent.getAction().equals("com.obletia.ymp.action.next")) {
            // Both branches advance the track, and a nonzero fourthCounter also sets skipPending;
            // the prev action does the same through playPrevious.
            if (ValueHolder.fourthCounter == 0)
                playNext();
            else {
                playNext();
                skipPending = true;
            }
        } else if (intent.getAction().equals("com.obletia.ymp.action.prev")) {
            if (ValueHolder.fourthCounter == 0)
                playPrevious();
            else {
                playPrevious();
                skipPending = true;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Resets the static mode flags so a later start begins with repeat and shuffle off. It
     * detaches the window and releases the player only if setup ran; errors from removeView are
     * ignored because goFullscreen may already have detached rootView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playing = true;
        firstRun = true;
        shuffleEnabled = false;
        repeatEnabled = false;
        ValueHolder.fourthCounter = 0;
        screenStateListener = null;
        if (rootView != null) {
            try {
                windowManager.removeView(rootView);
            } catch (Exception e) {
            }
            // The listener is removed before the history and cache are cleared and the view
            // destroyed.
            player.removeListener(playerListener);
            player.clearHistory();
            player.clearCache(true);
            player.destroy();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Entry point for other screens to switch tracks. It stores the new ids, takes the list from
     * PlayerState, loads the item at index, then refreshes the notification and the arrow icons.
     * The loaded id is the id argument, while the item and the notification text come from the
     * list at index.
     */
    public static void playVideo(String id, String playlistId, String title, String source, int index) {
        videoId = id;
        videoTitle = title;
        videoSource = source;
        videoList = PlayerState.getInstance().items;
        PlayerService.playlistId = playlistId;
        currentIndex = index;
        // loading new video
        if (RelatedVideoDialog.nameView != null)
            RelatedVideoDialog.nameView.setText(videoList.get(currentIndex).getSnippet().getTitle());
        player.loadVideo(id, videoList.get(index), "watched_video_history", source, 0);

        // Notification failures are swallowed, so a missing thumbnail field does not stop the
        // track change; the publisher shown is the item's channel title, not videoPublisher.
        try {
            updateMediaNotification(videoList.get(currentIndex).getSnippet().getThumbnails().getDefault().getUrl(), title, PlayerState
                    .getInstance().items.get(index).getSnippet().getChannelTitle());
        } catch (Exception e) {
        }

        // Size is tested before position, so a one-item list disables both arrows. With five
        // items, index 4 disables only next, index 0 disables only previous, and index 2 enables
        // both.
        if (PlayerState.getInstance().items.size() == 1) {
            nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            previousButton.setBackgroundResource(R.drawable.ic_player_previous_disabled);
        } else if (index == PlayerState.getInstance().items.size() - 1) {
            nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            previousButton.setBackgroundResource(R.drawable.ic_player_previous);
        } else if (index == 0) {
            previousButton.setBackgroundResource(R.drawable.ic_player_previous_disabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
        } else {
            previousButton.setBackgroundResource(R.drawable.ic_player_previous);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
        }
    }

    /**
     * Builds the whole player UI for a playingweb intent. Layout parameters come first, because
     * fullscreenParams sizes the player in its container and webParams places the window. The
     * window is added before the screen size is read, so the initial y uses headBarHeight from the
     * last touch, which is 0 before any touch in this process.
     */
    private void setupWebPlayer(Intent intent) {
        //WINDOW MANAGER
        initLayoutParams();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //INFLATING LAYOUTS
        rootView = (CardView) layoutInflater.inflate(R.layout.player_webview, null, false);

        videoContainer = (RelativeLayout) rootView.findViewById(R.id.view_to_hide);
        floatingView = (RelativeLayout) rootView.findViewById(R.id.floating_view);
        floatingView.setOnTouchListener(this);
        dialogControlLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_control_lay);
        // The listener is registered before the view is attached; onReady later loads videoId, so
        // no video is loaded here.
        player = new VideoPlayer(this);
        player.addListener(playerListener, appContext);
        videoContainer.addView(player, fullscreenParams);
        webParams.gravity = (Gravity.TOP | Gravity.LEFT);
        //INITIAL X AND Y VALUES OF WINDOW,
        webParams.x = 0;
        webParams.y = headBarHeight;

        // windowManager is static and is used for every later add, update and removal of the
        // overlay windows.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(rootView, webParams);
        //CALCULATE SCREEN SIZE
        displayWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = displayWindowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        //GET PASSED DATA (VIDEO SOURCE AND ID)
        Bundle b = intent.getExtras();
        //IF IT'S NOT NULL ASSIGN DATA
        if (b != null) {
            // Extras for the first track; getString gives null for a missing key, and VID_POSITION
            // defaults to 0.
            videoId = b.getString("VID_ID");
            playlistId = b.getString("PLAYLIST_ID");
            videoTitle = b.getString("VID_NAME");
            videoPublisher = b.getString("VID_PUBLISHER");
            videoSource = b.getString("VID_SOURCE");
            currentIndex = b.getInt("VID_POSITION");
            //getting videos into list of video objects
            videoList = PlayerState.getInstance().items;
            // The shuffle order is rebuilt from the list size at each setup; toggleShuffle later
            // finds the current item inside it.
            if (videoList != null) {
                shuffleOrder = new Integer[videoList.size()];
                for (int i = 0; i < videoList.size(); i++) {
                    shuffleOrder[i] = i;
                }
                shuffleArray = AppHelper.shuffleArray(shuffleOrder);
            }
        }
        //SETTING INITIAL VIDEO SIZE
        videoContainer.getLayoutParams().height = (screenHeight / 6);
        videoContainer.getLayoutParams().width = (int) (screenWidth / 2.1);
        //load controls layout
        controlsView = (RelativeLayout) layoutInflater.inflate(R.layout.controls, null, false);
        //getting child views of controls layout
        playerControls = (RelativeLayout) controlsView.findViewById(R.id.player_controls);
        currentTimeView = (AutofitTextView) playerControls.findViewById(R.id.video_current_time);
        durationView = (AutofitTextView) playerControls.findViewById(R.id.video_duration);
        playPauseButton = (ImageView) playerControls.findViewById(R.id.play_pause);
        previousButton = (ImageView) playerControls.findViewById(R.id.previous);
        nextButton = (ImageView) playerControls.findViewById(R.id.next);
        openMainButton = (ImageView) playerControls.findViewById(R.id.open_main);
        qualityButton = (ImageView) playerControls.findViewById(R.id.quality);
        fullScreenButton = (ImageView) playerControls.findViewById(R.id.full_screen);
        shuffleButton = (ImageView) playerControls.findViewById(R.id.shuffle);
        repeatButton = (ImageView) playerControls.findViewById(R.id.repeat);
        soundButton = (ImageView) playerControls.findViewById(R.id.sound);
        backButton = (ImageView) playerControls.findViewById(R.id.back);
        seekBar = (SeekBar) playerControls.findViewById(R.id.video_seekBar);
        // videoList is dereferenced here, so the intent must carry extras and PlayerState must
        // already hold the list.
        if (currentIndex == videoList.size() - 1)
            nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
        if (currentIndex == 0)
            previousButton.setBackgroundResource(R.drawable.ic_player_previous_disabled);
        // showing or hiding controls on click
        openCount++;
        // A tap on the overlay adds it again when it is gone. Otherwise the overlay fades out over
        // 300 ms, is detached and marked gone, and any pending auto-hide from showPlayerControls
        // is cancelled.
        controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlsView.getVisibility() == View.GONE) {
                    windowManager.addView(controlsView, controlsParams);
                    controlsView.setVisibility(View.VISIBLE);
                    playerControls.setVisibility(View.VISIBLE);
                } else {
                    controlsView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                windowManager.removeView(controlsView);
                            } catch (Exception e) {
                            }
                            controlsView.setVisibility(View.GONE);
                            hideHandler.removeCallbacksAndMessages(null);

                        }
                    });
                }
            }
        });

        // A phone-type window lets the dialog appear from a service context; hardware acceleration
        // is forced on.
        fullscreenDialog = new RelatedVideoDialog(appContext, videoTitle, videoSource, currentIndex);
        fullscreenDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        fullscreenDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        fullscreenDialog.refreshAdapter();
        // handler belongs to the thread that runs setupWebPlayer, so showRelatedDialog runs on
        // that thread.
        final Handler handler = new Handler();
        final Runnable showRelatedDialogRunnable = new Runnable() {
            @Override
            public void run() {
                showRelatedDialog();
            }
        };
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Landscape (orientation 1) goes straight to the fullscreen activity; portrait
                // opens the related dialog.
                if (orientation == 1) {
                    goFullscreen();
                } else {
                    // The worker thread only posts; showRelatedDialog still runs on the handler's
                    // thread, after this click returns.
                    new Thread() {
                        @Override
                        public void run() {
                            handler.post(showRelatedDialogRunnable);
                        }
                    }.start();
                }
            }
        });
        dialogControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayerControls();
            }
        });
        webPlayerFrame = (FrameLayout) rootView.findViewById(R.id.web_player_frame);
        headBar = (RelativeLayout) rootView.findViewById(R.id.player_head_bar);
        // The head bar also drags the window through onTouch, and a short touch on it clicks
        // floatingView.
        headBar.setOnTouchListener(this);
        // Matched to the video width so the bar spans the small window, 514 px in the example
        // above.
        headBar.getLayoutParams().width = (int) (screenWidth / 2.1);
        exitButton = (ImageView) headBar.findViewById(R.id.exit);
        headBarParams = new WindowManager.LayoutParams(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Progress is in whole seconds, since onDuration sets the max. The seek happens only when
        // the finger lifts, and seeking holds off playback updates until then.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar.getProgress());
                seeking = false;
            }
        });
        headBar.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Only screen-off has an effect; screen-on is ignored.
        screenStateListener = new ScreenStateListener() {
            @Override
            public void onScreenOff() {
                // The lock screen shows the floating player over the keyguard.
                if (!LockScreenActivity.isLocked)
                    startActivity(new Intent(appContext, LockScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onScreenOn() {
            }
        };
        // API 21 and lower get the builder notification posted through notify; later versions get
        // the custom remote views. Only setupNotification calls startForeground.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            showLegacyNotification();

        else
            setupNotification();
    }

    /**
     * Adds the small window again with the parameters goFullscreen saved; it must follow
     * goFullscreen, which detaches rootView and fills savedLayoutParams.
     */
    public static void attachWebPlayer() {

        windowManager.addView(rootView, savedLayoutParams);
    }

    /**
     * Restarts the shuffled order from its first entry: shuffleIndex + 1 is 0 during the load, and
     * the increment then leaves shuffleIndex at 0. Channel sources take the id from
     * contentDetails, other sources from the item id. With shuffleArray [2, 0, 1] this plays item
     * 2.
     */
    static void playFirstShuffled() {
        shuffleIndex = -1;
        if (RelatedVideoDialog.nameView != null)
            RelatedVideoDialog.nameView.setText(videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getTitle());
        if (videoSource.equals("channel"))
            player.loadVideo(videoList.get(shuffleArray[shuffleIndex + 1]).getContentDetails().getVideoId(), videoList.get(shuffleArray[shuffleIndex + 1]), "watched_video_history", videoSource, 0);
        else
            player.loadVideo(videoList.get(shuffleArray[shuffleIndex + 1]).getId(), videoList.get(shuffleArray[shuffleIndex + 1]), "watched_video_history", videoSource, 0);

        updateMediaNotification(videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getTitle(), videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getChannelTitle());
        player.playVideo();

        shuffleIndex++;
        AppHelper.refreshListAfterPosition(shuffleArray[shuffleIndex]);
    }

    /**
     * Above API 21 the text goes into the remote views, where the collapsed view's author field
     * gets the title. The thumbnail is then loaded by Glide into the two thumbnail targets, which
     * repost notification 101. On API 21 and lower the legacy builder is updated and reposted, so
     * showLegacyNotification must have run first.
     */
    public static void updateMediaNotification(final String thumbnail, String videoTitle, String videoPublisher) {
        // The same split as setupWebPlayer: the remote views and image targets exist only above API
        // 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            notificationView.setTextViewText(R.id.title, videoTitle);
            notificationView.setTextViewText(R.id.author, videoPublisher);
            notificationSmallView.setTextViewText(R.id.author, videoTitle);
            new Handler(appContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(appContext).load(thumbnail).asBitmap().into(thumbnailTarget);
                    Glide.with(appContext).load(thumbnail).asBitmap().into(smallThumbnailTarget);
                }
            });
        } else {
            notificationBuilder.setContentTitle(videoTitle)
                    .setContentText(videoPublisher);
            legacyNotificationManager.notify(
                    101,
                    notificationBuilder.build());
        }
    }

    /**
     * The three mode blocks are separate ifs, but their conditions exclude each other, so exactly
     * one runs per call. The repeat clause of the shuffle test is always true, so that block runs
     * whenever shuffle is on. nextButton is used before any null check, so setup must have run.
     */
    public static void playNext() {
        nextButton.setBackgroundResource(R.drawable.ic_player_next);
        if (previousButton != null)
            previousButton.setBackgroundResource(R.drawable.ic_player_previous);
        //THE VIDEO IS PLAYING IN SHUFFLE MODE AND REPEAT MODE IS OFF OR ON
        if (shuffleEnabled && (!repeatEnabled || repeatEnabled)) {
            if (nextButton != null)
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
            // THE CURRENT VIDEO INDEX IS BELOW LAST VIDEO POSITION INCREMENT AND PLAY
            if (shuffleIndex < videoList.size() - 1) {
                // Shuffle example: with shuffleArray [2, 0, 1] and shuffleIndex 0, item 0 loads
                // and shuffleIndex becomes 1. At shuffleIndex 2 the else branch calls
                // playFirstShuffled, which wraps to item 2 whether repeat is on or not.
                if (RelatedVideoDialog.nameView != null)
                    RelatedVideoDialog.nameView.setText(videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getTitle());
                if (videoSource.equals("channel"))
                    player.loadVideo(videoList.get(shuffleArray[shuffleIndex + 1]).getContentDetails().getVideoId(), videoList.get(shuffleArray[shuffleIndex + 1]), "watched_video_history", videoSource, 0);
                else
                    player.loadVideo(videoList.get(shuffleArray[shuffleIndex + 1]).getId(), videoList.get(shuffleArray[shuffleIndex + 1]), "watched_video_history", videoSource, 0);

                updateMediaNotification(videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getTitle(), videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getChannelTitle());

                shuffleIndex++;
                AppHelper.refreshListAfterPosition(shuffleArray[shuffleIndex]);

            }
            // CURRENT VIDEO INDEX IS EQUAL TO LAST VIDEO POSITION RESTART SHUFFLED ORDER AND PLAY
            else {
                playFirstShuffled();
            }
        }
        // IF REPEAT MODE IS OFF AND SHUFFLE IS OFF
        if (!repeatEnabled && !shuffleEnabled) {
            // REGULAR MODE NEXT BUTTON PRESSED
            // CURRENT INDEX IS ALREADY LOWER THAN LAST VIDEO POSITION INCREASE AND PLAY
            if (currentIndex < videoList.size() - 1) {
                // Linear without repeat: with five items and currentIndex 3, item 4 loads,
                // currentIndex becomes 4 and next is disabled. A further press only keeps next
                // disabled.
                if (RelatedVideoDialog.nameView != null)
                    RelatedVideoDialog.nameView.setText(videoList.get(currentIndex + 1).getSnippet().getTitle());
                if (videoSource.equals("channel"))
                    player.loadVideo(videoList.get(currentIndex + 1).getContentDetails().getVideoId(), videoList.get(currentIndex + 1), "watched_video_history", videoSource, 0);
                else
                    player.loadVideo(videoList.get(currentIndex + 1).getId(), videoList.get(currentIndex + 1), "watched_video_history", videoSource, 0);
                try {
                    updateMediaNotification(videoList.get(currentIndex + 1).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex + 1).getSnippet().getTitle(), videoList.get(currentIndex + 1).getSnippet().getChannelTitle());
                } catch (Exception e) {
                }
                player.playVideo();
                currentIndex++;
                AppHelper.refreshListAfterPosition(currentIndex);

                if (currentIndex == videoList.size() - 1) {
                    if (nextButton != null)
                        nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
                } else {
                    if (nextButton != null)
                        nextButton.setBackgroundResource(R.drawable.ic_player_next);
                }
            } else // REGULAR MODE NEXT BUTTON PRESSED
                // CURRENT INDEX IS EQUAL LAST POSITION DO NOTHING
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
        }
        // REPEAT MODE IS ON AND SHUFFLE OFF
        if (repeatEnabled && !shuffleEnabled) {
            // CURRENT INDEX IS LOWER THAN LAST VIDEO INDEX
            if (currentIndex < videoList.size() - 1) {
                // REGULAR MODE NEXT BUTTON PRESSED
                if (RelatedVideoDialog.nameView != null)
                    RelatedVideoDialog.nameView.setText(videoList.get(currentIndex + 1).getSnippet().getTitle());
                // Repeat without shuffle advances like the linear path before the last item, and
                // also re-enables previous.
                if (videoSource.equals("channel"))
                    player.loadVideo(videoList.get(currentIndex + 1).getContentDetails().getVideoId(), videoList.get(currentIndex + 1), "watched_video_history", videoSource, 0);
                else
                    player.loadVideo(videoList.get(currentIndex + 1).getId(), videoList.get(currentIndex + 1), "watched_video_history", videoSource, 0);

                updateMediaNotification(videoList.get(currentIndex + 1).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex + 1).getSnippet().getTitle(), videoList.get(currentIndex + 1).getSnippet().getChannelTitle());
                player.playVideo();
                currentIndex++;
                AppHelper.refreshListAfterPosition(currentIndex);
                if (previousButton != null)
                    previousButton.setBackgroundResource(R.drawable.ic_player_previous);
            } else {
                // Wrap: with three items and currentIndex 2, currentIndex becomes 0 before the
                // load, so the list, title and notification all use item 0, and previous is
                // disabled.
                currentIndex = 0;
                AppHelper.refreshListAfterPosition(currentIndex);
                if (RelatedVideoDialog.nameView != null)
                    RelatedVideoDialog.nameView.setText(videoList.get(currentIndex).getSnippet().getTitle());
                if (videoSource.equals("channel"))
                    player.loadVideo(videoList.get(currentIndex).getContentDetails().getVideoId(), videoList.get(currentIndex), "watched_video_history", videoSource, 0);
                else
                    player.loadVideo(videoList.get(currentIndex).getId(), videoList.get(currentIndex), "watched_video_history", videoSource, 0);

                if (previousButton != null)
                    previousButton.setBackgroundResource(R.drawable.ic_player_previous_disabled);
                updateMediaNotification(videoList.get(currentIndex).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex).getSnippet().getTitle(), videoList.get(currentIndex).getSnippet().getChannelTitle());
            }
        }
    }

    /**
     * Steps back one position in the active order and never wraps. The shuffled order stops at its
     * first entry with a toast, and the linear order stops at index 0 with previous disabled;
     * repeat mode has no effect here.
     */
    public static void playPrevious() {
        //SHUFFLE MODE ON
        if (shuffleEnabled) {
            // CURRENT INDEX IS ABOVE FIRST POSITION DECREMENT AND PLAY
            if (shuffleIndex > 0) {
                // Shuffle example: with shuffleArray [2, 0, 1] and shuffleIndex 2, item 0 loads
                // and shuffleIndex becomes 1.
                if (RelatedVideoDialog.nameView != null)
                    RelatedVideoDialog.nameView.setText(videoList.get(shuffleArray[shuffleIndex - 1]).getSnippet().getTitle());
                if (videoSource.equals("channel"))
                    player.loadVideo(videoList.get(shuffleArray[shuffleIndex - 1]).getContentDetails().getVideoId(), videoList.get(shuffleArray[shuffleIndex - 1]), "watched_video_history", videoSource, 0);
                else
                    player.loadVideo(videoList.get(shuffleArray[shuffleIndex - 1]).getId(), videoList.get(shuffleArray[shuffleIndex - 1]), "watched_video_history", videoSource, 0);
                player.playVideo();
                updateMediaNotification(videoList.get(shuffleArray[shuffleIndex - 1]).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(shuffleArray[shuffleIndex - 1]).getSnippet().getTitle(), videoList.get(shuffleArray[shuffleIndex - 1]).getSnippet().getChannelTitle());

                shuffleIndex--;
                AppHelper.refreshListAfterPosition(shuffleArray[shuffleIndex]);
            } else
                Toast.makeText(appContext, "No Videos", Toast.LENGTH_LONG).show();
        } else {
            //SHUFFLE MODE OFF
            // CURRENT INDEX IS ABOVE FIRST POSITION DECREMENT AND PLAY
            if (currentIndex > 0) {
                // Linear example: with currentIndex 1, item 0 loads, currentIndex becomes 0,
                // previous is disabled and next is enabled.
                if (RelatedVideoDialog.nameView != null)
                    RelatedVideoDialog.nameView.setText(videoList.get(currentIndex - 1).getSnippet().getTitle());
                if (videoSource.equals("channel"))
                    player.loadVideo(videoList.get(currentIndex - 1).getContentDetails().getVideoId(), videoList.get(currentIndex - 1), "watched_video_history", videoSource, 0);
                else
                    player.loadVideo(videoList.get(currentIndex - 1).getId(), videoList.get(currentIndex - 1), "watched_video_history", videoSource, 0);
                player.playVideo();
                try {
                    updateMediaNotification(videoList.get(currentIndex - 1).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex - 1).getSnippet().getTitle(), videoList.get(currentIndex - 1).getSnippet().getChannelTitle());

                } catch (Exception e) {
                }
                currentIndex--;
                AppHelper.refreshListAfterPosition(currentIndex);
                if (currentIndex == 0) {
                    if (previousButton != null && nextButton != null) {
                        previousButton.setBackgroundResource(R.drawable.ic_player_previous_disabled);
                        nextButton.setBackgroundResource(R.drawable.ic_player_next);
                    }
                } else {
                    previousButton.setBackgroundResource(R.drawable.ic_player_previous);
                    nextButton.setBackgroundResource(R.drawable.ic_player_next);
                }
            } else // CURRENT INDEX IS THE FIRST POSITION
                if (previousButton != null)
                    previousButton.setBackgroundResource(R.drawable.ic_player_previous_disabled);
        }
    }

    /**
     * Turning repeat on always enables next, since the last item can now wrap. Turning it off
     * disables next again when the current item is last, as with currentIndex 4 in a five-item
     * list.
     */
    public static void toggleRepeat() {
        if (!repeatEnabled) {
            repeatButton.setBackgroundResource(R.drawable.ic_player_repeat_enabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
            repeatEnabled = true;
        } else {
            if (currentIndex == videoList.size() - 1)
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            else
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
            repeatButton.setBackgroundResource(R.drawable.ic_player_repeat);
            repeatEnabled = false;
        }
    }

    /**
     * Turning shuffle on finds the current item in shuffleArray so the shuffled walk continues
     * from it; indexOf gives -1 when currentIndex is not in the array. Turning it off copies the
     * shuffled item back into currentIndex. With shuffleArray [2, 0, 1] and currentIndex 0,
     * shuffleIndex becomes 1; turning off at shuffleIndex 2 sets currentIndex to 1.
     */
    public static void toggleShuffle() {
        if (!shuffleEnabled) {
            for (int i = 0; i < shuffleArray.length; i++) {
                Log.i("sShuffleArray", "" + shuffleArray[i]);
            }
            shuffleIndex = Arrays.asList(shuffleArray).indexOf(currentIndex);
            Log.i("current_Video_Position", "" + shuffleIndex);
            shuffleButton.setBackgroundResource(R.drawable.ic_player_random_enabled);
            nextButton.setBackgroundResource(R.drawable.ic_player_next);
            shuffleEnabled = true;
        } else {
            // Next is disabled when the shuffled item is the last in the list, since linear mode
            // cannot go past it.
            if (shuffleArray[shuffleIndex] == videoList.size() - 1)
                nextButton.setBackgroundResource(R.drawable.ic_player_next_disabled);
            else
                nextButton.setBackgroundResource(R.drawable.ic_player_next);
            currentIndex = shuffleArray[shuffleIndex];
            shuffleButton.setBackgroundResource(R.drawable.ic_player_random);
            shuffleEnabled = false;
        }
    }

    /**
     * HD mode passes the screen width to the player's quality setting; turning it off asks the
     * player to reset its quality.
     */
    public static void toggleQuality() {
        if (!hdEnabled) {
            player.setPlaybackQuality(screenWidth);
            qualityButton.setBackgroundResource(R.drawable.ic_player_hd_enabled);
            hdEnabled = true;
        } else {
            player.resetPlaybackQuality();
            qualityButton.setBackgroundResource(R.drawable.ic_player_hd);
            hdEnabled = false;
        }
    }

    /**
     * Builds the API 22+ notification: the collapsed layout is the content and the expanded one is
     * the big view. Four Glide targets bound to id 101 let later image loads repost it. Each
     * button gets a service PendingIntent whose action leads back to onStartCommand, and the
     * method ends with startForeground on the same id.
     */
    void setupNotification() {
        notificationView = new RemoteViews(getPackageName(), R.layout.notification);
        notificationSmallView = new RemoteViews(getPackageName(), R.layout.notification_small);
        Intent notificationIntent = new Intent(this, PlayerService.class);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_status_bar);
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_player_notification).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(notificationSmallView).setAutoCancel(false).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.bigContentView = notificationView;

        thumbnailTarget =
                new NotificationTarget(appContext, notificationView, R.id.thumbnail,
                        notification, 101);
        smallThumbnailTarget =
                new NotificationTarget(appContext, notificationSmallView, R.id.thumbnail,
                        notification, 101);
        pausePlayTarget =
                new NotificationTarget(appContext, notificationView, R.id.pause_play_video,
                        notification, 101);
        smallPausePlayTarget =
                new NotificationTarget(appContext, notificationSmallView, R.id.pause_play_video,
                        notification, 101);
        // Runs before the button intents are set; a failed lookup of the current thumbnail is
        // ignored.
        try {
            updateMediaNotification(videoList.get(currentIndex).getSnippet().getThumbnails().getDefault().getUrl(), videoTitle, videoPublisher);
        } catch (Exception e) {
        }
        // One Intent object gets a new action before each getService call. Because the actions
        // differ, each button gets its own PendingIntent despite the shared request code 0.
        notificationSmallView.setOnClickPendingIntent(R.id.stop_service, PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.stopplayingweb"), 0));

        notificationView.setOnClickPendingIntent(R.id.stop_service, PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.stopplayingweb"), 0));

        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.play"), 0);
        notificationSmallView.setOnClickPendingIntent(R.id.pause_play_video, playPendingIntent);

        playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.play"), 0);
        notificationView.setOnClickPendingIntent(R.id.pause_play_video, playPendingIntent);

        playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.next"), 0);
        notificationSmallView.setOnClickPendingIntent(R.id.next_video, playPendingIntent);

        playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.next"), 0);
        notificationView.setOnClickPendingIntent(R.id.next_video, playPendingIntent);

        // Only the expanded layout gets a previous handler.
        playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent.setAction("com.obletia.ymp.action.prev"), 0);
        notificationView.setOnClickPendingIntent(R.id.previous_video, playPendingIntent);

        startForeground(101,
                notification);
    }

    /**
     * Posts notification 101 through notify on API 21 and lower, titled with the current item's
     * title and channel; tapping it opens MainActivity. It also creates the builder and manager
     * that updateMediaNotification reuses on these versions.
     */
    private void showLegacyNotification() {
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_player_notification)
                .setContentTitle(videoList.get(currentIndex).getSnippet().getTitle())
                .setContent(notificationView)
                .setContentText(videoList.get(currentIndex).getSnippet().getChannelTitle());
        //creating intent to open main activity when user taps the notification
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        legacyNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        legacyNotificationManager.notify(
                101,
                notificationBuilder.build());
    }

    /**
     * Handles touches on floatingView and headBar. ACTION_DOWN records the window start and the
     * raw finger point, and ACTION_UP turns a move of under 20 px on both axes into a floatingView
     * click; both consume the event. ACTION_MOVE moves the window by the finger's travel, clamps
     * it to the screen and returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        viewWidth = rootView.getMeasuredWidth();
        viewHeight = rootView.getMeasuredHeight();
        headBarHeight = headBar.getMeasuredHeight();
        // webParams is refreshed from the attached window so the update applies to its live
        // parameters.
        webParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        final Handler handler = new Handler();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartX = fullscreenParams.x;
                dragStartY = fullscreenParams.y;
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                touchDown[0] = true;
                return true;

            case MotionEvent.ACTION_UP:
                touchUpRawX = event.getRawX();
                touchUpRawY = event.getRawY();
                touchDown[0] = false;
                handler.removeCallbacksAndMessages(null);

                if (isTapGesture(touchDownRawX, touchUpRawX, touchDownRawY, touchUpRawY)) {
                    //perform your action for single click
                    floatingView.performClick();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Target position is the start plus the travel: start 100 and a 50 px move to the
                // right give lastX 150. lastX and lastY keep the unclamped values.
                lastX = dragStartX + (int) (event.getRawX() - touchDownRawX);
                lastY = dragStartY + (int) (event.getRawY() - touchDownRawY);
                if (draggable) {
                    // Horizontal clamp: on a 1080 px screen with a 514 px window, lastX 700 would
                    // put the right edge at 1214, so x becomes 566. Negative values become 0.
                    if (lastX < 0) {
                        webParams.x = 0;
                        fullscreenParams.x = 0;
                    } else if (viewWidth + (lastX) > screenWidth) {
                        webParams.x = screenWidth - viewWidth;
                        fullscreenParams.x = screenWidth - viewWidth;
                    } else {
                        webParams.x = lastX;
                        fullscreenParams.x = lastX;
                    }
                    // The vertical clamp counts the head bar: with screen height 1920, a 400 px
                    // window and a 60 px head bar, lastY 1500 reaches 1960, so y becomes 1460.
                    if (lastY < 0) {
                        webParams.y = 0;
                        fullscreenParams.y = 0;
                    } else if (viewHeight + (lastY) + headBarHeight > screenHeight) {
                        webParams.y = screenHeight - viewHeight - headBarHeight;
                        fullscreenParams.y = screenHeight - viewHeight - headBarHeight;
                    } else {
                        webParams.y = lastY;
                        fullscreenParams.y = lastY;
                    }

                    // Only webParams is applied; fullscreenParams keeps the same x and y so the
                    // next drag starts from them.
                    windowManager.updateViewLayout(rootView, webParams);

                }
                break;

        }
        return false;
    }

    /**
     * Shrinks the player back to the small floating size at the last drag position, removes the
     * controls, dismisses the related dialog and restores the head bar. It then brings
     * MainActivity to the front unless MyApplication reports fullscreen. The back button in
     * onClick takes the same steps without the launch.
     */
    void openMainActivity() {
        videoContainer.getLayoutParams().height = (screenHeight / 6);
        videoContainer.getLayoutParams().width = (int) (screenWidth / 2.1);
        webParams.x = lastX;
        fullscreenParams.x = lastX;
        webParams.y = lastY;
        fullscreenParams.y = lastY;
        windowManager.updateViewLayout(rootView, webParams);
        try {
            // Removal errors are ignored because the controls may already be detached.
            windowManager.removeView(controlsView);
        } catch (Exception e) {
        }
        fullscreenDialog.dismiss();
        controlsView.setVisibility(View.GONE);
        headBar.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
        rootView.setClickable(true);
        headBar.setClickable(true);
        floatingView.setVisibility(View.VISIBLE);
        dialogControlLayout.setVisibility(View.GONE);
        if (!MyApplication.isFullscreen()) {
            Intent launchIntent = new Intent(appContext, MainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            appContext.startActivity(launchIntent);
        }
    }

    /**
     * A touch counts as a tap when the finger moved less than 20 px on each axis. Down at (100,
     * 200) and up at (115, 210) is a tap; up at (120, 200) is not, since 20 is not below 20.
     */
    private boolean isTapGesture(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        if (differenceX >= 20 || differenceY >= 20) {
            return false;
        }
        return true;
    }

    /**
     * Decides what the exit button does when the user has not opted out of rating. With runCount 0
     * the service stops at once. Otherwise each exit increments launch_count and, from the second
     * one on, opens the rating dialog; in this branch the service keeps running and only the
     * dialog's buttons stop it.
     */
    private void exitOrPromptRating() {
        if (runCount >= 1) {
            if (!preferences2.getBoolean("dontshowagain_rating", false)) {
                long count = preferences2.getLong("launch_count", 0);
                count++;
                preferencesEditor.putLong("launch_count", count);
                // Get date of first launch
                Long date_firstLaunch = preferences2.getLong("date_firstlaunch", 0);
                if (date_firstLaunch == 0) {
                    date_firstLaunch = System.currentTimeMillis();
                    preferencesEditor.putLong("date_firstlaunch", date_firstLaunch);
                }
                // Example: launch_count 0 on entry becomes 1 and nothing shows; the next exit
                // makes it 2 and the dialog opens. The added delay is 0, so the time test passes
                // as soon as the stored first-launch time is reached.
                if (count >= 2) {

                    if (System.currentTimeMillis() >= date_firstLaunch + (0)) {
                        showRatingDialog();
                    }
                }
                // commit writes the count and the first-launch time together, synchronously.
                preferencesEditor.commit();
            }
        } else {
            stopForeground(true);
            stopSelf();
            AppHelper.stopLockScreenService(appContext);
            instance.stopService(new Intent(appContext, PlayerService.class));
            if (RelatedVideoDialog.nameView != null)
                fullscreenDialog.onBackPressed();
            lastY = 0;
            lastY = 0;
        }
    }

    /**
     * Both windows are system-alert overlays that never take focus and let touches outside them
     * pass to what lies beneath; fullscreenParams fills its parent and webParams wraps its
     * content.
     */
    private void initLayoutParams() {
        fullscreenParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        webParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /**
     * Gives the dialog the current PlayerState list when the list object differs, by reference
     * comparison. It then shows the dialog, passes currentIndex to
     * AppHelper.refreshListAfterPosition and queues expandPlayerTask on uiHandler.
     */
    void showRelatedDialog() {
        if (RelatedVideoDialog.relatedItems != PlayerState.getInstance().items) {
            RelatedVideoDialog.relatedItems = PlayerState.getInstance().items;
            if (RelatedVideoDialog.relatedList != null)
                fullscreenDialog.refreshAdapter();
        }
        fullscreenDialog.show();
        AppHelper.refreshListAfterPosition(currentIndex);
        // expandPlayerTask expands the player to full width and a third of the screen height at
        // the top. For 1920 px that is 640 px.
        new Thread()
        {
            @Override
            public void run() {
                uiHandler.post(expandPlayerTask);
            }
        }.start();
    }

    /**
     * Created on the thread that constructs the service, so the tasks posted to it, including
     * expandPlayerTask, run there.
     */
    final Handler uiHandler = new Handler();

    // expands the player to the top of the screen and shows the dialog controls
    final Runnable expandPlayerTask = new Runnable() {
        @Override
        public void run() {
            webParams.x = 0;
            webParams.y = 0;
            videoContainer.getLayoutParams().height = screenHeight / 3;
            videoContainer.getLayoutParams().width = screenWidth;
            // The window moves before the head bar hides. rootView and the head bar stop taking
            // clicks, so taps reach dialogControlLayout instead.
            windowManager.updateViewLayout(rootView, webParams);
            headBar.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            rootView.setClickable(false);
            headBar.setClickable(false);
            floatingView.setVisibility(View.GONE);
            dialogControlLayout.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Adds the controls overlay as a system-alert window across the top third of the screen,
     * matching the expanded player (640 px on a 1920 px screen). It fades in over 300 ms, and a
     * fade-out and removal is scheduled for 2500 ms later. The add is wrapped because the view may
     * still be attached, and the click listeners are set again on each call.
     */
    void showPlayerControls() {
        controlsShown = true;
        controlsParams = new WindowManager.LayoutParams(screenWidth,
                screenHeight / 3, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        controlsParams.gravity = Gravity.TOP;
        controlsParams.x = 0;
        controlsParams.y = 0;
        try {
            windowManager.addView(controlsView, controlsParams);
        } catch (Exception e) {
        }
        controlsView.setVisibility(View.VISIBLE);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        openMainButton.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The play/pause icon follows the playing flag at the moment the controls appear.
        if (playing)
            playPauseButton.setBackgroundResource(R.drawable.ic_player_pause);
        else
            playPauseButton.setBackgroundResource(R.drawable.ic_player_play);
        controlsView.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playerControls.setVisibility(View.VISIBLE);

            }
        });
        openCount++;
        // The tap handler in setupWebPlayer cancels this pending hide when it fades the controls
        // out itself.
        hideHandler = new Handler();
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    controlsView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                windowManager.removeView(controlsView);
                            } catch (Exception e) {
                            }
                            controlsView.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }, 2500);
        // The inner controls take the full width and a third of the height, the same size as the
        // overlay window.
        playerControls.getLayoutParams().height = screenHeight / 3;
        playerControls.getLayoutParams().width = screenWidth;
    }

    // define listener for player callbacks to update ui elements.
    VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {

        // The first track loads here, once the player reports ready; videoId and currentIndex come
        // from the setup extras. The notification is refreshed, with failures ignored.
        @Override
        public void onReady() {
            if (RelatedVideoDialog.nameView != null)
                RelatedVideoDialog.nameView.setText(videoList.get(currentIndex).getSnippet().getTitle());
            player.loadVideo(videoId, videoList.get(currentIndex), "watched_video_history", videoSource, 0);
            try {
                updateMediaNotification(videoList.get(currentIndex).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex).getSnippet().getTitle(), videoList.get(currentIndex).getSnippet().getChannelTitle());
            } catch (Exception e) {
            }
        }

        @Override
        public void onChannelLoaded(String channel) {
        }

        @Override
        public void onDescriptionLoaded(String description) {
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onPlaylistPositionChanged(int position) {

        }

        @Override
        public void onPositionChanged(double position) {
        }

        @Override
        public void onApiChange() {
        }

        // Duration is truncated to whole seconds: 245.6 gives a seek-bar max of 245 and the text
        // AppHelper.formatSeconds(245). The fullscreen activity's views are updated too when they
        // exist.
        @Override
        public void onDuration(float duration) {
            seekBar.setMax((int) duration);

            if (FullscreenWebPlayer.seekBar != null)
                FullscreenWebPlayer.seekBar.setMax((int) duration);

            durationView
                    .setText(AppHelper.formatSeconds((int) duration));
            if (FullscreenWebPlayer.durationView != null)
                FullscreenWebPlayer.durationView
                        .setText(AppHelper
                                .formatSeconds((int) duration));

        }

        @Override
        public void onQualityChanged(String quality) {
        }

        // Skipped while seeking; otherwise 83.7 becomes position 83 on both seek bars and in both
        // time labels.
        @Override
        public void onCurrentSecond(float current) {
            if (!seeking) {
                seekBar.setProgress((int) current);
                if (FullscreenWebPlayer.seekBar != null)
                    FullscreenWebPlayer.seekBar.setProgress((int) current);

                currentTimeView.setText(AppHelper.formatSeconds((int) current));
                if (FullscreenWebPlayer.currentTimeView != null)
                    FullscreenWebPlayer.currentTimeView.setText(AppHelper.formatSeconds((int) current));

            }
        }

        // Codes -1, 3 and 5 change nothing, and any code not handled below clears playing.
        @Override
        public void onStateChange(int state) {
            switch (state) {
                case -1:
                case 3:
                case 5:
                    break;
                case 0:
                    // video ended
                    if (shuffleEnabled) {
                        // THE VIDEO IS PLAYING IN SHUFFLE MODE AND REPEAT MODE IS OFF OR ON
                        //THE CURRENT VIDEO INDEX IS BELOW LAST VIDEO POSITION INCREMENT AND PLAY
                        if (shuffleIndex < videoList.size() - 1) {
                            // Auto-advance in shuffle mode follows shuffleArray and stops after
                            // its last entry. Repeat does not wrap it, because the block below
                            // tests currentIndex.
                            if (RelatedVideoDialog.nameView != null)
                                RelatedVideoDialog.nameView.setText(videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getTitle());
                            if (videoSource.equals("channel"))
                                player.loadVideo(videoList.get(shuffleArray[shuffleIndex + 1]).getContentDetails().getVideoId(), videoList.get(shuffleArray[shuffleIndex + 1]), "watched_video_history", videoSource, 0);
                            else
                                player.loadVideo(videoList.get(shuffleArray[shuffleIndex + 1]).getId(), videoList.get(shuffleArray[shuffleIndex + 1]), "watched_video_history", videoSource, 0);

                            updateMediaNotification(videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getTitle(), videoList.get(shuffleArray[shuffleIndex + 1]).getSnippet().getChannelTitle());
                            shuffleIndex++;
                        }

                    } else {
                        //SHUFFLE MODE OFF
                        if (currentIndex < videoList.size() - 1) {
                            // Linear auto-advance: with three items and currentIndex 0, item 1
                            // loads and currentIndex becomes 1. At the last item nothing loads
                            // unless repeat is on.
                            if (RelatedVideoDialog.nameView != null)
                                RelatedVideoDialog.nameView.setText(videoList.get(currentIndex + 1).getSnippet().getTitle());
                            if (videoSource.equals("channel"))
                                player.loadVideo(videoList.get(currentIndex + 1).getContentDetails().getVideoId(), videoList.get(currentIndex + 1), "watched_video_history", videoSource, 0);
                            else
                                player.loadVideo(videoList.get(currentIndex + 1).getId(), videoList.get(currentIndex + 1), "watched_video_history", videoSource, 0);
                            updateMediaNotification(videoList.get(currentIndex + 1).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex + 1).getSnippet().getTitle(), videoList.get(currentIndex + 1).getSnippet().getChannelTitle());
                            currentIndex++;
                        } else if (repeatEnabled) {
                            // The last video ended with repeat on: step past it, so the block below
                            // restarts the list.
                            currentIndex++;
                        }
                    }
                    // Example: three items, currentIndex 2, repeat on. The step above makes the
                    // index 3, equal to the size, so it resets to 0 and item 0 loads.
                    if (repeatEnabled) {
                        // CURRENT INDEX IS PAST THE LAST INDEX RESTART VIDEO LIST
                        if (currentIndex == videoList.size()) {
                            currentIndex = 0;
                            if (RelatedVideoDialog.nameView != null)
                                RelatedVideoDialog.nameView.setText(videoList.get(currentIndex).getSnippet().getTitle());
                            if (videoSource.equals("channel"))
                                player.loadVideo(videoList.get(currentIndex).getContentDetails().getVideoId(), videoList.get(currentIndex), "watched_video_history", videoSource, 0);
                            else
                                player.loadVideo(videoList.get(currentIndex).getId(), videoList.get(currentIndex), "watched_video_history", videoSource, 0);
                            updateMediaNotification(videoList.get(currentIndex).getSnippet().getThumbnails().getDefault().getUrl(), videoList.get(currentIndex).getSnippet().getTitle(), videoList.get(currentIndex).getSnippet().getChannelTitle());
                        }
                    }
                    // The replay icon and replayPending are set on every end, even when a next
                    // item was loaded; the next play/pause click then seeks to 0.
                    playPauseButton.setBackgroundResource(R.drawable.ic_player_replay);
                    replayPending = true;
                    break;
                case 1:
                    // playing
                    AppHelper.toggleFavorite(videoList.get(currentIndex), videoSource);
                    playPauseButton.setBackgroundResource(R.drawable.ic_player_pause);
                    if (FullscreenWebPlayer.playPauseButton != null)
                        FullscreenWebPlayer.playPauseButton.setBackgroundResource(R.drawable.ic_player_pause);
                    playing = true;
                    break;
                case 2:
                    // paused
                    playPauseButton.setBackgroundResource(R.drawable.ic_player_play);
                    if (FullscreenWebPlayer.playPauseButton != null)
                        FullscreenWebPlayer.playPauseButton.setBackgroundResource(R.drawable.ic_player_play);
                    playing = false;
                    break;
                default:
                    playing = false;
                    break;
            }
        }
    };

    /**
     * Routes clicks from the controls overlay, head bar and exit button by view id; ids not listed
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                videoContainer.getLayoutParams().height = (screenHeight / 6);
                videoContainer.getLayoutParams().width = (int) (screenWidth / 2.1);
                webParams.x = lastX;
                fullscreenParams.x = lastX;
                webParams.y = lastY;
                fullscreenParams.y = lastY;
                windowManager.updateViewLayout(rootView, webParams);
                try {
                    windowManager.removeView(controlsView);
                } catch (Exception e) {
                }
                fullscreenDialog.dismiss();
                controlsView.setVisibility(View.GONE);
                headBar.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
                rootView.setClickable(true);
                headBar.setClickable(true);
                floatingView.setVisibility(View.VISIBLE);
                dialogControlLayout.setVisibility(View.GONE);
                break;
            case R.id.shuffle:
                toggleShuffle();
                break;
            case R.id.repeat:
                toggleRepeat();
                break;
            case R.id.quality:
                toggleQuality();
                break;
            case R.id.open_main:
                openMainActivity();
                break;
            case R.id.previous:
                playPrevious();
                break;
            case R.id.play_pause:
                // After a video ends, playing usually stays true from the last playing state, so a
                // click pauses and then the replay branch seeks to 0 and plays again.
                if (playing) {
                    player.pauseVideo();
                    // The pause/play targets exist only above API 21 (see setupWebPlayer).
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) new Handler(appContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(appContext).load(R.drawable.ic_media_play).asBitmap().into(pausePlayTarget);
                            Glide.with(appContext).load(R.drawable.ic_media_play).asBitmap().into(smallPausePlayTarget);
                        }
                    });
                } else {
                    player.playVideo();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) new Handler(appContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(appContext).load(R.drawable.ic_media_pause).asBitmap().into(pausePlayTarget);
                            Glide.with(appContext).load(R.drawable.ic_media_pause).asBitmap().into(smallPausePlayTarget);
                        }
                    });

                }
                if (replayPending) {
                    player.seekTo(0);
                    player.playVideo();
                    replayPending = false;
                }
                break;
            case R.id.next:
                playNext();
                break;
            case R.id.sound:
                if (!muted) {
                    player.mute();
                    muted = true;
                    soundButton.setBackgroundResource(R.drawable.ic_player_mute);
                } else {
                    player.unMute();
                    soundButton.setBackgroundResource(R.drawable.ic_player_sound);
                    muted = false;
                }
                break;
            case R.id.full_screen:
                goFullscreen();
                break;
            case R.id.drag_bar:
                // Docking: a local 100x100 parameter set, which hides the webParams field, moves
                // the window to the far corner (x = screenWidth, y = screenHeight) and hides the
                // video. Undocking shows the video again and moves the window back, through the
                // field's webParams, to savedDragX and savedDragY plus the head bar height.
                if (draggable) {
                    WindowManager.LayoutParams webParams = new WindowManager.LayoutParams(100, 100, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    webParams.x = screenWidth;
                    webParams.y = screenHeight;
                    windowManager.updateViewLayout(rootView, webParams);
                    videoContainer.setVisibility(View.GONE);
                    draggable = false;
                } else {
                    videoContainer.setVisibility(View.VISIBLE);
                    webParams.x = savedDragX;
                    webParams.y = savedDragY + headBarHeight;
                    windowManager.updateViewLayout(rootView, webParams);
                    draggable = true;
                }
                break;
            case R.id.exit:
                // A user who opted out exits at once: the foreground state, this service and the
                // lock-screen service are stopped, and the related dialog is closed. Otherwise
                // exitOrPromptRating decides, and any exception it throws is ignored.
                if (preferences2.getBoolean("dontshowagain_rating", false)) {
                    stopForeground(true);
                    stopSelf();
                    AppHelper.stopLockScreenService(appContext);
                    instance.stopService(new Intent(appContext, PlayerService.class));
                    if (RelatedVideoDialog.nameView != null)
                        fullscreenDialog.onBackPressed();
                    lastY = 0;
                    lastY = 0;
                } else {
                    try {
                        exitOrPromptRating();
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the rating prompt as a system-alert window so it can appear over other apps from this
     * service. Don't-show-again stores the opt-out and closes the dialog without stopping the
     * player. Later closes it and stops the service, and a rating goes to onRatingChanged.
     */
    private void showRatingDialog() {
        ratingView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getAppContext(), R.style.MyAlertDialogStyle);
        builder.setTitle(null);
        final RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.ratingBar);
        Button dontshow = (Button) ratingView.findViewById(R.id.dontshowagain);
        dontshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences2.edit().putBoolean("dontshowagain_rating", true).commit();
                //dont show again to rate app
                ratingDialog.dismiss();
            }
        });
        Button noThanks = (Button) ratingView.findViewById(R.id.later);
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                stopForeground(true);
                stopSelf();
                AppHelper.stopLockScreenService(appContext);
                instance.stopService(new Intent(appContext, PlayerService.class));
                if (RelatedVideoDialog.nameView != null)
                    fullscreenDialog.onBackPressed();
                lastY = 0;
                lastY = 0;
            }
        });

        ratingBar.setOnRatingBarChangeListener(this);
        builder.setView(ratingView);
        ratingDialog = builder.create();
        ratingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ratingDialog.show();
    }

    /**
     * Any rating stores rating_status. Below 4 stars, for example 3.5, a message appears, and 3 s
     * later the opt-out is stored and the dialog closes while the player keeps running. 4 stars or
     * more open this package's store page as a new task, store the opt-out, stop the service and
     * close the dialog.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pref.edit().putString("rating_status", "rateok").commit();
        if (stars < 4.0) {
            // Rating below 4: show a message and close the dialog after a delay
            TextView textView = (TextView) ratingView.findViewById(R.id.mauvaise_note);
            textView.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    preferences2.edit().putBoolean("dontshowagain_rating", true).commit();
                    //dont show again to rate app
                    ratingDialog.dismiss();
                }
            };
            handler.postAtTime(runnable, SystemClock.uptimeMillis() + 3000L);
            handler.postDelayed(runnable, 3000L);
        } else {
            // Rating of 4 or more: open the store page
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obletia.ymp"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            preferences2.edit().putBoolean("dontshowagain_rating", true).commit();
            //dont show again to rate app
            stopForeground(true);
            stopSelf();
            AppHelper.stopLockScreenService(appContext);
            instance.stopService(new Intent(appContext, PlayerService.class));
            if (RelatedVideoDialog.nameView != null)
                fullscreenDialog.onBackPressed();
            lastY = 0;
            lastY = 0;
            ratingDialog.dismiss();
        }
    }

    /**
     * Refreshes the screen size from AppHelper and records the orientation that floatingView
     * clicks read; other orientations leave both unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = AppHelper.getScreenWidth();
            screenHeight = AppHelper.getScreenHeight();
            orientation = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = AppHelper.getScreenWidth();
            screenHeight = AppHelper.getScreenHeight();
            orientation = 0;
        }
    }

    /**
     * Screen power callbacks; setupWebPlayer installs an implementation in screenStateListener.
     */
    public interface ScreenStateListener {
        void onScreenOff();

        void onScreenOn();
    }

    /**
     * Hands playback to FullscreenWebPlayer. It sets PlayerState fullscreenMode to 1, detaches the
     * small window and the controls, saves the window parameters for attachWebPlayer and starts
     * the activity as a new task. rootView must be attached here, since its removal is not
     * wrapped.
     */
    void goFullscreen() {
        PlayerState.getInstance().fullscreenMode = 1;
        Intent fullscreenPlayer = new Intent(appContext, FullscreenWebPlayer.class);
        fullscreenPlayer.addCategory(Intent.CATEGORY_HOME);
        fullscreenPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        windowManager.removeView(rootView);
        try {
            windowManager.removeView(controlsView);
        } catch (Exception e) {
        }
        // The view keeps its layout parameters after removal, and attachWebPlayer adds the window
        // again with them.
        savedLayoutParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        appContext.startActivity(fullscreenPlayer);
    }
}
