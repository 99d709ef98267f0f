/*
 * Centered dialog with an add choice and a finish choice. Each choice is forwarded to
 * OnSelectListener if one is set and then dismisses the dialog; the close icon and touches outside
 * dismiss it with no callback.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class ExtractSuccDialog extends Dialog implements View.OnClickListener {

    private TextView tvAdd;
    private TextView tvOver;
    private OnSelectListener listener;
    private ImageView ivClose;

    public ExtractSuccDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extractsucc);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        tvAdd = findViewById(R.id.tv_add);
        tvOver = findViewById(R.id.tv_over);
        ivClose = findViewById(R.id.iv_close);

        tvAdd.setOnClickListener(this);
        tvOver.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener is optional, and both choices dismiss even when none is set; the callback
        // always runs first, while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_add:       //添加到稿库
                if (listener != null) {
                    listener.onAdd();
                }
                dismiss();
                break;
            case R.id.tv_over:      //完成
                if (listener != null) {
                    listener.onOver();
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public interface OnSelectListener {
        void onAdd();

        void onOver();

    }

    /**
     * Read at click time, so setting it after the dialog is shown still takes effect.
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
