/*
 * Shows a full-width sheet along the bottom of the screen, with one button per OnAlterListener
 * callback plus a cancel button; a touch outside also cancels it. Each action tap reports to the
 * listener given to setAlterListener and then dismisses. showTxt and showFile switch which buttons
 * are visible. Like the click handlers, they need the views found in onCreate, so they only work
 * after show().
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;

public class WordAlterDialog extends Dialog implements View.OnClickListener {
    private View view;
    private TextView tvMove, tvRename, tvShareWx, tvShareQQ, tvDelete, tvAlter, tvClose;
    RelativeLayout layDub;
    private OnAlterListener listener;

    public WordAlterDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_word_alter);
        this.setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        view = findViewById(R.id.view);
        tvMove = findViewById(R.id.tv_move);
        tvRename = findViewById(R.id.tv_rename);
        tvShareWx = findViewById(R.id.tv_share_wx);
        tvShareQQ = findViewById(R.id.tv_share_qq);
        tvDelete = findViewById(R.id.tv_delete);
        tvAlter = findViewById(R.id.tv_alter);
        tvClose = findViewById(R.id.tv_close);
        layDub = findViewById(R.id.lay_dub);

        tvMove.setOnClickListener(this);
        tvRename.setOnClickListener(this);
        tvShareWx.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvAlter.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        layDub.setOnClickListener(this);
        // Every action view uses this dialog as its click handler, so all taps go through the one
        // switch in onClick.
        tvShareQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        // With no listener set, an action still closes the dialog. Ids not listed here have no
        // effect.
        switch (v.getId()) {
            case R.id.tv_move:
                if (listener != null) {
                    listener.onMove();
                }
                dismiss();
                break;
            case R.id.tv_rename:
                if (listener != null) {
                    listener.onRename();
                }
                dismiss();
                break;
            case R.id.tv_share_wx:
                if (listener != null) {
                    listener.onShareWx();
                }
                dismiss();
                break;
            case R.id.tv_share_qq:
                if(listener != null){
                    listener.onShareQq();
                }
                dismiss();
                break;
            case R.id.lay_dub:
                if (listener != null) {
                    listener.onDub();
                }
                dismiss();
                break;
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
                // Cancel does not notify the listener; it only records a Umeng analytics event
                // under word_click before closing.
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_取消");
                dismiss();
                break;

        }
    }


    /**
     * Shows share-Wx and hides rename; alter, move and the other buttons keep their current
     * visibility.
     */
    public void showTxt() {
        tvShareWx.setVisibility(View.VISIBLE);
        tvRename.setVisibility(View.GONE);
    }

    /**
     * Hides alter, move and share-Wx and shows rename; share-QQ, dub and delete are left alone. A
     * later showTxt does not bring back alter or move, because neither method sets them visible.
     */
    public void showFile() {
        tvAlter.setVisibility(View.GONE);
        tvMove.setVisibility(View.GONE);
        tvShareWx.setVisibility(View.GONE);
        tvRename.setVisibility(View.VISIBLE);
    }

    public void setAlterListener(OnAlterListener alterListener) {
        listener = alterListener;
    }

    public interface OnAlterListener {
        void onMove();

        void onRename();

        void onShareWx();

        void onShareQq();

        void onDub();

        void onAlter();

        void onDelete();
    }
}
