/*
 * Centered confirm dialog whose title, body and two button labels the caller can set; it inflates
 * the dialog_cancel_goods layout. Confirm calls OnClickListener.onClick and dismisses, while
 * cancel calls onClickCancel and leaves the dialog open. Touches outside dismiss with no callback.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class LogoutDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private LogoutDialog.OnClickListener listener;

    public LogoutDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_goods);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_ok);

        // Cancel does not dismiss, so onClickCancel must close the dialog if that is wanted;
        // without a listener the button has no effect.
        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickCancel();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });
    }

    /**
     * Every setter checks for null because the views are bound in onCreate; calls made before show
     * are dropped, not stored for later.
     */
    public void setTvTitle(String str) {
        if (tvTitle != null) {
            tvTitle.setText(str);
        }
    }

    /**
     * Returns null before onCreate, otherwise the title text currently shown.
     */
    public String getTvTitle() {
        if (tvTitle != null) {
           return tvTitle.getText().toString();
        }
        return null;
    }

    public void setTvContent(String str) {
        if (tvContent != null) {
            tvContent.setText(str);
        }
    }

    public void setTvCancel(String str) {
        if (tvCancel != null) {
            tvCancel.setText(str);
        }
    }

    public void setTvConfirm(String str) {
        if (tvConfirm != null) {
            tvConfirm.setText(str);
        }
    }

    public interface OnClickListener {
        void onClick();

        void onClickCancel();
    }

    /**
     * Read at click time, so it may be set before or after show.
     */
    public void setListener(LogoutDialog.OnClickListener listener) {
        this.listener = listener;
    }
}
