/*
 * The views are built in onCreate, so they exist only once the dialog is first shown; the listener
 * is read at each OK click and may be set before or after showing.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

/**
 * Centered rename input. OK hands the entered text to the listener and dismisses; Cancel, back or
 * an outside tap close it without notifying.
 */
public class AlterNameDialog extends Dialog {
    private EditText etName;
    private TextView tvCancel;
    private TextView tvOk;
    private OnAlterListener listener;

    public AlterNameDialog(Context context) {
        // The dialog appearance comes from the MyDialogStyle2 theme.
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alter_name);
        // An outside tap cancels like the back key.
        setCanceledOnTouchOutside(true);
        // The window is sized to its content and centred after setContentView.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        etName = findViewById(R.id.et_name);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(view -> dismiss());
        tvOk.setOnClickListener(view -> {
            // The text is passed untrimmed and may be empty.
            if (listener != null) listener.onAlter(etName.getText().toString());
            dismiss();
        });
    }

    public void setAlterListener(OnAlterListener listener) {
        this.listener = listener;
    }

    public interface OnAlterListener {
        void onAlter(String content);
    }
}
