/*
 * Stand-in for RxFFmpeg's progress item (io.microshow.rxffmpeg): one "time=" report of the
 * machine's ffmpeg, as a percentage of the input's duration and as microseconds processed.
 */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
