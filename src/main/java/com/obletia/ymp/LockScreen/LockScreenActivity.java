/*
 * Full-screen activity shown over the system lock screen; the user dismisses it by dragging a key
 * image onto a locker image. It sets the static isLocked flag on create and clears it on unlock.
 * While it is resumed, PlayerService's floating window is centred horizontally, its header bar is
 * hidden and it cannot be clicked; unlock restores the header and clickability. Key events are
 * swallowed and back only logs, so within this activity's code, only the drag gesture calls
 * finish.
 */
package com.obletia.ymp.LockScreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletia.ymp.PlayerService;
import com.obletia.ymp.R;

public class LockScreenActivity extends Activity {

    /**
     * Public and static, so other classes can tell whether this screen is showing. It is true from
     * onCreate until unlock.
     */
    public static boolean isLocked = false;
    /**
     * Only read in this class; while null, the layout's own background is kept.
     */
    private static Bitmap background = null;

    private ImageView keyView;
    private ImageView lockerView;
    private ImageView operationView;
    private ImageView adView;
    private TextView timeView;
    private TextView dateView;

    private RelativeLayout rootLayout;

    /**
     * Screen size in pixels from the deprecated Display getters. It bounds where the key can be
     * dragged.
     */
    private int screenHeight;
    private int screenWidth;

    //拖动钥匙后的回调区域
    private Rect lockerRect;
    /**
     * Cached the same way as lockerRect. Touching it during a move currently triggers nothing.
     */
    private Rect operationRect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity可覆盖lockscreen, 全屏显示
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_lockscreen);

        // Set before any views are found, so the flag is already true once creation starts.
        isLocked = true;

        keyView = (ImageView) findViewById(R.id.key);
        timeView = (TextView) findViewById(R.id.time);
        dateView = (TextView) findViewById(R.id.date);
        lockerView = (ImageView) findViewById(R.id.locker);
        operationView = (ImageView) findViewById(R.id.operation);
        operationView.setScaleType(ImageView.ScaleType.FIT_XY);

        keyView.setOnTouchListener(touchListener);

        // Read once at creation and not updated if the screen rotates.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        adView = (ImageView) findViewById(R.id.ad_content);
        rootLayout = (RelativeLayout) findViewById(R.id.lockscreen_root);
        if (background != null) {
            rootLayout.setBackground(new BitmapDrawable(this.getResources(), background));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {

        // Fixed text placed in the time and date views on every resume.
        timeView.setText("Youtube");
        dateView.setText("Player");

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Centres the floating window horizontally: with a 1080 px wide screen and a 600 px wide
        // view, x = 540 − 300 = 240. y is set to the view's own measured height. PlayerService's
        // static views must already exist, or this dereferences null.
        PlayerService.webParams.x = width / 2 - PlayerService.rootView.getMeasuredWidth() / 2;
        PlayerService.webParams.y = PlayerService.rootView.getMeasuredHeight();
        PlayerService.headBar.setVisibility(View.GONE);
        PlayerService.rootView.setClickable(false);
        // Applies the new position to the floating window through the service's WindowManager.
        PlayerService.windowManager.updateViewLayout(PlayerService.rootView,PlayerService.webParams);
        super.onResume();
    }

    /**
     * Returning true without calling super marks every key event delivered to this window as
     * handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Prevent user to quit the lock screen
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // disable home key
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.i("LockScreenActivity","On Home Key");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Only logs; it does not call super, so back never closes the screen.
        Log.i("LockScreenActivity","onBackPressed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback that the screen has unlocked.
        vibrator.vibrate(200);
    }


    /**
     * Clears the flag, finishes, and restores the header bar and clickability that onResume took
     * away from the floating window.
     */
    private void unlock(){
        vibrate();
        isLocked = false;
        finish();
        PlayerService.headBar.setVisibility(View.VISIBLE);
        PlayerService.rootView.setClickable(true);
    }

    /**
     * The last raw pointer position. Each move resets it, so every move offset is relative to the
     * previous event, not to the first touch.
     */
    private int downX;
    private int downY;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // The key's bounds at touch-down, kept so it can snap back on release.
        int originLeft = 0;
        int originTop = 0;
        int originRight = 0;
        int originBottom = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    //由于locker不会改变，缓存拖动后需要解锁的区域
                    if (null == lockerRect) {
                        // The rectangles are built lazily on the first touch, once the views are
                        // laid out, and are in screen coordinates so they can be compared with the
                        // raw touch position.
                        int[] location = new int[2];
                        lockerView.getLocationOnScreen(location);
                        lockerRect = new Rect(location[0], location[1], location[0] + lockerView.getWidth(), location[1] + lockerView.getHeight());
                    }
                    if (null == operationRect) {
                        int[] location = new int[2];
                        operationView.getLocationOnScreen(location);
                        operationRect = new Rect(location[0], location[1], location[0] + operationView.getWidth(), location[1] + operationView.getHeight());
                    }

                    originLeft = v.getLeft();
                    originTop = v.getTop();
                    originRight = v.getRight();
                    originBottom = v.getBottom();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The change since the last event: a finger at 100 that moves to 130 gives an
                    // offset of 30, so the key moves 30 px and downX becomes 130.
                    int offsetX = (int) event.getRawX() - downX;
                    int offsetY = (int) event.getRawY() - downY;

                    int left = v.getLeft() + offsetX;
                    int top = v.getTop() + offsetY;
                    int right = v.getRight() + offsetX;
                    int bottom = v.getBottom() + offsetY;

                    // 设置不能出界
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }

                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }

                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }

                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }

                    // Moves the key by setting its bounds directly, without changing its layout
                    // parameters.
                    v.layout(left, top, right, bottom);

                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    // The locker test uses the finger's raw position, not the key's bounds, and
                    // fires during the move rather than on release, once.
                    if (lockerRect.contains(downX, downY) && !isFinishing())
                        unlock();
                    if(operationRect.contains(downX,downY)){
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //抬起时，若不在lockerRect区域，则恢复原位
                    if (!lockerRect.contains(downX, downY)) {
                        v.layout(originLeft, originTop, originRight, originBottom);
                    }
            }
            // Consuming every event keeps move and up events coming to this listener for the whole
            // gesture.
            return true;
        }
    };

}
