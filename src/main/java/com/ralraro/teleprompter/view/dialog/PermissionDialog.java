/*
 * A full-width, centered permission request dialog with a decline button and an accept button; it
 * cannot be closed by touching outside or by the back key. Both buttons go through the single
 * onClick, which tells the listener which choice was made and then dismisses. setTvPermTxt builds
 * the explanatory sentence from the permission name the caller passes.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private TextView tvNo,tvOk,tvPermTxt;
    private OnClickListener listener;

    public PermissionDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvPermTxt = findViewById(R.id.tv_permTxt);
        tvNo = findViewById(R.id.tv_no);
        tvOk = findViewById(R.id.tv_ok);

        tvNo.setOnClickListener(this);
        tvOk.setOnClickListener(this);

    }

    /**
     * tvPermTxt is assigned in onCreate, so call this after show(); permTxt is inserted into a
     * fixed sentence rather than replacing it.
     */
    public void setTvPermTxt(String permTxt) {
        tvPermTxt.setText("为了您正常、安全的使用视频带货，需要您的授权使用设备"+permTxt+"权限。");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                // Each branch notifies the listener before dismissing; with no listener, the tap
                // just closes the dialog.
                if (listener != null) listener.onNo();
                dismiss();
                break;
            case R.id.tv_ok:
                if (listener != null) listener.onPermission();
                dismiss();
                break;
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onNo();
        void onPermission();
    }


    // Swallow the back key so the dialog can only be closed through its buttons
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        // Other keys keep the default Dialog handling.
        return super.onKeyUp(keyCode, event);
    }


}
