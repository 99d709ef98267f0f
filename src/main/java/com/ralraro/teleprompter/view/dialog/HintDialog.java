/*
 * Centered confirm-or-cancel dialog: OK calls OnAlterListener.onOK when a listener is set and then
 * dismisses, while cancel and touches outside dismiss without any callback.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class HintDialog extends Dialog {
    private TextView tvClose;
    private TextView tvOK;
    private OnAlterListener listener;

    public HintDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvClose = findViewById(R.id.tv_cancel);
        tvOK = findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOK();
            }
            dismiss();
        });
        tvClose.setOnClickListener(v -> dismiss());
    }

    public interface OnAlterListener {
        void onOK();
    }

    /**
     * Read at click time, so setting it after show still takes effect; with none set, OK only
     * dismisses.
     */
    public void setAlterListener(OnAlterListener listener) {
        this.listener = listener;
    }
}
