/*
 * Runs the teleprompter's floating windows as a started service that routes each start intent by
 * its extras. An intent with a "bundle" extra either shows the script window or starts, shows or
 * stops screen recording. An intent without it only restores a hidden view chosen by entryType.
 * All window work goes through one FloatingWindowHelper created in onCreate. Preference flags are
 * written before a window is added, and onDestroy tears down whatever window is still up.
 */
package com.ralraro.teleprompter.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ToastUtil;
import com.ralraro.teleprompter.widget.FloatingWindowHelper;

public class FloatWindowService extends Service {

    public static String ACTION_CLICK = "action_click";

    private FloatingWindowHelper mFloatingWindowHelper;
    private View mExampleViewB;
    private WordListBean listBean;
    private String content;
    private int location;
    private Bundle bundle;
    private int entryType;

    /**
     * True from onCreate until onDestroy, so it reflects whether a service instance exists.
     */
    public static boolean isStart = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;

        // Created once per service instance and reused by every start command, so its shown state
        // carries over between intents.
        mFloatingWindowHelper = new FloatingWindowHelper(this);

        mExampleViewB = LayoutInflater.from(this).inflate(R.layout.widget_test_view, null, false);
        Log.e("rao", "FloatWindowService onCreate");
    }

    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equals is called on the action itself, so the action must be non-null; only
            // ACTION_CLICK is acted on.
            if (intent.getAction().equals(ACTION_CLICK)) {
                onClick();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("onStartCommand");

        // The "bundle" extra picks the branch: present means a script or recording request, absent
        // means only entryType matters.
        bundle = intent.getBundleExtra("bundle");
        entryType = intent.getIntExtra("entryType", 0);
        if (bundle != null) {
            boolean isLiveRecord = intent.getBooleanExtra("live_record", false);
            if (!isLiveRecord) {
                // These three fields are stored for onClick, which hands them to the helper.
                listBean = (WordListBean) bundle.getSerializable("content");
                content = intent.getStringExtra("content");
                location = intent.getIntExtra("location", 0);
                onClick();
            } else {//录屏
                // stop_record is checked first, so if both flags are true the intent only stops
                // recording.
                boolean isStopRecord = intent.getBooleanExtra("stop_record", false);
                boolean isHideLiveRecord = intent.getBooleanExtra("live_record_hide", false);
                if (isStopRecord) {//结束录屏
                    LogUtils.log("stop");
                    stopRecord();
                } else {//开始录屏
                    if (isHideLiveRecord) {
                        showLiveRecordHideFloat();
                    } else {
                        showLiveRecordFloat();
                    }
                }
            }
        } else {
            if (mFloatingWindowHelper != null) {
                // Only 1 and 2 act; the default 0 and any other value do nothing.
                if (entryType == 1) {
                    LogUtils.log("entryType == 1");
                    mFloatingWindowHelper.clearNormalHide();
                } else if (entryType == 2) {
                    LogUtils.log("entryType == 2");
                    // The hide view is added only when none exists, so repeated type-2 intents
                    // never stack a second one.
                    if (mFloatingWindowHelper.recordHideView == null) {
                        LogUtils.log("mFloatingWindowHelper.recordHideView == null");
                        mFloatingWindowHelper.addHideView(mFloatingWindowHelper.hideStr);
                    } else {
                        LogUtils.log("mFloatingWindowHelper.recordHideView != null");
                    }
                }
            }

        }
        // Not restarted with a null intent after being killed, so the intent above is never null
        // from a restart.
        return START_NOT_STICKY;
    }

    private void onClick() {
        Log.e("rao", "onClick");
        // A second click while a window is up only shows a toast and never adds another window.
        if (!mFloatingWindowHelper.isShow()) {
            Log.e("rao", "onClick2");
            SPUtil.put(MyApplication.context, "first_starrt", true);
            SPUtil.put(MyApplication.context, "isHideView", false);
            // List and location are set on the helper before addView so the new window uses this
            // intent's values.
            mFloatingWindowHelper.setListBean(listBean);
            mFloatingWindowHelper.setLocation(location);
            mFloatingWindowHelper.addView(200, 100, true, content);
        } else {
            Log.e("rao", "onClick3");
            ToastUtil.showToast("悬浮窗已显示");
        }
    }

    //显示录屏悬浮窗
    private void showLiveRecordFloat() {
        // The first start-record intent only shows the window; a later one, once the window is
        // shown, starts recording.
        if (!mFloatingWindowHelper.isShow()) {
            SPUtil.put(MyApplication.context, "isHideView", false);
            mFloatingWindowHelper.addRecordView(true,
                    getString(R.string.str_record_float_tip), true);
        } else {
            startRecord();
        }
    }

    //显示录屏隐藏悬浮窗
    private void showLiveRecordHideFloat() {
        if (!mFloatingWindowHelper.isShow()) {
            // The hidden variant stores isHideView as true and blanks the content text before
            // adding its view.
            SPUtil.put(MyApplication.context, "isHideView", true);
            mFloatingWindowHelper.setContentText("");
            mFloatingWindowHelper.addRecordHideView(getString(R.string.str_record_float_tip), true, true);
        } else {
            startRecord();
        }
    }

    //开始录屏
    private void startRecord() {
        mFloatingWindowHelper.startRecord();
    }

    //结束录屏
    private void stopRecord() {
        // Stopping needs either the visible window or the hidden record view; otherwise the
        // request is ignored.
        if (mFloatingWindowHelper.isShow() || mFloatingWindowHelper.recordHideView != null) {
            LogUtils.log("mFloatingWindowHelper.isShow()");
            mFloatingWindowHelper.stopRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before teardown, so isStart is false even while windows are being
        // removed.
        isStart = false;
        LogUtils.i("注销广播");
        clear();
    }

    private void clear() {
        // The helper is cleared when any of its windows, the hidden record view included, is shown.
        if (mFloatingWindowHelper != null && (mFloatingWindowHelper.isShow() || mFloatingWindowHelper.recordHideView != null)) {
            ToastUtil.showToast("关闭");
            mFloatingWindowHelper.clear();
        }
    }

}
