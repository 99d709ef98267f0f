/*
 * Feedback form: the user types a description, may attach one gallery image, adds contact details
 * and submits. Picking an image goes through PictureSelector with request code REQUEST_IMG.
 * onActivityResult stores the file path in imgPath and previews it in ivImg. report sends the
 * description, imgPath and contact text through HttpEngine.report. It shows a loading dialog until
 * the call ends and closes the screen on a 200 status.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.widget.GlideEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @Description 意见反馈
 */
public class ReportActivity extends BaseActivity {
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.title_view)
    TitleView titleView;

    /**
     * Request code handed to PictureSelector and matched in onActivityResult to recognise the
     * gallery result.
     */
    private static final int REQUEST_IMG = 3010;
    // 选择的图片路径，未选择为空
    private String imgPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewrites the counter after every edit, e.g. 15 characters shows "15/200"; the
                // counter itself does not stop longer input.
                tvNum.setText(s.length() + "/200");
            }
        });
    }

    @Override
    protected void getDatas() {
    }

    @OnClick({R.id.lay_img, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_img:
                // Single selection mode means at most one image comes back.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .forResult(REQUEST_IMG);
                break;
            case R.id.tv_submit:
                report();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (resultCode not RESULT_OK) leaves the earlier imgPath and preview
        // unchanged.
        if (requestCode == REQUEST_IMG && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (!list.isEmpty()) {
                // Picking again replaces the previous path, and only the first entry of the list
                // is used.
                imgPath = list.get(0).getRealPath();
                // Clears any tint set on ivImg so it does not colour the loaded photo.
                ivImg.setImageTintList(null);
                ImageLoader.getInstance().loadImage(this, imgPath, ivImg);
            }
        }
    }

    private void report() {
        // HttpEngine.report 的参数依次为 desc、图片路径、contactInfo
        HttpEngine.report(etContent.getText().toString(), imgPath, etContact.getText().toString(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("提交中...");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only status 200 closes the screen; otherwise the server message is shown and the
                // form stays filled for another try.
                if (response.getStatusCode() == 200) {
                    showToast("提交成功，感谢您的反馈");
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                // RxJava calls either onError or onComplete, not both, so the loading dialog has
                // to be hidden here as well.
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }
}
