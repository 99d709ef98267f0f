/*
 * Lets the user write or edit a teleprompter script and fill it by pasting, live speech input,
 * picture OCR, or transcription of a local or linked video, then save it to the server or start
 * prompting. Extraction runs as chains of callbacks. A video path goes through
 * ExtractSelectDialog, then RxFFmpeg converts it to a 16 kHz mono WAV at fileName, then doInit
 * re-creates the NUI engines, and the file transcriber returns sentences that timeDeduction places
 * after charging the video duration. Live speech uses a second NUI instance that pulls PCM from
 * mAudioRecorder, while mHandler stops it after 60 silent seconds or one hour. Fields such as
 * selectType, discernType and videoLenth carry state from a click, through the permission
 * callback, to the later result, so each must be set before the step that reads it. Free-trial
 * counts for non-VIP users are checked locally through AlterUsetInfoUtils and raised only after
 * the server confirms each use.
 */
package com.ralraro.teleprompter.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeFileTransCallback;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralraro.teleprompter.Config;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.aliyun.nui.NuiParams;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.ExtractAudioBean;
import com.ralraro.teleprompter.mvp.model.bean.ExtractBean;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;
import com.ralraro.teleprompter.mvp.model.bean.WatemarkBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ocr.RecognizeService;
import com.ralraro.teleprompter.service.FloatWindowService;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.ClickUtil;
import com.ralraro.teleprompter.utils.ClipboardUitls;
import com.ralraro.teleprompter.utils.FileSizeUtil;
import com.ralraro.teleprompter.utils.FileUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.KeyboardUtil;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.PictureFileUtil;
import com.ralraro.teleprompter.utils.QMUIResHelperUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ShareUtils;
import com.ralraro.teleprompter.utils.StringUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.ClearTextEditText;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.WaveView;
import com.ralraro.teleprompter.view.dialog.EditDialog;
import com.ralraro.teleprompter.view.dialog.ExtractSelectDialog;
import com.ralraro.teleprompter.view.dialog.ExtractSuccDialog;
import com.ralraro.teleprompter.view.dialog.ImgExtractDialog;
import com.ralraro.teleprompter.view.dialog.LinkDialog;
import com.ralraro.teleprompter.view.dialog.LogoutDialog;
import com.ralraro.teleprompter.view.dialog.PermissionTipDialog;
import com.ralraro.teleprompter.view.dialog.ShareDialog;
import com.ralraro.teleprompter.view.dialog.ShareFloatDialog;
import com.ralraro.teleprompter.view.dialog.ShareSuccDialog;
import com.ralraro.teleprompter.view.dialog.SinggleBtnDialog2;
import com.ralraro.teleprompter.view.dialog.StartPromptDialog;
import com.ralraro.teleprompter.view.dialog.TrialDialog;
import com.ralraro.teleprompter.view.dialog.WarnDialog;
import com.ralraro.teleprompter.widget.FloatingWindowHelper;
import com.ralraro.teleprompter.widget.GlideEngine;
import com.ralraro.teleprompter.widget.MyMediaScannerConnectionClient;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

/**
 * Implements both NUI callback interfaces. INativeFileTransCallback receives the
 * file-transcription events of nuiInstance, and INativeNuiCallback serves the live dialog of
 * nuiAudio, including the pull of microphone audio in onNuiNeedAudioData.
 */
public class CreateWordActivity extends BaseActivity implements INativeFileTransCallback, INativeNuiCallback {

    /**
     * Sample rate in Hz for the microphone recorder. runFFmpegRxJava also resamples video sound to
     * 16000 with -ar 16000, so both engines receive audio at the same rate.
     */
    public static final int SAMPLE_RATE = 16000;
    @BindView(R.id.et_title)
    ClearTextEditText etTitle;
    @BindView(R.id.ll_videoExtract)
    LinearLayout llVideoExtract;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.ll_audio)
    LinearLayout llAudio;
    @BindView(R.id.lay_audio)
    FrameLayout layAudio;
    /**
     * Toggle icon for voice entry. It is swapped to the pause image when recording starts in the
     * permission callback, and back to the play image only in the ll_audioExtract close branch,
     * not in setDefaAudio.
     */
    @BindView(R.id.ll_audioExtract)
    ImageView ivAudioExtract;
    @BindView(R.id.tv_audio)
    ImageView tvAudio;
    /**
     * Holds the editor. getDatas sets its height from the measured height of llClick once layout
     * has run.
     */
    @BindView(R.id.ll_content)
    FrameLayout llContent;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.ll_click)
    LinearLayout llClick;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Shared by both showOnceDialog overloads; it is created once and gets a new listener and
     * texts on every show.
     */
    private LogoutDialog logoutDialog;
    /**
     * Path of the WAV that runFFmpegRxJava writes and startTranscriber hands to the engine. A new
     * random five-character name is chosen for each conversion, so earlier files are not
     * overwritten.
     */
    private String fileName;

    /**
     * File-transcription engine, initialised in doInit with the 3001 parameter set; its results
     * come back through onFileTransEventCallback.
     */
    private NativeNui nuiInstance = new NativeNui();
    /**
     * Live speech engine, initialised with the 3002 parameter set; its events and audio requests
     * come through the INativeNuiCallback methods.
     */
    private NativeNui nuiAudio = new NativeNui();
    /**
     * Microphone source that onNuiNeedAudioData reads from. It is rebuilt in doInit and before
     * each live start, because onNuiAudioStateChanged releases it on STATE_CLOSE and a released
     * recorder reports STATE_UNINITIALIZED.
     */
    private AudioRecord mAudioRecorder;
    /**
     * Script the screen was opened with. When it is non-null, saving edits that script by its id;
     * when it is null, saving creates a new one.
     */
    private WordListBean.DataBean dataBean;
    /**
     * Read from the intent only when the "content" bundle exists; when true, initView opens the
     * text with a line break after each punctuation mark.
     */
    private boolean from;
    private WarnDialog warnDialog;
    /**
     * Tracks whether the text currently has line breaks inserted. onFormat decides from this flag,
     * not from the text, which direction to convert.
     */
    boolean isFormat;
    /**
     * Action that the permission callback performs once access is granted: 3000 image extraction,
     * 3001 video panel, 3002 voice entry, 3004 local video picker, 3005 link dialog.
     */
    private int selectType;
    ExtractSelectDialog extractSelectDialog;
    private LinkDialog linkDialog;
    private TrialDialog trialDialog;
    /**
     * Source of the running extraction: 0 local video, 1 video link, 2 image. It is read when
     * choosing which trial counter to raise, both in the request type and in the local increment.
     */
    private int discernType;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    private ImgExtractDialog imgExtractDialog;
    private int extractResultCode;
    /**
     * When true, every text change moves the cursor to the end, so appended speech stays in view.
     * Voice entry sets it; the extraction actions clear it.
     */
    private boolean isSelection;
    private Bundle bundle;
    private int highlightTextNormalColor;
    private int highlightTextPressedColor;
    private int highlightBgNormalColor;
    private int highlightBgPressedColor;

    @Override
    protected void initData() {
        highlightTextNormalColor = ContextCompat.getColor(MyApplication.context, R.color.white);
        highlightTextPressedColor = ContextCompat.getColor(MyApplication.context, R.color.tab_text_seletced);
        highlightBgNormalColor = QMUIResHelperUtils.getAttrColor(MyApplication.context, R.attr.actionBarDivider);
        highlightBgPressedColor = QMUIResHelperUtils.getAttrColor(MyApplication.context, R.attr.actionBarDivider);
        // The opening intent carries the script as a Serializable under key "bundle" inside the
        // Bundle extra "content".
        bundle = getIntent().getBundleExtra("content");
        if (bundle != null) {
            dataBean = (WordListBean.DataBean) bundle.getSerializable("bundle");
            from = getIntent().getBooleanExtra("from", false);
        }
        // Both speech engines are prepared here, before any extraction. The OCR SDK then fetches
        // its access token from the license file "aip.license"; the result is only logged.
        doInit();
        initAccessTokenLicenseFile();
    }

    @Override
    protected void initView() {
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                CreateWordActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Fills the title, the text and the count from an opened script. The estimate takes the
        // length divided by 4, so 1000 characters give 250 seconds, shown as "4分10秒".
        if (dataBean != null) {
            etTitle.setText(dataBean.getTitle());
            etContent.setText(dataBean.getContext());
            tvNum.setText("共" + dataBean.getContext().length() + "字，预计" + getSpeakTime(dataBean.getContext().length() / 4) + "读完");
            //按每秒4字估算朗读时长
            if (from) {
                isFormat = true;
                // Appends a line break after each 。？!，., so "你好，世界。" becomes "你好，\n世界。\n". In the
                // replacement "\\.\n" the backslash escapes the dot, so a plain dot is written
                // back.
                String content = dataBean.getContext().replaceAll("。", "。\n").replaceAll("？", "？\n")
                        .replaceAll("!", "!\n").replaceAll("，", "，\n").replaceAll("\\.", "\\.\n").replaceAll(",", ",\n");
                etContent.setText(content);
            } else {
                etContent.setText(dataBean.getContext());
            }
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts on every edit. The length includes line breaks added by formatting, so
                // formatted text shows a higher count than the same text unformatted.
                tvNum.setText("共" + etContent.length() + "字，预计" + getSpeakTime(etContent.length() / 4) + "读完");

                if (isSelection) {
                    //光标移到末尾
                    etContent.setSelection(etContent.length());
                }
            }
        });
        // A tap on the area around the editor hides the soft keyboard.
        llClick.setOnClickListener(view -> KeyboardUtil.hideSoftInput(this));
        // Registered here so that an open ExtractSelectDialog refreshes its user data when
        // getConsumerInfo broadcasts new user info.
        registReciver();
        // Plays the animated recording image inside the voice panel.
        Glide.with(mActivity).asGif().load(R.drawable.ic_recording_home).into(tvAudio);
    }

    @Override
    protected void getDatas() {
        // Real metrics include the system bars, so heightPixels is the full physical screen
        // height.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        // Delayed 100 ms so that llClick has been laid out; before layout its getHeight() returns
        // 0.
        new Handler().postDelayed(() -> {
            //屏幕真实高度
            int heigth = dm.heightPixels;
            //点击控件高度加状态栏高度
            int clickHeight = llClick.getHeight() + UIUtils.getStatusBarHeight(MyApplication.context);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            // Example: with llClick 1800 px high and an 80 px status bar, clickHeight is 1880. On
            // a 2400 px screen, 2400 - 1880 = 520 > 80 and 1880 <= 2340, so the editor becomes
            // 1800 / 1.8 = 1000 px high. In every other case the divisor is 1.9.
            if (heigth - clickHeight > 80) {
                if (clickHeight <= 2340) {
                    params.height = (int) (llClick.getHeight() / 1.8);
                } else {
                    params.height = (int) (llClick.getHeight() / 1.9);
                }
            } else {
                params.height = (int) (llClick.getHeight() / 1.9);
            }
            llContent.setLayoutParams(params);
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the views of this activity's
        // layout.
        ButterKnife.bind(this);
    }

    /**
     * Both engines are released, the recording timers dropped and the receiver unregistered here;
     * registerReceiver runs once, in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        nuiRelease();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Single handler for every listed view id. Most branches first log a MobclickAgent event and
     * then act. Several branches only record selectType and start the permission flow, which
     * performs the real action later.
     */
    @OnClick({R.id.iv_clear, R.id.iv_change, R.id.iv_copy, R.id.iv_more, R.id.ll_audioExtract, R.id.lay_audio,
            R.id.tv_ok, R.id.tv_paste, R.id.tv_start, R.id.tv_localVideo, R.id.tv_videoLink, R.id.ll_imgExtract, R.id.ll_videoExtract, R.id.ll_content, R.id.et_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // No action is attached to this id.
            case R.id.iv_change:
                break;
            case R.id.et_title:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入标题_点击");
                break;
            case R.id.iv_copy:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "复制");
                // Empty text is refused with a toast; otherwise "复制成功" (copied) appears only when
                // setClipboard reports success.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("暂无内容复制");
                    return;
                }
                if (ClipboardUitls.setClipboard(etContent.getText().toString())) {
                    showToast("复制成功");
                }
                break;
            case R.id.iv_clear:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "清除台词");
                // Clearing waits for confirmation; the "确定" confirm text tells showClearDialog to
                // empty the editor.
                showClearDialog("确定清空台词？", "确定");
                break;
            case R.id.iv_more:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入框_三个点");
                // A new EditDialog is built for each tap, and its listener works on the current
                // editor text.
                EditDialog editDialog = new EditDialog(mActivity);
                editDialog.setClickListener(new EditDialog.OnClickListener() {
                    @Override
                    public void onPaste() {
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入框_粘贴");
                        // Returns early when ClickUtil.isClick() reports false, which throttles
                        // repeated taps.
                        if (!ClickUtil.isClick()) {
                            return;
                        }
                        if (TextUtils.isEmpty(ClipboardUitls.getCopy())) {
                            showToast("暂无内容粘贴");
                        }
                        etContent.setText(ClipboardUitls.getCopy());
                    }

                    @Override
                    public void onClear() {
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入框_清空");
                        showClearDialog("确定清空台词？", "确定");
                    }

                    @Override
                    public void onDub() {
                        // Returns the text to the caller with result code 7 under extra "content",
                        // after removing the line breaks formatting adds. Empty text is sent as
                        // "".
                        String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            content = "";
                        } else {
                            // Each replacement drops the newline that follows one of the six
                            // marks. A line break the user typed right after such a mark is
                            // removed as well.
                            content = content.replaceAll("。\n", "。");
                            content = content.replaceAll("？\n", "？");
                            content = content.replaceAll("!\n", "!");
                            content = content.replaceAll("，\n", "，");
                            content = content.replaceAll(",\n", ",");
                            content = content.replaceAll("\\.\n", "\\.");
                        }
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(7, intent);
                        finish();
                    }

                    @Override
                    public void onFormat() {
                        String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        if (isFormat) {
                            isFormat = false;
                            content = content.replaceAll("。\n", "。");
                            content = content.replaceAll("？\n", "？");
                            content = content.replaceAll("!\n", "!");
                            content = content.replaceAll("，\n", "，");
                            content = content.replaceAll(",\n", ",");
                            content = content.replaceAll("\\.\n", "\\.");
                            etContent.setText(content);
                        } else {
                            isFormat = true;
                            content = content.replaceAll("。", "。\n");
                            content = content.replaceAll("？", "？\n");
                            content = content.replaceAll("!", "!\n");
                            content = content.replaceAll("，", "，\n");
                            content = content.replaceAll(",", ",\n");
                            content = content.replaceAll("\\.", "\\.\n");
                            etContent.setText(content);
                        }
                        showToast("排版成功");
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入框_排版");
                    }

                    @Override
                    public void onCopy() {
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入框_复制");
                        if (TextUtils.isEmpty(etContent.getText().toString())) {
                            showToast("暂无内容复制");
                            return;
                        }
                        if (ClipboardUitls.setClipboard(etContent.getText().toString())) {
                            showToast("复制成功");
                        }
                    }

                    @Override
                    public void onSave() {
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入框_保存");
                        String title = etTitle.getText().toString();
                        String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(title)) {
                            if (!TextUtils.isEmpty(content) && (content.length() > 10)) {
                                title = content.substring(0, 10);
                            } else {
                                title = content;
                            }
                        }
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入内容");
                            return;
                        } else {
                            content = content.replaceAll("。\n", "。");
                            content = content.replaceAll("？\n", "？");
                            content = content.replaceAll("!\n", "!");
                            content = content.replaceAll("，\n", "，");
                            content = content.replaceAll("\\.\n", "\\.");
                            content = content.replaceAll(",\n", ",");
                        }
                        // editTeleprompter finishes with result 6 and the id, title and content;
                        // insertTeleprompter finishes with result 8.
                        if (dataBean != null) {
                            editTeleprompter(dataBean.getId(), title, content);
                        } else {
                            insertTeleprompter(title, content);
                        }
                    }
                });
                editDialog.show();
                break;
            case R.id.tv_start:
                // The text is trimmed before the empty check, and the trimmed text is what both
                // prompt modes receive.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入台词内容");
                    return;
                }
                StartPromptDialog startPromptDialog = new StartPromptDialog(mActivity);
                startPromptDialog.setListener(new StartPromptDialog.OnSelectListener() {
                    @Override
                    public void onSuspension() {
                        // Both prompt modes require a stored login token and open LoginActivity
                        // otherwise.
                        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                            ActivityUtils.startActivity(new WeakReference<Context>(mActivity), LoginActivity.class);
                            return;
                        }
                        MobclickAgent.onEvent(MyApplication.context, "word_click", "台词悬浮窗");
                        // The key "float_free" plus today's yyyyMMdd date is set to true in
                        // onResume after a share, so sharing unlocks the floating window for the
                        // rest of that calendar day.
                        String dateString = new SimpleDateFormat("yyyyMMdd")
                                .format(System.currentTimeMillis());
                        boolean freeCount = (boolean) SPUtil.get(mActivity, "float_free" + dateString, false);
                        // For a non-VIP user with 6 or more recorded uses and no share today,
                        // ShareFloatDialog offers sharing or VIP. With exactly 5 uses, a last-try
                        // warning appears and its cancel button still opens the window. Otherwise
                        // the window opens at once; this includes a count of 6 or more after a
                        // share today.
                        if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getXuanfuNum() >= 6 && !freeCount) {
                            MobclickAgent.onEvent(MyApplication.context, "pay_entrance", "台词页面：试用次数用完弹窗(悬浮窗)——开通VIP会员");
                            //今天试用完了，只能分享得悬浮窗
                            showTrialDialog();
                            return;
                        }
                        if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getXuanfuNum() == 5) {
                            showOnceDialog(content, 0);
                            return;
                        }
                        // Location 0 is not 999, so showFloatingWindow records one use for a
                        // non-VIP user.
                        showFloatingWindow(content, 0);
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "开始提词_悬浮窗模式");
                    }

                    @Override
                    public void onBoard() {
                        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                            ActivityUtils.startActivity(new WeakReference<Context>(mActivity), LoginActivity.class);
                            return;
                        }
                        // Board mode passes the trimmed text to WordPlankActivity under extra
                        // "content" and counts no trial use.
                        ActivityUtils.startActivity(new WeakReference<Context>(mActivity), WordPlankActivity.class, "content", content);
                        MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "开始提词_提词板模式");
                    }
                });
                startPromptDialog.show();
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "开始提词");
                break;
            case R.id.tv_paste:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "粘贴");
                // Throttled like the dialog paste. An empty clipboard is reported and leaves the
                // text as it is.
                if (!ClickUtil.isClick()) {
                    return;
                }
                if (TextUtils.isEmpty(ClipboardUitls.getCopy())) {
                    showToast("暂无内容粘贴");
                    return;
                }
                etContent.setText(ClipboardUitls.getCopy());
                break;
            case R.id.tv_localVideo:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "上传本地视频");
                // Only records the choice; the permission callback opens the local video picker
                // with request code 3001 once storage access is granted.
                selectType = 3004;
                isSelection = false;
                openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE);
                break;
            case R.id.tv_videoLink:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "远程视频链接提取");
                // The link dialog opens from the permission callback, and its submit sets
                // discernType to 1.
                selectType = 3005;
                isSelection = false;
                openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE);
                break;
            case R.id.ll_imgExtract:
                // Image extraction also hides the video and audio panels. The trial check and
                // ImgExtractDialog follow in the permission callback.
                selectType = 3000;
                isSelection = false;
                openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE);
                KeyboardUtil.hideSoftInput(this);
                llVideo.setVisibility(View.GONE);
                llAudio.setVisibility(View.GONE);
                break;
            case R.id.ll_videoExtract:
                // Opens the video choice panel in the permission callback; the panel's own buttons
                // then pick local video or a link.
                selectType = 3001;
                isSelection = false;
                openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE);
                KeyboardUtil.hideSoftInput(this);
                break;
            case R.id.ll_audioExtract:
                //判断登录和vip，录入中则关闭，否则开启
                KeyboardUtil.hideSoftInput(this);
                // Voice entry needs a login and VIP status; other users get LoginActivity or the
                // trial dialog, and no permission is requested.
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(this), LoginActivity.class);
                    return;
                }
                if (AlterUsetInfoUtils.getIsVip() == 0) {
                    showTrialDialog("您暂未开通VIP，开通VIP可无限次数使用,并解锁更多功能!");
                    return;
                }
                // The panel's visibility is the on/off state. When the panel is hidden, the
                // request for every permission leads to startAudio; when it is visible, the panel
                // is closed, the icon reset and the dialog stopped.
                if (layAudio.getVisibility() == View.GONE) {
                    selectType = 3002;
                    openPermission(RxPermissionsUtils.PERMISSIONS_ALL);
                    MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入台词_语音录入");
                } else {
                    //关闭
                    layAudio.setVisibility(View.GONE);
                    ivAudioExtract.setImageResource(R.mipmap.ic_float_record_play);
                    setDefaAudio();
                    MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入台词_取消语音录入");
                }
                break;
            case R.id.lay_audio:
                // When the panel is visible, a tap stops the dialog through setDefaAudio.
                // Otherwise recording starts directly if RECORD_AUDIO is held, and the settings
                // path is opened if it is not.
                if (layAudio.getVisibility() == View.GONE) {
                    MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "录制语音");
                    if (RxPermissionsUtils.lacksPermission(Manifest.permission.RECORD_AUDIO)) {
                        showToast("权限未开启");
                        RxPermissionsUtils.setPermission();
                    } else {
                        isSelection = true;
                        startAudio();
                    }
                } else {
                    setDefaAudio();
                }
                break;
            case R.id.ll_content:
                showSoftInputFromWindow(etContent);
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "输入台词_点击");
                break;
            case R.id.tv_ok:
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "修改文本完成");
                // Same title rule and break removal as the dialog's save: an empty title becomes
                // the first 10 characters of the text, or the whole text when it is shorter.
                String title = etTitle.getText().toString();
                String content1 = etContent.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    if (!TextUtils.isEmpty(content1) && (content1.length() > 10)) {
                        title = content1.substring(0, 10);
                    } else {
                        title = content1;
                    }
                }
                if (TextUtils.isEmpty(content1)) {
                    showToast("请输入内容");
                    return;
                } else {
                    content1 = content1.replaceAll("。\n", "。");
                    content1 = content1.replaceAll("？\n", "？");
                    content1 = content1.replaceAll("!\n", "!");
                    content1 = content1.replaceAll("，\n", "，");
                    content1 = content1.replaceAll("\\.\n", "\\.");
                    content1 = content1.replaceAll(",\n", ",");
                }
                // As with 保存: an opened script is edited, a new one inserted.
                if (dataBean != null) {
                    editTeleprompter(dataBean.getId(), title, content1);
                } else {
                    insertTeleprompter(title, content1);
                }
                break;

        }
    }

    /**
     * Stops live speech by hiding the panel and ending the nuiAudio dialog. Both the close tap and
     * the mHandler timers use it; the toggle icon is left as it is.
     */
    private void setDefaAudio() {
        layAudio.setVisibility(View.GONE);
        if (nuiAudio != null) {
            nuiAudio.stopDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PictureSelector's choice: the video (3001) goes to the extract dialog, a photo (909) or
        // an album picture (3000) to the crop screen.
        if (requestCode == 3001 || requestCode == 909 || requestCode == 3000) {
            // Each item the picker returns is handled in turn. A video opens the extract dialog
            // with discernType 0; an image goes to OrcImgActivity, which answers with request
            // 3003.
            for (LocalMedia media : PictureSelector.obtainSelectorList(data)) {
                if (requestCode == 3001) {
                    discernType = 0;
                    showExtractSelectDialog(media.getRealPath());
                } else {
                    startActivityForResult(new Intent(mActivity, OrcImgActivity.class).putExtra("path", media.getRealPath()), 3003);
                }
            }
        } else if (requestCode == 3003 && resultCode == 3003) {
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                showToast("获取图片路径失败，请重试");
                return;
            }
            discernType = 2;
            showLoadingDialog("正在提取文案...");
            orcImg(path);
        } else if (requestCode == 3006) {
            if (resultCode == 3007 || resultCode == 3008) {
                extractResultCode = resultCode;
                openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE);
            }
        }
    }

    /**
     * Releases both engines when they exist. doInit calls it before re-initialising the same
     * NativeNui objects, and onDestroy calls it at the end.
     */
    private void nuiRelease() {
        if (this.nuiInstance != null) {
            this.nuiInstance.release();
        }
        if (this.nuiAudio != null) {
            this.nuiAudio.release();
        }
    }

    
    /**
     * The field must be focusable and hold focus before showSoftInput, otherwise the keyboard does
     * not attach to it.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

    }

    PermissionTipDialog permissionTipDialog;

    /**
     * Created once and reused. The text is set after show() so that it lands in the dialog's
     * inflated views.
     */
    private void showPermisssTipDialog(String tip) {
        if (permissionTipDialog == null) {
            permissionTipDialog = new PermissionTipDialog(mActivity);
        }
        permissionTipDialog.show();
        permissionTipDialog.setTvTip(tip);

    }

    /**
     * Runs the storage and audio permission flow and then the action stored in selectType. The
     * request is made for the given array, and the callback fires once for each permission in it.
     */
    private void openPermission(String[] permissions) {

        //Android 11及以上需要管理所有文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {      //先判断有没有权限
            // On Android 11 and later, missing all-files access leads only to a dialog that opens
            // the system settings page, and the method returns without requesting anything. The
            // user has to repeat the action after granting.
            if (!Environment.isExternalStorageManager()) {
                SinggleBtnDialog2 singleBtn = new SinggleBtnDialog2(mActivity, "1", "请授予管理所有文件权限，用于保存文件");
                singleBtn.show();
                singleBtn.setTitleShow(View.GONE);
                singleBtn.centerTvContent();
                singleBtn.setBtnText("前往");
                singleBtn.setListener(new SinggleBtnDialog2.OnClickListener() {
                    @Override
                    public void onOk() {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        i.setData(Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                        startActivity(i);
                    }
                });

                return;
            }
        }
        // Picks the explanation to show: both tips when storage and audio are both missing, the
        // audio tip when only audio is missing, and the storage tip otherwise, including when both
        // are granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showPermisssTipDialog("录音权限使用说明:\n" +
                    "用于录音场景\n" +
                    "储存权限使用说明:\n" + "用于保存录音文件等场景");
        } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.log("RECORD_AUDIO");
            showPermisssTipDialog("录音权限使用说明:\n" + "用于录音场景");
        } else {
            LogUtils.log("!RECORD_AUDIO");
            showPermisssTipDialog("储存权限使用说明:\n" + "用于保存录音文件等场景");
        }
        // Each permission's result arrives separately. The storage grant runs the selectType
        // actions; the audio grant handles voice entry.
        RxPermissionsUtils.permiss(this, permissions, permission -> {
            LogUtils.i("权限申请requestEach--" + permission);
            if (permission.granted) {
                if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //用户已经同意该权限
                    if (permissions != RxPermissionsUtils.PERMISSIONS_ALL) {
                        if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
                            permissionTipDialog.dismiss();
                        }
                    }
                    switch (selectType) {
                        case 3000:
                            //图文提取，检测次数
                            if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getImageNum() >= 3) {
                                MobclickAgent.onEvent(MyApplication.context, "pay_entrance", "台词编辑页面：试用次数用完弹窗(图文提取)——开通VIP会员");
                                showTrialDialog("您的图文提取免费试用次数已用完，开通VIP可无限次数使用,并解锁更多功能!");
                            } else if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getImageNum() == 2) {
                                showOnceDialog("图文");
                            } else {
                                showImgDialog();
                            }
                            break;
                        case 3001:
                            //视频提取
                            llVideo.setVisibility(View.VISIBLE);
                            llAudio.setVisibility(View.GONE);
                            llVideoExtract.setBackgroundResource(R.drawable.shape_extract_c5);
                            break;
                        case 3004:
                            //用户选择本地视频提取
                            PictureFileUtil.openVideoEasyPhotos(mActivity, 3001);
                            break;
                        case 3005:
                            //用户选择链接
                            showLinkDialog();
                            break;
                    }
                }
                // Voice entry starts only once RECORD_AUDIO is granted and storage is no longer
                // missing. The recorder is rebuilt here before startAudio.
                if (selectType == 3002) {
                    // 录音权限
                    if (permission.name.equals(Manifest.permission.RECORD_AUDIO)) {
                        //通过
                        if (!RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
                                permissionTipDialog.dismiss();
                            }
                            // 16000 samples/s × 1 channel × 2 bytes = 32000 bytes per second, so
                            // the 2560-byte buffer holds 80 ms of audio. A new recorder is built
                            // here because the earlier one may have been released on STATE_CLOSE;
                            // one that was not is released first.
                            if (mAudioRecorder != null) mAudioRecorder.release();
                            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                                    SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                    2560);
                            //内容选择布局
                            llVideo.setVisibility(View.GONE);
                            //录音动画布局
                            layAudio.setVisibility(View.VISIBLE);
                            ivAudioExtract.setImageResource(R.mipmap.ic_float_record_pause);
                            MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "录制语音");

                            isSelection = true;
                            startAudio();

                        }
                    }
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』
                showToast("该权限未授权，请前往设置页设置！");
                // Denied permanently: the toast is shown and setPermission sends the user toward
                // the settings page.
                RxPermissionsUtils.setPermission();
            }
        });
    }

    /**
     * The confirm text chooses the action: "开通VIP会员" opens VipActivity, "确定" empties the editor,
     * and any other text only closes the dialog.
     */
    private void showClearDialog(String content, String confirm) {
        if (warnDialog == null) {
            warnDialog = new WarnDialog(this);
        }
        warnDialog.setListener(() -> {
            if ("开通VIP会员".equals(confirm)) {
                ActivityUtils.startActivity(new WeakReference<Context>(CreateWordActivity.this), VipActivity.class, "from", "充值成功来源_无");
            } else if ("确定".equals(confirm)) {
                etContent.setText("");
            }
        });
        warnDialog.show();
        warnDialog.setTvContent(content);
        warnDialog.setTvSignin(confirm);
    }

    /**
     * Reused across opens; the hint text is set after show(). Submitting marks the extraction as a
     * link (discernType 1) and starts link parsing with realDyUrl.
     */
    private void showLinkDialog() {
        if (linkDialog == null) {
            linkDialog = new LinkDialog(this);
        }
        linkDialog.show();
        linkDialog.setTvContent("粘贴视频链接至输入框中");
        linkDialog.setListener(new LinkDialog.OnLinkListener() {
            @Override
            public void onLinkTxtract(String content) {
                discernType = 1;
                realDyUrl(content);
            }
        });
    }

    /**
     * The camera returns with request 909 and the gallery, in single-select mode, with 3000;
     * onActivityResult sends both to OrcImgActivity.
     */
    private void showImgDialog() {
        if (imgExtractDialog == null) {
            imgExtractDialog = new ImgExtractDialog(this);
        }
        imgExtractDialog.show();
        imgExtractDialog.setCameraListener(new ImgExtractDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "图文提取——拍摄");
                PictureSelector.create(mActivity).openCamera(SelectMimeType.ofImage()).forResultActivity(909);
            }

            @Override
            public void onImg() {
                MobclickAgent.onEvent(MyApplication.context, "text_extract_record", "图文提取——相册选择图片");
                PictureSelector.create(mActivity).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE).forResult(3000);
            }
        });
    }

    /**
     * Trial notice with a custom message; its button opens VipActivity.
     */
    private void showTrialDialog(String content) {
        if (trialDialog == null) {
            trialDialog = new TrialDialog(this);
        }
        trialDialog.setListener(() -> ActivityUtils.startActivity(new WeakReference<Context>(CreateWordActivity.this), VipActivity.class, "from", "充值成功来源_悬浮窗提词"));
        trialDialog.show();
        trialDialog.setTvContent(content);
    }

    /**
     * Shown when the daily floating-window trials are used up. It offers sharing, which unlocks
     * the rest of the day through onResume, or buying VIP.
     */
    private void showTrialDialog() {
        ShareFloatDialog shareFloatDialog = new ShareFloatDialog(mActivity);
        shareFloatDialog.setListener(new ShareFloatDialog.OnTrialClickListener() {
            @Override
            public void onShare() {
                showShareDialog();
            }

            @Override
            public void onVip() {
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class, "from", "充值成功来源_悬浮窗提词");
            }
        });
        shareFloatDialog.show();
    }

    /**
     * Set by every share button just before the share screen opens, and consumed in onResume when
     * the user comes back.
     */
    boolean isShare;

    @Override
    public void onResume() {
        super.onResume();
        // On return from a share, today's "float_free" key is stored and a success dialog appears.
        // No check is made that the share completed.
        if (isShare) {
            isShare = false;
            String dateString = new SimpleDateFormat("yyyyMMdd")
                    .format(System.currentTimeMillis());
            SPUtil.put(mActivity, "float_free" + dateString, true);
            ShareSuccDialog succDialog = new ShareSuccDialog(mActivity);
            succDialog.show();
        }
    }

    /**
     * Each target sets isShare and shares the link from AlterUsetInfoUtils.getShareUrl() through
     * ShareUtils.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.show();
        shareDialog.setOnShareListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onShareWX() {
                isShare = true;
                ShareUtils.share(mActivity, SHARE_MEDIA.WEIXIN, AlterUsetInfoUtils.getShareUrl());
            }

            @Override
            public void onShareQQ() {
                isShare = true;
                ShareUtils.share(mActivity, SHARE_MEDIA.QQ, AlterUsetInfoUtils.getShareUrl());
            }

            @Override
            public void onSharePYQ() {
                isShare = true;
                ShareUtils.share(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, AlterUsetInfoUtils.getShareUrl());
            }

            @Override
            public void onShareQzong() {
                isShare = true;
                ShareUtils.share(mActivity, SHARE_MEDIA.QZONE, AlterUsetInfoUtils.getShareUrl());
            }
        });
    }

    /**
     * Last-try warning for an extraction feature. Its cancel button continues with the feature
     * named in from: "视频链接提取" (video link), "本地视频提取" (local video) or "图文" (image); the confirm
     * button opens VipActivity. Any other name only closes the dialog.
     */
    private void showOnceDialog(String from) {
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(this);
        }
        logoutDialog.show();
        logoutDialog.setTvTitle("提示");
        logoutDialog.setTvContent("您的" + from + "免费试用次数剩余1次,开通VIP可无限次数使用,并解锁更多功能!");
        logoutDialog.setTvCancel("取消");
        logoutDialog.setTvConfirm("去看看");
        logoutDialog.setListener(new LogoutDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                switch (from) {
                    case "视频链接提取":
                        showLinkDialog();
                        break;
                    case "本地视频提取":
                        PictureFileUtil.openVideoEasyPhotos(mActivity, 3001);
                        break;
                    case "图文":
                        showImgDialog();
                        break;
                }
                logoutDialog.dismiss();
            }

            @Override
            public void onClick() {
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class, "from", "充值成功来源_图文提取");
            }
        });
    }

    /**
     * Last-try warning for the floating window; its cancel button still opens the window with the
     * given content and location.
     */
    private void showOnceDialog(String content, int location) {
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(mActivity);
        }
        logoutDialog.show();
        logoutDialog.setTvTitle("提示");
        logoutDialog.setTvContent("您的悬浮窗免费试用次数剩余1次,开通VIP可无限次数使用,并解锁更多功能!");
        logoutDialog.setTvCancel("取消");
        logoutDialog.setTvConfirm("去看看");
        logoutDialog.setListener(new LogoutDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                showFloatingWindow(content, location);
                logoutDialog.dismiss();
            }

            @Override
            public void onClick() {
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class, "from", "充值成功来源_悬浮窗提词");
            }
        });
    }

    /**
     * Does nothing unless FloatingWindowHelper.canDrawOverlays returns true. Location 999 skips
     * the trial count; any other value counts one use for a non-VIP user.
     */
    private void showFloatingWindow(String content, int location) {
        if (FloatingWindowHelper.canDrawOverlays(mActivity, true)) {
            Log.e("dev", "startService");
            if (location != 999) {
                if (AlterUsetInfoUtils.getIsVip() == 0) {
                    editLocalVideoNum();
                }
            }
            Bundle bundle = new Bundle();
            // The folder data from FolderDataManager is passed when a list is loaded, and null
            // otherwise.
            bundle.putSerializable("content", FolderDataManager.getInstance().getListBean() != null ?
                    FolderDataManager.getInstance().getListBean().getData() : null);
            Intent intent = new Intent(mActivity, FloatWindowService.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("content", content);
            intent.putExtra("location", location);
            startService(intent);
            // The activity goes to the background so that the floating window from
            // FloatWindowService stays in front.
            moveTaskToBack(true);
        }
    }

    //初始化语音识别
    private void doInit() {
        // The engines need the model assets copied first. If the copy fails, the method returns
        // before anything is released or initialised.
        if (!CommonUtils.copyAssetsData(this)) {
            LogUtils.i("copy assets failed");
            return;
        } else {
            LogUtils.i("copy assets data done");
        }
        String AssetPath = CommonUtils.getModelPath(this);
        LogUtils.i("use workspace " + AssetPath);
        // Each call makes a new timestamped debug directory in the external cache, so repeated
        // conversions create several directories.
        String debugPath = MyApplication.context.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        FileUtils.createDir(debugPath);
        // The engines and recorder of an earlier init are released before they are made again.
        nuiRelease();
        if (mAudioRecorder != null) mAudioRecorder.release();
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                2560);

        // The activity implements both callback interfaces, and the cast to
        // INativeFileTransCallback selects the file-transcription overload of initialize. The
        // return codes are only logged.
        int ret = nuiInstance.initialize((INativeFileTransCallback) this,
                NuiParams.getmInstance().genInitParams(AssetPath, debugPath, 3001),
                Constants.LogLevel.LOG_LEVEL_VERBOSE);
        int ret2 = nuiAudio.initialize(this,
                NuiParams.getmInstance().genInitParams(AssetPath, debugPath, 3002),
                Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        LogUtils.i("视频result = " + ret + "   实时语音result = " + ret2);


        // Parameters are applied after initialize, each instance with the set that matches the
        // mode it was initialised in.
        nuiInstance.setParams(NuiParams.getmInstance().genParams(3001));
        nuiAudio.setParams(NuiParams.getmInstance().genParams(3002));
    }


    /**
     * Starts transcribing the WAV at fileName, so runFFmpegRxJava must have finished writing it
     * first. The return code is only logged, and results arrive in onFileTransEventCallback.
     */
    private void startTranscriber() {
        if (nuiInstance == null) {
            LogUtils.i("nui_instance null");
            return;
        }
        byte[] reserved = new byte[32];
        int ret = nuiInstance.startFileTranscriber(NuiParams.getmInstance().genDialogParams(fileName), reserved);
        LogUtils.i("ret = " + ret);
    }

    /**
     * Starts a push-to-talk dialog with empty VAD parameters and arms the timers. Example: started
     * at 0 s, the stop is due at 60 s; a partial result at 40 s moves it to 100 s; the one-hour
     * cap fires at 3600 s whatever happens.
     */
    private void startAudio() {
        int ret = 0;
        JSONObject vadParam = new JSONObject();
        ret = nuiAudio.startDialog(Constants.VadMode.TYPE_P2T, vadParam.toString());
        LogUtils.i("实时语音识别ret = " + ret);
        if (ret != 0) {
            // A non-zero start code is shown raw as a toast, and the timers are armed anyway.
            showToast(String.valueOf(ret));
        }
        mHandler.removeCallbacksAndMessages(null);//移除所有。点击录制，取消限制
        mHandler.sendEmptyMessage(1002);//1分钟无语音输入则停止录制
        //1小时,取消
        mHandler.sendEmptyMessageDelayed(1004, 3600000);
    }

    
    /**
     * Result and error are only logged; recognition calls later depend on the token this request
     * obtains.
     */
    private void initAccessTokenLicenseFile() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                LogUtils.i("自定义license的文件路径和文件名称，以license文件方式初始化");
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                LogUtils.i("自定义文件路径licence方式获取token失败", error.getMessage());
            }
        }, "aip.license", MyApplication.context);
    }

    // 将识别过程和结果返回
    private void orcImg(String path) {
        // Runs web-image recognition on the cropped file. An empty result or one containing
        // "error:" ends with a toast and hides the loading dialog.
        RecognizeService.recognizeWebimage(this, path, result -> {
            LogUtils.i("图片识别结果++" + result);
            if (TextUtils.isEmpty(result)) {
                showToast("未识别到图中文字");
                hideLoadingDialog();
            } else if (result.contains("error:")) {
                showToast("识别失败" + result);
                hideLoadingDialog();
            } else {
                //开通vip,不走计数
                if (AlterUsetInfoUtils.getIsVip() == 0) {
                    //百度ocr识别成功
                    editLocalVideoNum("editImageNum");
                }
                // All line breaks are removed from the recognised text. An empty editor is filled
                // directly; otherwise the user chooses to append or to replace.
                String res = result.replaceAll("\n", "");
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    setEtContent(res);
                } else {
                    showAddorOver(res);
                }
            }
        });
    }

    /**
     * Converts the video's sound to a WAV file for the file transcriber. The output goes to the
     * app's external cache on API 29 and later, and under Config.AUDIO_PATH before that.
     */
    private void runFFmpegRxJava(String videoPath) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            fileName = getExternalCacheDir() + "/" + StringUtils.getStringRandom(5) + ".wav";
        } else {
            fileName = Config.AUDIO_PATH + "/" + StringUtils.getStringRandom(5) + ".wav";
        }
        // Decodes to 16-bit little-endian mono PCM at 16000 Hz in a WAV container. The command
        // string is split on spaces, so neither path may contain a space.
        String command = String.format("ffmpeg -i " + videoPath + " -acodec pcm_s16le -f s16le -ac 1 -ar 16000 -f wav " + fileName, videoPath, fileName);
        String[] commands = command.split(" ");
        LogUtils.e("fileName---" + fileName);
        // The subscriber holds the activity only weakly; its onFinish runs doInit and then
        // startTranscriber.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(CreateWordActivity.this);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);
    }

    @Override
    public void onFileTransEventCallback(Constants.NuiEvent nuiEvent, int resultCode, int arg2, AsrResult asrResult, String taskId) {
        LogUtils.i("event=" + nuiEvent + " task_id " + taskId);
        // Only the final result and the error event are handled; the upload event and any others
        // are ignored.
        if (nuiEvent == Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED) {
            //上传完成，无需处理
        } else if (nuiEvent == Constants.NuiEvent.EVENT_FILE_TRANS_RESULT) {
            ExtractBean extractBean = JSON.parseObject(asrResult.asrResult, ExtractBean.class);
            String result = "";
            // Sentence texts are joined in order with no separator between them.
            for (ExtractBean.FlashResultBean.SentencesBean sentencesBean : extractBean.getFlash_result().getSentences()) {
                result = result + sentencesBean.getText();
            }
            //识别结束，判断来源，处理次数记录
            if (AlterUsetInfoUtils.getIsVip() == 0) {
                // Any discernType other than 0 is counted as a link video. Images do not reach
                // this callback, because they go through orcImg.
                editLocalVideoNum(discernType == 0 ? "editLocalVideoNum" : "editUrlVideoNum");
            }
            // The duration stored by the dialog's onFast is charged, and timeDeduction then places
            // the text in the editor.
            timeDeduction(result, videoLenth);
            LogUtils.i("识别最终结果=" + asrResult.asrResult);
        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR) {
            LogUtils.e("error happened: " + resultCode);
            showToast("识别失败" + resultCode);
            hideLoadingDialog();
        }
    }

    /**
     * Live speech events. Final, partial and sentence-end results all append their payload text to
     * the editor; errors are only logged.
     */
    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        Constants.NuiEvent event = nuiEvent;
        LogUtils.i("event=" + event);
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
            LogUtils.i("实时语音识别" + asrResult);
            ExtractAudioBean extractAudioBean = JSON.parseObject(asrResult.asrResult, ExtractAudioBean.class);
            setEtContent(etContent.getText().toString() + extractAudioBean.getPayload().getResult());

        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            LogUtils.i("实时语音识别" + asrResult);

        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT || event == Constants.NuiEvent.EVENT_SENTENCE_END) {
            ExtractAudioBean extractAudioBean = JSON.parseObject(asrResult.asrResult, ExtractAudioBean.class);
            // Both branches give the same text, since an empty editor plus the payload equals the
            // payload.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                setEtContent(extractAudioBean.getPayload().getResult());
            } else {
                setEtContent(etContent.getText().toString() + extractAudioBean.getPayload().getResult());
            }
            // Any recognised speech restarts the 60-second silence timer by removing the pending
            // 1002 and 1003 messages and queueing 1002 again.
            mHandler.removeMessages(1002);
            mHandler.removeMessages(1003);
            mHandler.sendEmptyMessage(1002);
            LogUtils.i("实时语音识别" + JSON.toJSONString(extractAudioBean));
        }
    }

    /**
     * Engine and network callbacks can run off the main thread, so the editor is updated through
     * runOnUiThread; any loading dialog is hidden at the same time.
     */
    public void setEtContent(String str) {
        runOnUiThread(() -> {
            hideLoadingDialog();
            etContent.setText(str);
        });
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {
    }

    /**
     * The engine pulls microphone PCM here. It gets -1 when the recorder is not initialised, which
     * includes after a release on STATE_CLOSE; otherwise it gets the byte count that read()
     * returns.
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            LogUtils.i("audio recorder not init");
            return -1;
        }
        return mAudioRecorder.read(buffer, 0, len);
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        LogUtils.i("onNuiAudioStateChanged=" + state);
        // Mirrors the engine's audio state on the recorder: open starts recording, pause stops it,
        // and close releases it, so the next live start must build a new recorder.
        if (state == Constants.AudioState.STATE_OPEN) {
            LogUtils.i("audio recorder start");
            mAudioRecorder.startRecording();
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            LogUtils.i("audio recorder close");
            mAudioRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            LogUtils.i("audio recorder pause");
            mAudioRecorder.stop();
        }
    }

    @Override
    public void onNuiAudioRMSChanged(float v) {
        if (waveView != null) {
            // A reported value of -160 is replaced by 80 before it goes to the wave view.
            if (v == -160) {
                v = 80;
            }
            waveView.addData(v);
        }
    }

    /**
     * Timers for live speech. 1002 schedules a stop 60 s later, 1003 performs that stop, and 1004
     * ends recording at the one-hour cap with a notice.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1002:
                    mHandler.sendEmptyMessageDelayed(1003, 60000);
                    break;
                case 1003:
                    // Removing every message here also cancels the pending one-hour message 1004.
                    mHandler.removeCallbacksAndMessages(null);
                    setDefaAudio();
                    break;
                case 1004:
                    WarnDialog warnDialog = new WarnDialog(mActivity);
                    warnDialog.show();

                    warnDialog.setTvContent("您的讲话时长已达到1小时，如需继续使用，请重新开启！");
                    warnDialog.setTvSignin("知道了");
                    // Clears the silence timers as well, so nothing fires after the forced stop.
                    mHandler.removeCallbacksAndMessages(null);//移除所有。点击录制，取消限制
                    setDefaAudio();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 20 × 32 = 640 bytes. At 16000 samples per second with 2 bytes each, which is 32 bytes per
     * millisecond, that equals 20 ms of audio.
     */
    static final int WAVE_FRAM_SIZE = 20 * 32;

    /**
     * Listener for the linked-video download. Completion hands the file to the extract dialog; an
     * error clears all task data and unbinds the service.
     */
    FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.i("pending");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Percent is computed in float and then truncated, so 5,000,000 of 20,000,000 bytes
            // logs 25.
            LogUtils.i("下载进度回调1" + soFarBytes + " --" + totalBytes + "  下载进度-" + (int) ((float) soFarBytes / totalBytes * 100));

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            //相册通知
            LogUtils.i("完成下载+" + task.getPath());
            // Only API 28 and below save to a shared folder, so only those are scanned into the
            // gallery and told "已保存至相册" (saved to album).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                new MyMediaScannerConnectionClient(mActivity, task.getPath(), "*/mp4");
                showToast("已保存至相册");
            }
            hideLoadingDialog();
            showExtractSelectDialog(task.getPath());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.i("暂停");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.i("下载出错" + e.toString());
            FileDownloader.getImpl().clearAllTaskData();
            FileDownloader.getImpl().unBindService();
            hideLoadingDialog();

            showToast("保存失败,请重新保存!");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtils.i("已存在相同下载");
        }
    };

    /**
     * Downloads the parsed video to a file named by the current milliseconds. It returns without
     * starting the download when ClickUtil.isClick() reports false. setForceReDownload(true)
     * fetches again even if the URL was downloaded before.
     */
    private void saveVideoFile(String url) {
        if (!ClickUtil.isClick()) {
            return;
        }
        String dir;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            dir = getExternalCacheDir() + "/mp4/" + System.currentTimeMillis() + ".mp4";
        } else {
            dir = Config.ROOT_PATH + "/" + System.currentTimeMillis() + ".mp4";
        }
        FileDownloader.setup(this);
        FileDownloader.getImpl().create(url)
                .setPath(dir).setForceReDownload(true)
                .setListener(fileDownloadListener).start();

    }

    /**
     * Asks the server to resolve a shared video link. The loading dialog shown in onSubscribe
     * stays up through the download until the listener completes or fails.
     */
    private void realDyUrl(String url) {
        HttpEngine.realDyUrl(url, new Observer<WatemarkBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.i("视频解析onSubscribe-" + url);
                CreateWordActivity.this.showLoadingDialog("正在提取文案...");
            }

            @Override
            public void onNext(WatemarkBean watemarkBean) {
                LogUtils.i("视频解析onNext-" + JSON.toJSONString(watemarkBean));
                // Status 200 clears the link dialog's text and downloads the returned video path;
                // any other status shows the server message.
                if (watemarkBean.getStatus() == 200) {
                    if (linkDialog != null) {
                        linkDialog.setTvContent("");
                    }
                    saveVideoFile(watemarkBean.getData().getVideoPath());
                } else {
                    hideLoadingDialog();
                    showToast(watemarkBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("onError-" + e.getMessage());
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //编辑台词
    public void editTeleprompter(int id, String title, String content) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("title", title);
        jsonObject.put("context", content);
        jsonObject.put("userId", AlterUsetInfoUtils.getId());
        HttpEngine.editTeleprompter(jsonObject, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                CreateWordActivity.this.showLoadingDialog("保存中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    CreateWordActivity.this.hideLoadingDialog();
                    CreateWordActivity.this.showToast("保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("content", content);
                    intent.putExtra("title", title);
                    CreateWordActivity.this.setResult(6, intent);
                    CreateWordActivity.this.finish();
                } else {
                    CreateWordActivity.this.showToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
                hideLoadingDialog();
            }

            // The loading dialog is hidden in onComplete and onError, so a non-200 reply also
            // clears it.
            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Creates a new script in classification "0". On status 200 it finishes with result code 8 and
     * no data; a failure shows the error text, and a timeout also shows "连接超时" (connection timed
     * out).
     */
    public void insertTeleprompter(String title, String context) {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("context", context);
        json.put("classificationId", "0");
        HttpEngine.insertTeleprompter(json, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                CreateWordActivity.this.showLoadingDialog("创建台词中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    CreateWordActivity.this.showToast("创建成功");
                    CreateWordActivity.this.setResult(8);
                    CreateWordActivity.this.finish();
                } else {
                    CreateWordActivity.this.showToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                CreateWordActivity.this.showToast(e.getMessage());
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }

    //后台减次数
    public void editLocalVideoNum(String type) {
        HttpEngine.editLocalVideoNum(type, AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("试用次数减一：" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    switch (discernType) {
                        case 0://本地视频
                            AlterUsetInfoUtils.setLocalVideoNum(AlterUsetInfoUtils.getLocalVideoNum() + 1);
                            break;
                        case 1://url视频
                            AlterUsetInfoUtils.setUrlVidelNum(AlterUsetInfoUtils.getUrlVidelNum() + 1);
                            break;
                        case 2://图文
                            AlterUsetInfoUtils.setImageNum(AlterUsetInfoUtils.getImageNum() + 1);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Receives RxFFmpeg events through a weak reference, so a pending conversion does not keep a
     * finished activity alive; every callback checks or ignores a cleared reference.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        private WeakReference<CreateWordActivity> mWeakReference;

        public MyRxFFmpegSubscriber(CreateWordActivity createWordActivity) {
            mWeakReference = new WeakReference<>(createWordActivity);
        }

        @Override
        public void onFinish() {
            CreateWordActivity activity = mWeakReference.get();
            if (activity == null) return;
            // The engines are re-initialised before each transcription, so every run starts from a
            // fresh engine state.
            activity.doInit();
            activity.startTranscriber();
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            CreateWordActivity activity = mWeakReference.get();
            LogUtils.i("rx onProgress" + progress);
        }

        @Override
        public void onCancel() {
            CreateWordActivity activity = mWeakReference.get();
        }

        @Override
        public void onError(String message) {
            LogUtils.i("rx onError" + message);
            CreateWordActivity activity = mWeakReference.get();
            // A failed conversion only hides the loading dialog; no toast is shown.
            if (activity == null) return;
            activity.hideLoadingDialog();
        }
    }

    /**
     * Formats a number of seconds. Zero shows as "1秒". Up to 60 it is shown as seconds, 250
     * becomes "4分10秒", and 4000 becomes "1小时6分40秒". Integer division truncates, so Math.round has
     * no effect.
     */
    private String getSpeakTime(int times) {
        if (times == 0) {
            return "1秒";
        } else if (times <= 60) {
            return times + "秒";
        } else if (times <= 3600) {//分钟
            int minute = Math.round(times / 60);
            int second = Math.round(times - (minute * 60));
            return minute + "分" + (minute == 0 ? "" : (second + "秒"));
        } else {//大于一小时
            int hour = Math.round(times / 3600);
            int minute = Math.round((times - (hour * 3600)) / 60);
            int second = Math.round(times - (hour * 3600) - (minute * 60));
            return hour + "小时" + minute + "分" + second + "秒";
        }
    }

    /**
     * A new dialog is built each time. onFast stores the duration for timeDeduction and starts the
     * conversion, onExact opens VideoExtractActivity with the path, and onBuy opens VipActivity.
     */
    private void showExtractSelectDialog(String path) {
        extractSelectDialog = new ExtractSelectDialog(mActivity);
        extractSelectDialog.setListener(new ExtractSelectDialog.OnSelectListener() {
            @Override
            public void onFast(int time) {
                extractResultCode = 3007;
                videoLenth = time;
                try {
                    // Files over 100 units of the size utility's type 3 are refused; the toast
                    // gives this limit as 100MB, and no loading dialog is shown for them.
                    if (FileSizeUtil.getFileOrFilesSize(path, 3) > 100) {
                        showToast("文件大小不能大于100MB");
                        return;
                    }
                    showLoadingDialog("正在提取文案...");
                    runFFmpegRxJava(path);
                } catch (Exception e) {
                    showToast("获取视频失败，请重试！");
                    hideLoadingDialog();
                }
            }

            @Override
            public void onExact() {
                extractResultCode = 3008;
                Intent intent = new Intent(mActivity, VideoExtractActivity.class);
                intent.putExtra("Url", path);
                startActivity(intent);
            }

            @Override
            public void onBuy() {
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class, "from", "充值成功来源_链接视频");
            }
        });
        // The dialog is shown only when stored user info exists and parses into a LoginBean;
        // otherwise, or on any exception, LoginActivity opens.
        try {
            String info = AlterUsetInfoUtils.getUserInfo();
            if (!TextUtils.isEmpty(info)) {
                LoginBean loginBean = JSON.parseObject(info, LoginBean.class);
                extractSelectDialog.show();
                extractSelectDialog.setVideoInfo(path, loginBean);
            } else {
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), LoginActivity.class);
            }
        } catch (Exception e) {
            ActivityUtils.startActivity(new WeakReference<Context>(mActivity), LoginActivity.class);
        }

    }

    /**
     * Runs on the UI thread because network callbacks may call it. "Add" appends the result after
     * a line break; "over" replaces the text.
     */
    private void showAddorOver(String result) {
        runOnUiThread(() -> {
            hideLoadingDialog();
            ExtractSuccDialog extractSuccDialog = new ExtractSuccDialog(mActivity);
            extractSuccDialog.setListener(new ExtractSuccDialog.OnSelectListener() {
                @Override
                public void onAdd() {
                    setEtContent(etContent.getText().toString() + "\n" + result);
                }

                @Override
                public void onOver() {
                    setEtContent(result);
                }
            });
            extractSuccDialog.show();
        });

    }

    //悬浮窗试用次数记录
    public void editLocalVideoNum() {
        HttpEngine.editLocalVideoNum("editXuanfuNum", AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("试用次数减一：" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200)
                    AlterUsetInfoUtils.setXuanfuNum(AlterUsetInfoUtils.getXuanfuNum() + 1);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Shared running total used by countStr.
     */
    int counter = 0;

    /**
     * Counts matches of flag recursively: each level that finds one adds to counter and recurses
     * on the text after it. Starting from counter 0, "a。\nb。\n" with flag "。\n" gives 2.
     */
    public int countStr(String originalStr, String flag) {
        if (originalStr.indexOf(flag) == -1) {
            return 0;
        } else if (originalStr.indexOf(flag) != -1) {
            counter++;
            countStr(originalStr.substring(originalStr.indexOf(flag) + flag.length()), flag);
            return counter;
        }
        return 0;
    }

    /**
     * Sums the matches of four break patterns and reports whether the sum exceeds 2.
     */
    private boolean isSub(String result) {
        int n1 = countStr(result, "。\n");
        int n2 = countStr(result, "，\n");
        int n3 = countStr(result, "？\n");
        int n4 = countStr(result, "!\n");
        return n1 + n2 + n3 + n4 > 2;
    }

    /**
     * 广播
     */
    private void registReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_type_refresh_userinfo");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Updates the extract dialog only while it is showing and stored user info parses into a
     * LoginBean; parse errors are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_type_refresh_userinfo")) {
                if (extractSelectDialog != null && extractSelectDialog.isShowing()) {
                    try {
                        String userInfo = AlterUsetInfoUtils.getUserInfo();
                        if (!TextUtils.isEmpty(userInfo)) {
                            LoginBean bean = JSON.parseObject(userInfo, LoginBean.class);
                            extractSelectDialog.updateUi(bean);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_word;
    }

    /**
     * Duration from ExtractSelectDialog.onFast; timeDeduction charges it after the file
     * transcription succeeds.
     */
    int videoLenth;

    /**
     * 扣除视频时长
     *
     * @param content 识别出的文案
     * @param video   视频时长
     */
    private void timeDeduction(String content, int video) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        HttpEngine.timeDeduction(AlterUsetInfoUtils.getToken(), video, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("dev onNext-" + JSON.toJSONString(baseResponse));
                hideLoadingDialog();
                getConsumerInfo(String.valueOf(AlterUsetInfoUtils.getId()));
                // An empty editor is filled directly; otherwise the user chooses to append or to
                // replace.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    setEtContent(content);
                } else {
                    showAddorOver(content);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("dev onError-" + e.getMessage());
                hideLoadingDialog();
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
                LogUtils.e("dev onComplete");
                hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches the user's account data. On status 200 it stores the whole reply under "userInfo"
     * and broadcasts the refresh action that updates an open ExtractSelectDialog.
     */
    private void getConsumerInfo(String id) {
        HttpEngine.getConsumerInfo(id, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i("更新用户信息++" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(baseResponse));
                    CreateWordActivity.this.sendBroadcast(new Intent("message_type_refresh_userinfo"));
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
