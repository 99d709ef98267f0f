/*
 * Holds a crop rectangle in view pixels and edits it by touch: ACTION_DOWN classifies the touch as
 * edge flags or a move, each ACTION_MOVE applies the finger delta through drag with clamping, and
 * onDraw paints four dim bands around the frame plus its outline. The frame is seeded on the first
 * layout, subclasses may write it directly, and getFrameRect returns a rounded copy.
 */
package com.ralraro.teleprompter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop frame over a picture: the area outside it is dimmed; dragging inside moves it and
 * dragging an edge or corner resizes it, always within the view.
 */
public class FrameOverlayView extends View {
    /**
     * Bit flags: one horizontal and one vertical edge may combine, such as LEFT|TOP = 3 for the
     * top-left corner; MOVE is only used alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    protected final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-width in pixels of the grab band around each edge.
     */
    private final float touchSize;
    /**
     * Smallest width and height a resize can leave.
     */
    private final float minSize;
    /**
     * Current gesture: 0 for none, MOVE, or an OR of edge flags.
     */
    private int mode;
    private float lastX, lastY;

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSize = 16 * density;
        minSize = 32 * density;
        maskPaint.setColor(0x99000000);
        linePaint.setColor(0xFFFDCC06);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an empty frame is seeded, so a frame already set is kept; a 1000×2000 view gives
        // 100,600 to 900,1400.
        if (frame.isEmpty()) {
            frame.set(w * 0.1f, h * 0.3f, w * 0.9f, h * 0.7f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Top and bottom bands span the full width and the side bands only span the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta comes from the previous event because lastX and lastY are updated
                // after every event.
                drag(x - lastX, y - lastY);
                invalidate();
                break;
            default:
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        // Returning false for an ACTION_DOWN outside the frame and its bands lets that touch go to
        // views below.
        return mode != 0 || event.getAction() != MotionEvent.ACTION_DOWN;
    }

    private int hit(float x, float y) {
        int m = 0;
        boolean inX = x > frame.left - touchSize && x < frame.right + touchSize;
        boolean inY = y > frame.top - touchSize && y < frame.bottom + touchSize;
        // Left is tested before right, so on a frame narrower than two touchSize a touch near both
        // edges picks left; top beats bottom the same way.
        if (inY && Math.abs(x - frame.left) < touchSize) {
            m |= LEFT;
        } else if (inY && Math.abs(x - frame.right) < touchSize) {
            m |= RIGHT;
        }
        if (inX && Math.abs(y - frame.top) < touchSize) {
            m |= TOP;
        } else if (inX && Math.abs(y - frame.bottom) < touchSize) {
            m |= BOTTOM;
        }
        // Inside the frame but away from every edge band moves the whole frame; outside every band
        // gives 0.
        return m == 0 && frame.contains(x, y) ? MOVE : m;
    }

    private void drag(float dx, float dy) {
        if (mode == MOVE) {
            // Each delta is limited so the frame stops at the view edges: with left at 10, a dx of
            // -30 becomes -10.
            frame.offset(clamp(dx, -frame.left, getWidth() - frame.right), clamp(dy, -frame.top, getHeight() - frame.bottom));
            return;
        }
        if ((mode & LEFT) != 0) {
            // Left stays between 0 and minSize short of the right edge.
            frame.left = clamp(frame.left + dx, 0, frame.right - minSize);
        } else if ((mode & RIGHT) != 0) {
            frame.right = clamp(frame.right + dx, frame.left + minSize, getWidth());
        }
        if ((mode & TOP) != 0) {
            frame.top = clamp(frame.top + dy, 0, frame.bottom - minSize);
        } else if ((mode & BOTTOM) != 0) {
            frame.bottom = clamp(frame.bottom + dy, frame.top + minSize, getHeight());
        }
    }

    private static float clamp(float v, float min, float max) {
        // When min exceeds max, min wins.
        return Math.max(min, Math.min(max, v));
    }

    public Rect getFrameRect() {
        Rect rect = new Rect();
        frame.round(rect);
        return rect;
    }
}
