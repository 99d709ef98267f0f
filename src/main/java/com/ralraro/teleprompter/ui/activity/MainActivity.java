/*
 * Hosts the app's four main pages in a pager driven by a bottom navigation bar, and routes outside
 * entry points to those pages. initData creates the pager adapter and the storage folder, and
 * initView depends on that adapter. initView then registers the broadcast receiver, fills the
 * pager with four fragments and picks the start page from the launch URI. Later navigation comes
 * from menu taps, public jump methods, three broadcast actions and onNewIntent extras. Several of
 * these paths share the isCreate preference flag: when it is set, the first fragment reloads its
 * folder list once and the flag is cleared.
 */
package com.ralraro.teleprompter.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.Config;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.MainViewpagerAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.bugly.UpgradeActivity;
import com.ralraro.teleprompter.mvp.model.bean.CurseBean;
import com.ralraro.teleprompter.mvp.model.bean.UpgradeBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.ui.fragment.CreateFragment;
import com.ralraro.teleprompter.ui.fragment.DubFragment;
import com.ralraro.teleprompter.ui.fragment.MimeFragment;
import com.ralraro.teleprompter.ui.fragment.VideoFragment;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.DateUtils;
import com.ralraro.teleprompter.utils.FileUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.NotificationUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.TimeUtils;
import com.ralraro.teleprompter.utils.ToastUtil;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.ProhibitScrollViewPager;
import com.ralraro.teleprompter.view.dialog.HintDialog;
import com.ralraro.teleprompter.view.dialog.PermissionTipDialog;
import com.ralraro.teleprompter.view.dialog.SinggleBtnDialog2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the navigation bar's item listener, so every tap on the bar reaches
 * onNavigationItemSelected below.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.container_view)
    ProhibitScrollViewPager containerView;
    @BindView(R.id.bnve)
    BottomNavigationView bnve;
    @BindView(R.id.tv_new)
    TextView tvNew;
    private CreateFragment createdFragment;
    DubFragment dubFragment;
    private MimeFragment mimeFragment;
    /**
     * Despite its name, this field holds the VideoFragment shown at page index 1.
     */
    private VideoFragment wordFragment;
   private JPluginPlatformInterface jPluginPlatformInterface;
    PermissionTipDialog permissionTipDialog;
    /**
     * The order of this list fixes the pager indexes used by every setCurrentItem call: 0 create,
     * 1 video, 2 dub, 3 mine. Calls to getMenu().getItem use the same numbers for the matching
     * menu items.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private MainViewpagerAdapter viewpagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        MyApplication.getInstance().initSDK();
        viewpagerAdapter = new MainViewpagerAdapter(getSupportFragmentManager());
        jPluginPlatformInterface = new JPluginPlatformInterface(this);
        createRootFilePath();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so each created activity pairs one
        // register with one unregister.
        registReciver();
        bnve.setOnNavigationItemSelectedListener(this);
        // A null tint list makes the bar draw the icons in their own drawable colors instead of
        // tinting them.
        bnve.setItemIconTintList(null);
        bnve.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        clearToast(bnve);
        createdFragment = new CreateFragment();
        wordFragment = new VideoFragment();
        mimeFragment = new MimeFragment();
        dubFragment = new DubFragment();
        mFragments.add(createdFragment);
        mFragments.add(wordFragment);
        mFragments.add(dubFragment);
        mFragments.add(mimeFragment);
        // The list is handed to the adapter before setAdapter, so the pager sees all four pages
        // when it is first attached.
        viewpagerAdapter.setFragmentList(mFragments);
        containerView.setAdapter(viewpagerAdapter);
        Uri uri = getIntent().getData();
        // For a launch URI carrying informId=1, the id is "1" and the dub page (index 2) opens
        // with its menu item checked. With no URI, the id is empty and the first page is shown.
        String informId = uri != null ? uri.getQueryParameter("informId") : "";
        if ("1".equals(informId)) {
            containerView.setCurrentItem(2);
            bnve.getMenu().getItem(2).setChecked(true);
        } else {
            // Only the pager is moved here; the menu keeps its default checked item, which is
            // index 0.
            containerView.setCurrentItem(0);

        }

        containerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When the create fragment reports its OCR action, both the pager and the menu return to
        // page 0.
        createdFragment.setCreateListener(new CreateFragment.OnCreateListener() {
            @Override
            public void onOCR() {
                containerView.setCurrentItem(0);
                bnve.getMenu().getItem(0).setChecked(true);
            }
        });
        LogUtils.i("极光推送id+" + JPushInterface.getRegistrationID(MyApplication.context));
        // The stored date gates the upgrade check. An empty value triggers the check at once;
        // otherwise DateUtils.checktime compares the saved date with today's yyyy-MM-dd string.
        // When the check runs, today's date is saved first, so a later launch compares against it.
        String date = String.valueOf(SPUtil.get(MyApplication.context, "date", ""));
        if (TextUtils.isEmpty(date) ||
                DateUtils.checktime(date, TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF))) {
            SPUtil.put(MyApplication.context, "date", TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF));
            getBugly();
        }
    }

    @Override
    protected void getDatas() {
        getBanner();
    }

    /**
     * Maps each menu id to a pager index and logs a click event. It returns true for every id,
     * unknown ones included, so the bar always marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_hot:
                MobclickAgent.onEvent(MyApplication.context, "main_click", "首页");
                // This is the same pending-refresh step as refreshData: the folder list reloads
                // once, then the flag is cleared so later taps skip the reload.
                if ((boolean)SPUtil.get(MyApplication.context, "isCreate", false)) {
                    if (createdFragment != null) {
                        createdFragment.getFolderTeleprompter();
                    }
                    SPUtil.put(MyApplication.context, "isCreate", false);
                }
                // Passing false switches pages without the scroll animation.
                containerView.setCurrentItem(0, false);
                break;
            case R.id.item_create:
                MobclickAgent.onEvent(MyApplication.context, "main_click", "台词素材");
                containerView.setCurrentItem(1, false);
                break;
            case R.id.item_dub:
                MobclickAgent.onEvent(MyApplication.context, "main_click", "AI配音");
                containerView.setCurrentItem(2, false);
                break;

            case R.id.item_mine:
                MobclickAgent.onEvent(MyApplication.context, "main_click", "我的");
                containerView.setCurrentItem(3, false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Target of the message_type_word broadcast. It applies any pending refresh, then shows page 0
     * with its menu item checked.
     */
    public void toWordFragment() {
        refreshData();
        bnve.getMenu().getItem(0).setChecked(true);
        containerView.setCurrentItem(0, false);
    }

    /**
     * Target of message_jump_word. It works like toWordFragment and then also asks the create
     * fragment to select its word list.
     */
    public void toWordListFragment() {
        refreshData();
        bnve.getMenu().getItem(0).setChecked(true);
        containerView.setCurrentItem(0, false);
        if (createdFragment != null) {
            createdFragment.selectWordList();
        }
    }

    /**
     * position indexes both the menu and the four pages, so it must be between 0 and 3.
     */
    public void jumpFragment(int position) {
        bnve.getMenu().getItem(position).setChecked(true);
        containerView.setCurrentItem(position, false);
    }

    /**
     * Switches to the dub page first, then hands the text to the dub fragment.
     */
    public void jumpToDub(String content) {
        bnve.getMenu().getItem(2).setChecked(true);
        containerView.setCurrentItem(2, false);
        if (dubFragment != null) {
            dubFragment.setContText(content);
        }
    }

    /**
     * Consumes the isCreate flag. When the flag is set, the create fragment reloads its folders
     * and the flag returns to false, so repeated calls do nothing until something sets it again
     * (case 3 in onNewIntent does).
     */
    private void refreshData() {
        if ((boolean)SPUtil.get(MyApplication.context, "isCreate", false)) {
            if (createdFragment != null) {
                createdFragment.getFolderTeleprompter();
            }
            SPUtil.put(MyApplication.context, "isCreate", false);
        }
    }

    /**
     * Every result is passed to both fragments whatever its requestCode, so each fragment must
     * ignore codes that are not its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("main:onActivityResult" + requestCode);
        if (createdFragment != null) {
            createdFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (dubFragment != null) {
            dubFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads three separate inputs from the re-delivered intent, in this order: entryType, the
     * informId URI parameter and the witch extra. More than one of them can act on the same
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent重新启动啦");
        // 999 is the value used when the extra is absent, so only an explicit 1 starts the
        // permission flow.
        int entryType = intent.getIntExtra("entryType", 999);
        if (entryType == 1) {
            //跳转授权
            openPermission();
        }
        Uri uri = intent.getData();
        String informId = uri != null ? uri.getQueryParameter("informId") : "";
        // Here informId=1 means page 0 plus a forced folder reload. The flag is cleared directly
        // because getFolderTeleprompter is called below whenever the fragment exists.
        if ("1".equals(informId)) {
            SPUtil.put(MyApplication.context, "isCreate", false);
            containerView.setCurrentItem(0);
            bnve.getMenu().getItem(0).setChecked(true);
            if (createdFragment != null) {
                createdFragment.dissmissExtractDialog();
            }
            if (createdFragment != null) {
                //             判断通程权限没有打开提醒
                if (!NotificationUtils.isNotificationEnabled()) {
                    HintDialog dialog = new HintDialog(mActivity);
                    dialog.show();
                    dialog.setAlterListener(new HintDialog.OnAlterListener() {
                        @Override
                        public void onOK() {
                            NotificationUtils.gotoNotificationSetting(mActivity);
                        }
                    });
                }
                createdFragment.getFolderTeleprompter();
            }

        }
        // witch chooses how LiveRecordActivity is launched. 0 or any unknown value does nothing; 1
        // forwards record_time and isSaveText; 2 sets no_time; 3 opens it with no extras; 4
        // forwards show_dialog.
        int rePosition = intent.getIntExtra("witch", 0);
        LogUtils.log("witch" + rePosition);
        switch (rePosition) {
            case 0:
            default:
                break;
            case 1:
                Intent its = new Intent(mActivity, LiveRecordActivity.class);
                its.putExtra("record_time", intent.getIntExtra("record_time", 0));
                its.putExtra("isSaveText", intent.getBooleanExtra("isSaveText", false));
                LogUtils.log("isSaveText" + intent.getBooleanExtra("isSaveText", false));
                startActivity(its);
                LogUtils.log("LiveRecordActivity1");
                break;
            case 2:
                Intent intentNoTime = new Intent(mActivity, LiveRecordActivity.class);
                intentNoTime.putExtra("no_time", true);
                startActivity(intentNoTime);
                LogUtils.log("LiveRecordActivity2");
                break;
            case 3:
                startActivity(new Intent(mActivity, LiveRecordActivity.class));
                // Setting isCreate makes the next refreshData call, home tap or informId intent
                // reload the folder list.
                SPUtil.put(MyApplication.context, "isCreate", true);
                showLongToast("保存成功，已保存至台词管理");
                LogUtils.log("LiveRecordActivity3");
                break;
            case 4:
                Intent its4 = new Intent(mActivity, LiveRecordActivity.class);
                its4.putExtra("show_dialog", intent.getBooleanExtra("show_dialog", false));
                startActivity(its4);
                LogUtils.log("LiveRecordActivity4");
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The push plugin is created in initData; the null check covers lifecycle calls that
        // arrive before it exists.
        if (jPluginPlatformInterface != null) {
            jPluginPlatformInterface.onStart(this);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (jPluginPlatformInterface != null) {
            jPluginPlatformInterface.onStop(this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the task root moves the whole task to the background instead of finishing, so
        // this activity and its fragments stay alive. In all other cases the default key handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 创建路径文件夹
     */
    private void createRootFilePath() {
        LogUtils.e("版本SDK_INT" + Build.VERSION.SDK_INT);
        // Above API P (Android 10 and later) this only logs the app-specific directory, which
        // getExternalFilesDir creates on demand. Older versions create Config.AUDIO_PATH directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
//            Android10及以上
            LogUtils.e("Android10私有文件路径" + getExternalFilesDir("wav"));
        } else {
//            Android10以下
            FileUtils.createDir(Config.AUDIO_PATH);
            LogUtils.e("Android10以下");
        }
    }

    /**
     * One dialog is created lazily and reused on every call; its tip text is set after show().
     */
    private void showPermisssTipDialog(String tip) {
        if (this.permissionTipDialog == null) {
            this.permissionTipDialog = new PermissionTipDialog(this.mActivity);
        }
        this.permissionTipDialog.show();
        this.permissionTipDialog.setTvTip(tip);
    }

    //    打开权限弹框
    private void openPermission() {
        // On Android 11 and later without all-files access, only the settings prompt is shown and
        // the method returns. The runtime request below runs only once that access is held, or on
        // older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                SinggleBtnDialog2 dialogHint2 = new SinggleBtnDialog2(mActivity, "1", "请授予管理所有文件权限，用于保存文件");
                dialogHint2.show();
                dialogHint2.setTitleShow(View.GONE);
                dialogHint2.centerTvContent();
                dialogHint2.setBtnText("前往");
                dialogHint2.setListener(new SinggleBtnDialog2.OnClickListener() {
                    @Override
                    public void onOk() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        //判断权限
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermisssTipDialog("相机权限使用说明:\n用于拍摄照片、视频等场景;\n储存权限使用说明:\n用于选择照片、视频，保存照片、视频等场景。");
        } else if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermisssTipDialog("相机权限使用说明:\n用于拍摄照片、视频等场景");
        } else {
            showPermisssTipDialog("储存权限使用说明:\n用于选择照片、视频，保存照片、视频等场景");
        }
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        RxPermissionsUtils.permiss(this, RxPermissionsUtils.PERMISSIONS_CAMERA, permission -> {
            if (null != permissionTipDialog && permissionTipDialog.isShowing()) {
                permissionTipDialog.dismiss();
            }
            String permissionName = permission.name;
            if (permission.granted) {//用户已经同意该权限
                if (permissionName.equals(Manifest.permission.CAMERA)) {
                    if (!RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            } else if (!permission.shouldShowRequestPermissionRationale) {
                //用户拒绝了该权限，并且选中『不再询问』
                ToastUtil.showLongToast("该权限未授权，请前往设置页设置");
               RxPermissionsUtils.setPermission();
            }
        });
    }
    /**
     * Walks the bar's first child as its menu view and, for each of the four item ids, swallows
     * long presses and sets the icon size to 17dp. Child i is searched for the id at list index i,
     * so the id order must match the menu's item order.
     */
    public static void clearToast(BottomNavigationView bottomNavigationView) {
        List<Integer> integers = new ArrayList<>();
        integers.add(R.id.item_hot);
        integers.add(R.id.item_create);
        integers.add(R.id.item_dub);
        integers.add(R.id.item_mine);
        ViewGroup menuView = (ViewGroup) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < integers.size(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(integers.get(i));
            iconView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // consume the long press so no tooltip is shown
                    return true;
                }
            });
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setIconSize(UIUtils.dp2Px(17));
        }
    }

    /**
     * Fetches one value and stores the name of the first data entry under curseUrl. A 200 reply
     * must therefore carry at least one entry. A non-200 status only hides the loading dialog.
     */
    private void getBanner() {
            HttpEngine.getBanner(new Observer<CurseBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(CurseBean videoBean) {
                    LogUtils.i("视频解析onNext-" + JSON.toJSONString(videoBean));
                    if (videoBean.getStatus() == 200) {
                        SPUtil.put(MyApplication.context, "curseUrl", videoBean.getData().get(0).getName());//视频解析链接
                    } else {
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.i("onError-" + e.getMessage());
                    // A toast appears only when the error message is exactly "timeout"; every
                    // other error is only logged.
                    if ("timeout".equals(e.getMessage())) {
                        showToast("连接超时");
                    }
                }

                @Override
                public void onComplete() {
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in registReciver during initView.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Dispatches the three actions registered in registReciver, each to its matching navigation or
     * refresh method.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_type_word")) {
                toWordFragment();
            } else if (intent.getAction().equals("message_type_refresh")) {
                refreshData();
            } else if (intent.getAction().equals("message_jump_word")) {
                toWordListFragment();
            }

        }
    };

    //    注册广播
    private void registReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_type_word");
        intentFilter.addAction("message_type_refresh");
        intentFilter.addAction("message_jump_word");
        registerReceiver(broadcastReceiver, intentFilter);
    }


    private void getBugly() {
        // The channel sent to the server comes from the UMENG_CHANNEL manifest metadata. A 200
        // reply passes its data to openBugly, and errors are ignored.
        String channel = AppUtils.getAppMetaData(MyApplication.context, "UMENG_CHANNEL");
        LogUtils.i("渠道：" + channel);
        HttpEngine.getBugly(channel, new Observer<UpgradeBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpgradeBean upgradeBean) {
                if (upgradeBean.getStatus() == 200) {
                    openBugly(upgradeBean.getData());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts UpgradeActivity only when the installed version code is lower than the server's. For
     * example, installed 12 with server "13" launches it, while "12" does not. getVersionCode must
     * hold a decimal integer string, because it goes through Integer.valueOf.
     */
    private void openBugly(UpgradeBean.DataBean data) {
        if (data != null) {
            if (AppUtils.getVersionCode(MyApplication.context) < Integer.valueOf(data.getVersionCode())) {
                Bundle bundle = new Bundle();
                // The data travels as a Serializable under key "data", inside a Bundle stored
                // under extra "bundle".
                bundle.putSerializable("data", data);
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, UpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Lets other code refresh the create fragment's folders directly, without reading or clearing
     * the isCreate flag.
     */
    public void refreshFolder() {
        if (createdFragment != null) {
            createdFragment.refreshFolder();
        }
    }


}
