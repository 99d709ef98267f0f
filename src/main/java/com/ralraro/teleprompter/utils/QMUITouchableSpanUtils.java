/*
 * Base for clickable text spans: subclasses supply onSpanClick, and each draw pass paints the
 * fixed text and background colours without an underline.
 */
package com.ralraro.teleprompter.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可点击的文字片段：文字色和背景色，无下划线（按下色未用，LinkMovementMethod 只触发点击）
 */
public abstract class QMUITouchableSpanUtils extends ClickableSpan {

    private final int normalTextColor;
    private final int normalBgColor;

    public QMUITouchableSpanUtils(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.normalBgColor = normalBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(@NonNull View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(normalTextColor);
        // bgColor is a public TextPaint field, so the span background is set by assignment rather
        // than a setter.
        ds.bgColor = normalBgColor;
        ds.setUnderlineText(false);
    }
}
