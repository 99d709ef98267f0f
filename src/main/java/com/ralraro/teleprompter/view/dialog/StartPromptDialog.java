/*
 * A centered dialog offering two choices, suspension and board, plus a close icon. All three views
 * route to one onClick, which switches on the view id. Each choice notifies the optional
 * OnSelectListener and then dismisses, while close only logs an analytics event and dismisses.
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

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;

public class StartPromptDialog extends Dialog implements View.OnClickListener {
    private TextView tvSuspension;

    private TextView tvBoard;

    private ImageView ivClose;

    private OnSelectListener listener;

    public StartPromptDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_start_prompt);

        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvSuspension = findViewById(R.id.tv_suspension);
        tvBoard = findViewById(R.id.tv_board);
        ivClose = findViewById(R.id.iv_close);
        tvSuspension.setOnClickListener(this);
        tvBoard.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dispatch relies on these three ids; a click from any other view falls through
        // without any action.
        switch (view.getId()) {

            case R.id.tv_suspension:

                // The listener may be unset, in which case a choice just closes the dialog.
                if(listener!=null){
                    listener.onSuspension();
                }
                dismiss();
                break;
            case R.id.tv_board:
                if(listener!=null){
                    listener.onBoard();
                }
                dismiss();
                break;
            // Closing logs an event and never calls the listener, so callers cannot tell close
            // from touching outside.
            case R.id.iv_close:
                MobclickAgent.onEvent(MyApplication.context,"text_extract_home","开始提词_关闭");
                dismiss();
                break;

        }

    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives exactly one of these callbacks per choice click, each time before the dialog
     * dismisses.
     */
    public interface OnSelectListener {
        void onSuspension();

        void onBoard();
    }
}
