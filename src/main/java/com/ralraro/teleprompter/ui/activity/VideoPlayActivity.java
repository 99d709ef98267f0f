/*
 * Plays one video from a list passed in the intent, on an ExoPlayer drawn in a PlayerView without
 * built-in controls. A custom SeekBar and two time labels take the controls' place. A horizontal
 * RecyclerView of the same list lets the user switch clips through play, which resets the progress
 * UI and prepares the new URL. A main-thread Runnable polls the player every half second to move
 * the seek bar, the STATE_READY callback fills in the duration, and user drags on the bar seek the
 * player. onDestroy stops polling before it releases the player.
 */
package com.ralraro.teleprompter.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralraro.teleprompter.ExoPlayer.ExoPlayerManger;
import com.ralraro.teleprompter.ExoPlayer.VideoPlayerEventListener;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.VideoPlayAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.HotVideoBean;
import com.ralraro.teleprompter.utils.DateUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 台词素材视频播放：extra "list" 为视频列表（HotVideoBean.DataBean），"position" 为要播放的一项；
 * 下方封面条切换视频，返回时释放播放器
 */
public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.videoplay_back)
    ImageView videoplayBack;
    @BindView(R.id.rv_videoImg)
    RecyclerView rvVideoImg;
    @BindView(R.id.content_frame)
    FrameLayout contentFrame;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    private List<HotVideoBean.DataBean> list;
    private int position;
    private SimpleExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seek bar units are milliseconds, matching setMax in the STATE_READY callback, while the
     * label gets whole seconds: 65400 ms passes 65 to formatTime. The Runnable reposts itself
     * every 500 ms until onDestroy removes it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress((int) player.getCurrentPosition());
            tvCurrentTime.setText(DateUtils.formatTime((int) (player.getCurrentPosition() / 1000)));
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        list = (List<HotVideoBean.DataBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        // The player is built here because initView hands it to the PlayerView and adds listeners
        // to it, so initData has to run first.
        player = new ExoPlayerManger(this).create();
    }

    @Override
    protected void initView() {
        PlayerView playerView = new PlayerView(this);
        // The stock controller is off; seeking and the time display come from seekBar and the two
        // labels.
        playerView.setUseController(false);
        // FIT keeps the whole frame visible at its aspect ratio, leaving bars on the unfilled
        // sides.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setPlayer(player);
        contentFrame.addView(playerView);
        VideoPlayerEventListener eventListener = new VideoPlayerEventListener();
        eventListener.setVideoListener(new VideoPlayerEventListener.OnVideoListener() {
            @Override
            public void onVideoLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onVideoPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // Duration is read only once the player is ready; until then play leaves the
                    // previous clip's maximum in place while the label shows zero.
                    seekBar.setMax((int) player.getDuration());
                    tvDuration.setText(DateUtils.formatTime((int) (player.getDuration() / 1000)));
                }
            }

            @Override
            public void onVideoPlayerError(ExoPlaybackException error) {
                showToast("视频播放失败");
            }
        });
        player.addListener(eventListener);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignoring changes not made by the user stops the polling Runnable's own
                // setProgress calls from seeking the player in a loop.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        VideoPlayAdapter adapter = new VideoPlayAdapter(list);
        rvVideoImg.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvVideoImg.setAdapter(adapter);
        // A tapped cover plays by index, so adapter positions must match indexes in list, which
        // both share.
        adapter.setOnItemClickListener((a, view, i) -> play(i));
        // Polling starts before any media is prepared, so the early ticks just report position 0.
        handler.post(progress);
    }

    @Override
    protected void getDatas() {
        // Starts the clip chosen by the "position" extra, 0 if absent; an index outside the list
        // throws in list.get.
        play(position);
    }

    private void play(int i) {
        position = i;
        seekBar.setProgress(0);
        tvDuration.setText(DateUtils.formatTime(0));
        // Preparing a new source replaces the current one, so switching clips needs no separate
        // stop.
        player.prepare(ExoPlayerManger.getMediaSource(new SoftReference<>(this), list.get(i).getVideoUrl()));
        player.setPlayWhenReady(true);
    }

    @OnClick(R.id.videoplay_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the callback first keeps the Runnable from reading a released player and stops
        // the main-looper Handler from holding the activity.
        handler.removeCallbacks(progress);
        player.release();
        super.onDestroy();
    }
}
