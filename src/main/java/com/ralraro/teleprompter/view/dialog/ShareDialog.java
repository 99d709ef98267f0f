/*
 * A bottom-anchored, full-width share sheet with four share targets and a cancel button. initEvent
 * wires every button to the dialog itself, and onClick maps the clicked view id to one callback of
 * OnShareClickListener. The dialog does no sharing of its own; the work is left to whoever
 * registers through setOnShareListener. An outside touch closes it like cancel.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class ShareDialog extends Dialog implements View.OnClickListener{

    private TextView tvWechat,tvQQ,tvQZong,tvPYQ,tvCancel;
    private OnShareClickListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_share_to);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tvWechat = findViewById(R.id.tv_share_to_wx);
        tvQQ = findViewById(R.id.tv_share_to_qq);
        tvQZong = findViewById(R.id.tv_share_to_qzong);
        tvPYQ = findViewById(R.id.tv_share_to_pyq);
        tvCancel = findViewById(R.id.tv_cancel);
        // Runs after all five findViewById calls, since initEvent dereferences each of those
        // fields.
        initEvent();
    }

    private void initEvent() {
        tvWechat.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvQZong.setOnClickListener(this);
        tvPYQ.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_to_wx: {
               // Each share branch dismisses first and only then calls the listener, so the
               // callback runs while the sheet is already closing. A missing listener still closes
               // the sheet.
               dismiss();
                if (listener != null) {
                    listener.onShareWX();
                }
            }
            break;
            case R.id.tv_share_to_qq: {
               dismiss();
                if (listener != null) {
                   listener.onShareQQ();
                }
            }
            break;
            case R.id.tv_share_to_qzong: {
                dismiss();
                if (listener != null) {
                   listener.onShareQzong();
                }
            }
            break;
            case R.id.tv_share_to_pyq: {
                dismiss();
                if (listener != null) {
                    listener.onSharePYQ();
                }
            }
            break;
            // Cancel only dismisses and reaches no listener method; the interface has no cancel
            // callback.
            case R.id.tv_cancel: {
                dismiss();
            }
            break;
            // Any other view id is ignored.
            default:
                break;
        }
    }

    public void setOnShareListener(OnShareClickListener listener){
        this.listener=listener;
    }

    public interface OnShareClickListener{
        void onShareWX();
        void onShareQQ();
        void onShareQzong();
        void onSharePYQ();
    }
}
