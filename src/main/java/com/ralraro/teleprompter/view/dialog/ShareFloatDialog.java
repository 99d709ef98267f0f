/*
 * A centered invite dialog with a share button, a VIP button and a close icon, all routed into
 * onClick. onClick maps the view id to OnTrialClickListener.onShare or onVip and then dismisses.
 * The close icon and outside touches close the dialog without a callback, and the icon also logs a
 * MobclickAgent event. The body text is filled through setTvContent once the dialog has been
 * shown.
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

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;

public class ShareFloatDialog extends Dialog implements View.OnClickListener {
    private TextView tvContent, tvOk, tvVip;
    private ImageView imgClose;
    private OnTrialClickListener listener;

    public ShareFloatDialog(Context context) {
        super(context,R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_float);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvContent = findViewById(R.id.tv_content);
        tvOk = findViewById(R.id.tv_ok);
        tvVip = findViewById(R.id.tv_vip);
        imgClose = findViewById(R.id.iv_close);

        // Passing this::onClick works the same as passing this, since the class itself implements
        // View.OnClickListener.
        tvOk.setOnClickListener(this::onClick);
        tvVip.setOnClickListener(this::onClick);
        imgClose.setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Callbacks run before dismiss(); with no listener, the button only closes the
                // dialog.
                if (listener != null) listener.onShare();
                dismiss();
                break;
            case R.id.tv_vip:
                if (listener != null) listener.onVip();
                dismiss();
                break;
            case R.id.iv_close:{
                MobclickAgent.onEvent(MyApplication.context,"text_extract_home","悬浮窗_邀请好友_关闭");
                dismiss();
                break;
            }
        }
    }

    public void setTvContent(String content) {
        // tvContent is null until onCreate runs on the first show(), and calls made earlier are
        // dropped rather than stored.
        if (tvContent == null) return;
        tvContent.setText(content);
    }



    public void setListener(OnTrialClickListener listener) {
        this.listener = listener;
    }

    public interface OnTrialClickListener {
        void onVip();
        void onShare();
    }

}
