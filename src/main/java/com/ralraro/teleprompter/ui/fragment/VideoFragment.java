/*
 * Shows video categories in a horizontal strip and the selected category's videos in a two-column
 * grid, loaded ten per page. Categories load once, and the first is selected automatically, which
 * clears the grid and requests page 1. Scrolling to the bottom asks for the next page while
 * hasMore is set and no request is pending. Each request remembers the genre it was made for, and
 * a reply for a genre no longer selected is dropped, so quick switches cannot mix lists. Tapping a
 * video opens the player with the whole loaded list.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.HotVideoAdapter;
import com.ralraro.teleprompter.adapter.HotVideoSortAdapter;
import com.ralraro.teleprompter.base.BaseFragment;
import com.ralraro.teleprompter.mvp.model.bean.HotVideoBean;
import com.ralraro.teleprompter.mvp.model.bean.VideoSortBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.ui.activity.VideoPlayActivity;
import com.ralraro.teleprompter.view.TitleView;

import butterknife.BindView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 台词素材：视频分类，所选分类的视频分页加载（滑到底加载下一页），点击进入播放页
 */
public class VideoFragment extends BaseFragment {

    /**
     * Requested page size, and also the full-page test: a reply with fewer items ends paging.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    private HotVideoSortAdapter sortAdapter;
    private HotVideoAdapter videoAdapter;
    /**
     * String id of the selected category; every reply is compared against it.
     */
    private String genre;
    /**
     * Last page number loaded successfully; the next scroll load asks for page + 1.
     */
    private int page;
    /**
     * Set by each request and cleared by its own genre's reply, so the scroll listener cannot fire
     * duplicate loads.
     */
    private boolean loading;
    /**
     * False until a full first page arrives, so no further page is requested before then.
     */
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initData() {
        sortAdapter = new HotVideoSortAdapter(getContext());
        videoAdapter = new HotVideoAdapter(getContext());
    }

    @Override
    protected void bindview() {
        titleView.findViewById(R.id.iv_bar_back).setVisibility(View.GONE);
        rvSort.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSort.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Moves the highlight, then reloads the grid for the tapped category.
            sortAdapter.SetPosition(position);
            selectGenre(sortAdapter.getData().get(position));
        });
        rvVideo.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            videoAdapter.setSelectPosition(position);
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            // A copy of every loaded video, plus the tapped index, lets the player move through
            // the same list.
            intent.putExtra("list", new ArrayList<>(videoAdapter.getData()));
            intent.putExtra("position", position);
            startActivity(intent);
        });
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returns false when the grid is at its end. With page 2
                // loaded in full, hasMore is true, so reaching the end requests page 3.
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    getVideos(page + 1);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getGenre();
    }

    @Override
    protected void anewLoadData() {
        // Categories are fetched again only if the first load produced none.
        if (sortAdapter.getData().isEmpty()) {
            getGenre();
        }
    }

    private void getGenre() {
        HttpEngine.getAllGenre(new Observer<VideoSortBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(VideoSortBean videoSortBean) {
                if (videoSortBean.getStatus() == 200 && videoSortBean.getData() != null && !videoSortBean.getData().isEmpty()) {
                    sortAdapter.setNewData(videoSortBean.getData());
                    // The first category is highlighted and loaded without a tap.
                    sortAdapter.SetPosition(0);
                    selectGenre(videoSortBean.getData().get(0));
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

    private void selectGenre(VideoSortBean.DataBean sort) {
        genre = String.valueOf(sort.getId());
        // Clears the grid at once. page and hasMore keep their values until page 1 replies, while
        // the loading flag set in getVideos holds the scroll listener back.
        videoAdapter.setNewData(new ArrayList<>());
        getVideos(1);
    }

    private void getVideos(int pageNum) {
        loading = true;
        // Captured so the reply can tell whether its genre is still selected.
        String videoGenre = genre;
        HttpEngine.getVideoLlist("", videoGenre, String.valueOf(pageNum), String.valueOf(PAGE_SIZE), new Observer<HotVideoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HotVideoBean hotVideoBean) {
                // 已切换到别的分类时丢弃
                if (!videoGenre.equals(genre)) {
                    return;
                }
                loading = false;
                if (hotVideoBean.getStatus() == 200 && hotVideoBean.getData() != null) {
                    // The page advances only on success, so after a failed reply the same page is
                    // requested again on the next scroll.
                    page = pageNum;
                    // A reply of ten items sets hasMore; seven items clear it.
                    hasMore = hotVideoBean.getData().size() >= PAGE_SIZE;
                    // Appends to the current list and redraws the whole grid.
                    videoAdapter.getData().addAll(hotVideoBean.getData());
                    videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure for a stale genre leaves loading as the newer request set it.
                if (videoGenre.equals(genre)) {
                    loading = false;
                }
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
