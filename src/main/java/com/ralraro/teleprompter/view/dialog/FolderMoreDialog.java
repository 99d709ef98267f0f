/*
 * Full-width bottom sheet offering delete and alter actions. Each action calls OnAlterListener
 * when one is set and then dismisses; the close text and touches outside only dismiss.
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

public class FolderMoreDialog extends Dialog implements View.OnClickListener {
    private View view;
    private TextView tvDelete;
    private TextView tvAlter;
    private TextView tvClose;
    private OnAlterListener listener;

    public FolderMoreDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_folder_more);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        // MATCH_PARENT width with BOTTOM gravity makes the window span the screen and sit at its
        // lower edge, sized to the layout's height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        view = findViewById(R.id.view);
        tvDelete = findViewById(R.id.tv_delete);
        tvAlter = findViewById(R.id.tv_alter);
        tvClose = findViewById(R.id.tv_close);

        tvDelete.setOnClickListener(this);
        tvAlter.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so anything it starts begins while this sheet is still
        // on screen.
        switch (v.getId()) {
            case R.id.tv_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
                break;
            case R.id.tv_alter:
                if (listener != null) {
                    listener.onAlter();
                }
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    public interface OnAlterListener {
        void onDelete();

        void onAlter();

    }
    /**
     * Can be set before or after show, because onClick reads the field at click time.
     */
    public void setAlterListener(OnAlterListener listener) {
        this.listener = listener;
    }
}
