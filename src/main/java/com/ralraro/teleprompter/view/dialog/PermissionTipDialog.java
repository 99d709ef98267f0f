/*
 * A full-width tip banner pinned to the top of the window; it closes on an outside touch and shows
 * only the text given to setTvTip.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class PermissionTipDialog extends Dialog {
    private TextView tvTip;

    public PermissionTipDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tip);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        tvTip = findViewById(R.id.tv_tip);

    }


    /**
     * tvTip is looked up in onCreate, so this must be called after show() has created the dialog.
     */
    public void setTvTip(String tvTip) {
        this.tvTip.setText(tvTip);
    }
}
