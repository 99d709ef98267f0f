/*
 * A centered single-button dialog whose title and body text are fixed at construction and applied
 * in onCreate. Tapping the button dismisses the dialog and then calls the optional listener. The
 * setters that adjust views only act after onCreate has found those views.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralraro.teleprompter.R;

public class SinggleBtnDialog2 extends Dialog {

    private TextView tvContent;
    private TextView tvOk;
    String content;
    private TextView tvTitle;
    String title;
    private SinggleBtnDialog2.OnClickListener listener;

    public SinggleBtnDialog2(@NonNull Context context,String title, String content) {
        super(context, R.style.MyDialogStyle2);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_singgle_btn);

        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);

        tvOk = findViewById(R.id.tv_ok);
        // Dismisses first, so the listener runs with the dialog already closing; the listener is
        // optional and skipped when null.
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });

    }

    public void setListener(SinggleBtnDialog2.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * tvTitle is found only in onCreate, so before show() this does nothing and the visibility is
     * not remembered; the same holds for centerTvContent and setBtnText.
     */
    public void setTitleShow(int visibility) {
        if (tvTitle != null) {
            tvTitle.setVisibility(visibility);
        }
    }
    public void centerTvContent() {
        if (tvContent != null) {
            tvContent.setGravity(Gravity.CENTER);
        }
    }
    public void setBtnText(String text) {
        if (tvOk != null) {
            tvOk.setText(text);
        }
    }

    /**
     * The callback for the single button; it is invoked only after the dialog is dismissed.
     */
    public interface OnClickListener {
        void onOk();
    }
}
