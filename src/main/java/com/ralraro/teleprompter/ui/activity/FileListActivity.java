/*
 * Lets the user pick a destination folder for a set of scripts whose ids come from the launching
 * Intent, and also create, rename and delete folders. initData reads the shared folder list from
 * FolderDataManager, the ids and the current folder id, and must run before initView, which builds
 * a two-column grid from that list. Tapping a folder asks for confirmation, then sends every id in
 * one request; on success FolderDetailActivity opens with request code 3009, and its return closes
 * this screen with RESULT_OK. Folder create, rename and delete go to the server first and change
 * local state only when the response status is 200.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.FolderAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.CreateFolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.FolderDataManager;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.AlterNameDialog;
import com.ralraro.teleprompter.view.dialog.CreateFloderDialog;
import com.ralraro.teleprompter.view.dialog.MoveWorldDialog;
import com.ralraro.teleprompter.widget.FloderPopupWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.ll_createFile)
    LinearLayout llCreateFile;
    @BindView(R.id.rv_files)
    RecyclerView rvFloder;
    private View nullView;
    @BindView(R.id.ctl_content)
    ConstraintLayout layContent;
    @BindView(R.id.vs_null)
    ViewStub vsNull;
    private FolderAdapter folderAdapter;
    private AlterNameDialog alterNameDialog;

    /**
     * Folder and script data shared through FolderDataManager; its classification list fills the
     * grid and its teleprompter list is updated after a move.
     */
    private FolderListBean listBean;
    /**
     * Ids of the scripts to move, from the "intent_id" extra; joined by getIds for the request and
     * matched again once it succeeds.
     */
    private ArrayList<Integer>idList;
    /**
     * Folder the scripts currently sit in, from "intent_folder_id"; it defaults to 0, and only a
     * positive value hides a folder from the grid.
     */
    private int folderId;
    @Override
    protected void initView() {
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });


        // The classification list is copied into a new list, so the removals below do not shrink
        // the list held inside listBean.
        List<FolderBean> data = new ArrayList<>();
        data.addAll(listBean.getData().getClassification()) ;

        folderAdapter = new FolderAdapter(data);
        // Drop the current folder (when set) and the entry with id -2
        for(int i=0;i<folderAdapter.getData().size();i++){
            if(folderAdapter.getData().get(i).getId()==folderId){
                if(folderId>0){
                    folderAdapter.getData().remove(i);
                    i--;
                }
            }else if(folderAdapter.getData().get(i).getId()==-2){
                folderAdapter.getData().remove(i);
                i--;
            }
        }

        folderAdapter.notifyDataSetChanged();
        rvFloder.setLayoutManager(new GridLayoutManager(mActivity,2));
        rvFloder.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap only opens a confirmation; the move request is sent from onOk with all ids
                // in idList and the id of the tapped folder.
                MoveWorldDialog moveWorldDialog = new MoveWorldDialog(mActivity);
                moveWorldDialog.setOkListener(new MoveWorldDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        editTeleprompterAll(getIds(),folderAdapter.getData().get(position).getId());
                    }
                });
                moveWorldDialog.show();
            }
        });

        // Shown by the adapter when the filtered list is empty, for example when the only folder
        // left was the current one.
        View emptyView = getLayoutInflater().inflate(R.layout.viewstub_null_data, null);
        folderAdapter.setEmptyView(emptyView);
        folderAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A new popup is built on every long press and kept in voicePopupWindow so the
                // click handler can dismiss it after either action. position is captured here and
                // later indexes the adapter list in the rename and delete callbacks, so that list
                // must not shift between the press and the server reply.
                voicePopupWindow = new FloderPopupWindow(mActivity,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_rename:
                                CreateFloderDialog createFloderDialog = new CreateFloderDialog(mActivity);
                                createFloderDialog.setOkListener(new CreateFloderDialog.OnOkListener() {
                                    @Override
                                    public void onOk(String name) {
                                        renameFloder(position,folderAdapter.getData().get(position).getId(),name);
                                    }
                                });
                                createFloderDialog.show();
                                createFloderDialog.setFileName(folderAdapter.getData().get(position).getName());
                                break;
                            case R.id.tv_delete:
                                deleteFloder(position, folderAdapter.getData().get(position).getId());
                                break;
                            default:
                                break;
                        }
                        // Runs for any click inside the popup, including ids not handled above, so
                        // the popup closes in every case.
                        voicePopupWindow.dismiss();
                    }
                });

                int[] location = new int[2] ;
                view.getLocationOnScreen(location);
                // Right-column items of the two-column grid (odd positions) are end items.
                boolean isEnd = (position%2 == 1);
                voicePopupWindow.updateUi(isEnd);
                // Placed at absolute screen coordinates: x is the item's left edge, moved 50dp
                // left for right-column items, and y is the item's bottom less 38dp, so the popup
                // overlaps the item's lower edge. An item at (540, 800) that is 300px tall puts y
                // at 1100 minus 38dp in pixels.
                voicePopupWindow.showAtLocation((View) findViewById(R.id.ctl_content), Gravity.NO_GRAVITY, isEnd ? location[0]-UIUtils.dp2Px(50):location[0],
                        location[1] + view.getHeight() - UIUtils.dp2Px(38));
                voicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                // Consumed, so the item click does not also open the move dialog under the popup.
                return true;
            }
        });
    }

    @Override
    protected void getDatas() {

    }


    /**
     * One AlterNameDialog is created on first use and reused afterwards; the listener is set again
     * after each show and ignores the entered text.
     */
    private void showAlterNameDialog() {
        if (alterNameDialog == null) {
            alterNameDialog = new AlterNameDialog(this);
        }
        alterNameDialog.show();
        alterNameDialog.setAlterListener(new AlterNameDialog.OnAlterListener() {
            @Override
            public void onAlter(String content) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_list;
    }

    /**
     * Bound to the create-folder row; the switch has a single case, so other ids do nothing.
     */
    @OnClick({R.id.ll_createFile})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.ll_createFile:
                showCreateFloderDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3009 is the request code used when FolderDetailActivity is opened after a move. Whatever
        // the result code, the folder list is reloaded, RESULT_OK is set and this picker closes,
        // so the caller can refresh as well.
        if (requestCode == 3009) {
            listBean = FolderDataManager.getInstance().getListBean();
            folderAdapter.setNewData(listBean.getData().getClassification());
            setResult(RESULT_OK);
            finish();
        }
    }

    FloderPopupWindow voicePopupWindow;
    boolean isLongClick;

    /**
     * Only opens the name dialog; the folder exists locally only after createFloder gets a 200
     * reply.
     */
    private void showCreateFloderDialog() {
        CreateFloderDialog createFloderDialog = new CreateFloderDialog(mActivity);
        createFloderDialog.setOkListener(new CreateFloderDialog.OnOkListener() {

            @Override
            public void onOk(String name) {
                createFloder(name);
            }
        });
        createFloderDialog.show();
    }

    /**
     * 创建文件夹
     */
    private void createFloder(String name) {
        // Without a stored token the method returns before any request is made or loading dialog
        // shown.
        String token = AlterUsetInfoUtils.getToken();
        if (TextUtils.isEmpty(token)) return;
        HttpEngine.createFolder(token,name, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse bean) {
                LogUtils.e("onNext-" + JSON.toJSONString(bean));
                hideLoadingDialog();
                if (bean.getStatusCode() == 200) {
                    // bean.getData() is serialized back to JSON and parsed as CreateFolderBean to
                    // get a typed object; its classification goes in at index 0 so the new folder
                    // appears first in the grid.
                    CreateFolderBean createFolderBean = JSON.parseObject(JSON.toJSONString(bean.getData()), CreateFolderBean.class);
                    folderAdapter.getData().add(0,createFolderBean.getClassification());
                    folderAdapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                // Only a timeout message produces a toast; other errors are just logged and the
                // grid stays unchanged.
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
     * 删除文件夹
     */
    private void deleteFloder(int position,int id) {
        // The token only gates the call here; the request carries just the folder id as a string.
        String token = AlterUsetInfoUtils.getToken();
        if (TextUtils.isEmpty(token)) return;
        HttpEngine.deleteFolder(id+"",  new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse bean) {
                LogUtils.e("onNext-" + JSON.toJSONString(bean));
                if (bean.getStatusCode()==200) {
                    // Removes the item at the position captured on long press and mirrors the
                    // deletion in FolderDataManager; RESULT_OK lets the launching screen know its
                    // folder data changed.
                    folderAdapter.getData().remove(position);
                    folderAdapter.notifyDataSetChanged();
                    FolderDataManager.getInstance().deleteFolder(id);
                    setResult(RESULT_OK);
                } else {
                    showToast(bean.getMessage());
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
     * 重命名文件夹
     */
    private void renameFloder(int position, int id,String name) {
        String token = AlterUsetInfoUtils.getToken();
        if (TextUtils.isEmpty(token)) return;
        HttpEngine.renameFolder(id+"", name, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse bean) {
                LogUtils.e("onNext-" + JSON.toJSONString(bean));
                if (bean.getStatusCode()==200) {
                    // The name is changed in place on the adapter item and in FolderDataManager,
                    // with RESULT_OK set as for a delete.
                    folderAdapter.getData().get(position).setName(name);
                    folderAdapter.notifyDataSetChanged();
                    FolderDataManager.getInstance().renameFolder(id, name);
                    setResult(RESULT_OK);
                } else {
                    showToast(bean.getMessage());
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
     * 移动单个稿子
     */
    private void moveWord(String id,int classificationId) {
        // Moves one script by editing its classificationId; both values go into the JSON body as
        // strings, e.g. id "12" and classificationId "4".
        String token = AlterUsetInfoUtils.getToken();
        if (TextUtils.isEmpty(token)) return;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        jsonObject.put("classificationId",classificationId+"");

        HttpEngine.editTeleprompter(jsonObject, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse bean) {
                LogUtils.e("onNext-" + JSON.toJSONString(bean));
                if (bean.getStatusCode()==200) {
                    Intent intent = new Intent(mActivity, FolderDetailActivity.class);
                    // Unlike editTeleprompterAll, this also passes listBean on; the same 3009 code
                    // brings control back to onActivityResult.
                    intent.putExtra("intent_data", listBean);
                    intent.putExtra("intent_id", classificationId);
                    startActivityForResult(intent, 3009);
                } else {
                    showToast(bean.getMessage());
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
    @Override
    protected void initData() {
        // Fills the state initView depends on. The folder list comes from FolderDataManager rather
        // than the Intent; only the script ids and current folder id are read from the extras.
        Intent intent = getIntent();
        if (intent!=null){
            listBean = FolderDataManager.getInstance().getListBean();
            idList = intent.getIntegerArrayListExtra("intent_id");
            folderId = intent.getIntExtra("intent_folder_id",0);
        }

        if(listBean==null){
            listBean = new FolderListBean();
        }
    }
    /**
     * Sends the comma-separated ids and the target folder id as a string in a single request, e.g.
     * "3,8,12" and "4".
     */
    public void editTeleprompterAll(String ids, int classificationId){
        HttpEngine.editTeleprompterAll(ids,classificationId+"", new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("加载中...");
            }

            @Override
            public void onNext(BaseResponse data) {
                LogUtils.e("onNext-" + JSON.toJSONString(data));
                if (data.getStatusCode() == 200) {
                    // Marks each moved script with its new folder by comparing every script id in
                    // listBean with every id in idList; the local update uses idList, not the ids
                    // string, so the call passes getIds() to keep the two in step.
                    for(WordListBean.DataBean bean : listBean.getData().getTeleprompter()){
                        for(int id:idList) {
                            if (id == bean.getId()) {
                                bean.setClassificationId(classificationId);
                            }
                        }
                    }
                    Intent intent = new Intent(mActivity, FolderDetailActivity.class);
                    intent.putExtra("intent_id", classificationId);
                    startActivityForResult(intent, 3009);
                } else {
                    showToast(data.getMessage());
                }
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                hideLoadingDialog();
                // Any error message is toasted; a timeout then adds a second toast.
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
    /**
     * Joins idList with commas and no trailing comma: [3, 8, 12] gives "3,8,12" and a single id
     * gives just that id.
     */
    private String getIds(){
        StringBuffer ids = new StringBuffer();
        for(int i=0;i<idList.size();i++){
            ids.append(idList.get(i));
            if(i!=idList.size()-1){
                ids.append(",");
            }
        }
        return ids.toString();
    }
}
