/*
 * One click handler serves all seven buttons: it maps the view id to the matching listener
 * callback and then dismisses in every case, including when no listener is set.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralraro.teleprompter.R;

/**
 * Bottom action sheet of the script editor. Each action notifies the optional listener and then
 * dismisses; Cancel only dismisses.
 */
public class EditDialog extends Dialog implements View.OnClickListener {
    /**
     * Inside this class the simple name OnClickListener means the nested interface.
     */
    private EditDialog.OnClickListener listener;

    public EditDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(true);
        // Full width, content height, anchored to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Every id here must exist in dialog_edit, since findViewById's result is used without a
        // null check.
        int[] ids = {R.id.tv_paste, R.id.tv_clear, R.id.tv_dub, R.id.tv_format, R.id.tv_copy, R.id.tv_save, R.id.tv_close};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every button, the actions included, only closes the sheet.
        if (listener != null) {
            // tv_close has no case, so it reaches dismiss without a callback.
            switch (v.getId()) {
                case R.id.tv_paste:
                    listener.onPaste();
                    break;
                case R.id.tv_clear:
                    listener.onClear();
                    break;
                case R.id.tv_dub:
                    listener.onDub();
                    break;
                case R.id.tv_format:
                    listener.onFormat();
                    break;
                case R.id.tv_copy:
                    listener.onCopy();
                    break;
                case R.id.tv_save:
                    listener.onSave();
                    break;
            }
        }
        // Runs after the callback, so the listener acts while the dialog is still showing.
        dismiss();
    }

    public void setClickListener(EditDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * One method per action button; Close has no counterpart.
     */
    public interface OnClickListener {
        void onPaste();
        void onClear();
        void onDub();
        void onFormat();
        void onCopy();
        void onSave();
    }
}
