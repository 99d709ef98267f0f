/*
 * The views are built in onCreate on first show; OK trims the input, keeps the dialog open with a
 * toast when nothing is left, and otherwise passes the trimmed name on before dismissing.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralraro.teleprompter.R;

/**
 * Folder name input, used to create a folder or, prefilled through setFileName, to rename one.
 * OK refuses an empty name; otherwise it notifies the listener and dismisses.
 */
public class CreateFloderDialog extends Dialog {
    private TextView tvTitle;
    private EditText etName;
    private TextView tvCancel;
    private TextView tvOk;
    private OnOkListener listener;

    public CreateFloderDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the title, the name input and both buttons looked up below.
        setContentView(R.layout.dialog_create_floder);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        tvTitle = findViewById(R.id.tv_title);
        etName = findViewById(R.id.et_name);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(view -> dismiss());
        tvOk.setOnClickListener(view -> {
            // Trimmed, so a name of only spaces counts as empty and " a " is passed on as "a".
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "请输入文件夹名称", Toast.LENGTH_SHORT).show();
                // Returning keeps the dialog open so the user can correct the name.
                return;
            }
            if (listener != null) listener.onOk(name);
            dismiss();
        });
    }

    /**
     * Prefills the current name for a rename. The views exist only after show().
     */
    public void setFileName(String name) {
        // Called before the first show, it does nothing and remembers nothing for later.
        if (etName == null) return;
        // The title change stays for the rest of the dialog's life, since onCreate runs only once.
        tvTitle.setText("重命名文件夹");
        etName.setText(name);
        // Places the cursor after the prefilled name.
        etName.setSelection(etName.getText().length());
    }

    public void setOkListener(OnOkListener listener) {
        this.listener = listener;
    }

    public interface OnOkListener {
        void onOk(String name);
    }
}
