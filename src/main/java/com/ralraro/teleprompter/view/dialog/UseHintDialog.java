/*
 * Shows a centered consent dialog for the user agreement and privacy policy that neither a touch
 * outside nor the back key can close. onCreate looks up the views and turns the bracketed
 * agreement titles in two hint texts into tappable spans that open PrivacyActivity. onClick then
 * runs a short flow keyed on the close button's current label, and reports each step through the
 * nested OnClickListener. The setters use views found in onCreate, so they only work once the
 * dialog has been shown.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.ui.activity.PrivacyActivity;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.QMUIResHelperUtils;
import com.ralraro.teleprompter.utils.QMUITouchableSpanUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ToastUtil;
import com.ralraro.teleprompter.utils.UIUtils;

public class UseHintDialog extends Dialog implements View.OnClickListener {
    private TextView tvHintTitle, tvHint1, tvHint2, tvHint3,tvHint4, tvClose, tvOk;
    private View vClick;
    /**
     * Kept for the color lookups in onCreate; startPrivacyAct uses getContext() instead.
     */
    private Context context;
    private UseHintDialog.OnClickListener listener;
    private CheckBox checkBox;
    private FrameLayout layCheck;

    /**
     * These colors go to every touchable span built by generateSp, so they must be filled in
     * onCreate before generateSp runs.
     */
    private int highlightTextNormalColor;
    private int highlightTextPressedColor;
    private int highlightBgNormalColor;
    private int highlightBgPressedColor;

    public UseHintDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_hint);
        this.setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        highlightTextNormalColor = ContextCompat.getColor(context, R.color.color_666666);
        highlightTextPressedColor = ContextCompat.getColor(context, R.color.tab_text_seletced);
        highlightBgNormalColor = QMUIResHelperUtils.getAttrColor(context, R.attr.actionBarDivider);
        highlightBgPressedColor = QMUIResHelperUtils.getAttrColor(context, R.attr.actionBarDivider);

        tvHintTitle = findViewById(R.id.tv_hintTitle);
        tvHint1 = findViewById(R.id.tv_hint1);
        tvHint2 = findViewById(R.id.tv_hint2);
        tvHint3 = findViewById(R.id.tv_hint3);
        tvHint4 = findViewById(R.id.tv_hint4);
        tvClose = findViewById(R.id.tv_close);
        vClick = findViewById(R.id.v_click);
        tvOk = findViewById(R.id.tv_ok);
        checkBox = findViewById(R.id.cb_chexbox);
        layCheck = findViewById(R.id.lay_check);

        // LinkMovementMethod routes taps on the TextView to its clickable spans; without it the
        // agreement titles would be colored but would not respond.
        tvHint3.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint3.setText(generateSp("我已经阅读《用户协议》和《隐私政策》"));
        tvHint1.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint1.setText(generateSp(context.getString(R.string.str_hint3)));
        initEvent();
    }

    private void initEvent() {
        tvClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        vClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The close button is a three-step flow read from its label. From the first fixed
                // label it shows a second-chance message and relabels both buttons. With the
                // second label it reports onClose and dismisses. From any other label, such as the
                // layout's initial one, it only reports onUnConsent and changes no text itself.
                if ("仍不同意".equals(tvClose.getText().toString())) {
                    tvHint4.setGravity(Gravity.CENTER);
                    setTvHint4("亲，要不要再想想？");
                    setTvClose("退出应用");
                    setTvOk("再次查看");
                } else if ("退出应用".equals(tvClose.getText().toString())) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onUnConsent();
                    }
                }
                break;
            case R.id.tv_ok:
                // While the close button shows either fixed label, OK only restores left-aligned
                // hint text and asks the listener to open the policy; both labels stay as they
                // are.
                if ("仍不同意".equals(tvClose.getText().toString()) || "退出应用".equals(tvClose.getText().toString())) {
                    tvHint4.setGravity(Gravity.LEFT);
                    if (listener != null) {
                        listener.onStartPolicy();
                    }
                } else {
                    // On the normal consent path the box must be checked first; otherwise a toast
                    // is shown and the dialog stays open.
                    if (!checkBox.isChecked()) {
                        ToastUtil.showToast("请阅读协议并点击勾选");
                        return;
                    }
                    if (listener != null) {
                        listener.onConsent();
                    }
                    dismiss();
                    // This is the only place the flag is written, so it becomes false only after
                    // consent, never on the refusal paths.
                    SPUtil.put(MyApplication.context,"first_open_hint",false);
                }
                break;
            case R.id.v_click:
                LogUtils.log("v_click");
                // Each tap on v_click flips the checkbox state, so that area acts as a larger tap
                // target for the checkbox.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }


    public void setTvHintTitleVisibility(int visibility){
        tvHintTitle.setVisibility(visibility);
    }

    /**
     * Plain text replaces the clickable spans that onCreate placed on this view; the same holds
     * for setTvHint3.
     */
    public void setTvHint1(String hint1){
        tvHint1.setText(hint1);
    }

    public void setTvHint1Visibility(int visibility){
        tvHint1.setVisibility(visibility);
    }

    public void setTvHint2(String hint2){
        tvHint2.setText(hint2);
    }

    public void setTvHint2Visibility(int visibility){
        tvHint2.setVisibility(visibility);
    }

    public void setTvHint3(String hint3){
        tvHint3.setText(hint3);
    }

    public void setTvHint3Visibility(int visibility){
        tvHint3.setVisibility(visibility);
    }

    /**
     * Sets the fourth hint's top margin in dp, converted by UIUtils.dp2Px. The cast requires the
     * view's layout params to be LinearLayout params.
     */
    public void setTvHint4Lp(int dp){
        LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) tvHint4.getLayoutParams();
        layoutParams.topMargin = UIUtils.dp2Px(dp);
        tvHint4.setLayoutParams(layoutParams);
    }

    /**
     * size goes through TextView.setTextSize, so it is in sp. textStyle is a Typeface style such
     * as Typeface.BOLD, applied with the sans-serif family.
     */
    public void setTvHint4Size(int size,int textStyle){
        tvHint4.setTextSize(size);
        tvHint4.setTypeface(Typeface.SANS_SERIF,textStyle);
    }

    public void setTvHint4(String hint4){
        tvHint4.setText(hint4);
    }

    public void setTvHint4Visibility(int visibility){
        tvHint4.setVisibility(visibility);
    }

    public void setTvClose(String content){
        tvClose.setText(content);
    }

    public void setTvOk(String content){
        tvOk.setText(content);
    }

    /**
     * Marks every occurrence of each bracketed title with a touchable span. Each match moves the
     * search start to the match's end, so matches never overlap and the loop stops when indexOf
     * returns -1. For the checkbox text set in onCreate, the agreement title spans 5 to 11 and the
     * policy title 12 to 18, end exclusive, out of 18 chars.
     */
    private SpannableString generateSp(String text) {
        SpannableString sp = new SpannableString(text);
        int highlightColorLength = "《用户协议》".length();
        int index = 0;
        while ((index = text.indexOf("《用户协议》", index)) > -1) {
            final int finalIndex = index + highlightColorLength;
            sp.setSpan(new QMUITouchableSpanUtils(highlightTextNormalColor, highlightTextPressedColor, highlightBgNormalColor, highlightBgPressedColor) {
                @Override
                public void onSpanClick(View widget) {
                    // Entry type 1 goes with the user agreement URL and 2 with the privacy policy
                    // URL.
                    startPrivacyAct(1, AlterUsetInfoUtils.getUserAgreement());
                }
            }, index, finalIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            index = finalIndex;
        }

        highlightColorLength = "《隐私政策》".length();
        index = 0;
        while ((index = text.indexOf("《隐私政策》", index)) > -1) {
            final int finalIndex = index + highlightColorLength;
            sp.setSpan(new QMUITouchableSpanUtils(highlightTextNormalColor, highlightTextPressedColor, highlightBgNormalColor, highlightBgPressedColor) {
                @Override
                public void onSpanClick(View widget) {
                    startPrivacyAct(2, AlterUsetInfoUtils.getPrivacyPolicy());
                }
            }, index, finalIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            index = finalIndex;
        }
        return sp;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key-up keeps the base Dialog from treating back as a cancel, so the
        // user has to answer through the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void startPrivacyAct(int entryType, String url) {
        // Started from the dialog's own context, with the extras keyed entryType and Url.
        Intent intent = new Intent(getContext(), PrivacyActivity.class);
        intent.putExtra("entryType", entryType);
        intent.putExtra("Url", url);
        getContext().startActivity(intent);
    }

    public void setListener(UseHintDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the flow in onClick: onConsent after the checkbox check, onUnConsent on the
     * first refusal, onClose just before the final dismiss, and onStartPolicy when OK is tapped in
     * either refusal state.
     */
    public interface OnClickListener {
        void onConsent();
        void onUnConsent();
        void onClose();
        void onStartPolicy();
    }

    private String getHint1Str(){
        return "<font color='#666666'>我们深知个人信息对您的重要性，我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全。为此，</font><font color='#000000'>我们对《我爱提词器平台用户协议》和《隐私政策》进行了更新。</font>";
    }

    private String getHint2Str(){
        return "<font color='#000000'>我们会根据您使用服务的具体功能需要，收集必要的用户信息，</font><font color='#666666'>您可通过阅读《用户协议》和《隐私政策》了解我们收集、使用、存储、分享个人信息的情况，以及对您个人信息的安全保护措施。为了更好的保障您的个人权益，</font><font color='#000000'>请您认真阅读下方更新后的《视频带货平台用户协议》和《隐私政策》，如您理解并接受以上协议的内容，请点击“同意”开始接受我们的服务。</font>";
    }
}
