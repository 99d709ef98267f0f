/*
 * Shows the signed-in user's teleprompter folders in a two-column grid and keeps it in step with
 * the server and with FolderDataManager. getFolderTeleprompter fills listBean and the adapter,
 * then appends a tile with id -2 that opens the create dialog instead of a folder. Create, rename
 * and delete each call HttpEngine first and change the adapter only after a 200 response. A
 * broadcast receiver, registered in initData and unregistered in onDestroy, refetches on login and
 * shows placeholder folders on logout. listBean is shared state: item clicks index into it and the
 * floating-window service is given its data.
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
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.Config;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.FolderAdapter;
import com.ralraro.teleprompter.base.BaseFragment;
import com.ralraro.teleprompter.mvp.model.bean.CreateFolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.service.FloatWindowService;
import com.ralraro.teleprompter.ui.activity.CreateWordActivity;
import com.ralraro.teleprompter.ui.activity.FolderDetailActivity;
import com.ralraro.teleprompter.ui.activity.LoginActivity;
import com.ralraro.teleprompter.ui.activity.MainActivity;
import com.ralraro.teleprompter.ui.activity.VipActivity;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.FileUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.ShareUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.dialog.AlterNameDialog;
import com.ralraro.teleprompter.view.dialog.CreateFloderDialog;
import com.ralraro.teleprompter.view.dialog.LogoutDialog;
import com.ralraro.teleprompter.view.dialog.PermissionTipDialog;
import com.ralraro.teleprompter.view.dialog.SinggleBtnDialog2;
import com.ralraro.teleprompter.view.dialog.TrialDialog;
import com.ralraro.teleprompter.view.dialog.WarnDialog;
import com.ralraro.teleprompter.view.dialog.WordAlterDialog;
import com.ralraro.teleprompter.widget.FloatingWindowHelper;
import com.ralraro.teleprompter.widget.FloderPopupWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseFragment {


    @BindView(R.id.rv_floder)
    RecyclerView rvFloder;
    private FolderAdapter folderAdapter;
    private AlterNameDialog alterNameDialog;
    private TrialDialog trialDialog;
    private LogoutDialog logoutDialog;
    boolean isLongClick;
    /**
     * Replaced on every long-press; the popup's own click handler dismisses it through this field,
     * so it must point at the popup being shown.
     */
    FloderPopupWindow voicePopupWindow;
    /**
     * Latest folder data, either parsed from the server or built by initDefaultData; null until
     * the first load, and read by item clicks and showFloatingWindow.
     */
    private FolderListBean listBean;
    PermissionTipDialog permissionTipDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_folder;
    }

    @Override
    protected void initData() {
        // Registration happens here and unregistration in onDestroy, so the receiver lives for the
        // whole fragment lifetime.
        registReciver();
    }

    @Override
    protected void bindview() {
        List<FolderBean> list = new ArrayList<>();
        folderAdapter = new FolderAdapter(list);
        // Two columns means even positions fall in the left column and odd ones in the right,
        // which the long-press handler uses to flip the popup.
        rvFloder.setLayoutManager(new GridLayoutManager(getContext(),2));
        rvFloder.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a token every tap goes to the login screen instead of opening or
                // creating anything.
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), LoginActivity.class);
                    return;
                }

                // Id -2 marks the add tile that getFolderTeleprompter and initDefaultData append
                // as the last item.
                if (folderAdapter.getData().get(position).getId() == -2) {
                    showCreateFloderDialog();
                } else {
                    // The id is read from listBean rather than the adapter, so this relies on both
                    // lists holding folders in the same order at the same positions.
                    startFloderDetail(listBean.getData().getClassification().get(position).getId());
                }
            }
        });

        folderAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), LoginActivity.class);
                    return true;
                }

                // The add tile has no rename or delete menu, so the long-press is left unconsumed.
                if (folderAdapter.getData().get(position).getId() == -2) {
                    return false;

                }

                // position and the folder id are read again when a menu entry is clicked, so they
                // refer to whatever sits at that position at click time.
                voicePopupWindow = new FloderPopupWindow(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_rename:
                                CreateFloderDialog createFloderDialog = new CreateFloderDialog(getActivity());
                                createFloderDialog.setOkListener(new CreateFloderDialog.OnOkListener() {
                                    @Override
                                    public void onOk(String name) {
                                        renameFloder(position, folderAdapter.getData().get(position).getId(), name);
                                    }
                                });
                                createFloderDialog.show();
                                // Pre-fills the input with the folder's current name; the new name
                                // goes to renameFloder only when the dialog confirms.
                                createFloderDialog.setFileName(folderAdapter.getData().get(position).getName());
                                break;
                            case R.id.tv_delete:
                                deleteFloder(position, folderAdapter.getData().get(position).getId());
                                break;
                        }
                        // Runs after either action, so the menu closes as soon as rename or delete
                        // is picked.
                        voicePopupWindow.dismiss();
                    }
                });
                // Screen coordinates of the pressed item; the popup is placed 50dp right of its
                // left edge and 38dp above its bottom. At density 2 an item at (0, 400) with
                // height 300px puts the popup at (100, 624).
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Right-column items of the two-column grid (odd positions) get the popup laid out
                // flipped through updateUi(true).
                boolean isRight = (position % 2 == 1);

                voicePopupWindow.updateUi(isRight);
                // With NO_GRAVITY the x and y are offsets from the top-left of the window, so the
                // activity must contain a view with id lay_content to act as the parent.
                voicePopupWindow.showAtLocation((View) getActivity().findViewById(R.id.lay_content),
                        Gravity.NO_GRAVITY, location[0] + UIUtils.dp2Px(50), location[1] + view.getHeight() - UIUtils.dp2Px(38));
                voicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                // Consumed, so the item click does not also open the folder under the popup.
                return true;
            }
        });

        folderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removes the tile only from the adapter; no server call is made, and the
                        // selection is reset to -1 so no item stays highlighted.
                        folderAdapter.remove(position);
                        isLongClick=false;
                        folderAdapter.setSelected(-1);
                        folderAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void anewLoadData() {

    }

    @Override
    protected void loadData() {
        getFolderTeleprompter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from startCreWord and 3009 from startFloderDetail. Result 6 or 8
        // reloads the folders, and result 7 passes the returned content to the host activity's
        // dubbing screen.
        if (requestCode == 1) {
            if (resultCode == 6) {
                int id = data.getIntExtra("id", 0);
                String content = data.getStringExtra("content");
                String title = data.getStringExtra("title");
                getFolderTeleprompter();
            } else if (resultCode == 7) {
                // The cast requires this fragment to be hosted by MainActivity.
                String content = data.getStringExtra("content");
                ((MainActivity) getActivity()).jumpToDub(content);
            } else if (resultCode == 8) {
                getFolderTeleprompter();
            }
        } else if (requestCode == 3009) {
            // A normal OK result from the folder detail screen means its contents may have
            // changed, so the list is fetched again.
            if (resultCode == Activity.RESULT_OK) {
                getFolderTeleprompter();
            } else if (resultCode == 7) {
                String content = data.getStringExtra("content");
                ((MainActivity) getActivity()).jumpToDub(content);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same context the receiver was registered with in registReciver, or
        // unregistering fails.
        getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sends the script as a Serializable inside a nested Bundle under "bundle", with "from" set to
     * true; the result comes back to onActivityResult with request code 1.
     */
    private void startCreWord(WordListBean.DataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle",bean);
        Intent intent = new Intent(getContext(), CreateWordActivity.class);
        intent.putExtra("content", bundle);
        intent.putExtra("from", true);
        startActivityForResult(intent,1);
    }


    /**
     * Logout resets the grid to placeholder data on the UI thread; login fetches the user's real
     * folders.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_type_logout")) {
                getActivity().runOnUiThread(() -> initDefaultData());
            } else if (intent.getAction().equals("message_type_login")) {
                getFolderTeleprompter();
            }
        }
    };

    private void registReciver() {
        IntentFilter filter = new IntentFilter(); // 创建一个筛选器
        filter.addAction("message_type_logout"); // 只对接收该广播感兴趣
        filter.addAction("message_type_login"); // 只对接收该广播感兴趣
        getContext().registerReceiver(broadcastReceiver, filter); // 动态注册广播接收器
    }

    //type  0 txt  1 file
    private WordAlterDialog wordAlterDialog;
    private void showAlterDialog(int type, WordListBean.DataBean dataBean,int position) {
        if (wordAlterDialog==null){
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
        // The listener is replaced on each call so every callback acts on the dataBean passed this
        // time.
        wordAlterDialog.setAlterListener(new WordAlterDialog.OnAlterListener() {
            @Override
            public void onShareWx() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_分享到微信");
                // Sharing reuses a previously saved text file if one exists; otherwise it writes
                // one when storage permission is held, or asks for permission first. Empty content
                // shares nothing.
                if (!TextUtils.isEmpty(dataBean.getContext())) {
                    LogUtils.log("!TextUtils.isEmpty(text)");
                    if (!TextUtils.isEmpty(dataBean.getTextSavePath())) {
                        LogUtils.log("!TextUtils.isEmpty(filePath)");
                        ShareUtils.shareMsgFileMore(getContext(), "其他", 1, dataBean.getTextSavePath());
                    } else if (!RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The share type is 1 in this callback and 2 in the QQ one, and it is
                        // passed on unchanged to saveTxtFile and ShareUtils.
                        saveTxtFile(1, dataBean);
                    } else {
                        openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE, dataBean, 1);
                    }
                }
            }

            @Override
            public void onShareQq() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "台词_三个点_分享到QQ");
                if (!TextUtils.isEmpty(dataBean.getContext())) {
                    if (!TextUtils.isEmpty(dataBean.getTextSavePath())) {
                        ShareUtils.shareMsgFileMore(getContext(), "其他", 2, dataBean.getTextSavePath());
                    } else if (!RxPermissionsUtils.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        saveTxtFile(2, dataBean);
                    } else {
                        openPermission(RxPermissionsUtils.PERMISSIONS_STORAGE, dataBean, 2);
                    }
                }
            }

            @Override
            public void onRename() {
                MobclickAgent.onEvent(MyApplication.context, "word_click", "修改——文件夹重命名");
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
                        // The server delete runs only after the user confirms in the warning
                        // dialog.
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
                ((MainActivity)getActivity()).jumpToDub(dataBean.getContext());
            }

            @Override
            public void onMove() {

            }
        });
    }

    private void showAlterNameDialog() {
        if (alterNameDialog==null){
            alterNameDialog = new AlterNameDialog(getActivity());
        }
        alterNameDialog.show();
    }

    /**
     * The dialog is created once, but its listener is set again on every call and the text is set
     * after show().
     */
    private void showTrialDialog(String content) {
        if (trialDialog==null){
            trialDialog = new TrialDialog(getContext());
        }
        trialDialog.setListener(() -> ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), VipActivity.class, "from", "充值成功来源_悬浮窗提词"));
        trialDialog.show();
        trialDialog.setTvContent(content);
    }

    /**
     * 悬浮窗试用次数剩余1次时的提示弹框
     */
    private void showOnceDialog(String content, int location) {
        // Cancel still opens the floating window and then closes the dialog, while confirm opens
        // the VIP page without opening the window.
        if (logoutDialog==null){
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

    private void showFloatingWindow(String content, int location) {
        // Nothing is started unless overlay drawing is allowed.
        if (FloatingWindowHelper.canDrawOverlays(getContext(), true)) {
            Log.e("rao","startService");
            // Location 999 never counts as a use, and neither does any use by a VIP user
            // (getIsVip() != 0); every other start reports one use to the server.
            if (location != 999&&AlterUsetInfoUtils.getIsVip()==0) {
                //试用次数-1
               editLocalVideoNum();
            }
            Bundle bundle = new Bundle();
            // Needs listBean to be non-null; the service receives the folder data along with the
            // text and location.
            bundle.putSerializable("content", listBean.getData());

            Intent intent = new Intent(getContext(), FloatWindowService.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("content", content);
            intent.putExtra("location", location);
            getContext().startService(intent);

            // 将应用退到后台
            getActivity().moveTaskToBack(true);
        }
    }

    /**
     * Lazily created and reused; the tip text is set after show().
     */
    private void showPermisssTipDialog(String content) {
        if (permissionTipDialog == null) {
            permissionTipDialog = new PermissionTipDialog(getActivity());
        }
        permissionTipDialog.show();
        permissionTipDialog.setTvTip(content);
    }

    /**
     * On Android 11 and above without all-files access, this only shows a dialog that links to the
     * system setting and returns without requesting anything. Otherwise it shows an explanation
     * tip when the permission is missing, then requests the permissions and saves and shares once
     * write access is granted.
     */
    private void openPermission(String[] permissions, WordListBean.DataBean dataBean, int type) {
        // android 11适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            SinggleBtnDialog2 singgleBtnDialog2 = new SinggleBtnDialog2(getActivity(), "1", "请授予管理所有文件权限，用于保存文件");
            singgleBtnDialog2.show();
            singgleBtnDialog2.setTitleShow(View.GONE);
            singgleBtnDialog2.centerTvContent();
            singgleBtnDialog2.setBtnText("前往");
            singgleBtnDialog2.setListener(new SinggleBtnDialog2.OnClickListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + MyApplication.getInstance().getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermisssTipDialog("储存权限使用说明:\n用于选择照片、视频，保存照片、视频等场景");
        }
        RxPermissionsUtils.permiss(getActivity(), permissions, permission -> {
            // The explanation tip is closed as soon as any permission result arrives, whether
            // granted or denied.
            if (permissionTipDialog!=null&&permissionTipDialog.isShowing()){
                permissionTipDialog.dismiss();
            }
            if (permission.granted) {
                if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveTxtFile(type, dataBean);
                }
            } else if (!permission.shouldShowRequestPermissionRationale) {
                showToast("该权限未授权，请前往设置页设置！");
            }
        });
    }

    /**
     * Makes only the first fetch show the loading dialog; later refreshes reload silently.
     */
    boolean firstLoad = false;

    /**
     * With no token it falls back to placeholder data without any network call. Otherwise the
     * response is turned back into JSON and parsed as FolderListBean, stored in FolderDataManager,
     * and shown with the add tile appended.
     */
    public void getFolderTeleprompter() {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            initDefaultData();
            return;
        }
        if (!firstLoad) {
            firstLoad = true;
            showLoadingDialog("加载中");
        }
        HttpEngine.getFolderTeleprompter(AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    listBean = JSON.parseObject(JSON.toJSONString(baseResponse), FolderListBean.class);
                    FolderDataManager.getInstance().setListBean(listBean);
                    // The add tile is appended after setNewData, so it always ends up last;
                    // createFloder depends on this when it inserts at size - 1.
                    folderAdapter.setNewData(listBean.getData().getClassification());
                    FolderBean floderInfoBean = new FolderBean();
                    floderInfoBean.setId(-2);
                    folderAdapter.getData().add(floderInfoBean);
                    folderAdapter.notifyDataSetChanged();
                } else {
                    showToast(baseResponse.getMessage());
                }
                // Called on both the success and the error status, so the first-load dialog never
                // stays open after a response.
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();

                // Only an error whose message is exactly "timeout" shows a toast; any other error
                // is just logged.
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
     * Silently does nothing when logged out. On success the new folder is added to both the
     * adapter and FolderDataManager.
     */
    private void createFloder(String name) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        HttpEngine.createFolder(AlterUsetInfoUtils.getToken(), name, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                hideLoadingDialog();
                if (baseResponse.getStatusCode() == 200) {
                    CreateFolderBean folderBean = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), CreateFolderBean.class);
                    // Inserts just before the trailing add tile. With three folders plus the tile
                    // the size is 4, so the new folder goes to index 3 and the tile moves to 4.
                    folderAdapter.getData().add(folderAdapter.getData().size() - 1, folderBean.getClassification());
                    folderAdapter.notifyDataSetChanged();
                    FolderDataManager.getInstance().addFolder(folderBean.getClassification());
                } else {
                    showToast(baseResponse.getMessage());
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
        });
    }

    /**
     * Uses the position captured at long-press time, so the adapter must not have changed between
     * the menu opening and the response arriving.
     */
    private void deleteFloder(int position, int id) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        HttpEngine.deleteFolder(id + "", new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    // The local list and FolderDataManager are changed only after the server
                    // confirms with a 200.
                    folderAdapter.getData().remove(position);
                    folderAdapter.notifyDataSetChanged();
                    FolderDataManager.getInstance().deleteFolder(id);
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

    /**
     * The new name is written to the adapter item and FolderDataManager only after a 200 response;
     * on failure the old name stays.
     */
    private void renameFloder(int position, int id, String name) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            return;
        }
        HttpEngine.renameFolder(id + "", name, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    folderAdapter.getData().get(position).setName(name);
                    folderAdapter.notifyDataSetChanged();
                    FolderDataManager.getInstance().renameFolder(id, name);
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

    /**
     * Only shows a toast; no local list is updated here. The loading dialog is closed in
     * onComplete or onError, not in onNext.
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
                } else {
                    showToast(baseResponse.getMessage());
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
                hideLoadingDialog();
            }
        });
    }

    /**
     * Reports one floating-window use to the server; only a 200 response raises the locally stored
     * counter, and failures are just logged.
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
                    // Keeps the local counter in step with the server by adding exactly one per
                    // confirmed use.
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
     * The folder id goes in the "intent_id" extra; the result comes back to onActivityResult with
     * request code 3009.
     */
    private void startFloderDetail(int id) {
        Intent intent = new Intent(getActivity(), FolderDetailActivity.class);
        intent.putExtra("intent_id", id);
        startActivityForResult(intent, 3009);
    }

    private void showCreateFloderDialog() {
        CreateFloderDialog createFloderDialog = new CreateFloderDialog(getActivity());
        createFloderDialog.setOkListener(new CreateFloderDialog.OnOkListener() {
            @Override
            public void onOk(String name) {
                createFloder(name);
            }
        });
        createFloderDialog.show();
    }

    /**
     * Builds placeholder content for logged-out users: four named folders with no ids, two sample
     * scripts, and the trailing add tile, so the grid shows five tiles. listBean is replaced as
     * well, so later clicks and the floating window read these placeholders.
     */
    private void initDefaultData() {
        listBean = new FolderListBean();
        WordListBean wordListBean = new WordListBean();
        List<WordListBean.DataBean> wordListBeans = new ArrayList<>();
        List<FolderBean> floderListBeans = new ArrayList<>();
        WordListBean.DataBean bean = new WordListBean.DataBean();
        bean.setTitle("你在抖音上是不是看到");
        bean.setContext(getString(R.string.hintStr));
        bean.setDrawType(1);
        WordListBean.DataBean bean1 = new WordListBean.DataBean();
        bean1.setTitle("你是不是遇到过这样的");
        bean1.setContext(getString(R.string.hintStr2));
        bean1.setDrawType(1);
        wordListBeans.add(bean);
        wordListBeans.add(bean1);
        FolderBean floderListBean = new FolderBean();
        floderListBean.setName("视频运营");
        FolderBean floderListBea2 = new FolderBean();
        floderListBea2.setName("教程教育");
        FolderBean floderListBea3 = new FolderBean();
        floderListBea3.setName("科技资讯");
        FolderBean floderListBea4 = new FolderBean();
        floderListBea4.setName("情感健康");
        floderListBeans.add(floderListBean);
        floderListBeans.add(floderListBea2);
        floderListBeans.add(floderListBea3);
        floderListBeans.add(floderListBea4);
        wordListBean.setClassification(floderListBeans);
        wordListBean.setTeleprompter(wordListBeans);
        listBean.setData(wordListBean);
        FolderBean folderInfoBean = new FolderBean();
        folderInfoBean.setId(-2);
        // The add tile is added after the list is stored in wordListBean, so the placeholder
        // listBean holds it too.
        floderListBeans.add(folderInfoBean);
        folderAdapter.setNewData(floderListBeans);
    }

    /**
     * Sends the script id and fetchType as a JSON body; position is not used.
     */
    public void editTeleprompter(int id, int fetchType, int position) {
        JSONObject object = new JSONObject();
        object.put("id", id);
        // The response is only logged.
        object.put("fetchType", fetchType);
        HttpEngine.editTeleprompter(object, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.e("onNext-" + JSON.toJSONString(baseResponse));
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
     * Writes the content to a new text file and shares it. The path is PATH_TEXT_SAVE + title +
     * current milliseconds + ".txt", so a title "A" at 123456 ms gives "A123456.txt". The path is
     * stored on the bean, so later shares of the same script reuse the file.
     */
    private void saveTxtFile(int type, WordListBean.DataBean dataBean) {
        dataBean.setTextSavePath(Config.PATH_TEXT_SAVE + dataBean.getTitle() + System.currentTimeMillis() + ".txt");
        FileUtils.writeFile(dataBean.getTextSavePath(), dataBean.getContext());
        ShareUtils.shareMsgFileMore(getContext(), "其他", type, dataBean.getTextSavePath());
    }

}
