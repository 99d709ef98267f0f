/*
 * A bottom-anchored settings sheet for prompter text. It holds a switch, a horizontal row of color
 * swatches, a size slider and a roll slider, and each control forwards its change to the single
 * OnWordListener when one is set. Both slider positions are read from SPUtil when the dialog is
 * built and written back on every change, so the last positions reappear the next time. onCreate
 * must run before reset, because every view is looked up there.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.TextColorAdapter;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.widget.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WordPlankDialog extends Dialog {
    private ImageView ivSetClose;
    private Switch swt;
    private View viewColor;
    private SeekBar sbColor, sbRoll;
    private TextView tvColorPg, tvRollPg;
    private RecyclerView rvColor;
    private TextColorAdapter textColorAdapter;
    /**
     * Defaults to 3, matching the fallback used when reading "wpRoll" and the value reset
     * restores.
     */
    private int rollProgress=3;
    private Context mContext;

    /**
     * Callbacks into the screen that renders the text; the listener may be null, and every call
     * site checks it first.
     */
    public interface OnWordListener{
        void onLineHide(boolean isHide);
        void onColorResId(int colorRes);
        void onTxtSize(float fontSize);
        void onRollSpeed(long speed);
    }
    private OnWordListener listener;

    public void setListener(OnWordListener listener) {
        this.listener = listener;
    }

    public WordPlankDialog(Context context){
        super(context, R.style.MyDialogStyle3);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_word_plank_set);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        ivSetClose = findViewById(R.id.iv_setClose);
        swt = findViewById(R.id.swt);
        viewColor = findViewById(R.id.view_color);
        sbColor = findViewById(R.id.sb_color);
        sbRoll = findViewById(R.id.sb_roll);
        tvColorPg = findViewById(R.id.tv_colorProgress);
        tvRollPg = findViewById(R.id.tv_rollgProgress);
        rvColor = findViewById(R.id.rv_color);
        ivSetClose.setOnClickListener(view-> WordPlankDialog.this.dismiss());

        // The switch state goes straight through as isHide, so checked means hidden.
        swt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(listener!=null){
                    listener.onLineHide(isChecked);
                }
            }
        });

        // The order of this list is the order of the swatches; each entry is a color resource id,
        // and a tap hands back the id at the tapped position.
        List<Integer> colorList=new ArrayList<>();
        colorList.add(R.color.white);
        colorList.add(R.color.color_FF0EAD);
        colorList.add(R.color.color_FF1D38);
        colorList.add(R.color.color_6A3C87);
        colorList.add(R.color.color_3AA65B);
        colorList.add(R.color.color_8F4022);
        colorList.add(R.color.color_C91F77);
        colorList.add(R.color.color_409188);
        colorList.add(R.color.color_ACC923);
        colorList.add(R.color.color_FDCC06);
        colorList.add(R.color.color_E88D54);
        colorList.add(R.color.color_0C5E8E);
        colorList.add(R.color.color_DF38E1);
        viewColor.setBackgroundResource((int)SPUtil.get(MyApplication.context,"wpColor",0));
        textColorAdapter=new TextColorAdapter(colorList);
        textColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData() is the same colorList passed to the adapter, so the position indexes
                // it directly.
                int colorRes=(int) adapter.getData().get(position);
                viewColor.setBackgroundResource(colorRes);
                if(listener!=null){
                    listener.onColorResId(colorRes);
                }
            }
        });
        // The decoration spacing values are converted from dp to pixels before use.
        rvColor.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        rvColor.addItemDecoration(new CommonItemDecoration(UIUtils.dp2Px(15)
                ,0, UIUtils.dp2Px(16),0, UIUtils.dp2Px(16),0));
        rvColor.setAdapter(textColorAdapter);
        // Saved values are restored before the seek bar listeners are attached below, so these
        // setProgress calls neither fire callbacks nor rewrite the stored values.
        rollProgress=(int) SPUtil.get(mContext,"wpRoll",3);
        sbRoll.setProgress(rollProgress);
        tvRollPg.setText(String.valueOf(rollProgress));
        LogUtils.i("滚动速度rollProgress："+rollProgress);
        tvColorPg.setText(String.valueOf(SPUtil.get(mContext,"wpColorPg",0)));
        sbColor.setProgress((int)SPUtil.get(mContext,"wpColorPg",0));
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvColorPg.setText(String.valueOf(progress));
                SPUtil.put(mContext,"wpColorPg",progress);
                if(listener!=null){
                    float fontSize;
                    // The font size starts at 30 and grows with a steeper slope from 50 up:
                    // progress 0 gives 30, 49 gives 34.9, 50 gives 40 and 100 gives 50.
                    if(progress>=50){
                        fontSize= 30f+ ((float)progress/100f)*20f;
                    }else{
                        fontSize= 30f+ ((float)progress/100f)*10f;
                    }
                    listener.onTxtSize(fontSize);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbRoll.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SPUtil.put(mContext,"wpRoll",progress);
                tvRollPg.setText(String.valueOf(progress));
                if(listener!=null){
                    // Integer division maps a higher progress to a smaller value: 3 gives 40, 7
                    // gives 17 and 120 gives 1. Progress 0 is sent as 120, which also avoids
                    // dividing by zero.
                    listener.onRollSpeed(progress>0?120/progress:120);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Runs after the listeners are attached, so any control whose value actually changes fires its
     * callback. For example, rolling back to 3 stores "wpRoll" and reports 40, and checking an
     * unchecked switch reports onLineHide(true). The color swatch is only repainted white, with no
     * callback.
     */
    public void reset(){
        swt.setChecked(true);
        viewColor.setBackgroundResource(R.color.white);
        sbColor.setProgress(0);
        sbRoll.setProgress(3);
        tvColorPg.setText("0");
        tvRollPg.setText("3");
    }
}
