/*
 * Drives a TextView through a countdown. While the timer runs, each tick shows the fixed label
 * with the whole seconds left, greys the text and blocks clicks. When it finishes, it restores the
 * label, the selected-tab colour from resources and clickability. Callers pass the total time and
 * tick interval in milliseconds, then start it through CountDownTimer.
 */
package com.ralraro.teleprompter.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralraro.teleprompter.R;

public class TimeCount extends CountDownTimer {
	
	 private TextView mTextView;
	 private Context mContext;
	 
	    public TimeCount(Context context, TextView textView, long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	        mTextView = textView;
	        mContext = context;
	    }

	    @Override
	    public void onFinish() {// 计时完毕时触发 
	        mTextView.setText("重新获取");
	        mTextView.setClickable(true);
	        mTextView.setTextColor(mContext.getResources().getColor(R.color.tab_text_seletced));
	    }

	    @Override  
	    public void onTick(long millisUntilFinished){// 计时过程显示
	         mTextView.setClickable(false);  
	         // Integer division drops the fraction, so 59,400 ms left shows 59s.
	         mTextView.setText("重新获取 "+millisUntilFinished / 1000+"s");  
	         mTextView.setTextColor(Color.GRAY);  
	         SpannableString spannableString = new SpannableString(mTextView.getText().toString());  
	         ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);  
	    }  
}
