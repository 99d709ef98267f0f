package com.ralraro.teleprompter.ui.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.HomeWordPagerAdapter;
import com.ralraro.teleprompter.base.BaseFragment;
import com.ralraro.teleprompter.ui.activity.LiveRecordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home tab: the script list (page 0) and the folder grid (page 1), and the way into the live-room
 * speech-to-text screen. MainActivity forwards every
 * activity result here; none is this page's own (the children get theirs from the framework), so
 * the inherited onActivityResult does nothing.
 */
public class CreateFragment extends BaseFragment {
    @BindView(R.id.tab_word)
    TabLayout tabWord;
    @BindView(R.id.vp_word)
    ViewPager vpWord;
    @BindView(R.id.tv_live)
    TextView tvLive;
    private WordFragment wordFragment;
    private FolderFragment folderFragment;
    private OnCreateListener createListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create;
    }

    @Override
    protected void initData() {
        wordFragment = new WordFragment();
        folderFragment = new FolderFragment();
    }

    @Override
    protected void bindview() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(wordFragment);
        fragments.add(folderFragment);
        vpWord.setAdapter(new HomeWordPagerAdapter(getChildFragmentManager(), Arrays.asList("台词", "文件夹"), fragments));
        tabWord.setupWithViewPager(vpWord);
        tvLive.setOnClickListener(v -> startActivity(new Intent(getActivity(), LiveRecordActivity.class)));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void anewLoadData() {
    }

    /**
     * Reloads both pages. A page not yet added to the pager loads by itself when first shown.
     */
    public void getFolderTeleprompter() {
        if (wordFragment != null && wordFragment.isAdded()) {
            wordFragment.getFolderTeleprompter();
        }
        refreshFolder();
    }

    public void refreshFolder() {
        if (folderFragment != null && folderFragment.isAdded()) {
            folderFragment.getFolderTeleprompter();
        }
    }

    public void selectWordList() {
        if (vpWord != null) {
            vpWord.setCurrentItem(0);
        }
    }

    /**
     * Called when the extraction upload returns home; this page shows no extraction dialog of its
     * own (extraction runs in CreateWordActivity), so there is nothing to close.
     */
    public void dissmissExtractDialog() {
    }

    public void setCreateListener(OnCreateListener listener) {
        this.createListener = listener;
    }

    public interface OnCreateListener {
        void onOCR();
    }
}
