/*
 * A custom view that toggles recording on each click and draws a ring whose red arc grows with
 * elapsed time. start() records the start time and posts a tick runnable every 50 ms. Each tick
 * redraws until 15 s have passed, then finish() stops the ticks and reports status 3. onDraw reads
 * the same start time to size the arc, so the drawing and the time limit share one clock.
 * Detaching during a recording stops it without finishing and reports status 2.
 */
package com.huawei.ardr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Record button: a tap starts recording, a second tap or the end of the ring (15 s) finishes it.
 * Statuses: 1 started, 2 reset without finishing (the view left the window), 3 finished.
 */
public class CircleButtonView extends View {
    /**
     * Receives the status codes listed in the class comment. It is called on the UI thread, from
     * the click handler, a tick or detaching.
     */
    public interface OnRecordListener {
        void onStatusChange(int status);
    }

    /**
     * MAX_TIME is in milliseconds. With TICK at 50 ms, a full recording gets about 300 redraws.
     */
    private static final long MAX_TIME = 15000;
    private static final long TICK = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnRecordListener mListener;
    private boolean mRecording;
    private long mStartTime;

    /** Redraws the ring while recording and finishes at MAX_TIME. */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is checked only when a tick runs, so finishing happens on the first
            // tick at or past MAX_TIME.
            if (SystemClock.uptimeMillis() - mStartTime >= MAX_TIME) {
                finish();
            } else {
                invalidate();
                postDelayed(this, TICK);
            }
        }
    };

    public CircleButtonView(Context context) {
        this(context, null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The toggle is installed as the view's own click listener. Any later setOnClickListener
        // call replaces it and stops the toggling.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecording) {
                    finish();
                } else {
                    start();
                }
            }
        });
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    private void start() {
        mRecording = true;
        mStartTime = SystemClock.uptimeMillis();
        postDelayed(mTick, TICK);
        invalidate();
        notifyStatus(1);
    }

    private void finish() {
        stop();
        notifyStatus(3);
    }

    private void stop() {
        mRecording = false;
        // Removing the pending tick keeps a stopped button from finishing again later.
        removeCallbacks(mTick);
        invalidate();
    }

    private void notifyStatus(int status) {
        if (mListener != null) {
            mListener.onStatusChange(status);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRecording) {
            stop();
            notifyStatus(2);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The stroke is 15% of the radius. A 200 px square view has radius 100 and stroke 15, so
        // the white ring is centred on radius 92.5.
        float stroke = radius * 0.15f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xCCFFFFFF);
        canvas.drawCircle(cx, cy, radius - stroke / 2, mPaint);
        mPaint.setColor(Color.RED);
        if (mRecording) {
            // Progress is clamped to 1. For example, 7.5 s elapsed gives 0.5, which draws a
            // 180-degree arc clockwise from the top (-90 degrees).
            float progress = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) MAX_TIME);
            // The rect is inset by half the stroke so that the arc lies exactly over the white
            // ring.
            mRect.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
            canvas.drawArc(mRect, -90, 360 * progress, false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mRecording) {
            // While recording, the centre is a rounded square whose half-side is 35% of the
            // radius. When idle, it is a filled circle of 60% of the radius.
            float half = radius * 0.35f;
            mRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(mRect, half / 3, half / 3, mPaint);
        } else {
            canvas.drawCircle(cx, cy, radius * 0.6f, mPaint);
        }
    }
}
