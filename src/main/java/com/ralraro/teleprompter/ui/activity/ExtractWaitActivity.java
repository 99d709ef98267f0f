/*
 * Static wait screen with two exits: the title's left arrow only closes it, while tv_back opens
 * MainActivity with a scheme URI as the intent data and then closes this screen. It loads and
 * requests nothing.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.view.TitleView;

/**
 * 精准提取已提交：服务端提取中，完成后文案出现在台词列表；按钮经 informId=1 回到台词列表并刷新
 */
public class ExtractWaitActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_wait;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.title_view)).setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(v -> {
            // The intent names MainActivity explicitly and carries the URI only as data, so it
            // does not rely on intent-filter matching to reach that screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://main/inform?informId=1"), this, MainActivity.class));
            finish();
        });
    }

    @Override
    protected void getDatas() {
    }
}
