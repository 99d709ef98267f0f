/*
 * Bottom sheet offering camera and image choices. Each choice calls OnCameraListener when one is
 * set and then dismisses; the close text logs an analytics event through MobclickAgent before
 * dismissing.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;

public class ImgExtractDialog extends Dialog implements View.OnClickListener {
    private TextView tvCamera;
    private TextView tvImg;
    private TextView tvClose;
    private OnCameraListener listener;

    public ImgExtractDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_img_extract);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        // Full width at the bottom edge, sized to the layout's height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tvCamera = findViewById(R.id.tv_camera);
        tvImg = findViewById(R.id.tv_img);
        tvClose = findViewById(R.id.tv_close);

        tvCamera.setOnClickListener(this);
        tvImg.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, and both choices dismiss even when no listener is set.
        switch (v.getId()) {
            case R.id.tv_camera:
                if (listener != null) {
                    listener.onCamera();
                }
                dismiss();
                break;
            case R.id.tv_img:
                if (listener != null) {
                    listener.onImg();
                }
                dismiss();
                break;
            case R.id.tv_close:
                //友盟统计  图文提取—— 取消
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "图文提取——取消");

                dismiss();
                break;
        }
    }

    public interface OnCameraListener {
        void onCamera();

        void onImg();

    }

    public void setCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }
}
