/*
 * Shows a script full screen and scrolls it upward one dp at a time on a main-thread Handler, so
 * it can be read like a teleprompter. initView reads the text and the stored colour, size and
 * speed, then wires the buttons. After layout it pads the text by half the screen height and
 * starts playing. setPlaying cancels any pending roll before scheduling a new one, and roll
 * reposts itself until the scroll position stops changing. The settings dialog is built lazily by
 * getDialog and pushes changes back through its listener; onDestroy clears the Handler and the
 * dialog.
 */
package com.ralraro.teleprompter.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.dialog.WordPlankDialog;

/**
 * 提词板：全屏自动滚动台词（extra "content"，没有时为教程文字），设置（提示线、颜色、字号、速度）保存在 SP 中，下次打开沿用
 */
public class WordPlankActivity extends BaseActivity {

    private ScrollView svPlank;
    private TextView tvPlank, tvPlay;
    private View viewLine;
    private WordPlankDialog wordPlankDialog;
    /**
     * Toggled by tapping either the text or the play button, and decides the button label.
     */
    private boolean playing;
    /**
     * Delay in milliseconds between one-dp steps, so a smaller value scrolls faster.
     */
    private long rollSpeed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_plank;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Hides the status bar and keeps the display awake while the script is read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        svPlank = findViewById(R.id.sv_plank);
        tvPlank = findViewById(R.id.tv_plank);
        tvPlay = findViewById(R.id.tv_plank_play);
        viewLine = findViewById(R.id.view_plank_line);
        String content = getIntent().getStringExtra("content");
        tvPlank.setText(TextUtils.isEmpty(content) ? getString(R.string.hintStr) : content);
        // 与 WordPlankDialog 保存的设置一致：wpColor 颜色资源，wpColorPg 字号进度，wpRoll 速度进度
        tvPlank.setTextColor(ContextCompat.getColor(this, (int) SPUtil.get(this, "wpColor", R.color.white)));
        tvPlank.setTextSize(fontSize((int) SPUtil.get(this, "wpColorPg", 0)));
        int roll = (int) SPUtil.get(this, "wpRoll", 3);
        // Speed progress divides a fixed 120 ms. A value of 3 gives 40 ms per step, and 7 gives 17
        // after integer division. Zero or less falls back to 120, which also avoids division by
        // zero.
        rollSpeed = roll > 0 ? 120 / roll : 120;

        tvPlank.setOnClickListener(v -> setPlaying(!playing));
        tvPlay.setOnClickListener(v -> setPlaying(!playing));
        findViewById(R.id.tv_plank_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_plank_set).setOnClickListener(v -> getDialog().show());
        findViewById(R.id.tv_plank_reset).setOnClickListener(v -> {
            WordPlankDialog dialog = getDialog();
            // create builds the dialog's content without showing it, so reset can work on its
            // views even if the dialog was never opened.
            dialog.create();
            dialog.reset();
            SPUtil.put(mActivity, "wpColor", R.color.white);
            tvPlank.setTextColor(ContextCompat.getColor(this, R.color.white));
        });
        // 上下留出半屏，文字从提示线开始滚动，也能滚到最后一行
        svPlank.post(() -> {
            // For a 1600 px tall ScrollView this pads 800 px above and below. The first line then
            // starts at mid-screen, and the last line can still scroll up to it.
            int half = svPlank.getHeight() / 2;
            tvPlank.setPadding(tvPlank.getPaddingLeft(), half, tvPlank.getPaddingRight(), half);
            setPlaying(true);
        });
    }

    @Override
    protected void getDatas() {
    }

    /**
     * Maps a 0–100 progress to a size in sp. Below 50 it adds up to 10 (40 gives 34); from 50 on
     * it adds up to 20 (50 gives 40, 100 gives 50).
     */
    private static float fontSize(int progress) {
        return progress >= 50 ? 30f + progress / 100f * 20f : 30f + progress / 100f * 10f;
    }

    /**
     * Builds the dialog once and keeps it, so later calls return the same instance with its
     * listener already set.
     */
    private WordPlankDialog getDialog() {
        if (wordPlankDialog == null) {
            wordPlankDialog = new WordPlankDialog(this);
            wordPlankDialog.setListener(new WordPlankDialog.OnWordListener() {
                @Override
                public void onLineHide(boolean isHide) {
                    viewLine.setVisibility(isHide ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onColorResId(int colorRes) {
                    // Colour is the one setting this listener persists, under the same key
                    // initView reads.
                    SPUtil.put(mActivity, "wpColor", colorRes);
                    tvPlank.setTextColor(ContextCompat.getColor(mActivity, colorRes));
                }

                @Override
                public void onTxtSize(float fontSize) {
                    // Applied to the view only; nothing is stored from this callback.
                    tvPlank.setTextSize(fontSize);
                }

                @Override
                public void onRollSpeed(long speed) {
                    // A step already pending keeps its old delay; the new value applies from the
                    // next repost.
                    rollSpeed = speed;
                }
            });
        }
        return wordPlankDialog;
    }

    private void setPlaying(boolean play) {
        playing = play;
        tvPlay.setText(play ? "暂停" : "播放");
        // Removing first keeps at most one roll pending, so repeated toggles never double the
        // speed.
        handler.removeCallbacks(roll);
        if (play) {
            handler.postDelayed(roll, rollSpeed);
        }
    }

    // 每次下移 1dp，间隔 rollSpeed 毫秒，滚到底停止
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            // Comparing the position before and after the step detects the end: at the bottom
            // scrollBy has no effect and playback stops. A stall at y 0 is not treated as the end,
            // so the loop keeps retrying there.
            int y = svPlank.getScrollY();
            svPlank.scrollBy(0, UIUtils.dp2Px(1));
            if (y > 0 && svPlank.getScrollY() == y) {
                setPlaying(false);
            } else {
                handler.postDelayed(this, rollSpeed);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending roll so it never touches the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (wordPlankDialog != null && wordPlankDialog.isShowing()) {
            // Dismissed so the dialog's window is not left attached to the finishing activity.
            wordPlankDialog.dismiss();
        }
        super.onDestroy();
    }
}
