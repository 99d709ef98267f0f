/*
 * Inflates the bar layout into itself, fills the texts from XML attributes in the constructor, and
 * routes both clicks to one replaceable listener.
 */
package com.ralraro.teleprompter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

/**
 * Top bar: back arrow on the left, the title from app:titleText in the middle and, when
 * app:rightText is set, a text button on the right.
 */
public class TitleView extends RelativeLayout {
    /**
     * Read at click time, so it may be set at any point after construction; while null, clicks do
     * nothing.
     */
    private OnTopBarClickListener listener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.scr_view_title, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(ta.getString(R.styleable.TitleView_titleText));
        String right = ta.getString(R.styleable.TitleView_rightText);
        // Recycled once both attributes are read; the TypedArray must not be used afterwards.
        ta.recycle();
        TextView tvRight = findViewById(R.id.tv_bar_right);
        tvRight.setText(right);
        // GONE for null or empty text, so the hidden button takes no space in the layout.
        tvRight.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_bar_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.leftClick();
            }
        });
        tvRight.setOnClickListener(v -> {
            if (listener != null) {
                listener.rightClick();
            }
        });
    }

    public void setOnTopBarClick(OnTopBarClickListener listener) {
        this.listener = listener;
    }

    public interface OnTopBarClickListener {
        void leftClick();

        void rightClick();
    }
}
