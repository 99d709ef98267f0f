/*
 * Shows a small centered prompt with a message, an action button and a close icon; a touch outside
 * also cancels it. The action button notifies the registered listener and then dismisses, while
 * the close icon only dismisses. The text setters do nothing until onCreate has found the views,
 * and the text is not stored, so they must be called after show().
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralraro.teleprompter.R;

public class WarnDialog extends Dialog {
    private TextView tvContent, tvSignin;
    private ImageView imgClose;
    /**
     * Resolves to the nested OnClickListener below, which hides the
     * DialogInterface.OnClickListener type that Dialog inherits.
     */
    private OnClickListener listener;

    public WarnDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin);
        this.setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvSignin = findViewById(R.id.tv_signin);
        tvContent = findViewById(R.id.tv_content);
        imgClose = findViewById(R.id.iv_close);

        tvSignin.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });

        imgClose.setOnClickListener(v -> {
            dismiss();
        });

    }

    public void setTvContent(String txt) {
        if (tvContent != null) {
            tvContent.setText(txt);
        }
    }

    public void setTvSignin(String txt) {
        if (tvSignin != null) {
            tvSignin.setText(txt);
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
