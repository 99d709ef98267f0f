/*
 * A centered, wrap-content confirmation dialog with a cancel button and an ok button; touching
 * outside also closes it. setOkListener is the only way a caller learns of the ok tap. Cancel taps
 * and outside touches close the dialog without notifying anyone.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class MoveWorldDialog extends Dialog {
    private Activity activity;
    private TextView tvCancel;
    private TextView tvOk;
    private OnOkListener listener;

    public MoveWorldDialog(Activity context) {
        super(context, R.style.MyDialogStyle2);
        activity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_move_world);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });

        tvOk.setOnClickListener(view -> {
            // The callback runs before dismiss(), so it executes while the dialog is still
            // showing; with no listener set, the tap only closes the dialog.
            if (listener != null) listener.onOk();
            dismiss();
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public void setOkListener(OnOkListener listener) {
        this.listener = listener;
    }

    public interface OnOkListener {
        void onOk();
    }
}
