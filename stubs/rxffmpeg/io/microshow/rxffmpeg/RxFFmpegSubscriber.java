/*
 * Stand-in for RxFFmpeg's subscriber (io.microshow.rxffmpeg): turns the stream of
 * RxFFmpegInvoke.runCommandRxJava into onProgress, onFinish (ffmpeg exited with 0), onCancel
 * (ffmpeg was stopped by a signal) and onError (any other failure, with ffmpeg's last message).
 */
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.CancellationException;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onNext(RxFFmpegProgress p) {
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public final void onError(Throwable t) {
        if (t instanceof CancellationException) {
            onCancel();
        } else {
            onError(t.getMessage());
        }
    }

    @Override
    public final void onComplete() {
        onFinish();
    }
}
