/*
 * Plays a video in a VideoView under a draggable crop box, then crops the video to that box with
 * ffmpeg and hands the result to SubmitVideoActivitiy. The video path arrives as the "Url" intent
 * extra. onPrepared records the player's size and duration, starts playback and starts a handler
 * loop that moves the seek bar, while a layout listener sizes the crop box to the video. The next
 * button pauses playback, sets isEditing (which stops play() from restarting the video) and runs
 * the crop. A static subscriber reports back through a weak reference, and onDestroy stops the
 * loop, releases the player and disposes of an unfinished crop.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.ralraro.teleprompter.Config;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.StringUtils;
import com.ralraro.teleprompter.utils.UIUtils;
import com.ralraro.teleprompter.view.NoLineCutView;
import com.ralraro.teleprompter.view.TitleView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 视频自定义裁剪框提取
 */
public class VideoExtractActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.cutview)
    NoLineCutView cutView;
    /**
     * Path of the source video from the "Url" extra. It is used for playback, for reading
     * metadata, as the ffmpeg input argument and for the file name passed on to the submit screen.
     */
    private String videoUrl;
    private Handler handler = new Handler();
    /**
     * Frame size reported by the MediaPlayer in onPrepared. runFFmpegRxJava scales the crop box
     * into these pixels, so both stay 0 until the video is prepared.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Length in milliseconds, set in onPrepared; uploadVideo sends it as whole seconds.
     */
    private int videoDuration;
    /**
     * True from cutSize until the crop finishes, is cancelled or fails. While it is set, play()
     * does nothing and onDestroy treats fileName as an unfinished output.
     */
    private boolean isEditing;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    /**
     * Output path of the current crop, chosen in cutSize and read by eidtSucc and onDestroy.
     */
    String fileName;


    @Override
    protected void initData() {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("Url");
        }
    }

    @Override
    protected void initView() {
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        initVieoView();
    }

    @Override
    protected void getDatas() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activtity_video_extract;
    }


    @OnClick({R.id.iv_play, R.id.tv_reset, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The icon is marked selected while paused and unselected while playing. play()
                // may still refuse to start if a crop is running.
                if (videoView.isPlaying()) {
                    ivPlay.setSelected(true);
                    pause();
                } else {
                    ivPlay.setSelected(false);
                    play();
                }
                break;
            case R.id.tv_reset:
                // Passes the same arguments as the first layout passes, so the box returns to its
                // initial size and place. Only half of dp2Px(100) is subtracted before halving:
                // height 1000 with dp2Px(100) of 300 gives (1000 - 150) / 2 = 425.
                cutView.initParams(videoView.getWidth(), videoView.getHeight(), ((videoView.getHeight()) - UIUtils.dp2Px(100) / 2) / 2, videoView.getWidth() / 6);
                cutView.requestLayout();
                break;
            case R.id.tv_next:
                cutSize();

                // The result is set as soon as the crop starts, before ffmpeg has written
                // anything; the activity stays open until the submit screen returns.
                setResult(RESULT_OK);
                break;
        }
    }
    //编辑视频
    private void cutSize() {
        // Pausing and then setting isEditing keeps the completion and prepared listeners from
        // restarting playback during the crop.
        pause();
        isEditing = true;
        showLoadingDialog("正在提取文案...");
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){//Android 9.0以上保存到应用外部缓存目录
            // The name is 5 random characters plus .mp4. It goes in the app's external cache on
            // API 29 and later, and under Config.AUDIO_PATH otherwise.
            fileName = getExternalCacheDir() + "/" + StringUtils.getStringRandom(5) + ".mp4";
        }else{
            fileName = Config.AUDIO_PATH + "/" + StringUtils.getStringRandom(5) + ".mp4";
        }
        runFFmpegRxJava(fileName);
    }

    /**
     * 初始化videoView
     */
    private void initVieoView() {
        videoView.setVideoPath(videoUrl);
        //videoView准备播放完毕监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player's size is what the crop is scaled to; the metadata size read below
                // only decides the layout.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                videoDuration = mp.getDuration();//毫秒
                seekBar.setMax(mp.getDuration());
                tvDuration.setText(time(mp.getDuration()));
                //读取视频元数据中的宽高
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoUrl);
                String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//文件宽
                String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//文件高
                try {
                    media.release();
                } catch (IOException e) {
                }
                // A missing value counts as 0, so when both are missing the layout is left
                // unchanged.
                float fWidth = TextUtils.isEmpty(width) ? 0 : Float.parseFloat(width);
                float fHeight = TextUtils.isEmpty(height) ? 0 : Float.parseFloat(height);
                // A file wider than it is tall fills the width, with its height wrapping; every
                // other video keeps the layout's own size.
                if (fWidth > fHeight) {
                    //横屏视频宽度铺满
                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoView.setLayoutParams(layoutParams);
                }
                //准备完毕  开始播放(onStart)
                play();
                // Clearing the handler first leaves a single refresh loop even if the player is
                // prepared again.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 0);
            }
        });
        //设置videoView播放完毕监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starts the video again when it reaches the end, so it loops, except while a crop
                // is running.
                play();
            }
        });
        //seekBar滚动监听（拖进度控制播放进度）
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeking happens only when the thumb is released. onProgressChanged is empty, so
            // dragging alone does not move the video.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Paused or playing, the video moves to where the bar was dropped.
                videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            int layoutCount = 0;
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only the first two layout passes (layoutCount 0 and 1) size the box to the video
                // view and reset it. Later passes leave a box the user has moved alone.
                if (layoutCount <= 1) {//主要是为了确保位置的正确
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cutView.getLayoutParams();
                    layoutParams.height = videoView.getHeight();
                    layoutParams.width = videoView.getWidth();
                    layoutParams.gravity = Gravity.CENTER;
                    cutView.setLayoutParams(layoutParams);
                    //初始化视频裁剪框参数
                    cutView.initParams(videoView.getWidth(), videoView.getHeight(), ((videoView.getHeight()) - UIUtils.dp2Px(100) / 2) / 2, videoView.getWidth() / 6);
                }
                layoutCount++;
            }
        });
    }

    /**
     * 开始播放
     */
    private void play() {
        // Checks for null because release() clears videoView. Checks isEditing so that no listener
        // restarts playback during a crop.
        if (videoView != null && !videoView.isPlaying()&&!isEditing) {
            videoView.start();
        }
    }

    /**
     * 暂停
     */
    private void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * 播放资源释放
     */
    private void release() {
        // Afterwards videoView is null, which play() and pause() check for.
        if (videoView != null) {
            pause();
            videoView.stopPlayback();
            videoView = null;
        }
    }

    /**
     * 转换时间，毫秒转为 mm:ss
     */
    protected String time(long millSec) {
        // Example: 125000 ms formats as 02:05.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // A length, not a clock time: formatted in UTC so the zone's offset adds no minutes.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millSec);
        return sdf.format(calendar.getTime());
    }

    /**
     * 刷新进度条
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Started from onPrepared. It updates the bar and the time label only while playing,
            // but it reposts itself on every run, so it keeps running until onDestroy clears the
            // handler.
            if (videoView.isPlaying()) {
                //播放时设置当前进度
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                tvCurrentTime.setText(time(videoView.getCurrentPosition()));
            }
            //延时200ms刷新(为了减少资源消耗)
            handler.postDelayed(runnable, 200);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the self-reposting refresh loop so that it no longer reaches the views.
        handler.removeCallbacksAndMessages(null);
        release();
        // A crop still running is stopped (its ffmpeg killed) and its unfinished output removed.
        if (isEditing && myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
            new File(fileName).delete();
        }
    }

    /**
     * Receives the ffmpeg callbacks for one crop. The class is static and holds the activity only
     * weakly, so a running command does not keep a destroyed activity in memory. Each callback
     * does nothing once the activity has been collected.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        private WeakReference<VideoExtractActivity> mWeakReference;

        public MyRxFFmpegSubscriber(VideoExtractActivity videoExtractActivity) {
            mWeakReference = new WeakReference<>(videoExtractActivity);
        }

        @Override
        public void onFinish() {
            VideoExtractActivity activity = mWeakReference.get();
            LogUtils.log("rx onFinish");
            if (activity != null) {
                // Opens the submit panel only if the activity is not finishing.
                activity.eidtSucc();//编辑结束，上传视频
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
        }

        @Override
        public void onCancel() {
            VideoExtractActivity activity = mWeakReference.get();
            if (activity != null) {
                // Clearing isEditing lets play() work again, so the user can crop again from the
                // same screen.
                activity.isEditing = false;
                activity.hideLoadingDialog();
            }
        }

        @Override
        public void onError(String message) {
            LogUtils.log("rx onError" + message);
            VideoExtractActivity activity = mWeakReference.get();
            if (activity != null) {
                // Same reset as onCancel, followed by a toast showing ffmpeg's message.
                activity.isEditing = false;
                activity.hideLoadingDialog();
                activity.showToast("出错了 onError：" + message);
            }
        }

    }

    /**
     * 执行编辑，按裁剪框裁剪视频并输出到目标路径
     */

    private void runFFmpegRxJava(String targetFilePath) {
        float[] cutArr = cutView.getCutArr();
        float left = cutArr[0];
        float top = cutArr[1];
        float right = cutArr[2];
        float bottom = cutArr[3];
        int frameWidth = cutView.getRectWidth();
        int frameHeight = cutView.getRectHeight();
        // Box edges are divided by the box's width and height to get fractions, which are then
        // multiplied by the video's pixel size. Example: box 600x800, edges 100,200,500,600 and
        // video 1080x1920 give crop=720:960:180:480, in the order width:height:x:y.
        float l = left / (frameWidth);
        float t = top / frameHeight;
        //原视频的宽、高
        int width = videoWidth;
        int height = videoHeight;
        String command = "ffmpeg -y -i videoUrl -strict -2 -vf crop=" + (int) (width * (right / (frameWidth) - l)) + ":" + (int) (height * (bottom / (frameHeight) - t)) + ":" + (int) (left / (frameWidth) * width) + ":" + (int) (t * height) + " -preset superfast " + targetFilePath;
        // The command is split on spaces and token 3, the placeholder after -i, is then replaced
        // by the real path, so a source path containing spaces stays one argument.
        String[] commands = command.split(" ");
        commands[3] = videoUrl;
        // Kept in a field so onDestroy can dispose of it if the activity closes in the middle of a
        // crop.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(VideoExtractActivity.this);
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(myRxFFmpegSubscriber);
    }

    private void eidtSucc() {
        // A finishing activity starts nothing here. isEditing then stays set, so onDestroy still
        // deletes the output file.
        if (!isFinishing()) {
            isEditing = false;
            hideLoadingDialog();
            // The submit screen gets the cropped file as "Url" and the source file's name as
            // "file_name". Request code 3011 is matched in onActivityResult.
            Intent intent = new Intent(mActivity, SubmitVideoActivitiy.class);
            intent.putExtra("Url", fileName);
            intent.putExtra("file_name", new File(videoUrl).getName());
            startActivityForResult(intent, 3011);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful submit closes this screen too; any other result leaves it open for another
        // crop.
        if (requestCode == 3011 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void uploadVideo(String path) {
        // Sends the token, the file and the length in whole seconds; for example, 65400 ms is sent
        // as 65.
        HttpEngine.uploadVideo(AlterUsetInfoUtils.getToken(), path, videoDuration / 1000, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                VideoExtractActivity.this.showLoadingDialog("提交中...");
            }

            @Override
            public void onNext(BaseResponse response) {
                // The local file is deleted whatever the status code, and onError deletes it as
                // well.
                File file = new File(path);
                file.delete();
                if (response.getStatusCode() == 200) {
                    // Stores the source path under a key ending in the response message, then
                    // refreshes the user info, which closes this screen on success.
                    SPUtil.put(mActivity, "video_check_path"+response.getMessage(),videoUrl);
                    getConsumerInfo(String.valueOf(AlterUsetInfoUtils.getId()), false);
                } else{
                    VideoExtractActivity.this.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                new File(path).delete();
                VideoExtractActivity.this.hideLoadingDialog();
                VideoExtractActivity.this.showToast("提交失败，请检查网络后重试");
            }

            @Override
            public void onComplete() {
                VideoExtractActivity.this.hideLoadingDialog();
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userId 用户id
     */
    private void getConsumerInfo(final String userId, final boolean isToast) {
        HttpEngine.getConsumerInfo(userId, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i("更新用户信息++" + JSON.toJSONString(response));
                // On success the response is cached as "userInfo", the deep link is opened and
                // this activity closes with RESULT_OK.
                if (response.getStatusCode() == 200) {
                    SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(response));
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("scheme://main/inform?informId=1"));
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
                // The refresh broadcast goes out whatever the status code.
                sendBroadcast(new Intent("message_type_refresh_userinfo"));

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                VideoExtractActivity.this.hideLoadingDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
