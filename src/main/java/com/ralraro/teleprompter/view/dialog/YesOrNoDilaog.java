/*
 * A centered confirmation dialog with a message and two buttons. Each button first notifies the
 * ClikListener, if set, and then dismisses the dialog. A touch outside cancels it without calling
 * either method. setContent uses views found in onCreate, so it must be called after the dialog
 * has been created.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class YesOrNoDilaog extends Dialog{
    private Activity activity;
    private TextView tvContent,tvYes,tvNo;
    public interface ClikListener{
        void onYes();
        void onNo();
    }
    private ClikListener listener;
    public YesOrNoDilaog(Activity activity){
        super(activity, R.style.MyDialogStyle2);
        this.activity=activity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yesorno);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        tvContent = findViewById(R.id.tv_content);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
        tvYes.setOnClickListener(view->{
            if(listener!=null){
                listener.onYes();
            }
            YesOrNoDilaog.this.dismiss();
        });
        tvNo.setOnClickListener(view->{
            if(listener!=null){
                listener.onNo();
            }
            YesOrNoDilaog.this.dismiss();
        });
    }

    /**
     * The yes and no arguments become the button captions, independent of which callback each
     * button triggers.
     */
    public void setContent(String content,String yes,String no){
        tvContent.setText(content);
        tvNo.setText(no);
        tvYes.setText(yes);
    }

    public void setClikListener(ClikListener listener) {
        this.listener = listener;
    }
}
