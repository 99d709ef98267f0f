package com.ralraro.teleprompter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice level wave: each addData pushes a level in from the right and the bars move left. The
 * bars are scaled between the lowest and highest level on screen, so any level scale works.
 */
public class WaveView extends View {
    private final float[] levels = new float[40];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFDCC06);
    }

    /**
     * May be called from the recogniser's thread.
     */
    public void addData(float level) {
        synchronized (levels) {
            System.arraycopy(levels, 1, levels, 0, levels.length - 1);
            levels[levels.length - 1] = level;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) getWidth() / levels.length;
        float centre = getHeight() / 2f;
        float minBar = getResources().getDisplayMetrics().density;
        synchronized (levels) {
            float min = levels[0];
            float max = levels[0];
            for (float level : levels) {
                min = Math.min(min, level);
                max = Math.max(max, level);
            }
            float span = Math.max(max - min, 1f);
            for (int i = 0; i < levels.length; i++) {
                float half = Math.max(minBar, (levels[i] - min) / span * centre);
                canvas.drawRect(i * step + step / 4, centre - half, i * step + step * 3 / 4, centre + half, paint);
            }
        }
    }
}
