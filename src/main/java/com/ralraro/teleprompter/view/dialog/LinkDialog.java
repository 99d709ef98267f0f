/*
 * Centered dialog that takes a link pasted from the clipboard and hands it to OnLinkListener for
 * extraction. The paste button fills the text from ClipboardUitls and shows the delete icon, the
 * delete icon clears the text and hides itself, and the extract button passes the text on only
 * when it is not empty. setTvContent and setTvContentHint let the caller prefill the text or hint,
 * but only after the dialog has been shown.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.ClipboardUitls;
import com.ralraro.teleprompter.utils.ToastUtil;

public class LinkDialog extends Dialog implements View.OnClickListener {
    private Button btnCopy;
    private Button btnExtract;
    private ImageView ivClose;
    private TextView tvContent;
    private OnLinkListener listener;
    private ImageView ivDelete;

    public LinkDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_link);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        tvContent = findViewById(R.id.et_content);
        btnCopy = findViewById(R.id.btn_copy);
        btnExtract = findViewById(R.id.btn_extract);
        ivClose = findViewById(R.id.iv_close);
        ivDelete = findViewById(R.id.iv_delete);

        btnCopy.setOnClickListener(this);
        btnExtract.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivDelete.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:
                // The clipboard is read once for the check and again for the text; when it is
                // empty nothing changes, but the paste event is still logged.
                if (!TextUtils.isEmpty(ClipboardUitls.getCopy())) {
                    ivDelete.setVisibility(View.VISIBLE);
                    tvContent.setText(ClipboardUitls.getCopy());
                }
                //友盟统计   链接视频提取_粘贴
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "链接视频提取_粘贴");
                break;
            case R.id.btn_extract:
                // With no text the user gets a toast and the dialog stays open; no event is logged
                // and the listener is not called.
                if (TextUtils.isEmpty(tvContent.getText().toString())) {
                    ToastUtil.showShortToastCenter("请点击粘贴按钮");
                    return;
                }
                if (listener != null) {
                    listener.onLinkTxtract(tvContent.getText().toString());
                }
                //友盟统计   链接视频提取——一键提取文案
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "链接视频提取_一键提取文案");
                // Dismiss comes after the callback and the event, so the listener receives the
                // text while the dialog is still showing.
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_delete:
                tvContent.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * tvContent is null until onCreate, so before show this does nothing; it also leaves the
     * delete icon's visibility unchanged.
     */
    public void setTvContent(String str) {
        if (tvContent != null) {
            tvContent.setText(str);
        }
    }

    public void setTvContentHint(String str) {
        if (tvContent != null) {
            tvContent.setHint(str);
        }
    }

    public interface OnLinkListener {
        void onLinkTxtract(String urlStr);

    }

    public void setListener(OnLinkListener listener) {
        this.listener = listener;
    }
}
