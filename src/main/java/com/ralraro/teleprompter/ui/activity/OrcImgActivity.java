/*
 * Lets the user crop the image named by the "path" extra and returns the saved crop to the caller.
 * The crop region is the overlay view's frame, and the cropped bitmap is written to the gallery.
 * The saved path goes back with result code 1003 when the "from" extra was true, and with 3003
 * otherwise.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.utils.ImageUtil;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.view.CropView;
import com.ralraro.teleprompter.view.FrameOverlayView;

public class OrcImgActivity extends BaseActivity {
    @BindView(R.id.crop_view)
    CropView cropView;
    @BindView(R.id.over_view)
    FrameOverlayView overlayView;
    private String imgUrl;
    /**
     * Read from the boolean "from" extra with a default of false; it only chooses which result
     * code is returned.
     */
    private boolean isFromDub;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orc_img;
    }

    @Override
    protected void initData() {
        imgUrl = getIntent().getStringExtra("path");
        isFromDub = getIntent().getBooleanExtra("from",false);
    }

    @Override
    protected void initView() {
        // Relies on initData having read imgUrl. A missing or empty path closes the screen before
        // the crop view is given a file.
        if (TextUtils.isEmpty(imgUrl)) {
            showToast("获取图片失败");
            finish();
            return;
        }
        cropView.setFilePath(imgUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields and the click handler to this activity after super.onCreate
        // returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void getDatas() {
    }

    @OnClick({R.id.iv_back, R.id.tv_loadout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_loadout:
                // Crops the part of the image inside the overlay's frame rect and saves it. An
                // empty path keeps the screen open so the user can try again.
                String path = ImageUtil.saveImageToGallery(cropView.crop(overlayView.getFrameRect()));
                if (TextUtils.isEmpty(path)) {
                    showToast("保存图片失败，请重试");
                    return;
                }
                LogUtils.i(path);
                Intent intent = new Intent();
                intent.putExtra("path", path);

                // The caller tells the two result codes apart: 1003 for the dub flow and 3003 for
                // the default flow, each carrying the path under "path".
                if(!isFromDub) {
                    setResult(3003, intent);
                }else{
                    LogUtils.log("orcimg1003");
                    setResult(1003,intent);
                }
                finish();
                break;
        }
    }
}
