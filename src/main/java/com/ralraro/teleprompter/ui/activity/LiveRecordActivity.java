/*
 * Runs the live-room speech-to-text screen. It lists up to four recent live transcripts from the
 * server, lets the user start or stop recording through FloatWindowService, and can launch a
 * chosen streaming app with recording running alongside it. Before any start, the record button
 * and the app buttons check the user's remaining free plus paid time, then all-files access on
 * Android 11 and later, then runtime permissions, and for recording the overlay permission.
 * Recording state is ivRecord's selected flag plus tvRecord's label; this screen flips them
 * itself, and its broadcast receiver also flips them when start_record or stop_record arrives.
 * Caller extras decide which single startup dialog initView shows.
 */
package com.ralraro.teleprompter.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.RecordWordAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.service.FloatWindowService;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.DateUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.PlatformGotoUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ToastUtil;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.PermissionTipDialog;
import com.ralraro.teleprompter.view.dialog.SinggleBtnDialog2;
import com.ralraro.teleprompter.view.dialog.WarnDialog;
import com.ralraro.teleprompter.view.dialog.YesOrNoDilaog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveRecordActivity extends BaseActivity {


    /**
     * Its selected state is the recording-on flag. When openPermission gets its grant, it stops
     * recording if this is selected and starts it otherwise.
     */
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    /**
     * Shows the start or stop label, or the elapsed time while 1001 timer messages are being
     * handled.
     */
    @BindView(R.id.tv_record)
    TextView tvRecord;

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.title_view)
    TitleView titleView;
    /**
     * Made visible only when the fetched list holds at least one live transcript.
     */
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Holds at most four live scripts, as trimmed by getWordDataById; row positions index straight
     * into its data list.
     */
    RecordWordAdapter recordWordAdapter;
    /**
     * Comes from the show_dialog extra. It is checked before isSaveText and isNoTime, so at most
     * one startup dialog appears, and this one says the two-hour recording limit was reached.
     */
    boolean showDialog;
    /**
     * Comes from the isSaveText extra. When set, the user is offered to save the last
     * transcription held by FolderDataManager as a new live script.
     */
    boolean isSaveText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record;
    }

    /**
     * Comes from the no_time extra. When set, the out-of-time dialog links to VipActivity.
     */
    boolean isNoTime;
    /**
     * Seconds counted by the 1001 message. It is only ever incremented in this class.
     */
    int recordTime;

    /**
     * The handler runs on the main looper, so it may touch views directly. Each 1001 message adds
     * one second, shows it, and posts the next 1001 a second later, so once started the count
     * ticks until onDestroy clears the queue. Example: recordTime 59 becomes 60 and the label
     * shows DateUtils.formatTime(60).
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                recordTime++;
                if (tvRecord != null){
                    // Guards against the view being gone when a late tick arrives.
                    tvRecord.setText(DateUtils.formatTime(recordTime));
                }
                mHandler.sendEmptyMessageDelayed(1001,1000);
            }
        }
    };
    @Override
    protected void initData() {
        // Each extra defaults to false when it is absent, so a plain launch shows no startup
        // dialog.
        if (getIntent() != null){
            showDialog = getIntent().getBooleanExtra("show_dialog",false);
            isSaveText = getIntent().getBooleanExtra("isSaveText",false);
            isNoTime = getIntent().getBooleanExtra("no_time",false);
        }
    }

    @Override
    protected void initView() {
        // The left button closes the screen; the right button does nothing.
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                LiveRecordActivity.this.finish();
            }
            @Override
            public void rightClick() {

            }
        });
        tvRecord.setText("开始录音");
        // The adapter starts empty; getDatas fills it from the server.
        recordWordAdapter = new RecordWordAdapter(new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(recordWordAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.view_record_empty, null);
        // The empty view is shown whenever the adapter holds no items, for example before the
        // fetch returns or when no live scripts exist.
        recordWordAdapter.setEmptyView(emptyView);
        recordWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the script in CreateWordActivity under request code 1. If its fetchType is
                // 1, the server is also asked to set it to 0, and the row is redrawn once that
                // succeeds, so the mark clears after the first view.
                startCreWord(recordWordAdapter.getData().get(position));
                if (recordWordAdapter.getData().get(position).getFetchType() == 1){
                    editTeleprompter(recordWordAdapter.getData().get(position).getId(),0,position);
                }

                MobclickAgent.onEvent(MyApplication.context, "live_room", "最近记录_查看");
            }
        });
        // The receiver is registered here and unregistered in onDestroy. The pair must stay
        // balanced, because unregisterReceiver throws if the receiver was never registered.
        registReciver();
        // This is an else-if chain, so the limit warning wins over the save offer, which wins over
        // the out-of-time notice.
        if (showDialog){
            WarnDialog warnDialog = new WarnDialog(mActivity);
            warnDialog.show();
            warnDialog.setTvContent("您的录音时长已达到2小时，如需继续使用，请重新开启！");
            warnDialog.setTvSignin("确定");
        }  else if (isSaveText){
                YesOrNoDilaog dilaog = new YesOrNoDilaog(mActivity);
                dilaog.setClikListener(new YesOrNoDilaog.ClikListener() {
                    @Override
                    public void onYes() {
                        String text = FolderDataManager.getInstance().getRecordText();
                        // Nothing is saved when no transcription text was kept.
                        if (TextUtils.isEmpty(text)) return;
                        String title = "";

                        // The title is the first ten characters when the text is longer than ten,
                        // else the whole text. Example: a 25-character text gives its first 10
                        // characters as the title; an 8-character text is its own title.
                        if (title.length() == 0) {
                            if (!TextUtils.isEmpty(text) && text.length() > 10 ){
                                    title = text.substring(0, 10);
                            } else {
                                title = text;
                            }
                        }
                        // Saved as a live script; on success the list reloads and shows it.
                        insertTeleprompter(title,text);
                    }

                    @Override
                    public void onNo() {

                    }
                });
                dilaog.show();
                dilaog.setContent("是否保存上一段转写的文字？","是","否");

        } else if (isNoTime){
            WarnDialog dialog = new WarnDialog(mActivity);
            dialog.setListener(new WarnDialog.OnClickListener() {
                @Override
                public void onClick() {
                    // Opens the purchase screen, tagging the source so the purchase can be
                    // attributed to this feature.
                    ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class,"from","充值成功来源_直播间转文字");
                }
            });
            dialog.show();
            dialog.setTvContent("剩余时长不足，请前往购买");
            dialog.setTvSignin("立即前往");
        }

    }

    @Override
    protected void getDatas() {
        // The first fetch of the live script list; onActivityResult and insertTeleprompter call
        // the same method to refresh.
        getFolderTeleprompter();
    }

    PermissionTipDialog permissionTipDialog;

    /**
     * One handler serves every button. Each streaming-app button passes that app's package name to
     * openLiveRoom and logs an analytics event with the platform's label.
     */
    @OnClick({R.id.tv_more,R.id.iv_record,R.id.tv_record,R.id.tv_bli,R.id.tv_douyin,R.id.tv_kuaishou,R.id.tv_xiaohongshu,R.id.tv_douyu,R.id.tv_huya,R.id.tv_xigua})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.tv_more:
                // Broadcasts message_jump_word for whatever receiver listens for it, then closes
                // this screen.
                sendBroadcast(new Intent("message_jump_word"));
                MobclickAgent.onEvent(MyApplication.context, "live_room", "最近记录_查看更多");
                finish();
                break;
            case R.id.tv_bli:
                // 哔哩哔哩 tv.danmaku.bili
                openLiveRoom("tv.danmaku.bili");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_B站");
                break;
            case R.id.tv_douyin:
                //抖音 包名 com.ss.android.ugc.aweme
                openLiveRoom("com.ss.android.ugc.aweme");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_抖音");
                break;

            case R.id.tv_kuaishou:
                //快手 包名 com.smile.gifmaker
                openLiveRoom("com.smile.gifmaker");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_快手");
                break;
            case R.id.tv_xigua:
                //西瓜 包名 "com.ss.android.article.video"
                openLiveRoom("com.ss.android.article.video");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_西瓜");
                break;
            case R.id.tv_xiaohongshu:
                // 小红书 包名 "com.xingin.xhs"
                openLiveRoom("com.xingin.xhs");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_小红书");
                break;
            case R.id.tv_douyu:
                // 斗鱼 包名 air.tv.douyu.android
                openLiveRoom("air.tv.douyu.android");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_斗鱼");
                break;
            case R.id.tv_huya:
                // 虎牙 包名 com.duowan.kiwi
                openLiveRoom("com.duowan.kiwi");
                MobclickAgent.onEvent(MyApplication.context, "live_room", "打开直播间_虎牙");
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                 // Free and paid time are summed; zero or less means the user is out of time.
                 // Otherwise openPermission runs, and it handles both starting and stopping.
                 // Example: free 0 and paid 120 gives 120, so the permission flow proceeds.
                 if ((AlterUsetInfoUtils.getUserInfoBean().getData().getFreeVideoTime() + AlterUsetInfoUtils.getUserInfoBean().getData().getVideoTime()) <= 0 ){
                     WarnDialog dialog = new WarnDialog(mActivity);
                     dialog.setListener(new WarnDialog.OnClickListener() {
                         @Override
                         public void onClick() {
                             ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class,"from","充值成功来源_直播间转文字");
                         }
                     });
                     dialog.show();
                     dialog.setTvContent("剩余时长不足，请前往购买");
                     dialog.setTvSignin("立即前往");

                 } else {
                     openPermission();
                 }
                break;
            default:
                break;
        }
    }

    private void openLiveRoom(String packName) {
        // Applies the same time check as the record button, then runs checkPermission with the
        // target app's package name.
        if ((AlterUsetInfoUtils.getUserInfoBean().getData().getFreeVideoTime() + AlterUsetInfoUtils.getUserInfoBean().getData().getVideoTime()) <= 0 ){
            WarnDialog dialog = new WarnDialog(mActivity);
            dialog.setListener(new WarnDialog.OnClickListener() {
                @Override
                public void onClick() {
                    ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class,"from","充值成功来源_直播间转文字");
                }
            });
            dialog.show();
            dialog.setTvContent("剩余时长不足，请前往购买");
            dialog.setTvSignin("立即前往");

        } else {
            checkPermission(packName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending 1001 ticks so no timer message reaches a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastReceiver);
    }

    private void startCreWord(WordListBean.DataBean word) {
        Bundle bundle = new Bundle();
        // The whole bean is serialized into a Bundle under "bundle", which travels in the
        // "content" extra; from=true is sent alongside.
        bundle.putSerializable("bundle", word);
        Intent intent = new Intent(mActivity, CreateWordActivity.class);
        intent.putExtra("content", bundle);
        intent.putExtra("from",true);
        // Request code 1 is the value onActivityResult matches.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 6 reloads the list. resultCode 7 passes the returned content on to this
        // screen's caller with RESULT_OK and closes.
        if (requestCode == 1 && resultCode == 6){
            getFolderTeleprompter();
        } else if (requestCode == 1 && resultCode == 7){
            // This branch reads data without a null check, so it relies on result 7 always
            // carrying an intent.
            String content = data.getStringExtra("content");
            Intent intent = new Intent();
            intent.putExtra("content",content);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * One dialog instance is reused across calls. As with the other dialogs here, its text is set
     * after show().
     */
    private void showPermisssTipDialog(String message){
        if (permissionTipDialog == null){
            permissionTipDialog = new PermissionTipDialog(mActivity);
        }
        permissionTipDialog.show();
        permissionTipDialog.setTvTip(message);
    }

    private void openPermission() {

        // On Android 11 and later, all-files access is required first. The dialog sends the user
        // to the system page for this package, and the method returns, so the user must tap record
        // again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()){
            // 引导用户授予管理所有文件权限
            SinggleBtnDialog2 dialog = new SinggleBtnDialog2(mActivity, "1", "请授予管理所有文件权限，用于保存文件");
            dialog.show();
            dialog.setTitleShow(View.GONE);
            dialog.centerTvContent();
            dialog.setBtnText("前往");
            dialog.setListener(new SinggleBtnDialog2.OnClickListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                    startActivity(intent);
                }
            });
            return;
        }
        // Chooses the tip text by which permission is missing. The tip stays up during the system
        // prompt and is dismissed only on the qualifying grant below.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ){
            showPermisssTipDialog("录音权限使用说明:\n用于录音场景\n储存权限使用说明:\n用于保存录音文件等场景");
        } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ) {
            LogUtils.log("RECORD_AUDIO");
            showPermisssTipDialog("录音权限使用说明:\n用于录音场景");
        } else {
            LogUtils.log("!RECORD_AUDIO");
            showPermisssTipDialog("储存权限使用说明:\n用于保存录音文件等场景");

        }
        // The callback acts only when the result is a RECORD_AUDIO grant and
        // WRITE_EXTERNAL_STORAGE is no longer lacking, so the start or stop happens only with both
        // held.
        RxPermissionsUtils.permiss(mActivity,RxPermissionsUtils.PERMISSIONS_ALL, permission -> {
            if  (permission.granted){
                if (permission.name.equals(Manifest.permission.RECORD_AUDIO) &&  !RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    if (permissionTipDialog != null && permissionTipDialog.isShowing()){
                        permissionTipDialog.dismiss();
                    }
                    // Selected means recording is on. The service is sent live_record plus
                    // stop_record with an empty bundle, and the button returns to its start state.
                    if (ivRecord.isSelected()){
                         //这里是停止录音
                        ivRecord.setSelected(false);
                        tvRecord.setText("开始录音");
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mActivity,FloatWindowService.class);
                        intent.putExtra("bundle",bundle);
                        intent.putExtra("live_record",true);
                        intent.putExtra("stop_record",true);
                        startService(intent);
                        MobclickAgent.onEvent(MyApplication.context, "live_room", "停止录音");
                    } else {
                        showFloatingWindow();
                        MobclickAgent.onEvent(MyApplication.context, "live_room", "开始录音");
                    }

                }
            } else {
                // A denial that may no longer be asked about, as after "don't ask again", sends
                // the user to settings with a toast; an ordinary denial is ignored.
                if (!permission.shouldShowRequestPermissionRationale){
                    ToastUtil.showLongToast("该权限未授权，请前往设置页设置");
                    RxPermissionsUtils.setPermission();
                }

            }
        });
    }

    private void checkPermission(String packName) {

        // Applies the same all-files-access gate as openPermission; the user retries after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()){
            // 引导用户授予管理所有文件权限
            SinggleBtnDialog2 dialog = new SinggleBtnDialog2(mActivity, "1", "请授予管理所有文件权限，用于保存文件");
            dialog.show();
            dialog.setTitleShow(View.GONE);
            dialog.centerTvContent();
            dialog.setBtnText("前往");
            dialog.setListener(new SinggleBtnDialog2.OnClickListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                    startActivity(intent);
                }
            });
            return;
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ){
            showPermisssTipDialog("录音权限使用说明:\n用于录音场景\n储存权限使用说明:\n用于保存录音文件等场景");
        } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ) {
            showPermisssTipDialog("录音权限使用说明:\n用于录音场景");
        } else {
            showPermisssTipDialog("储存权限使用说明:\n用于保存录音文件等场景");
        }
        RxPermissionsUtils.permiss(mActivity,RxPermissionsUtils.PERMISSIONS_ALL, permission -> {
            // Unlike openPermission, this dismisses the tip on every result, granted or not.
            if (permissionTipDialog != null && permissionTipDialog.isShowing()){
                permissionTipDialog.dismiss();
            }
            if  (permission.granted){
                if (permission.name.equals(Manifest.permission.RECORD_AUDIO) &&  !RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    // The overlay check runs without its built-in tip; the else branch shows the
                    // tip itself.
                    if (canDrawOverlays(mActivity,false)) {
                        // Asks whether to transcribe as well. Yes launches the app, marks the
                        // button as recording and starts the service with live_record_hide. No
                        // only launches the app.
                        YesOrNoDilaog dilaog = new YesOrNoDilaog(mActivity);
                        dilaog.setClikListener(new YesOrNoDilaog.ClikListener() {
                            @Override
                            public void onYes() {
                                PlatformGotoUtils.startTerrace(new WeakReference<>(mActivity),packName);
                                ivRecord.setSelected(true);
                                tvRecord.setText("停止录音");
                                Bundle bundle = new Bundle();
                                // Passes the cached folder list data when FolderDataManager holds
                                // one, else null.
                                bundle.putSerializable("content", FolderDataManager.getInstance().getListBean() != null ? FolderDataManager.getInstance().getListBean().getData() : null);
                                Intent intent = new Intent(mActivity, FloatWindowService.class);
                                intent.putExtra("bundle",bundle);
                                intent.putExtra("live_record",true);
                                intent.putExtra("live_record_hide",true);
                                startService(intent);
                            }

                            @Override
                            public void onNo() {
                                PlatformGotoUtils.startTerrace(new WeakReference<>(mActivity),packName);
                            }
                        });
                        dilaog.show();
                        dilaog.setContent("是否同时开启录音转文字？","是","否");

                    } else {
                        showTipDialog();
                    }

                }
            } else {
                if (!permission.shouldShowRequestPermissionRationale){
                    ToastUtil.showLongToast("该权限未授权，请前往设置页设置");
                    RxPermissionsUtils.setPermission();
                }

            }
        });
    }

    //判断当前是否拥有悬浮窗权限
    public boolean canDrawOverlays(Context context,boolean needTip) {
        // Before Android M the overlay permission is granted at install, so the answer is always
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.log("showFloatingWindow4");
            return true;
        }
        Binder.clearCallingIdentity();
        // Without the permission, needTip decides whether this method shows the settings dialog
        // itself or leaves that to the caller.
        if (Settings.canDrawOverlays(MyApplication.context)) {
            LogUtils.log("showFloatingWindow1");
            return true;
        } else {
            if (needTip){
                showTipDialog();
                LogUtils.log("showFloatingWindow2");
                return false;
            } else {
                LogUtils.log("showFloatingWindow3");
                return false;
            }

        }
    }

    private void showFloatingWindow() {
        LogUtils.log("showFloatingWindow");
        if (canDrawOverlays(mActivity,true)){
            // The first-run notice is keyed in SPUtil and defaults to true. The flag is cleared
            // right after the dialog shows, so it appears once even if dismissed. In that first
            // run showFloat runs only when the user confirms.
            if ((Boolean) SPUtil.get(mActivity, "first_show_record_window",true)){
                WarnDialog dialog = new WarnDialog(mActivity);
                dialog.setListener(new WarnDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        showFloat();
                    }
                });
                dialog.show();
                dialog.setTvContent("未使用时请及时关闭录音，避免消耗时长，单次最长可转换2小时直播。");
                dialog.setTvSignin("确定");
                SPUtil.put(mActivity,"first_show_record_window",false);
            } else {
                showFloat();
            }

        } else {
            LogUtils.log("!showFloatingWindow");
            showTipDialog();
        }
    }

    /**
     * Marks the screen as recording and starts the service with live_record and the cached list.
     * moveTaskToBack then hides this app so the overlay floats over whatever is beneath.
     */
    private void showFloat() {
        ivRecord.setSelected(true);
        tvRecord.setText("停止录音");
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", FolderDataManager.getInstance().getListBean() != null ? FolderDataManager.getInstance().getListBean().getData() : null);
        Intent intent = new Intent(mActivity, FloatWindowService.class);
        intent.putExtra("bundle",bundle);
        intent.putExtra("live_record",true);
        startService(intent);
        moveTaskToBack(true);
    }

    /**
     * 用户获取云端提词列表
     */
    public void getFolderTeleprompter() {
        // Uses the stored token. A 200 response is turned into a FolderListBean by serializing it
        // to JSON and parsing it back.
        HttpEngine.getFolderTeleprompter(AlterUsetInfoUtils.getToken(),new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse t) {
                LogUtils.e("onNext-" + JSON.toJSONString(t));
                if (t.getStatusCode() == 200){
                    FolderListBean data = JSON.parseObject(JSON.toJSONString(t), FolderListBean.class);
                    // Keeps only scripts with isLive 1, at most four.
                    List<WordListBean.DataBean> dataBeans = getWordDataById(data.getData().getTeleprompter(),1);

                    recordWordAdapter.setNewData(dataBeans);
                    if (dataBeans != null && dataBeans.size() > 0){
                        tvMore.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        // The list height grows with the row count: one row is 63dp, two are
                        // 127dp, three are 190dp. Because getWordDataById caps at four, the else
                        // branch means exactly four rows at 254dp.
                        if (dataBeans.size() == 1){
                            layoutParams.height = UIUtils.dp2Px(63);
                        } else if (dataBeans.size() == 2){
                            layoutParams.height = UIUtils.dp2Px(127);
                        } else if (dataBeans.size() == 3){
                            layoutParams.height = UIUtils.dp2Px(190);
                        } else {
                            layoutParams.height = UIUtils.dp2Px(254);
                        }
                        recyclerView.setLayoutParams(layoutParams);

                    } else {
                        tvMore.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                // Only a "timeout" message produces a toast; other errors are just logged.
                if ("timeout".equals(e.getMessage())){
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Keeps the first four matching items in list order; later matches are skipped but the loop
     * still visits them all. An empty list gives an empty result, while a null list throws on
     * iteration. Example: flags 1,0,1,1,1,1 with isLive 1 keep items 0, 2, 3 and 4.
     */
    public List<WordListBean.DataBean> getWordDataById(List<WordListBean.DataBean> list,int isLive){
        List<WordListBean.DataBean> dataBeans = new ArrayList<>();
        for (WordListBean.DataBean dataBean : list) {
            if (dataBean.getIsLive() == isLive && dataBeans.size() < 4){
                dataBeans.add(dataBean);
            }
        }
        return dataBeans;
    }

    private WarnDialog warnDialog;
    /**
     * One dialog is reused, but its listener is set again on each call. Confirming opens this
     * package's overlay-permission settings page.
     */
    private void showTipDialog() {
        if (warnDialog == null){
            warnDialog = new WarnDialog(mActivity);
        }
        warnDialog.setListener(() -> {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        warnDialog.show();
        warnDialog.setTvContent("请开启悬浮窗权限，开启后才能使用直播即时转文字功能。");
        warnDialog.setTvSignin("开启悬浮窗");
    }

    /**
     * isLive and classificationId are sent as the strings "1" and "0", so the saved script counts
     * as live and unclassified. On success the isCreate preference is set to true and the list
     * reloads.
     */
    public void insertTeleprompter(String title, String context) {
        JSONObject object = new JSONObject();
        object.put("title", title);
        object.put("context", context);
        object.put("isLive", "1");
        object.put("classificationId", "0");

        HttpEngine.insertTeleprompter(object, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse t) {
                LogUtils.e("onNext-" + JSON.toJSONString(t));
                if (t.getStatusCode() == 200){
                    SPUtil.put(MyApplication.context, "isCreate",true);
                    showLongToast("保存成功，已保存至台词管理");
                   getFolderTeleprompter();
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
     * On success the local row's fetchType is set to 0, matching the only call here, which sends
     * 0, and just that row is redrawn.
     */
    public void editTeleprompter(int id,int fetchType,int position) {
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("fetchType",fetchType);

        HttpEngine.editTeleprompter(object, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse t) {
                LogUtils.e("onNext-" + JSON.toJSONString(t));
                if (t.getStatusCode() == 200){
                    recordWordAdapter.getData().get(position).setFetchType(0);
                    recordWordAdapter.notifyItemChanged(position);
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
     * Listens for the two actions with which the service reports recording starting or stopping.
     */
    private void registReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_record");
        intentFilter.addAction("start_record");
        registerReceiver(broadcastReceiver,intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the button state in step with the service, including stops the service
            // triggers itself, such as from its floating window.
            if (intent.getAction().equals("stop_record")){
                ivRecord.setSelected(false);
                tvRecord.setText("开始录音");
            } else if (intent.getAction().equals("start_record")){
                ivRecord.setSelected(true);
                tvRecord.setText("停止录音");
            }
        }
    };


}
