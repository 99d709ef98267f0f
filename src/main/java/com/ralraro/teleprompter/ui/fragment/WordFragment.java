/*
 * Runs the teleprompter word-list screen: it loads the signed-in user's folders and scripts from
 * the server, shows the root-level scripts in a list, and routes taps to the editor, the prompter
 * board, the floating-window service, dubbing, moving, sharing or deleting. When no token is
 * stored, or after a logout broadcast, it shows locally built sample data instead of calling the
 * server. The last server snapshot is kept in listBean and also handed to FolderDataManager, and
 * the floating window later serializes that snapshot into its service intent. Free users are
 * metered by a server-side floating-window counter mirrored in AlterUsetInfoUtils, with a one-day
 * bypass unlocked by sharing an invite. Child screens report back through onActivityResult request
 * codes 1 and 3009, which trigger reloads.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralraro.teleprompter.Config;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.WordAdapter;
import com.ralraro.teleprompter.base.BaseFragment;
import com.ralraro.teleprompter.mvp.model.bean.CreateFolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.service.FloatWindowService;
import com.ralraro.teleprompter.ui.activity.CreateWordActivity;
import com.ralraro.teleprompter.ui.activity.FileActivity;
import com.ralraro.teleprompter.ui.activity.FileListActivity;
import com.ralraro.teleprompter.ui.activity.FolderDetailActivity;
import com.ralraro.teleprompter.ui.activity.LoginActivity;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.ui.activity.TeachActivity;
import com.ralraro.teleprompter.ui.activity.VipActivity;
import com.ralraro.teleprompter.ui.activity.WordPlankActivity;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.FileUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ShareUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.dialog.AlterNameDialog;
import com.ralraro.teleprompter.view.dialog.CreateFloderDialog;
import com.ralraro.teleprompter.view.dialog.GuideHomeDialog;
import com.ralraro.teleprompter.view.dialog.LogoutDialog;
import com.ralraro.teleprompter.view.dialog.PermissionTipDialog;
import com.ralraro.teleprompter.view.dialog.ShareDialog;
import com.ralraro.teleprompter.view.dialog.ShareFloatDialog;
import com.ralraro.teleprompter.view.dialog.ShareSuccDialog;
import com.ralraro.teleprompter.view.dialog.SinggleBtnDialog2;
import com.ralraro.teleprompter.view.dialog.WarnDialog;
import com.ralraro.teleprompter.view.dialog.WordAlterDialog;
import com.ralraro.teleprompter.widget.CommonItemDecoration;
import com.ralraro.teleprompter.widget.FloatingWindowHelper;
import com.ralraro.teleprompter.widget.FloderPopupWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WordFragment extends BaseFragment {
    @BindView(R.id.tv_course)
    TextView tvCourse;

    /**
     * Created empty in initData and filled only through setNewData, either from the server
     * response or from initDefaultData.
     */
    private WordAdapter wordAdapter;
    FloderPopupWindow voicePopupWindow;
    PermissionTipDialog permissionTipDialog;
    private LogoutDialog logoutDialog;
    /**
     * Snapshot of the last folder/script data, either parsed from the server or built by
     * initDefaultData; showFloatingWindow reads listBean.getData() directly, so one of those two
     * must have run first.
     */
    private FolderListBean listBean;
    private AlterNameDialog alterNameDialog;
    private ShareFloatDialog trialDialog;
    boolean isLongClick;
    /**
     * Set when an invite share is started and consumed in onResume, so returning from the share
     * app is what grants the day's free floating-window use.
     */
    boolean isShare;
    /**
     * Makes the "loading" dialog appear only on the first server load, not on later silent
     * refreshes.
     */
    boolean firstLoad;
    @BindView(R.id.rv_word)
    RecyclerView rvWord;
    @Override
    protected void loadData() {
        // Loads the list first, then shows the home guide while the preference flag
        // "guide_home_create" is still true, which is its default when never set.
        getFolderTeleprompter();
        if (((Boolean) SPUtil.get(getActivity(), "guide_home_create", true))) {
            new GuideHomeDialog(getContext()).show();
        }
    }


    @Override
    protected void anewLoadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_created;
    }

    @Override
    protected void initData() {
        // The adapter must exist before bindview attaches it to rvWord; the receiver registered
        // here is removed in onDestroy.
        wordAdapter = new WordAdapter(null);

        registReciver();

    }

    @Override
    protected void bindview() {
        rvWord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvWord.addItemDecoration(new CommonItemDecoration(0, UIUtils.dp2Px(12), UIUtils.dp2Px(12), UIUtils.dp2Px(5), UIUtils.dp2Px(12), UIUtils.dp2Px(7)));
        rvWord.setAdapter(wordAdapter);


        wordAdapter.setShowListener(new WordAdapter.OnShowListener() {
            @Override
            public void onFloatingWindow(String content, int location, WordListBean.DataBean item) {
                // Each action on a script first sends users without a token to the login screen
                // and stops there.
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), LoginActivity.class);
                    return;
                }
                // A drawType of 0 marks a script whose text is still being extracted, so the
                // floating window, board and menu are refused until it changes.
                if (item.getDrawType() == 0) {
                    showToast("提取中，请耐心等待");
                    return;
                }
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词悬浮窗");
                // The share bonus is stored per calendar day under "float_free" plus today's
                // yyyyMMdd string, so it lapses at midnight without any cleanup.
                String arg = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
                boolean aBoolean = (boolean) SPUtil.get(getContext(), "float_free" + arg, false);
                // Counter check for non-VIP users: with 6 or more recorded uses and no share bonus
                // today, the trial dialog is shown instead. For example, a counter of 7 with no
                // bonus blocks, while the same counter with the day's bonus falls through and
                // opens the window.
                if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getXuanfuNum() >= 6 && !aBoolean) {//6次免费次数
                    MobclickAgent.onEvent(MyApplication.context, "pay_entrance", "台词页面：试用次数用完弹窗(悬浮窗)——开通VIP会员");
                    showTrialDialog();
                    return;
                }
                // With exactly 5 recorded uses a non-VIP user sees the "one use left" prompt;
                // choosing cancel there still opens the window, which then raises the counter to
                // 6.
                if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getXuanfuNum() == 5) {//第五次才会出现
                    showOnceDialog(content, location);
                    return;
                }
                // Reached by VIPs, by non-VIPs under 5 uses, and by non-VIPs past the limit who
                // hold today's share bonus.
                showFloatingWindow(content, location);
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_悬浮窗");
            }

            @Override
            public void onWord(String content, WordListBean.DataBean item) {
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), LoginActivity.class);
                    return;
                }
                if (item.getDrawType() == 0) {
                    showToast("提取中，请耐心等待");
                    return;
                }
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_提词板");
                // The board receives only the script text as the "content" extra, not the item
                // itself.
                ActivityUtils.startActivity(new WeakReference<Context>(getContext()), WordPlankActivity.class, "content", content);

            }

            @Override
            public void onAlter(int type, WordListBean.DataBean item, int position) {
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), LoginActivity.class);
                    return;
                }
                if (item.getDrawType() == 0) {
                    showToast("提取中，请耐心等待");
                    return;
                }
                // The type from the adapter picks which menu variant the shared dialog shows (0
                // text, 1 file).
                showAlterDialog(type, item, position);
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点");
            }

            // Hands the script text to the host activity's dubbing tab; this path skips the login
            // and extraction checks used by the other actions.
            @Override
            public void onDub(WordListBean.DataBean item, int position) {
                ((MainActivity) getActivity()).jumpToDub(item.getContext());
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_AI配音");
            }

        });

        wordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), LoginActivity.class);
                    return;
                }
                // Rows are read from the adapter's data by position, so position must index the
                // current data list.
                WordListBean.DataBean bean = (WordListBean.DataBean) adapter.getData().get(position);
                switch (bean.getItemType()) {
                    case 0:
                        if (bean.getDrawType() == 0) {
                            showToast("提取中，请耐心等待");
                            return;
                        }
                        MobclickAgent.onEvent(MyApplication.context, "word_click", "进入编辑页面");
                        startCreWord(bean);
                        // A fetchType of 1 is cleared on the server when the script is opened, and
                        // editTeleprompter then updates that row locally.
                        if (bean.getFetchType() == 1) {//修改是否显示提取按钮
                            editTeleprompter(bean.getId(), 0, position);
                        }

                        break;
                    case 1:
                        // Rows of item type 1 open the file screen instead of the editor.
                        ActivityUtils.startActivity(new WeakReference<Context>(getContext()), FileActivity.class);
                        break;
                }
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_点击");
            }
        });
    }


    @OnClick({R.id.lay_word_top, R.id.tv_create, R.id.tv_course, R.id.tv_create_floder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_create:
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getContext()), LoginActivity.class);
                    return;
                }
                Intent intent = new Intent(getActivity(), CreateWordActivity.class);
                // Request code 1 covers both new and edited scripts; onActivityResult handles its
                // result codes 6, 7 and 8.
                startActivityForResult(intent, 1);
                MobclickAgent.onEvent(MyApplication.context, "word_click", "新建台词");
                break;
            case R.id.tv_course:
                MobclickAgent.onEvent(MyApplication.context, "word_click", "教程");
                startActivity(new Intent(getActivity(), TeachActivity.class));
                break;
            case R.id.tv_create_floder:
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getContext()), LoginActivity.class);
                    return;
                }
                showCreateFloderDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the editor, 6 means saved: the row is updated in place from the returned id, title
        // and content, then the whole list is reloaded. 7 sends the returned text to dubbing, and
        // 8 only reloads.
        if (requestCode == 1) {
            if (resultCode == 6) {
                // A missing id extra defaults to 0, which setAlterContent then receives as is.
                int id = data.getIntExtra("id", 0);
                String title = data.getStringExtra("title");
                String content = data.getStringExtra("content");
                wordAdapter.setAlterContent(id, content, title);
                getFolderTeleprompter();
            } else if (resultCode == 7) {
                String content = data.getStringExtra("content");
                ((MainActivity) getActivity()).jumpToDub(content);
            } else if (resultCode == 8) {
                getFolderTeleprompter();
            }
        }
        // 3009 comes from the move and folder-detail screens; on RESULT_OK both this list and the
        // host's folder view are reloaded because a script may have changed folder.
        if (requestCode == 3009) {
            if (resultCode == Activity.RESULT_OK) {
                getFolderTeleprompter();
                ((MainActivity) getActivity()).refreshFolder();
            }
        }

    }

    /**
     * Opens the editor on an existing script: the whole bean travels serialized in a bundle under
     * "content", and "from" set to true tells the editor it is editing rather than creating.
     */
    private void startCreWord(WordListBean.DataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", bean);
        Intent intent = new Intent(getContext(), CreateWordActivity.class);
        intent.putExtra("content", bundle);
        intent.putExtra("from", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Keeps the list in step with the account: logout replaces it with the sample data, and login
     * fetches the user's data.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_type_logout")) {
                // initDefaultData touches the adapter, so it is posted to the UI thread.
                getActivity().runOnUiThread(() -> {
                    initDefaultData();
                });
            } else if (intent.getAction().equals("message_type_login")) {
                getFolderTeleprompter();
            }

        }
    };

    /**
     * Registered on the fragment's context for both account actions; the matching unregister is in
     * onDestroy, so each registration must be paired with exactly one destroy.
     */
    private void registReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_type_logout");
        filter.addAction("message_type_login");
        getContext().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Builds a header row of tutorial shortcuts above the list: a video entry, a floating-window
     * demo and a prompter-board demo.
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_word_head, null);
        wordAdapter.addHeaderView(headerView);
        ConstraintLayout cl_click = headerView.findViewById(R.id.cl_click);
        TextView tv_window = headerView.findViewById(R.id.tv_window);
        TextView tv_word = headerView.findViewById(R.id.tv_word);
        cl_click.setOnClickListener(v -> {
            MobclickAgent.onEvent(MyApplication.context, "word_click", "使用教程视频");
            String url = (String) SPUtil.get(MyApplication.context, "curseUrl", "");
        });
        tv_window.setOnClickListener(v -> {
            MobclickAgent.onEvent(MyApplication.context, "word_click", "教程悬浮窗");
            // The location 999 marks the demo text, which showFloatingWindow does not count
            // against the free-use limit.
            showFloatingWindow(getString(R.string.hintStr), 999);
        });
        tv_word.setOnClickListener(v -> {
            MobclickAgent.onEvent(MyApplication.context, "word_click", "教程提词版");
            ActivityUtils.startActivity(new WeakReference<Context>(getContext()), WordPlankActivity.class);
        });

    }


    /**
     * Reused across menu openings; only its mode and listener change per call.
     */
    private WordAlterDialog wordAlterDialog;


    /**
     * Shows the item menu and rebinds every callback to the tapped item, because the single dialog
     * instance would otherwise act on the previously tapped script.
     */
    private void showAlterDialog(int type, WordListBean.DataBean dataBean, int position) {
        if (wordAlterDialog == null) {
            wordAlterDialog = new WordAlterDialog(getContext());
        }
        wordAlterDialog.show();
        switch (type) {
            case 0:
                wordAlterDialog.showTxt();
                break;
            case 1:
                wordAlterDialog.showFile();
                break;
        }
        // setAlterListener replaces the previous listener, so dataBean and position in these
        // callbacks always belong to the latest tap.
        wordAlterDialog.setAlterListener(new WordAlterDialog.OnAlterListener() {


            @Override
            public void onMove() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_移动到");
                Intent intent = new Intent(getContext(), FileListActivity.class);
                ArrayList<Integer> foldIds = new ArrayList<>();
                // The move screen takes a list of ids, here holding just this one script's id.
                foldIds.add(wordAdapter.getData().get(position).getId());
                intent.putIntegerArrayListExtra("intent_id", foldIds);
                startActivityForResult(intent, 3009);
            }

            @Override
            public void onShareWx() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_分享到微信");
                // Sharing needs non-empty text. A path saved by an earlier share is reused;
                // otherwise the text is first written to a file, which needs storage permission.
                if (!TextUtils.isEmpty(dataBean.getContext())) {
                    LogUtils.log("!TextUtils.isEmpty(text)");
                    if (!TextUtils.isEmpty(dataBean.getTextSavePath())) {
                        LogUtils.log("!TextUtils.isEmpty(filePath)");
                        ShareUtils.shareMsgFileMore(getContext(), "其他", 1, dataBean.getTextSavePath());
                    } else {
                        // Share type 1 is passed through to ShareUtils and saveTxtFile so the file
                        // lands in the chosen target.
                        if (!RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            saveTxtFile(1, dataBean);
                        } else {
                            openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE, dataBean, 1);
                        }
                    }
                }
            }

            @Override
            public void onShareQq() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_分享到QQ");
                if (!TextUtils.isEmpty(dataBean.getContext())) {
                    if (!TextUtils.isEmpty(dataBean.getTextSavePath())) {
                        ShareUtils.shareMsgFileMore(getContext(), "其他", 2, dataBean.getTextSavePath());
                    } else {
                        if (!RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            saveTxtFile(2, dataBean);
                        } else {
                            openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE, dataBean, 2);
                        }
                    }
                }
            }

            @Override
            public void onRename() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——文件夹重命名");
                // The rename dialog is shown without any link to this item or a rename call here.
                showAlterNameDialog();

            }

            @Override
            public void onDelete() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_删除");
                WarnDialog warnDialog = new WarnDialog(getContext());
                warnDialog.show();
                warnDialog.setTvContent("删除后将无法恢复，确定删除吗？");
                warnDialog.setTvSignin("确定");
                warnDialog.setListener(new WarnDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                        // Deletion happens only after the user confirms in the warning dialog.
                        removeTeleprompter(dataBean.getId());
                    }
                });
            }

            @Override
            public void onAlter() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_编辑");
                startCreWord(dataBean);
            }

            @Override
            public void onDub() {
                ((MainActivity) getActivity()).jumpToDub(dataBean.getContext());
            }

        });

    }

    private void showAlterNameDialog() {
        if (alterNameDialog == null) {
            alterNameDialog = new AlterNameDialog(getActivity());
        }
        alterNameDialog.show();
    }

    /**
     * The dialog is cached but its listener is set again on every call before showing.
     */
    private void showTrialDialog() {
        if (trialDialog == null) {
            trialDialog = new ShareFloatDialog(getContext());
        }
        trialDialog.setListener(new ShareFloatDialog.OnTrialClickListener() {
            @Override
            public void onShare() {
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "悬浮窗_邀请好友");
                // The invite path sets isShare, so finishing a share and returning unlocks the
                // floating window for the rest of the day.
                showShareDialog();
            }

            @Override
            public void onVip() {
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "悬浮窗_开通VIP");
                ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), VipActivity.class, "from", "充值成功来源_悬浮窗提词");
            }
        });
        trialDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with isShare set writes today's bonus key to true and shows the success dialog
        // once; the flag is cleared first so later resumes do nothing.
        if (isShare) {
            isShare = false;
            String arg = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
            SPUtil.put(getContext(), "float_free" + arg, true);
            new ShareSuccDialog(getContext()).show();
        }
    }


    /**
     * Each of the four targets sets isShare before launching the share, because onResume is what
     * grants the bonus after the user comes back.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(getContext());
        shareDialog.show();
        shareDialog.setOnShareListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onShareWX() {
                isShare = true;
                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN, AlterUsetInfoUtils.getShareUrl());
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "悬浮窗_邀请好友_微信好友");
            }

            @Override
            public void onShareQQ() {
                isShare = true;
                ShareUtils.share(getActivity(), SHARE_MEDIA.QQ, AlterUsetInfoUtils.getShareUrl());
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "悬浮窗_邀请好友_QQ好友");
            }

            @Override
            public void onSharePYQ() {
                isShare = true;
                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, AlterUsetInfoUtils.getShareUrl());
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "悬浮窗_邀请好友_朋友圈");
            }

            @Override
            public void onShareQzong() {
                isShare = true;
                ShareUtils.share(getActivity(), SHARE_MEDIA.QZONE, AlterUsetInfoUtils.getShareUrl());
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "悬浮窗_邀请好友_QQ空间");
            }
        });

    }

    /**
     * Shows the "1 free use left" prompt; declining still opens the window and closes the prompt,
     * and confirming goes to the VIP page.
     */
    private void showOnceDialog(String content, int location) {
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(getContext());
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
                ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), VipActivity.class, "from", "充值成功来源_悬浮窗提词");
            }
        });
    }

    /**
     * Opens the window only when overlay drawing is allowed; the second argument to
     * canDrawOverlays is passed through as is. Non-VIP use is counted on the server first, except
     * for the demo location 999.
     */
    private void showFloatingWindow(String content, int location) {
        if (FloatingWindowHelper.canDrawOverlays(getContext(), true)) {
            Log.e("rao", "startService");
            if (location != 999) {
                if (AlterUsetInfoUtils.getIsVip() == 0) {
                    editLocalVideoNum();
                }
            }
            Bundle bundle = new Bundle();
            // The service receives the full folder snapshot plus the chosen text and its location,
            // so listBean must not be null here.
            bundle.putSerializable("content", listBean.getData());
            Intent intent = new Intent(getContext(), FloatWindowService.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("content", content);
            intent.putExtra("location", location);
            getContext().startService(intent);
            // Moves the app task to the background so the floating window sits over other apps.
            getActivity().moveTaskToBack(true);
        }
    }


    //创建权限说明文案弹框
    private void showPermisssTipDialog(String content) {
        // The tip dialog is created once and reused; openPermission dismisses it when the
        // permission result arrives.
        if (permissionTipDialog == null) {
            permissionTipDialog = new PermissionTipDialog(getActivity());
        }
        permissionTipDialog.show();
        permissionTipDialog.setTvTip(content);
    }

    /**
     * Gets storage access for sharing a script as a file, then saves and shares it once it is
     * granted.
     */
    private void openPermission(String[] permissions, WordListBean.DataBean dataBean, int shareType) {
        /**
         * 创建权限说明提示框
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later, all-files access is required first: the user is sent to the
            // system settings page and this call ends, so the share must be retried after
            // granting.
            if (!Environment.isExternalStorageManager()) {
                SinggleBtnDialog2 singgleBtnDialog = new SinggleBtnDialog2(getActivity(), "1", "请授予管理所有文件权限，用于保存文件");
                singgleBtnDialog.show();
                singgleBtnDialog.setTitleShow(View.GONE);
                singgleBtnDialog.centerTvContent();
                singgleBtnDialog.setBtnText("前往");
                singgleBtnDialog.setListener(new SinggleBtnDialog2.OnClickListener() {
                    @Override
                    public void onOk() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        //ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION允许用户Apps为“所有文件访问”应用程序授予特殊的应用程序访问权限
                        intent.setData(Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // The explanation tip appears only while write access is not yet granted, and it stays up
        // until the request result comes back.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermisssTipDialog("储存权限使用说明:\n用于选择照片、视频，保存照片、视频等场景");
        }
        // 请求权限，授予后保存文本并分享
        RxPermissionsUtils.permiss(getActivity(), permissions, permission -> {
            // The tip is dismissed on any result, granted or not.
            if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
                permissionTipDialog.dismiss();
            }

            if (permission.granted) {
                // Only a grant of WRITE_EXTERNAL_STORAGE saves and shares; grants of other
                // permissions in the array do nothing here.
                if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveTxtFile(shareType, dataBean);
                }
            } else {
                // When the system will no longer ask (rationale false after a denial), the user is
                // told to grant the permission in settings.
                if (!permission.shouldShowRequestPermissionRationale) {
                    showToast("该权限未授权，请前往设置页设置！");
                }
            }
        });

    }


    /**
     * Refreshes the list from the server for the signed-in user, or shows the sample data when
     * there is no token.
     */
    public void getFolderTeleprompter() {

        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            initDefaultData();
            return;
        }
        // firstLoad is never reset, so only the first call in this fragment's life shows the
        // loading dialog.
        if (!firstLoad) {
            firstLoad = true;
            showLoadingDialog("加载中");
        }
        HttpEngine.getFolderTeleprompter(AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.e("onNext-" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    // The whole response is serialized and re-parsed into FolderListBean to get a
                    // typed snapshot; it is shared through FolderDataManager so other screens read
                    // the same data.
                    listBean = JSON.parseObject(JSON.toJSONString(response), FolderListBean.class);
                    FolderDataManager.getInstance().setListBean(listBean);
                    // Id 0 selects the scripts that are not inside any folder, which are all this
                    // list shows.
                    List<WordListBean.DataBean> wordDatas = FolderDataManager.getInstance().getWordDataById(0);
                    wordAdapter.setNewData(wordDatas);
                } else {
                    showToast(response.getMessage());
                }

                // The loading dialog is hidden after either a success or an error message.
                hideLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                // Only a "timeout" message gets a toast; other errors are only logged.
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Creates a folder with the given name when a token exists; on success the host activity
     * reloads its folder view rather than this list.
     */
    private void createFloder(String content) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        HttpEngine.createFolder(AlterUsetInfoUtils.getToken(), content, new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens at subscription and is hidden in onNext,
                        // onError and onComplete alike.
                        showLoadingDialog("加载中...");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        LogUtils.e("onNext-" + JSON.toJSONString(response));
                        hideLoadingDialog();
                        // A non-200 status shows the server's message and leaves the folder view
                        // unchanged.
                        if (response.getStatusCode() == 200) {
                            CreateFolderBean folderBean = JSON.parseObject(JSON.toJSONString(response.getData()), CreateFolderBean.class);
                            ((MainActivity) getActivity()).refreshFolder();
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError-" + e.getMessage());
                        hideLoadingDialog();
                        if ("timeout".equals(e.getMessage())) {
                            showToast("连接超时");
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("onComplete");
                        hideLoadingDialog();
                    }
                }
        );

    }

    /**
     * Deletes a folder by id on the server and, only on success, removes it from the shared
     * FolderDataManager data.
     */
    private void deleteFloder(int position, int id) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        // The folder id is sent as a string.
        HttpEngine.deleteFolder(id + "", new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog("加载中...");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        LogUtils.e("onNext-" + JSON.toJSONString(response));
                        if (response.getStatusCode() == 200) {
                            FolderDataManager.getInstance().deleteFolder(id);
                        } else {
                            showToast(response.getMessage());
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError-" + e.getMessage());
                        hideLoadingDialog();
                        if ("timeout".equals(e.getMessage())) {
                            showToast("连接超时");
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("onComplete");
                        hideLoadingDialog();
                    }
                }
        );

    }

    /**
     * Renames a folder on the server and mirrors the new name into FolderDataManager only after a
     * 200 status.
     */
    private void renameFloder(int position, int id, String content) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        HttpEngine.renameFolder(id + "", content, new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog("加载中...");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        LogUtils.e("onNext-" + JSON.toJSONString(response));
                        if (response.getStatusCode() == 200) {
                            FolderDataManager.getInstance().renameFolder(id, content);
                        } else {
                            showToast(response.getMessage());
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError-" + e.getMessage());
                        hideLoadingDialog();
                        if ("timeout".equals(e.getMessage())) {
                            showToast("连接超时");
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("onComplete");
                        hideLoadingDialog();
                    }
                }
        );

    }

    //提词删除
    public void removeTeleprompter(int id) {
        // Deletes a script on the server. The loading dialog shown at subscribe is hidden in
        // onComplete or onError, not in onNext.
        HttpEngine.removeTeleprompter(id, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("删除中...");
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.e("onNext-" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    showToast("已删除");
                    // On success the row is removed from the adapter by id, so positions do not
                    // need to be current.
                    wordAdapter.deleteContent(id);
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
                // onComplete hides the dialog after a successful response.
                hideLoadingDialog();
            }
        });

    }

    /**
     * Reports one floating-window use to the server; the local counter read by the free-use checks
     * rises only after a 200 reply, so a failed call leaves it unchanged.
     */
    public void editLocalVideoNum() {
        HttpEngine.editLocalVideoNum("editXuanfuNum", AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.e("试用次数减一：" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    // For example, a counter of 4 becomes 5, so the next tap shows the last-use
                    // prompt.
                    AlterUsetInfoUtils.setXuanfuNum(AlterUsetInfoUtils.getXuanfuNum() + 1);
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
     * Opens a folder's details under request code 3009, which makes a RESULT_OK reload this list
     * and the host's folders.
     */
    private void startFloderDetail(int id) {
        Intent intent = new Intent(getActivity(), FolderDetailActivity.class);
        intent.putExtra("intent_id", id);
        startActivityForResult(intent, 3009);
    }

    /**
     * A new dialog is built on each call; the name the user confirms is passed to createFloder.
     */
    private void showCreateFloderDialog() {
        CreateFloderDialog createFloderDialog = new CreateFloderDialog(getActivity());
        createFloderDialog.setOkListener(new CreateFloderDialog.OnOkListener() {
            @Override
            public void onOk(String content) {
                createFloder(content);
            }
        });
        createFloderDialog.show();
    }


    /**
     * Builds the signed-out sample snapshot: two sample scripts and four named categories, and
     * shows the scripts in the list.
     */
    private void initDefaultData() {
        listBean = new FolderListBean();
        WordListBean wordListBean = new WordListBean();

        List<WordListBean.DataBean> dataBeans = new ArrayList<>();
        List<FolderBean> folderBeans = new ArrayList<>();

        // The sample scripts are marked drawType 1 so they pass the extraction checks on tap.
        WordListBean.DataBean dataBean = new WordListBean.DataBean();
        dataBean.setTitle("你在抖音上是不是看到");
        dataBean.setContext(getString(R.string.hintStr));
        dataBean.setDrawType(1);//1为提取完成

        WordListBean.DataBean dataBean2 = new WordListBean.DataBean();
        dataBean2.setTitle("你是不是遇到过这样的");
        dataBean2.setContext(getString(R.string.hintStr2));
        dataBean2.setDrawType(1);//1为提取完成

        dataBeans.add(dataBean);
        dataBeans.add(dataBean2);

        // The four categories have names only and no ids.
        FolderBean folderBean = new FolderBean();
        folderBean.setName("视频运营");

        FolderBean folderBean2 = new FolderBean();
        folderBean2.setName("教程教育");

        FolderBean folderBean3 = new FolderBean();
        folderBean3.setName("科技资讯");

        FolderBean folderBean4 = new FolderBean();
        folderBean4.setName("情感健康");

        //添加分类
        folderBeans.add(folderBean);
        folderBeans.add(folderBean2);
        folderBeans.add(folderBean3);
        folderBeans.add(folderBean4);

        wordListBean.setClassification(folderBeans);

        wordListBean.setTeleprompter(dataBeans);
        listBean.setData(wordListBean);

        // A category with id -2 is added to the same list after it was attached to the bean.
        FolderBean folderBeanAll = new FolderBean();
        folderBeanAll.setId(-2);
        folderBeans.add(folderBeanAll);
        wordAdapter.setNewData(dataBeans);

    }

    /**
     * Sends the script id and the new fetchType to the server; on success the row at position gets
     * fetchType 0 locally and is redrawn.
     */
    public void editTeleprompter(int id, int fetchType, int position) {

        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("fetchType", fetchType);
        HttpEngine.editTeleprompter(object, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.e("onNext-" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    // The local value is set to 0 whatever fetchType was sent, and position must
                    // still point at the same row when the reply arrives.
                    wordAdapter.getData().get(position).setFetchType(0);
                    wordAdapter.notifyItemChanged(position);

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
     * Writes the script text to a new file and shares it with the given target type.
     */
    private void saveTxtFile(int type, WordListBean.DataBean dataBean) {
        // The path is the save directory plus the title plus the current millisecond time plus
        // ".txt", so repeated saves of the same title do not overwrite each other. The path is
        // stored on the bean, so later shares of that item reuse this file.
        dataBean.setTextSavePath(Config.PATH_TEXT_SAVE + dataBean.getTitle() + System.currentTimeMillis() + ".txt");
        FileUtils.writeFile(dataBean.getTextSavePath(), dataBean.getContext());
        ShareUtils.shareMsgFileMore(getContext(), "其他", type, dataBean.getTextSavePath());

    }



}
