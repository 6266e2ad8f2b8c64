// Stand-in for LVCircularCD of the loadingviewlib library (com.ldoublem.loadingviewlib), which is
// not served here: a disc-shaped loading view whose arcs turn while it is started.
package com.ldoublem.loadingviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class LVCircularCD extends View {

    private static final long ROUND_TIME = 1500;

    private Paint paint;
    private RectF rectF = new RectF();
    private int viewColor = Color.WHITE;
    private long startTime;
    private boolean running = false;

    public LVCircularCD(Context context) {
        this(context, null);
    }

    public LVCircularCD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircularCD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setViewColor(int color) {
        viewColor = color;
        postInvalidate();
    }

    public void startAnim() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        running = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float strokeWidth = Math.max(2f, size / 20f);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = size / 2f - strokeWidth;

        paint.setColor(viewColor);
        paint.setStrokeWidth(strokeWidth);

        // The disc's rim and its hole.
        paint.setAlpha(100);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius / 6f, paint);

        // Two pairs of opposite arcs between rim and hole turn once per ROUND_TIME while started.
        paint.setAlpha(255);
        float startAngle = 0f;
        if (running) {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
            startAngle = 360f * (elapsed % ROUND_TIME) / ROUND_TIME;
        }
        float arcRadius = radius * 0.7f;
        rectF.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        canvas.drawArc(rectF, startAngle, 80f, false, paint);
        canvas.drawArc(rectF, startAngle + 180f, 80f, false, paint);
        arcRadius = radius * 0.45f;
        rectF.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        canvas.drawArc(rectF, startAngle + 90f, 60f, false, paint);
        canvas.drawArc(rectF, startAngle + 270f, 60f, false, paint);

        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
