/*
 * A centered prompt with editable body text and one action button. Tapping the button notifies the
 * optional listener and then closes the dialog; an outside touch closes it without a callback.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class RegisterDialog extends Dialog {
    private TextView tvSignin;
    private TextView tvContent;
    private OnClickListener listener;

    public RegisterDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvSignin = findViewById(R.id.tv_signin);
        tvContent = findViewById(R.id.tv_content);
        tvSignin.setOnClickListener(view -> {
            if (listener!=null)listener.onClick();
            dismiss();
        });

    }

    public void setTvContent(String content){
        // Views exist only after onCreate, which Dialog runs on the first show(). Before that,
        // this returns without storing the text, so the caller must show the dialog first.
        if (tvContent==null)return;
        tvContent.setText(content);
    }

    public void setTvSignin(String content){
        // Same guard as setTvContent: calls made before show() are dropped.
        if (tvSignin==null)return;
        tvSignin.setText(content);
    }

    public void setListener(OnClickListener listener){
        this.listener=listener;
    }

    public interface  OnClickListener{
        void onClick();
    }
}
