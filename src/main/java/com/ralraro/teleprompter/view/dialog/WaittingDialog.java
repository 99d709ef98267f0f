/*
 * Shows a centered, wrap-content waiting dialog with one description line; neither a touch outside
 * nor the back key closes it. The constructor text is applied in onCreate only when it is
 * non-empty, and the layout's own text is kept otherwise. setDesTxt changes the line later and is
 * ignored before onCreate has found the view.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralraro.teleprompter.R;

public class WaittingDialog extends Dialog {

    private TextView tvDes;
    private String des;

    public WaittingDialog(@NonNull Context context, String des) {
        super(context, R.style.MyDialogStyle3);
        this.des = des;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waitting);
        this.setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        tvDes = findViewById(R.id.tv_des);

        if (!TextUtils.isEmpty(des)) {
            tvDes.setText(des);
        }
    }
    public void setDesTxt(String txt) {
        if (tvDes != null) {
            tvDes.setText(txt);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is reported as unhandled and never reaches the base Dialog handling; all
        // other keys still go through it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
