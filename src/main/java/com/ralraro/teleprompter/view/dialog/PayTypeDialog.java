/*
 * A payment-choice dialog with two mutually exclusive rows whose checkbox images track the chosen
 * type; the ok button hands that type to the listener. Every place that changes type also sets the
 * selected state of both ivWx and ivAlipay, so the highlighted row always matches what onPay
 * receives.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralraro.teleprompter.R;

public class PayTypeDialog extends Dialog {
    private ImageView ivAlipay;
    private ImageView ivWx;
    /**
     * Starts at 1 to match ivWx being selected in onCreate; the ll_wx row sets 1 and the ll_alipay
     * row sets 2.
     */
    private int type = 1;
    private OnClickListener listener;

    public PayTypeDialog(Context context) {
        super(context, R.style.MyDialogStyle3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paytype);
        setCanceledOnTouchOutside(false);
        ivWx = findViewById(R.id.iv_chexbox_wx);
        ivAlipay = findViewById(R.id.iv_chexbox_alipay);
        ivWx.setSelected(true);
        ivAlipay.setSelected(false);
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.ll_wx).setOnClickListener(view -> {
            type = 1;
            ivWx.setSelected(true);
            ivAlipay.setSelected(false);
        });

        findViewById(R.id.ll_alipay).setOnClickListener(view -> {
            type = 2;
            ivWx.setSelected(false);
            ivAlipay.setSelected(true);
        });

        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            // Without a listener the tap is ignored and the dialog stays open, because dismiss()
            // is only reached after onPay.
            if (listener == null) return;
            listener.onPay(type);
            dismiss();
        });

    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onPay(int type);
    }
}
