/*
 * Builds an ExoPlayer SimpleExoPlayer with default renderers, default track selection and default
 * load control, and hands it out through create(). The two-argument constructor also prepares the
 * player with a progressive source that getMediaSource builds from a path or URI string. The
 * one-argument constructor leaves preparation to the caller. The class never releases the player,
 * so whoever takes it from create() owns it and must release it.
 */
package com.ralraro.teleprompter.ExoPlayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.SoftReference;

public class ExoPlayerManger {
    //播放器
    private SimpleExoPlayer player;

    /**
     * 视频地址传入
     *
     * @param context
     * @param path    网络视频/来自本地的视频
     */
    public ExoPlayerManger(Context context, String path) {
        //创建播放器
        player = new SimpleExoPlayer.Builder(context,
                new DefaultRenderersFactory(context)).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();

        //打开视频
        player.prepare(getMediaSource(new SoftReference<>(context), path));
    }

    /**
     * 单模式
     *
     * @param context
     */
    public ExoPlayerManger(Context context) {
        //创建播放器
        player = new SimpleExoPlayer.Builder(context,
                new DefaultRenderersFactory(context)).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();

    }


    /**
     * Wraps the context in a SoftReference and reads it back twice. The factory builds progressive
     * (single-file) sources, so the path can be a network URL or a local file URI, as long as
     * Uri.parse can read it.
     */
    public static ProgressiveMediaSource getMediaSource(SoftReference<Context> context, String path) {
        // The user-agent string sent with network requests is built from the app and the fixed
        // label "MyApplication".
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context.get(), Util.getUserAgent(context.get(), "MyApplication"), null);
        Uri uri = Uri.parse(path);
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
    }

    /**
     * 返回播放器
     *
     * @return
     */
    public SimpleExoPlayer create() {
        // Returns the same instance on every call; it is prepared only when the path constructor
        // was used.
        return player;
    }

}
