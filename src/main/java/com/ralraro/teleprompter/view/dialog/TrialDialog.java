/*
 * A centered dialog with a confirm button and a close icon, both handled by one onClick that
 * switches on view id. Confirm calls the optional onPayVip listener and then dismisses; close only
 * dismisses. The content text can be set after onCreate.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralraro.teleprompter.R;

public class TrialDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvOk;
    private ImageView imgClose;
    private TextView tvSignin;
    private OnTrialClickListener listener;


    public TrialDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trial);

        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        tvContent = findViewById(R.id.tv_content);
        tvOk = findViewById(R.id.tv_ok);
        imgClose = findViewById(R.id.iv_close);


        tvOk.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only tv_ok reaches the listener; iv_close and touching outside both close the dialog
        // without any callback.
        switch (view.getId()) {
            case R.id.tv_ok:
                if(listener!=null){
                    listener.onPayVip();
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * tvContent is assigned in onCreate, so calling this before show() does nothing and the text
     * is lost.
     */
    public void setTvContent(String content) {
        if(tvContent!=null){
            tvContent.setText(content);
        }
    }


    public void setListener(OnTrialClickListener listener) {
        this.listener = listener;
    }

    public interface OnTrialClickListener{
         void onPayVip();
    }
}
