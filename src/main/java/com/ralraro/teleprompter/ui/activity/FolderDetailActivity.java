/*
 * Shows the scripts of one folder, identified by the "intent_id" extra, and lets the user open,
 * edit, move, share or delete them, rename or delete the folder, or start a floating prompter
 * window. initData reads the folder id and a snapshot of all folders from the FolderDataManager
 * singleton. initView builds the list and wires the adapter callbacks, and getDatas fills the list
 * from the same manager. Changes go to the server through HttpEngine with RxJava Observers, and
 * only a 200 status updates the manager, the list and the labels. Any change sets RESULT_OK so the
 * calling screen knows to refresh. The floating window is gated by VIP status, a trial counter and
 * a per-day share unlock kept in SPUtil.
 */
package com.ralraro.teleprompter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.WordAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.service.FloatWindowService;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ShareUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.dialog.AlterNameDialog;
import com.ralraro.teleprompter.view.dialog.CreateFloderDialog;
import com.ralraro.teleprompter.view.dialog.FolderMoreDialog;
import com.ralraro.teleprompter.view.dialog.LogoutDialog;
import com.ralraro.teleprompter.view.dialog.ShareDialog;
import com.ralraro.teleprompter.view.dialog.ShareFloatDialog;
import com.ralraro.teleprompter.view.dialog.ShareSuccDialog;
import com.ralraro.teleprompter.view.dialog.WordAlterDialog;
import com.ralraro.teleprompter.widget.CommonItemDecoration;
import com.ralraro.teleprompter.widget.FloatingWindowHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * mActivity, the loading dialog helpers and showToast come from BaseActivity. The lifecycle hooks
 * below are overrides of that base class.
 */
public class FolderDetailActivity extends BaseActivity {

    @BindView(R.id.rv_word)
    RecyclerView rvWord;
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    /**
     * Holds the item count of the adapter. Every path that changes the list rewrites it from
     * wordAdapter.getData().size().
     */
    @BindView(R.id.tv_count)
    TextView tvCount;
    private WordAdapter wordAdapter;
    /**
     * Defaults to 0 when the extra is missing. It is the key for every FolderDataManager lookup
     * and for the server rename and delete calls.
     */
    private int folderId;//文件夹ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floder_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent, listBean stays null and folderId stays 0.
        if (intent != null) {
            // A snapshot of every folder, not only this one. showFloatingWindow later passes its
            // data to the service whole, and it is reloaded after request 3009 returns.
            listBean = FolderDataManager.getInstance().getListBean();
            folderId = intent.getIntExtra("intent_id", 0);
        }
    }

    @Override
    protected void initView() {
        // The adapter starts empty; getDatas supplies the rows.
        wordAdapter = new WordAdapter(null);
        rvWord.setLayoutManager(new LinearLayoutManager(mActivity));
        // Spacing values are given in dp and turned into pixels with UIUtils.dp2Px before they
        // reach the decoration.
        rvWord.addItemDecoration(new CommonItemDecoration(0, UIUtils.dp2Px(12), UIUtils.dp2Px(12), UIUtils.dp2Px(5), UIUtils.dp2Px(12), UIUtils.dp2Px(12)));
        rvWord.setAdapter(wordAdapter);
        // initView reads folderId here, so it needs initData to have run first.
        tvTitle.setText(FolderDataManager.getInstance().getFolderNameById(folderId));
        wordAdapter.setShowListener(new WordAdapter.OnShowListener() {//悬浮窗
            @Override
            public void onFloatingWindow(String content, int location, WordListBean.DataBean dataBean) {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词悬浮窗");

                // The key is "float_free" plus an eight-digit day string, so a share unlock stored
                // in onResume counts only for the calendar day on which it was stored.
                String day = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
                boolean boo = (boolean) SPUtil.get(mActivity, "float_free" + day, false);
                // Three cases. A non-VIP user with a count of 6 or more and no unlock today gets
                // the trial dialog and no window. A non-VIP user at exactly 5 gets the last-use
                // warning. Everyone else gets the window at once: VIP users, counts up to 4, and
                // counts of 6 or more with today's unlock. For example, isVip 0, count 6 and boo
                // true falls through to the window. A count of 5 shows the warning even when today
                // is unlocked.
                if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getXuanfuNum() >= 6 && !boo) {
                    MobclickAgent.onEvent(MyApplication.context, "pay_entrance", "台词页面：试用次数用完弹窗(悬浮窗)——开通VIP会员");
                    showTrialDialog();
                    return;
                } else if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getXuanfuNum() == 5) {
                    showOnceDialog(content, location);
                    return;
                } else {
                    showFloatingWindow(content, location);
                }
            }

            @Override
            public void onWord(String content, WordListBean.DataBean dataBean) {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词提词板");
                // The prompter board receives only the script text, under the "content" extra.
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), WordPlankActivity.class, "content", content);
            }

            @Override
            public void onAlter(int type, WordListBean.DataBean dataBean, int position) {
                showAlterDialog(type, dataBean, position);
            }

            @Override
            public void onDub(WordListBean.DataBean dataBean, int type) {
                // Returns the script text to the caller with result code 7 and closes this screen.
                // The alter dialog's onDub does the same.
                Intent intent = new Intent();
                intent.putExtra("content", dataBean.getContext());
                setResult(7, intent);
                finish();
            }
        });

        wordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item type 0 opens the script in the editor and type 1 opens FileActivity. Any
                // other type does nothing.
                WordListBean.DataBean dataBean = (WordListBean.DataBean) adapter.getData().get(position);
                switch (dataBean.getItemType()) {
                    case 0:
                        MobclickAgent.onEvent(MyApplication.context, "word_click", "进入编辑页面");
                        startCreWord(dataBean);
                        break;
                    case 1:
                        ActivityUtils.startActivity(new WeakReference<Context>(mActivity), FileActivity.class);
                        break;
                }
            }
        });
    }

    @Override
    protected void getDatas() {
        // Takes a fresh list for this folder from the manager, then sets the count label from the
        // adapter size.
        wordAdapter.setNewData(FolderDataManager.getInstance().getWordDataById(folderId));
        tvCount.setText("" + wordAdapter.getData().size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3009 is shared by FolderEditActivity and the move screen FileListActivity. Both
        // may change folders elsewhere, so the snapshot and the list are reloaded from the manager
        // instead of patched, and RESULT_OK is passed up.
        if (requestCode == 3009 && resultCode == Activity.RESULT_OK) {
            LogUtils.log("onActivityResult");
            listBean = FolderDataManager.getInstance().getListBean();
            wordAdapter.setNewData(FolderDataManager.getInstance().getWordDataById(folderId));
            tvCount.setText("" + wordAdapter.getData().size());
            setResult(Activity.RESULT_OK);
        }
        // Request code 1 is the editor: result 6 carries the saved title and text.
        if (requestCode == 1 && resultCode == 6) {
            // Patches the one edited row by id instead of reloading. The id falls back to 0 when
            // the extra is absent.
            wordAdapter.setAlterContent(data.getIntExtra("id", 0), data.getStringExtra("content"), data.getStringExtra("title"));
            setResult(Activity.RESULT_OK);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // Reuses the create-folder dialog for renaming. The name typed in goes straight to
                // renameFloder for this folder.
                CreateFloderDialog floderDialog = new CreateFloderDialog(mActivity);
                floderDialog.setOkListener(new CreateFloderDialog.OnOkListener() {
                    @Override
                    public void onOk(String content) {
                        renameFloder(folderId, content);
                    }
                });
                floderDialog.show();
                // The current title is filled in after show() has been called.
                floderDialog.setFileName(tvTitle.getText().toString());
                break;
            case R.id.iv_more:
                FolderMoreDialog dialog = new FolderMoreDialog(mActivity);
                dialog.setAlterListener(new FolderMoreDialog.OnAlterListener() {
                    @Override
                    public void onDelete() {
                        deleteFloder(folderId);
                    }

                    @Override
                    public void onAlter() {
                        Intent intent = new Intent(mActivity, FolderEditActivity.class);
                        intent.putExtra("intent_id", folderId);
                        // The result comes back under 3009 and triggers the full reload in
                        // onActivityResult.
                        startActivityForResult(intent, 3009);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Created once and reused. The listener is set again on each show.
     */
    private ShareFloatDialog trialDialog;

    /**
     * Shown when non-VIP trials are used up. It offers either sharing for a one-day unlock or the
     * VIP screen.
     */
    private void showTrialDialog() {
        if (trialDialog == null) {
            trialDialog = new ShareFloatDialog(mActivity);
        }
        trialDialog.setListener(new ShareFloatDialog.OnTrialClickListener() {
            @Override
            public void onShare() {
                showShareDialog();
            }

            @Override
            public void onVip() {
                // The "from" extra tags where the VIP screen was opened from; the same tag is used
                // in showOnceDialog.
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class, "from", "充值成功来源_悬浮窗提词");
            }
        });

        trialDialog.show();
    }

    /**
     * Each share target sets isShare before handing off to ShareUtils. The check in onResume then
     * runs when the user comes back to this screen.
     */
    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(mActivity);
        dialog.show();
        dialog.setOnShareListener(new ShareDialog.OnShareClickListener() {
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
     * Set when a share is launched and cleared in onResume, so each share attempt unlocks at most
     * once.
     */
    boolean isShare;

    @Override
    public void onResume() {
        super.onResume();
        // The unlock is granted on the first resume after a share was launched. Nothing here
        // inspects the outcome of the share itself.
        if (isShare) {
            isShare = false;
            String day = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
            // Writing true under today's key lets the first case in onFloatingWindow pass for the
            // rest of the day.
            SPUtil.put(mActivity, "float_free" + day, true);
            new ShareSuccDialog(mActivity).show();
        }
    }

    private LogoutDialog logoutDialog;

    /**
     * 悬浮窗试用次数仅剩一次时的提示
     */
    private void showOnceDialog(String content, int location) {
        // The logout dialog is reused as a general two-button prompt, and its texts are set after
        // show().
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
                // Cancel still opens the window, so this path uses up the last trial. The confirm
                // button only opens the VIP screen.
                showFloatingWindow(content, location);
                logoutDialog.dismiss();
            }

            @Override
            public void onClick() {
                //开通会员
                ActivityUtils.startActivity(new WeakReference<Context>(mActivity), VipActivity.class, "from", "充值成功来源_悬浮窗提词");
            }
        });
    }

    private void showFloatingWindow(String content, int location) {
        // Proceeds only when FloatingWindowHelper reports overlay permission; otherwise this
        // method does nothing.
        if (FloatingWindowHelper.canDrawOverlays(mActivity, true)) {
            Log.e("rao", "startService");
            // Only non-VIP uses count against the trial, and a location value of 999 is never
            // counted.
            if (location != 999 && AlterUsetInfoUtils.getIsVip() == 0) {
                editLocalVideoNum();
            }
            Bundle bundle = new Bundle();
            // The service receives the full folder list as a Serializable inside a Bundle, plus
            // the chosen text and location.
            bundle.putSerializable("content", listBean.getData());
            Intent floatingWindow = new Intent(mActivity, FloatWindowService.class);
            floatingWindow.putExtra("bundle", bundle);
            floatingWindow.putExtra("content", content);
            floatingWindow.putExtra("location", location);
            startService(floatingWindow);
            // Moves the whole task to the background so the floating window stays over other apps.
            moveTaskToBack(true);
        }
    }

    /**
     * Sends the "editXuanfuNum" request with the user token. The local count goes up by one only
     * when the server answers 200. A failed or rejected request leaves the local count, and so the
     * trial gate in onFloatingWindow, unchanged.
     */
    public void editLocalVideoNum() {
        HttpEngine.editLocalVideoNum("editXuanfuNum", AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("试用次数减一：" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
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

    private WordAlterDialog wordAlterDialog;

    /**
     * The dialog is cached, and showTxt or showFile is called after show(). Type 0 gives the text
     * menu and type 1 the file menu; other types leave the menu as it was. The listener is
     * replaced on every call, so each action uses the dataBean and position of the row tapped
     * last.
     */
    private void showAlterDialog(int type, WordListBean.DataBean dataBean, int position) {
        if (wordAlterDialog == null) {
            wordAlterDialog = new WordAlterDialog(mActivity);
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

        wordAlterDialog.setAlterListener(new WordAlterDialog.OnAlterListener() {
            @Override
            public void onMove() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——移动");
                Intent intent = new Intent(mActivity, FileListActivity.class);
                ArrayList<Integer> list = new ArrayList<>();
                // The id is read from the adapter at the given position and sent as a one-element
                // list, with this folder as the source. The result returns under 3009.
                list.add(wordAdapter.getData().get(position).getId());
                intent.putIntegerArrayListExtra("intent_id", list);
                intent.putExtra("intent_folder_id", folderId);
                startActivityForResult(intent, 3009);
            }

            @Override
            public void onShareWx() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——分享到微信");
                ShareUtils.shareToWechat(mActivity, dataBean.getTitle(), dataBean.getContext());
            }

            @Override
            public void onShareQq() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_分享到QQ");
                ShareUtils.shareToQQ(mActivity, dataBean.getTitle(), dataBean.getContext());
            }

            @Override
            public void onRename() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——文件夹重命名");
                showAlterNameDialog();
            }

            @Override
            public void onDelete() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——删除");
                // Deletion goes to the server first; the list changes only after a 200 in
                // removeTeleprompter.
                removeTeleprompter(dataBean.getId());
            }

            @Override
            public void onAlter() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——编辑");
                // Opens the same editor as tapping a type-0 row; the saved result returns as
                // request 1, result 6.
                startCreWord(dataBean);
            }

            @Override
            public void onDub() {
                setResult(7, new Intent().putExtra("content", dataBean.getContext()));
                finish();
            }
        });

    }

    private AlterNameDialog alterNameDialog;

    private void showAlterNameDialog() {
        if (alterNameDialog == null) {
            alterNameDialog = new AlterNameDialog(mActivity);
        }
        alterNameDialog.show();

    }

    private FolderListBean listBean;

    /**
     * Wraps the item in a Bundle under "bundle", itself stored under the "content" extra. The
     * editor is started with request code 1, which onActivityResult pairs with result 6.
     */
    private void startCreWord(WordListBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", dataBean);
        Intent intent = new Intent(mActivity, CreateWordActivity.class);
        intent.putExtra("content", bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Shows a loading dialog on subscribe. On 200 it removes the item from both the adapter and
     * the manager, so they stay in step, then updates the count and sets RESULT_OK. Any other
     * status shows the server message. The loading dialog is hidden in onError or onComplete.
     */
    public void removeTeleprompter(int id) {
        HttpEngine.removeTeleprompter(id, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("删除中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    showToast("已删除");
                    FolderDetailActivity.this.wordAdapter.deleteContent(id);
                    FolderDataManager.getInstance().deleteWord(id);
                    tvCount.setText("" + wordAdapter.getData().size());
                    setResult(Activity.RESULT_OK);
                } else {
                    showToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                // Only an error whose message is exactly "timeout" gets a toast; other errors are
                // only logged.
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

    /**
     * Sends an empty string as its argument. Unlike removeTeleprompter, success changes no local
     * data or counts; it only shows toasts, the first being the raw JSON of the response.
     */
    public void removeTeleprompterAll() {
        HttpEngine.removeTeleprompterAll("", new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("删除中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                showToast(JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    showToast("删除成功");
                } else {
                    showToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                showToast(e.getMessage());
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

    private void deleteFloder(final int id) {
        // With no token, returns at once: no request, no dialog, no message.
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }

        HttpEngine.deleteFolder("" + id, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                // On 200 the folder is removed from the manager and this screen closes with
                // RESULT_OK. The caller then refreshes from the manager.
                if (baseResponse.getStatusCode() == 200) {
                    FolderDataManager.getInstance().deleteFolder(id);
                    tvCount.setText("" + wordAdapter.getData().size());
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showToast(baseResponse.getMessage());
                }
                // Hidden here as well as in onComplete.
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
        });
    }

    private void renameFloder(final int id, final String name) {
        // As with delete, an empty token stops the rename without any feedback.
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }

        HttpEngine.renameFolder("" + id, name, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    // The manager and the title change only after the server accepts the name, so
                    // a rejected rename leaves both as they were.
                    FolderDataManager.getInstance().renameFolder(id, name);
                    tvTitle.setText(name);
                    setResult(Activity.RESULT_OK);

                } else {
                    showToast(baseResponse.getMessage());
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
        });
    }

}
