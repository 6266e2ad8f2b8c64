/*
 * Runs the app once, without assertions, to show what it looks like. NATIVE graphics mode and a
 * 360x640dp xhdpi screen make Robolectric render real pixels. The local server starts first and
 * the app is pointed at it before MainActivity is built. start then polls for the Trending rows,
 * lays out the decor view, prints the texts visible on screen and draws the view into a PNG.
 */
package com.obletia.ymp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.ymp.Activities.MainActivity;
import com.obletia.ymp.stub.YouTubeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README), not part of the test run: starts the YouTube stand-in, points the
 * app's settings at it, launches MainActivity as a phone would, waits for the Trending list, then
 * prints what the screen shows and saves a screenshot to target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        YouTubeStandIn server = YouTubeStandIn.start(0);
        server.pointAppAtThis();
        System.out.println("YouTube stand-in at " + server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls up to 200 times, each round idling the main looper for 50 ms of virtual time and
        // sleeping 50 ms of real time, so it waits about 10 seconds at most. The real sleep gives
        // the network thread time to deliver.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at its current size with EXACTLY specs, so rows
        // that just arrived are positioned before their text is read and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("---- screen ----");
        printTexts(root);
        // ARGB_8888 at the decor view's pixel size; compress at quality 100, which PNG's lossless
        // format ignores.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // Skips hidden views and views with no area on screen, along with everything under them,
        // so only what a user would see is printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
