/*
 * Lets the user enter text for AI dubbing, choose a voice anchor by category and preview its
 * sample audio. Categories load into tabs, and adding the first tab selects it, which fetches that
 * category's anchors into the adapter. The chosen anchor id survives category switches. One
 * MediaPlayer at a time plays a preview, and its row is marked through the adapter's play
 * position. Text can also come from images: picker results pass through OrcImgActivity and a
 * recognition call, and the result is written into the box, counting against a three-use trial for
 * non-VIP users.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.AnchorAdapter;
import com.ralraro.teleprompter.base.BaseFragment;
import com.ralraro.teleprompter.mvp.model.bean.AnchorBean;
import com.ralraro.teleprompter.mvp.model.bean.AnchorSortBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ocr.RecognizeService;
import com.ralraro.teleprompter.ui.activity.OrcImgActivity;
import com.ralraro.teleprompter.ui.activity.VipActivity;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.ImgExtractDialog;
import com.ralraro.teleprompter.view.dialog.TrialDialog;
import com.ralraro.teleprompter.widget.GlideEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AI配音：配音文字（台词的配音按钮、编辑页或图片识别带入）与主播选择、试听。
 * 图片识别：相机 1001 / 相册 1002 → OrcImgActivity(from=true) → 结果码 1003，均经 MainActivity 转来
 */
public class DubFragment extends BaseFragment {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tab_sort)
    TabLayout tabSort;
    @BindView(R.id.rv_anchor)
    RecyclerView rvAnchor;
    private AnchorAdapter anchorAdapter;
    /** 视图建立前收到的文字 */
    private String contText;
    /** 使用中的主播，-1 为尚未选择（默认第一位） */
    private int anchorId = -1;
    /**
     * Non-null only while a preview is preparing or playing; stopPlay releases it.
     */
    private MediaPlayer mediaPlayer;
    private ImgExtractDialog imgExtractDialog;
    private TrialDialog trialDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub;
    }

    @Override
    protected void initData() {
        // Created before the views exist, with an empty list and -1 meaning no anchor row is
        // marked as in use.
        anchorAdapter = new AnchorAdapter(new ArrayList<>(), -1);
    }

    @Override
    protected void bindview() {
        // The back arrow is hidden because this page is a top-level tab.
        titleView.findViewById(R.id.iv_bar_back).setVisibility(View.GONE);
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
                showImgDialog();
            }
        });
        // Applies text that setContText received before the views were bound.
        if (contText != null) {
            etContent.setText(contText);
        }
        rvAnchor.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAnchor.setAdapter(anchorAdapter);
        anchorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The use button makes that anchor current and redraws all rows so the mark moves. Any
            // other child click starts or stops that row's preview.
            if (view.getId() == R.id.tv_use) {
                anchorId = anchorAdapter.getData().get(position).getId();
                anchorAdapter.setPosition(position);
                anchorAdapter.notifyDataSetChanged();
            } else {
                play(position);
            }
        });
        tabSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags hold the category id set in getAnchorSort; String.valueOf turns it into the
                // request parameter.
                getAnchorList(String.valueOf(tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void loadData() {
        getAnchorSort();
    }

    @Override
    protected void anewLoadData() {
        // Categories are fetched again only when none were loaded, for example after a timeout on
        // the first load.
        if (tabSort.getTabCount() == 0) {
            getAnchorSort();
        }
    }

    public void setContText(String content) {
        // Kept even when the box exists, so a later bindview after the view is rebuilt shows the
        // same text.
        contText = content;
        if (etContent != null) {
            etContent.setText(content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, as is everything once the fragment is detached.
        if (data == null || getActivity() == null) {
            return;
        }
        // A camera or gallery pick opens the recognition screen with the first image's real path.
        if ((requestCode == 1001 || requestCode == 1002) && resultCode == Activity.RESULT_OK) {
            ArrayList<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
            if (!medias.isEmpty()) {
                Intent intent = new Intent(getActivity(), OrcImgActivity.class);
                intent.putExtra("path", medias.get(0).getRealPath());
                intent.putExtra("from", true);
                // Started from the activity, so the result comes back through MainActivity like
                // the picker results. The branch below matches the result code 1003 that the
                // screen sets.
                getActivity().startActivityForResult(intent, 1003);
            }
        } else if (resultCode == 1003) {
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                showToast("获取图片路径失败，请重试");
                return;
            }
            // Every outcome in the callback hides this dialog before showing its toast.
            showLoadingDialog("正在提取文案...");
            // Captured once so the callback, which may run off the main thread, posts to the same
            // activity even if getActivity later returns null.
            Activity activity = getActivity();
            RecognizeService.recognizeWebimage(activity, path, result -> activity.runOnUiThread(() -> {
                hideLoadingDialog();
                if (TextUtils.isEmpty(result)) {
                    showToast("未识别到图中文字");
                } else if (result.contains("error:")) {
                    showToast("识别失败" + result);
                } else {
                    // Only a successful extraction by a non-VIP user counts toward the trial.
                    if (AlterUsetInfoUtils.getIsVip() == 0) {
                        editImageNum();
                    }
                    // Line breaks are removed, so "first\nsecond" becomes "firstsecond".
                    setContText(result.replaceAll("\n", ""));
                }
            }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page ends any preview and clears its row mark.
        stopPlay();
    }

    /** 图文提取：非 VIP 试用 3 次 */
    private void showImgDialog() {
        // With isVip 0, a count of 2 still opens the picker, while 3 or more shows the upgrade
        // dialog instead.
        if (AlterUsetInfoUtils.getIsVip() == 0 && AlterUsetInfoUtils.getImageNum() >= 3) {
            if (trialDialog == null) {
                trialDialog = new TrialDialog(getActivity());
            }
            // The listener is set again on every show; its action opens the VIP page with a source
            // tag.
            trialDialog.setListener(() -> ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), VipActivity.class, "from", "充值成功来源_图文提取"));
            trialDialog.show();
            trialDialog.setTvContent("您的图文提取免费试用次数已用完，开通VIP可无限次数使用,并解锁更多功能!");
            return;
        }
        if (imgExtractDialog == null) {
            imgExtractDialog = new ImgExtractDialog(getActivity());
        }
        imgExtractDialog.show();
        // Replaces the camera listener on every show, because one dialog instance is reused.
        imgExtractDialog.setCameraListener(new ImgExtractDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                // Results arrive at the activity under request 1001 for the camera or 1002 for the
                // gallery, and are forwarded here.
                PictureSelector.create(getActivity()).openCamera(SelectMimeType.ofImage()).forResultActivity(1001);
            }

            @Override
            public void onImg() {
                // The gallery allows a single image, loaded through the Glide engine.
                PictureSelector.create(getActivity()).openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .forResult(1002);
            }
        });
    }

    private void editImageNum() {
        // Reports one use to the server. The local count rises only after a 200 reply, and errors
        // leave it unchanged.
        HttpEngine.editLocalVideoNum("editImageNum", AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.getStatusCode() == 200) {
                    AlterUsetInfoUtils.setImageNum(AlterUsetInfoUtils.getImageNum() + 1);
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

    private void getAnchorSort() {
        HttpEngine.getAnchorSort(new Observer<AnchorSortBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AnchorSortBean anchorSortBean) {
                if (anchorSortBean.getStatus() == 200 && anchorSortBean.getData() != null) {
                    // Clearing first keeps a reload from duplicating tabs; each tag carries the
                    // category id for getAnchorList.
                    tabSort.removeAllTabs();
                    // 第一项加入时即被选中，随之加载其主播
                    for (AnchorSortBean.DataBean sort : anchorSortBean.getData()) {
                        tabSort.addTab(tabSort.newTab().setText(sort.getName()).setTag(sort.getId()));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a timeout is reported; other failures leave the tabs as they were.
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getAnchorList(String explain) {
        HttpEngine.getAnchorList(explain, new Observer<AnchorBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AnchorBean anchorBean) {
                List<AnchorBean.DataBean> data = anchorBean.getData();
                if (anchorBean.getStatus() == 200 && data != null) {
                    // Any preview is stopped before the list is replaced, so its play position
                    // cannot point into the new data.
                    stopPlay();
                    // The first anchor of the first loaded list becomes the default; an empty list
                    // leaves the id at -1.
                    if (anchorId == -1 && !data.isEmpty()) {
                        anchorId = data.get(0).getId();
                    }
                    int position = -1;
                    // Finds the row of the current anchor. If that anchor belongs to another
                    // category, position stays -1 and no row is marked; with duplicate ids the
                    // last match wins.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getId() == anchorId) {
                            position = i;
                        }
                    }
                    // Set before the new data so the redraw from setNewData already shows the
                    // mark.
                    anchorAdapter.setPosition(position);
                    anchorAdapter.setNewData(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** 试听：再点同一位则停止 */
    private void play(int position) {
        // Read before stopPlay resets it to -1, so tapping the row already playing only stops it.
        int playing = anchorAdapter.getPlayPosition();
        stopPlay();
        if (playing == position) {
            return;
        }
        AnchorBean.DataBean item = anchorAdapter.getData().get(position);
        item.setSelect(true);
        anchorAdapter.setPlayPosition(position);
        anchorAdapter.notifyItemChanged(position);
        mediaPlayer = new MediaPlayer();
        // prepareAsync leaves the main thread free; playback starts once the prepared callback
        // fires.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(mp -> stopPlay());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopPlay();
            return true;
        });
        try {
            mediaPlayer.setDataSource(item.getAudioUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad URL or a state error from setDataSource releases the player and clears the row
            // mark.
            stopPlay();
            showToast("试听失败");
        }
    }

    private void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The bounds check covers a list that shrank since the position was stored. With nothing
        // playing, only the play position is reset to -1.
        int playing = anchorAdapter.getPlayPosition();
        if (playing >= 0 && playing < anchorAdapter.getData().size()) {
            anchorAdapter.getData().get(playing).setSelect(false);
            anchorAdapter.notifyItemChanged(playing);
        }
        anchorAdapter.setPlayPosition(-1);
    }
}
