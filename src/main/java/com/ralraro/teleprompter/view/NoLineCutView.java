package com.ralraro.teleprompter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop rectangle over a video (the subtitle band); it is dragged and resized like
 * FrameOverlayView's frame.
 */
public class NoLineCutView extends FrameOverlayView {
    private int rectWidth;
    private int rectHeight;

    public NoLineCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the rectangle for a frame of viewWidth × viewHeight: marginY above and below it,
     * marginX left and right of it.
     */
    public void initParams(int viewWidth, int viewHeight, int marginY, int marginX) {
        rectWidth = viewWidth;
        rectHeight = viewHeight;
        frame.set(marginX, marginY, viewWidth - marginX, viewHeight - marginY);
        invalidate();
    }

    /**
     * {left, top, right, bottom} in the frame's pixels.
     */
    public float[] getCutArr() {
        return new float[]{frame.left, frame.top, frame.right, frame.bottom};
    }

    public int getRectWidth() {
        return rectWidth;
    }

    public int getRectHeight() {
        return rectHeight;
    }
}
