/*
 * A wrap-content popup with rename and delete entries. Both entries share the caller's single
 * click listener, which tells them apart by view id. It is focusable and outside-touchable, so a
 * tap elsewhere closes it. backgroundAlpha dims the host activity's whole window while it is
 * shown, and updateUi chooses which of two background images frames the content.
 */
package com.ralraro.teleprompter.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class FloderPopupWindow extends PopupWindow {
    private final LayoutInflater minflater;
    TextView tvRename, tvDelete;
    LinearLayout layBg;
    private Activity mActivity;
    private View mView;
    /**
     * Must be set before init runs, since init attaches it to both entries; the constructor
     * assigns it first for that reason.
     */
    View.OnClickListener onClickListener;

    public FloderPopupWindow(Activity activity, View.OnClickListener onClickListener) {
        this.mActivity = activity;
        minflater = mActivity.getLayoutInflater();
        this.onClickListener = onClickListener;
        init();
    }

    private void init() {
        mView = minflater.inflate(R.layout.pop_floder, null);
        tvRename = mView.findViewById(R.id.tv_rename);
        tvDelete = mView.findViewById(R.id.tv_delete);
        layBg = mView.findViewById(R.id.lay_content);
        tvRename.setOnClickListener(onClickListener);
        tvDelete.setOnClickListener(onClickListener);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    /**
     * 设置背景的透明度
     *
     * @param f 透明度
     */
    public void backgroundAlpha(float f) {
        mActivity.getWindowManager();
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        //设置透明度
        params.alpha = f;
        mActivity.getWindow().setAttributes(params);
    }

    public void updateUi(boolean isRight) {
        // true selects the right variant of the background image; false selects the default one.
        if (isRight) {
            layBg.setBackgroundResource(R.mipmap.bg_floder_pop_right);
        } else {
            layBg.setBackgroundResource(R.mipmap.bg_floder_pop);
        }
    }

}
