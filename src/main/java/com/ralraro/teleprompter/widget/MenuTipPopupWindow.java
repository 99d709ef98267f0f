/*
 * A small tip popup that inflates a fixed layout and sizes itself to wrap its content. It is
 * created non-focusable, so the window beneath keeps input focus, and it is outside-touchable.
 * Tapping the tip's content area dismisses it.
 */
package com.ralraro.teleprompter.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class MenuTipPopupWindow extends PopupWindow {
    private final LayoutInflater minflater;
    TextView tvRename, tvDelete;
    LinearLayout layBg;
    private Activity mActivity;
    private View mView;
    View.OnClickListener onClickListener;

    public MenuTipPopupWindow(Activity activity) {
        this.mActivity = activity;
        minflater = mActivity.getLayoutInflater();
        init();
    }

    private void init() {
        mView = minflater.inflate(R.layout.pop_text_tip, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        update();

        // This is the only way the tip closes itself; other dismissal is left to the caller or to
        // outside touches.
        mView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
