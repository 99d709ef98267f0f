/*
 * Bottom sheet with video and image import choices. onClick routes each choice to the dialog's own
 * nested OnClickListener, if set, and then dismisses; the close text and touches outside just
 * dismiss.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class ImportDialog extends Dialog implements View.OnClickListener {
    private TextView tvVideo;
    private TextView tvImg;
    private TextView tvClose;
    /**
     * Typed with the nested interface, which shares its simple name with the View.OnClickListener
     * this class implements for its own views, hence the qualified name.
     */
    private ImportDialog.OnClickListener listener;

    public ImportDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_import);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tvVideo = findViewById(R.id.tv_video);
        tvImg = findViewById(R.id.tv_img);
        tvClose = findViewById(R.id.tv_close);

        tvVideo.setOnClickListener(this);
        tvImg.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, and both choices dismiss even without a listener.
        switch (v.getId()) {
            case R.id.tv_video:
                if (listener != null) {
                    listener.onVideo();
                }
                dismiss();
                break;
            case R.id.tv_img:
                if (listener != null) {
                    listener.onImage();
                }
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    public interface OnClickListener {
        void onVideo();

        void onImage();

    }

    /**
     * Takes the nested interface, not a View.OnClickListener, and can be called before or after
     * show since onClick reads the field at click time.
     */
    public void setOnClickListener(ImportDialog.OnClickListener listener) {
        this.listener = listener;
    }
}
