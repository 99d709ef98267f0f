/*
 * Full-screen two-step guide overlay. The first panel's button hides that panel, shows the second
 * and writes false to the guide_home_create preference through SPUtil; the second panel's button
 * dismisses. setBottom adjusts the window's dim and enter animation.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.SPUtil;

public class GuideHomeDialog extends Dialog {
    private TextView tvOk1, tvOk2;
    private LinearLayout lay1, lay2;

    public GuideHomeDialog(Context context) {
        super(context, R.style.MyDialogStyle4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_home);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        //设置dialog占用屏幕的比例
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        tvOk1 = findViewById(R.id.tv_ok1);
        tvOk2 = findViewById(R.id.tv_ok2);
        lay1 = findViewById(R.id.lay_first);
        lay2 = findViewById(R.id.lay_second);


        // The preference is written when the first step is acknowledged, not on dismiss, so
        // closing by an outside touch before that leaves it unwritten.
        tvOk1.setOnClickListener(v -> {
            lay1.setVisibility(View.GONE);
            lay2.setVisibility(View.VISIBLE);
            SPUtil.put(MyApplication.context, "guide_home_create", false);
        });

        tvOk2.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Despite its name it centers the window and fills the screen; a dimAmount outside 0 to 1 is
     * ignored and the current dim stays, and enterAnim can only add the bottom animation style,
     * never remove one.
     */
    public void setBottom(float dimAmount, boolean enterAnim) {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (dimAmount >= 0 && dimAmount <= 1)
            window.setDimAmount(dimAmount);
        if (enterAnim) {
            window.setWindowAnimations(R.style.CommonDialogBottomAnim);
        }
    }

    /**
     * A dim of 0 leaves the content behind the guide undarkened.
     */
    public void setBottom() {
        setBottom(0F, true);
    }


}
