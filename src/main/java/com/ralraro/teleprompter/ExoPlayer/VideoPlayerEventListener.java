/*
 * Adapts ExoPlayer's Player.EventListener to the smaller OnVideoListener callback set. Only
 * loading changes, player state changes and errors are forwarded, and each one only after a
 * listener has been set with setVideoListener. The other events are ignored. Register an instance
 * on a player, then set the OnVideoListener; events that arrive before that are dropped.
 */
package com.ralraro.teleprompter.ExoPlayer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class VideoPlayerEventListener implements Player.EventListener {

    /**
     * Null until setVideoListener is called; each forwarding method checks it first.
     */
    private OnVideoListener listener;

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (listener != null) {
            listener.onVideoLoadingChanged(isLoading);
        }
    }

    /**
     * playbackState is ExoPlayer's state constant, passed through unchanged together with
     * playWhenReady.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener != null) {
            listener.onVideoPlayerStateChanged(playWhenReady, playbackState);
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (listener != null) {
            listener.onVideoPlayerError(error);
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    public void setVideoListener(OnVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the three forwarded events with exactly the arguments ExoPlayer supplied.
     */
    public interface OnVideoListener {
        void onVideoLoadingChanged(boolean isLoading);

        void onVideoPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onVideoPlayerError(ExoPlaybackException error);
    }
}
