/*
 * Plays one video full screen in a dialog through an ExoPlayer instance built in onCreate, so
 * setPlayUrl and the play controls only work after the dialog is shown. setPlayUrl prepares the
 * media source and arms autoPlay. The listener from getEventListener then starts playback on the
 * first load and fades the center play icon in or out as the player state changes. The back icon
 * and onStop both release the player.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;
import com.ralraro.teleprompter.ExoPlayer.ExoPlayerManger;
import com.ralraro.teleprompter.ExoPlayer.VideoPlayerEventListener;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.LogUtils;

import java.lang.ref.SoftReference;

public class VideoPreviewDialog extends Dialog {

    //视频视图
    private PlayerView videoPlay;
    //视频开始暂停
    private ImageView videoplayPlayicon;
    //返回
    private ImageView videoplayBack;

    private Context mContext;
    private SimpleExoPlayer player;
    // Set by setPlayUrl; the first load after it starts playback.
    private boolean autoPlay;

    public VideoPreviewDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_preview);
        this.setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        videoplayBack = findViewById(R.id.videoplay_back);
        videoplayPlayicon = findViewById(R.id.videoplay_playicon);
        videoPlay = findViewById(R.id.videoplay_player);

        // Besides closing, the back icon releases the player; onStop releases it as well, so
        // either exit path frees it.
        videoplayBack.setOnClickListener((view) -> {
            dismiss();
            videoDestroy();
        });

        // Both listeners are attached here, before any prepare, so the loading and state events
        // caused by setPlayUrl are seen.
        ExoPlayerManger playerManger = new ExoPlayerManger(mContext, "");
        player = playerManger.create();
        player.addListener(getEventListener());
        player.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                LogUtils.i("onVideoSizeChanged: width--" + width + "--height:" + height);
            }
        });
        videoPlay.setPlayer(player);
        videoPlay.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);//按视频等比例缩放
        videoplayPlayicon.setOnClickListener((view) -> {
            // Pauses only when the player is really playing, meaning playWhenReady is true and the
            // state is READY. In any other state, such as buffering, paused or ended, the tap asks
            // to play.
            if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                startPlay(false);
            } else {
                startPlay(true);
            }
        });
    }

    @Override
    protected void onStop() {
        videoDestroy();
    }

    /**
     * 设置视频播放地址
     *
     * @param playUrl
     */
    public void setPlayUrl(String playUrl) {
        MediaSource mediaSource = ExoPlayerManger.getMediaSource(new SoftReference<>(mContext), playUrl);
        // Armed before prepare, so the loading callback that prepare triggers finds it set.
        autoPlay = true;
        player.prepare(mediaSource);
    }

    public void videoStop() {
        startPlay(false);
    }

    public void videoStart() {
        startPlay(true);
    }

    public void videoDestroy() {
        playViewRelease();
    }

    /**
     * After playback has ended, any call only seeks to the start and leaves playWhenReady
     * unchanged. A tap after the end therefore restarts the video with the play state it last had.
     * Otherwise playWhenReady is set to the requested value.
     */
    private void startPlay(boolean startPlay) {
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        } else {
            player.setPlayWhenReady(startPlay);
        }
    }

    private void playViewRelease() {
        if (player != null) {
            player.release();
        }
    }

    private VideoPlayerEventListener getEventListener() {
        VideoPlayerEventListener eventListener = new VideoPlayerEventListener();
        eventListener.setVideoListener(new VideoPlayerEventListener.OnVideoListener() {
            @Override
            public void onVideoLoadingChanged(boolean isLoading) {
                LogUtils.i("onLoadCompleted: --" + isLoading);
                // playWhenReady is turned on when the first load after setPlayUrl starts, so playback
                // begins without a tap. Later loads leave a pause by the user as it is.
                if (isLoading && autoPlay) {
                    autoPlay = false;
                    player.setPlayWhenReady(true);
                }
            }

            @Override
            public void onVideoPlayerError(ExoPlaybackException error) {
                LogUtils.i("视频onVideoPlayerError：" + error.getMessage());
            }

            @Override
            public void onVideoPlayerStateChanged(boolean playWhenReady, int playbackState) {
                LogUtils.i("onPlayerStateChanged: --" + playWhenReady);
                LogUtils.i("onPlayerStateChanged: --" + playbackState);
                // The icon is shown when playback ends. In READY it follows playWhenReady: hidden
                // while playing, shown when paused. Other states keep its current alpha.
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        videoplayPlayicon.animate().alpha(1f);
                        break;
                    case Player.STATE_READY:
                        videoplayPlayicon.animate().alpha(playWhenReady ? 0f : 1f);
                        break;
                }
            }
        });
        return eventListener;
    }
}
