/*
 * Stand-in for RxFFmpeg (io.microshow.rxffmpeg), which bundles ffmpeg as a native library: this
 * one runs the given command (argv[0] "ffmpeg") with the machine's ffmpeg (Debian's, found on
 * PATH) with "-nostdin" added, so an existing output without -y fails instead of waiting for an
 * answer. Progress comes from ffmpeg's "time=" lines against the input's "Duration:". The
 * process runs on an io thread; the subscriber gets its callbacks on the Android main thread.
 * Disposing the subscription kills the process.
 */
package io.microshow.rxffmpeg;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        args.add(1, "-nostdin");
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        emitter.setCancellable(process::destroy);
        long duration = 0;
        String last = "";
        StringBuilder line = new StringBuilder();
        Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            String text = line.toString().trim();
            line.setLength(0);
            Matcher m = DURATION.matcher(text);
            if (duration == 0 && m.find()) {
                duration = micros(m);
            }
            m = TIME.matcher(text);
            if (m.find()) {
                long time = micros(m);
                emitter.onNext(new RxFFmpegProgress(duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0, time));
            } else if (!text.isEmpty()) {
                last = text;
            }
        }
        int code = process.waitFor();
        if (code == 0) {
            emitter.onComplete();
        } else if (code == 255 || code > 128) {
            emitter.tryOnError(new CancellationException(last));
        } else {
            emitter.tryOnError(new Exception(last));
        }
    }

    private static long micros(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Double.parseDouble(m.group(3))) * 1000000);
    }
}
