/*
 * Manages overlay windows through WindowManager (the prompter panel, its bubble, the recording
 * panel and its bubble) and records which are attached in views, so add and remove can be repeated
 * without harm. The prompter side scrolls text with a handler runnable and can swap scripts from
 * listBean. The recording side drives a NativeNui dialog fed by an AudioRecord, appends recognised
 * text, ticks a seconds counter against the user's balance, and on stop stores the text and
 * reports the seconds to the server. clear removes every window and releases the recogniser.
 */
package com.ralraro.teleprompter.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.CutAdapter;
import com.ralraro.teleprompter.adapter.VerticalCutAdapter;
import com.ralraro.teleprompter.aliyun.nui.NuiParams;
import com.ralraro.teleprompter.mvp.model.bean.ExtractAudioBean;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.DateUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ToastUtil;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 悬浮窗：悬浮提词（自动滚动、切换台词、收起、拍摄）和直播间录音转文字（实时识别，计时，时长用完或满 2 小时回到 APP）。
 * 所有方法在主线程调用；识别回调来自识别线程，结果转到主线程处理。
 */
public class FloatingWindowHelper {

    /**
     * 7200 seconds; recordTick ends a session when the counter reaches it.
     */
    private static final int MAX_RECORD_SECONDS = 2 * 60 * 60;

    private final Context mContext;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Views currently attached to the window manager; add and remove check it, so a view is never
     * added twice or removed while absent.
     */
    private final List<View> views = new ArrayList<>();

    //提词
    private WordListBean listBean;
    /**
     * Index of the shown script in listBean's teleprompter list; passed to the switch-list
     * adapter, and 999 hides the switch button.
     */
    private int location;
    private String content;
    private boolean movable, playing;
    /**
     * speed runs 1 to 10 and sets the scroll delay of 120/speed ms; textSize is in sp and stays
     * between 12 and 36; scrollY holds the reading offset while the panel is collapsed.
     */
    private int speed = 3, textSize = 18, scrollY;
    private View wordView, normalHideView;
    private WindowManager.LayoutParams wordParams;
    private ScrollView svWord;
    private TextView tvWord, tvPlay;
    private RecyclerView rvCut;

    //录音
    public View recordHideView;
    /**
     * Bubble text while not recording; addRecordView sets it from the tip.
     */
    public String hideStr;
    private View recordView;
    private WindowManager.LayoutParams recordParams;
    private ScrollView svRecord;
    private TextView tvRecord, tvRecordTime, tvRecordContent;
    /**
     * recordText accumulates recognised text for the current session and is emptied at each
     * startRecord.
     */
    private String recordTip, recordText = "";
    private NativeNui nativeNui;
    /**
     * volatile because the recogniser thread reads it for audio and sets it to null when the audio
     * closes.
     */
    private volatile AudioRecord audioRecord;
    private boolean recording, recordMovable;
    /**
     * balance is the user's remaining seconds captured at startRecord; recordSeconds counts the
     * current session and is kept after it stops.
     */
    private int recordSeconds, balance;

    public FloatingWindowHelper(Context context) {
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    //判断当前是否拥有悬浮窗权限，needTip 时提示去设置页开启
    public static boolean canDrawOverlays(Context context, boolean needTip) {
        // Before API 23 the overlay permission is granted at install, so no runtime check applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        if (needTip) {
            WarnDialog dialog = new WarnDialog(context);
            dialog.setListener(() -> {
                // Opens the system overlay-permission page for this package; NEW_TASK is set
                // because the context need not be an Activity.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            dialog.show();
            dialog.setTvContent("请开启悬浮窗权限，开启后才能使用悬浮窗提词功能。");
            dialog.setTvSignin("开启悬浮窗");
        }
        return false;
    }

    /** 录音收起后的小窗不算 */
    public boolean isShow() {
        for (View view : views) {
            if (view != recordHideView) {
                return true;
            }
        }
        return false;
    }

    public void setListBean(WordListBean listBean) {
        this.listBean = listBean;
    }

    /** 当前台词在列表中的位置，999 为教程文字（没有可切换的列表） */
    public void setLocation(int location) {
        this.location = location;
    }

    //悬浮提词。first_starrt 为新开的悬浮窗（从头开始），否则是收起后恢复（保持滚动位置）
    public void addView(int x, int y, boolean movable, String content) {
        this.movable = movable;
        this.content = content;
        // The panel is inflated and wired once; later calls reuse it, so speed, text size and
        // click handlers carry over.
        if (wordView == null) {
            wordView = LayoutInflater.from(mContext).inflate(R.layout.float_word, null);
            svWord = wordView.findViewById(R.id.sv_float_word);
            tvWord = wordView.findViewById(R.id.tv_float_word);
            tvPlay = wordView.findViewById(R.id.tv_float_play);
            rvCut = wordView.findViewById(R.id.rv_float_cut);
            tvPlay.setOnClickListener(v -> setPlaying(!playing));
            wordView.findViewById(R.id.tv_float_slow).setOnClickListener(v -> speed = Math.max(1, speed - 1));
            // Slow and fast step the speed by 1 within 1 to 10; a running scroll picks up the new
            // delay on its next step.
            wordView.findViewById(R.id.tv_float_fast).setOnClickListener(v -> speed = Math.min(10, speed + 1));
            wordView.findViewById(R.id.tv_float_small).setOnClickListener(v -> setTextSize(textSize - 2));
            wordView.findViewById(R.id.tv_float_big).setOnClickListener(v -> setTextSize(textSize + 2));
            wordView.findViewById(R.id.tv_float_cut).setOnClickListener(v -> showCut());
            // Opens MainActivity with entryType 1 in a new task, as required when starting from a
            // non-Activity context.
            wordView.findViewById(R.id.tv_float_camera).setOnClickListener(v -> mContext.startActivity(
                    new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("entryType", 1)));
            wordView.findViewById(R.id.tv_float_hide_word).setOnClickListener(v -> hideWord());
            // Close removes every overlay and ends any recording, not just this panel.
            wordView.findViewById(R.id.tv_float_close).setOnClickListener(v -> clear());
        }
        // The flag is consumed here, so only the first addView after it was set resets the scroll
        // and hides the switch list; restores from the bubble keep scrollY.
        if ((Boolean) SPUtil.get(MyApplication.context, "first_starrt", false)) {
            SPUtil.put(MyApplication.context, "first_starrt", false);
            scrollY = 0;
            rvCut.setVisibility(View.GONE);
        }
        wordView.findViewById(R.id.tv_float_cut).setVisibility(location == 999 ? View.GONE : View.VISIBLE);
        tvWord.setText(content);
        // Every show or restore starts paused.
        setPlaying(false);
        // Built with the given x and y; these params are also what the bubble later reads its
        // position from.
        wordParams = params(x, y, mContext.getResources().getDimensionPixelSize(R.dimen.float_width));
        add(wordView, wordParams);
        drag(wordView.findViewById(R.id.view_float_drag), wordView, movable);
        // The saved offset is captured now and applied after layout, because scrolling before
        // layout would have no effect.
        int y0 = scrollY;
        svWord.post(() -> svWord.scrollTo(0, y0));
    }

    private void setPlaying(boolean play) {
        playing = play;
        tvPlay.setText(play ? "暂停" : "播放");
        // Removing first ensures at most one scroll runnable is queued.
        handler.removeCallbacks(wordScroll);
        if (play) {
            // Integer delay: speed 3 gives 40 ms, and speed 10 gives 12 ms.
            handler.postDelayed(wordScroll, 120 / speed);
        }
    }

    // 每次下移 1dp，间隔 120/speed 毫秒，滚到底停止
    private final Runnable wordScroll = new Runnable() {
        @Override
        public void run() {
            int y = svWord.getScrollY();
            svWord.scrollBy(0, UIUtils.dp2Px(1));
            // A step that leaves the offset unchanged means the bottom was reached and playback
            // stops; with the y > 0 test, a step taken from offset 0 never ends playback.
            if (y > 0 && svWord.getScrollY() == y) {
                setPlaying(false);
            } else {
                handler.postDelayed(this, 120 / speed);
            }
        }
    };

    private void setTextSize(int size) {
        // Each button moves the size by 2 sp, so 9 presses take 18 to 36, and further presses
        // change nothing.
        textSize = Math.max(12, Math.min(36, size));
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    //切换台词：竖屏用 CutAdapter 竖排列表，横屏用 VerticalCutAdapter 横排列表
    private void showCut() {
        // The switch button toggles the list: a second press closes it.
        if (rvCut.getVisibility() == View.VISIBLE) {
            rvCut.setVisibility(View.GONE);
            return;
        }
        // A missing bean or list counts as empty.
        List<WordListBean.DataBean> list = listBean != null && listBean.getTeleprompter() != null
                ? listBean.getTeleprompter() : new ArrayList<>();
        if (list.isEmpty()) {
            ToastUtil.showToast("暂无可切换的台词");
            return;
        }
        boolean land = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        BaseQuickAdapter adapter = land ? new VerticalCutAdapter(list, location) : new CutAdapter(list, location);
        adapter.setOnItemClickListener((a, view, position) -> {
            WordListBean.DataBean item = list.get(position);
            // Items with drawType 0 cannot be chosen; they only get a please-wait toast.
            if (item.getDrawType() == 0) {
                ToastUtil.showToast("提取中，请耐心等待");
                return;
            }
            // The new location goes to the adapter the next time the list opens, and the new text
            // starts from the top.
            location = position;
            content = item.getContext();
            tvWord.setText(content);
            svWord.scrollTo(0, 0);
            rvCut.setVisibility(View.GONE);
        });
        rvCut.setLayoutManager(new LinearLayoutManager(mContext, land ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        rvCut.setAdapter(adapter);
        rvCut.setVisibility(View.VISIBLE);
    }

    //收起提词悬浮窗，点小窗恢复
    private void hideWord() {
        setPlaying(false);
        // Saved so that addView, reached through clearNormalHide, can restore the reading
        // position.
        scrollY = svWord.getScrollY();
        remove(wordView);
        normalHideView = bubble("提词器", v -> clearNormalHide());
        // The bubble appears where the panel was last placed, because drag edits the root's layout
        // params, which is wordParams, in place.
        add(normalHideView, params(wordParams.x, wordParams.y, WindowManager.LayoutParams.WRAP_CONTENT));
        drag(normalHideView, normalHideView, movable);
    }

    public void clearNormalHide() {
        if (normalHideView == null) {
            return;
        }
        remove(normalHideView);
        normalHideView = null;
        // Restores with the same position, movability and text; first_starrt still decides whether
        // scrolling resets.
        addView(wordParams.x, wordParams.y, movable, content);
    }

    //录音转文字悬浮窗，tip 为没有文字时的提示
    public void addRecordView(boolean movable, String tip, boolean record) {
        recordTip = tip;
        recordMovable = movable;
        // Expanding the recording panel takes the bubble down first and forgets it.
        remove(recordHideView);
        recordHideView = null;
        if (recordView == null) {
            recordView = LayoutInflater.from(mContext).inflate(R.layout.float_record, null);
            svRecord = recordView.findViewById(R.id.sv_float_record);
            tvRecord = recordView.findViewById(R.id.tv_float_record);
            tvRecordTime = recordView.findViewById(R.id.tv_float_record_time);
            tvRecordContent = recordView.findViewById(R.id.tv_float_record_content);
            tvRecord.setOnClickListener(v -> {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            });
            recordView.findViewById(R.id.tv_float_back).setOnClickListener(v -> backToApp());
            recordView.findViewById(R.id.tv_float_record_hide).setOnClickListener(v -> addHideView(hideStr));
            // The start position 100,200 is set only on the first inflate; later shows keep the
            // last dragged position.
            recordParams = params(100, 200, mContext.getResources().getDimensionPixelSize(R.dimen.float_width));
        }
        hideStr = tip;
        tvRecordContent.setHint(tip);
        // Re-applies the session text and scrolls to its end.
        setContentText(recordText);
        add(recordView, recordParams);
        drag(recordView.findViewById(R.id.view_float_drag), recordView, movable);
        updateRecordUi();
        // Passing record starts a session right after showing; startRecord ignores the call while
        // one is running.
        if (record) {
            startRecord();
        }
    }

    public void addRecordHideView(String tip, boolean movable, boolean record) {
        recordTip = tip;
        recordMovable = movable;
        addHideView(tip);
        if (record) {
            startRecord();
        }
    }

    //录音悬浮窗收起为小窗，点小窗展开
    public void addHideView(String str) {
        hideStr = str;
        remove(recordView);
        if (recordHideView == null) {
            // The bubble is created once and kept until addRecordView, backToApp or clear drops
            // it; tapping it clears the collapsed flag and expands the panel.
            recordHideView = bubble(str, v -> {
                SPUtil.put(MyApplication.context, "isHideView", false);
                addRecordView(recordMovable, recordTip, false);
            });
            add(recordHideView, params(100, 200, WindowManager.LayoutParams.WRAP_CONTENT));
            drag(recordHideView, recordHideView, recordMovable);
        }
        // The collapsed state is persisted; updateRecordUi writes to the bubble only while this
        // flag is true.
        SPUtil.put(MyApplication.context, "isHideView", true);
        updateRecordUi();
    }

    public void setContentText(String text) {
        recordText = text;
        if (tvRecordContent != null) {
            tvRecordContent.setText(text);
            // Posted so the scroll runs after the new text is laid out, keeping the latest words
            // in view.
            svRecord.post(() -> svRecord.scrollTo(0, tvRecordContent.getHeight()));
        }
    }

    //开始录音：实时识别，每秒计时；时长余额用完 witch=2，满 2 小时 witch=4
    public void startRecord() {
        if (recording) {
            return;
        }
        LoginBean.DataBean user = AlterUsetInfoUtils.getUserInfoBean().getData();
        // The sum of video time and free video time, read from the stored user info at every
        // start.
        balance = user.getVideoTime() + user.getFreeVideoTime();
        if (balance <= 0) {
            // With no time left, control passes to the main screen with witch 2 and nothing is
            // recorded.
            mContext.startActivity(mainIntent(2));
            return;
        }
        // The recogniser and microphone are created on the first start: 16 kHz mono 16-bit PCM
        // with a 2560-byte buffer, which is 1280 samples or 80 ms.
        if (nativeNui == null) {
            CommonUtils.copyAssetsData(mContext);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 2560);
            nativeNui = new NativeNui();
            nativeNui.initialize(nuiCallback, NuiParams.getmInstance().genInitParams(CommonUtils.getModelPath(mContext),
                    mContext.getCacheDir().getAbsolutePath(), 3002), Constants.LogLevel.LOG_LEVEL_VERBOSE, false);
            nativeNui.setParams(NuiParams.getmInstance().genParams(3002));
        }
        // Set before starting the dialog, so repeated taps return early.
        recording = true;
        recordSeconds = 0;
        setContentText("");
        int ret = nativeNui.startDialog(Constants.VadMode.TYPE_P2T, "{}");
        LogUtils.i("实时语音识别ret = " + ret);
        // The first tick comes one second from now.
        handler.postDelayed(recordTick, 1000);
        updateRecordUi();
        // Paired with the stop_record broadcast from stopRecord.
        mContext.sendBroadcast(new Intent("start_record"));
    }

    //结束录音：保存这一段文字，扣除录音时长
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(recordTick);
        nativeNui.stopDialog();
        // The session text is stored before the seconds are reported.
        FolderDataManager.getInstance().setRecordText(recordText);
        // Reports the whole session, such as 95 seconds for a 1:35 recording.
        deductTime(recordSeconds);
        updateRecordUi();
        mContext.sendBroadcast(new Intent("stop_record"));
    }

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            updateRecordUi();
            // The balance is checked before the two-hour cap, so with 50 seconds left the session
            // ends at 50 and witch 2 is sent.
            if (recordSeconds >= balance) {
                stopRecord();
                mContext.startActivity(mainIntent(2));
            } else if (recordSeconds >= MAX_RECORD_SECONDS) {
                stopRecord();
                // Only the two-hour case adds show_dialog.
                mContext.startActivity(mainIntent(4).putExtra("show_dialog", true));
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void updateRecordUi() {
        String time = DateUtils.formatTime(recordSeconds);
        if (tvRecord != null) {
            tvRecord.setText(recording ? "停止录音" : "开始录音");
            tvRecordTime.setText(time);
        }
        // The bubble shows the running time while recording and its stored text otherwise.
        if (recordHideView != null && (Boolean) SPUtil.get(MyApplication.context, "isHideView", false)) {
            ((TextView) recordHideView).setText(recording ? "录音中 " + time : hideStr);
        }
    }

    //回到 APP，询问是否保存这一段文字
    private void backToApp() {
        // Stopping first stores the text, so isSaveText reflects this session.
        stopRecord();
        remove(recordView);
        remove(recordHideView);
        recordHideView = null;
        // recordSeconds is not reset by stopRecord, so the length of the session just ended is
        // passed on.
        mContext.startActivity(mainIntent(1).putExtra("record_time", recordSeconds)
                .putExtra("isSaveText", !TextUtils.isEmpty(FolderDataManager.getInstance().getRecordText())));
    }

    private Intent mainIntent(int witch) {
        return new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("witch", witch);
    }

    private void deductTime(int seconds) {
        // Nothing is reported for an empty session or without a login token.
        if (seconds <= 0 || TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        //扣除后重新获取用户信息（同一个 Observer 先收扣除结果，再收用户信息）
        HttpEngine.timeDeduction(AlterUsetInfoUtils.getToken(), seconds, new Observer<BaseResponse>() {
            boolean deducted;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse t) {
                LogUtils.e("onNext-" + JSON.toJSONString(t));
                if (!deducted) {
                    deducted = true;
                    // Any deduction response, whatever its status code, triggers the user-info
                    // request.
                    HttpEngine.getConsumerInfo(String.valueOf(AlterUsetInfoUtils.getId()), this);
                } else if (t.getStatusCode() == 200) {
                    // Stores the whole response as userInfo JSON, then broadcasts so other screens
                    // reload it.
                    SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(t));
                    mContext.sendBroadcast(new Intent("message_type_refresh_userinfo"));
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

    private final INativeNuiCallback nuiCallback = new INativeNuiCallback() {
        @Override
        public void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
            // Runs on the recogniser thread: the text is parsed here, and only the UI and shared
            // state are touched on the main thread.
            if (event == Constants.NuiEvent.EVENT_SENTENCE_END || event == Constants.NuiEvent.EVENT_ASR_RESULT) {
                String text = JSON.parseObject(asrResult.asrResult, ExtractAudioBean.class).getPayload().getResult();
                handler.post(() -> {
                    if (!TextUtils.isEmpty(text)) {
                        // Empty results are dropped; each non-empty one is appended and mirrored
                        // to FolderDataManager.
                        setContentText(recordText + text);
                        FolderDataManager.getInstance().setRecordText(recordText);
                    }
                });
            } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
                LogUtils.e("实时语音识别失败" + asrResult);
                // Handled on the main thread because stopRecord touches views and the handler.
                handler.post(() -> {
                    ToastUtil.showToast("录音转文字失败");
                    stopRecord();
                });
            }
        }

        @Override
        public int onNuiNeedAudioData(byte[] buffer, int len) {
            // A local copy of the volatile field, so a close on another thread cannot null it
            // between the check and the read.
            AudioRecord record = audioRecord;
            if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
                // -1 tells the recogniser that no audio is available.
                return -1;
            }
            // Returns the bytes read, or a negative AudioRecord error code.
            return record.read(buffer, 0, len);
        }

        @Override
        public void onNuiAudioStateChanged(Constants.AudioState state) {
            AudioRecord record = audioRecord;
            if (record == null) {
                return;
            }
            // The recogniser drives the microphone: open starts capture, pause stops it, and close
            // releases it and drops the reference.
            if (state == Constants.AudioState.STATE_OPEN) {
                record.startRecording();
            } else if (state == Constants.AudioState.STATE_PAUSE) {
                record.stop();
            } else if (state == Constants.AudioState.STATE_CLOSE) {
                record.release();
                audioRecord = null;
            }
        }

        @Override
        public void onNuiAudioRMSChanged(float val) {
        }

        @Override
        public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
        }
    };

    //移除所有悬浮窗，结束录音
    public void clear() {
        stopRecord();
        handler.removeCallbacks(wordScroll);
        // Iterates over a copy because remove edits views.
        for (View view : new ArrayList<>(views)) {
            remove(view);
        }
        normalHideView = null;
        recordHideView = null;
        // Once released, the next startRecord builds a new recogniser and AudioRecord.
        if (nativeNui != null) {
            nativeNui.release();
            nativeNui = null;
        }
    }

    private WindowManager.LayoutParams params(int x, int y, int width) {
        // TYPE_APPLICATION_OVERLAY is required from API 26, with TYPE_PHONE on earlier versions;
        // FLAG_NOT_FOCUSABLE leaves key input and outside touches to the app below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // x and y are measured from the screen's top-left corner.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
        return lp;
    }

    private TextView bubble(String text, View.OnClickListener listener) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.float_hide, null);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }

    private void add(View view, WindowManager.LayoutParams lp) {
        // Adding an attached view again does nothing, which avoids WindowManager's already-added
        // error.
        if (!views.contains(view)) {
            windowManager.addView(view, lp);
            views.add(view);
        }
    }

    private void remove(View view) {
        if (view != null && views.remove(view)) {
            windowManager.removeView(view);
        }
    }

    //拖动 handle 移动整个悬浮窗，没有拖动时当作点击
    private void drag(View handle, View root, boolean movable) {
        // Windows that are not movable get no touch listener, so their handle's clicks work
        // normally.
        if (!movable) {
            return;
        }
        int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        handle.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            int startX, startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = lp.x;
                    startY = lp.y;
                    moved = false;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Offsets from the down point in screen coordinates, so the window follows the
                    // finger even as the window moves under it.
                    int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
                    // Once the summed distance exceeds the slop, the gesture counts as a drag
                    // until it ends; with a slop of 8, a move of 5,4 starts dragging.
                    if (moved || Math.abs(dx) + Math.abs(dy) > slop) {
                        moved = true;
                        lp.x = startX + dx;
                        lp.y = startY + dy;
                        windowManager.updateViewLayout(root, lp);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved) {
                    // A tap without a drag is passed on as a click, since this listener consumes
                    // every event.
                    v.performClick();
                }
                return true;
            }
        });
    }
}
