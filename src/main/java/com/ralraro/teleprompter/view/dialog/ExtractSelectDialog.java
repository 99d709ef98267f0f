/*
 * Centered dialog that shows a local video's name, size, length, format and thumbnail beside the
 * time balances from the login data, and offers exact or fast extraction only when those balances
 * cover the video. The caller shows it so that onCreate binds the views, then calls setVideoInfo
 * with the file path and login data; updateUi later refreshes only the balance part. Choices go
 * back through OnSelectListener, and only the close icon dismisses the dialog itself.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ExtractSelectDialog extends Dialog implements View.OnClickListener {
    private ConstraintLayout llExact, llFast;
    private ImageView ivClose;
    private OnSelectListener listener;
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvSize;
    private TextView tvFormat;
    TextView tvOverdue, tvFreeTime, tvVipTime, tvConsumeTime, tvBuy;
    /**
     * Video length in whole seconds, set by setVideoInfo and used both for the balance check and
     * as the argument to onFast; it stays 0 until setVideoInfo runs.
     */
    private int videoLenth;
    private LinearLayout layVipTime;

    public ExtractSelectDialog(Context context) {
        super(context, R.style.MyDialogStyle2);
        this.context = context;
    }

    /**
     * Kept for ImageLoader, which needs it to load the cover thumbnail in setVideoInfo.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_extract_select);//设置布局
        setCanceledOnTouchOutside(true);//设置点击外部隐藏
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // The views exist only after this runs, so setVideoInfo and updateUi must be called after
        // the dialog has been shown.
        llExact = findViewById(R.id.ll_exact);
        llFast = findViewById(R.id.ll_fast);
        ivClose = findViewById(R.id.iv_close);
        ivCover = findViewById(R.id.iv_cover);
        tvName = findViewById(R.id.tv_file_name);
        tvTime = findViewById(R.id.tv_file_time);
        tvSize = findViewById(R.id.tv_file_size);
        tvFormat = findViewById(R.id.tv_file_format);

        tvOverdue = findViewById(R.id.tv_overdue);
        tvFreeTime = findViewById(R.id.tv_free_time);
        tvVipTime = findViewById(R.id.tv_vip_time);
        tvConsumeTime = findViewById(R.id.tv_consume_time);
        tvBuy = findViewById(R.id.tv_buy);
        layVipTime = findViewById(R.id.lay_vip_time);

        llExact.setOnClickListener(this);
        llFast.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exact, fast and buy only notify the listener and leave the dialog open, so the caller
        // decides when to dismiss; close logs an analytics event and dismisses without any
        // callback.
        switch (v.getId()) {
            case R.id.ll_exact:
                if (listener != null) {
                    listener.onExact();
                }
                break;
            case R.id.ll_fast:
                if (listener != null) {
                    listener.onFast(videoLenth);
                }
                break;
            case R.id.iv_close:
                //友盟统计     视频提取_关闭
                MobclickAgent.onEvent(MyApplication.context, "text_extract_home", "视频提取_关闭");
                dismiss();
                break;
            case R.id.tv_buy:
                if (listener != null) {
                    listener.onBuy();
                }
                break;
            default:
                break;
        }
    }

    public void setVideoInfo(String path, LoginBean loginBean) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String mimeType = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        // release declares IOException, which is ignored here; both metadata values were read
        // before it.
        try {
            media.release();
        } catch (IOException e) {
        }
        // Milliseconds to whole seconds by truncating division: a duration string of 95400 gives
        // 95.
        videoLenth = (int) (Long.parseLong(duration) / 1000);

        File file = new File(path);
        tvName.setText(file.getName());
        tvSize.setText(formetFileSize(file.length()));
        tvTime.setText(time(Long.parseLong(duration)));
        // A MIME type such as video/mp4 yields mp4; a value with no slash falls back to mp4.
        String[] str = mimeType.split("/");
        if (str.length > 1) {
            tvFormat.setText(str[1]);
        } else {
            tvFormat.setText("mp4");
        }
        ImageLoader.getInstance().loadLocalVideoThumb(context, path, ivCover);
        //消耗
        tvConsumeTime.setText(time(Long.parseLong(duration)));
        //赠送金额
        tvVipTime.setText(formatTime(loginBean.getData().getFreeVideoTime()));

        //体验到期时间
        tvOverdue.setText("(到期时间" + loginBean.getData().getExpTime() + ")");
        //可提取余额

        tvFreeTime.setText(formatTime(loginBean.getData().getVideoTime()));

        // Both balances are counted in seconds, as formatTime reads them, and their sum must reach
        // the video length for the two extraction options to show; otherwise only the buy button
        // shows. Example: 60 + 30 = 90 against a 95-second video shows buy.
        if ((loginBean.getData().getVideoTime() + loginBean.getData().getFreeVideoTime()) >= videoLenth) {
            llExact.setVisibility(View.VISIBLE);
            llFast.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.GONE);
        } else {
            llExact.setVisibility(View.GONE);
            llFast.setVisibility(View.GONE);
            tvBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the balance texts and the choice between the options and buy, reusing the length
     * stored by the last setVideoInfo; before that call videoLenth is 0, so any balance of 0 or
     * more shows the options.
     */
    public void updateUi(LoginBean loginBean) {
        //赠送金额
        tvVipTime.setText(formatTime(loginBean.getData().getFreeVideoTime()));
        //体验到期时间
        tvOverdue.setText("(到期时间" + loginBean.getData().getExpTime() + ")");
        //可提取余额
        tvFreeTime.setText(formatTime(loginBean.getData().getVideoTime()));

        if ((loginBean.getData().getVideoTime() + loginBean.getData().getFreeVideoTime()) >= videoLenth) {
            llExact.setVisibility(View.VISIBLE);
            llFast.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.GONE);
        } else {
            llExact.setVisibility(View.GONE);
            llFast.setVisibility(View.GONE);
            tvBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Divides by powers of 1024 and keeps two decimals: 2621440 bytes / 1048576 = 2.5, printed as
     * 2.50MB; 512 bytes prints as 512.00B, and 0 returns 0B early.
     */
    public String formetFileSize(long fileByte) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileByte == 0) {
            return wrongSize;
        }

        if (fileByte < 1024) {
            fileSizeString = df.format((double) fileByte) + "B";
        } else if (fileByte < 1048576) {

            fileSizeString = df.format((double) fileByte / 1024) + "KB";
        } else if (fileByte < 1073741824) {

            fileSizeString = df.format((double) fileByte / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileByte / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onExact();

        void onFast(int time);

        void onBuy();

    }

    //将毫秒时间转换成时间
    protected String time(long time) {
        // The Calendar only carries the millisecond count into a Date; 95000 ms formats as 01:35.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // A length, not a clock time: formatted in UTC so the zone's offset adds no minutes.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        return format.format(ca.getTime());
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits: 3725
     * becomes 01:02:05.
     */
    private String formatTime(int time) {
        int hour = time / (60 * 60);
        int minute = (time % (60 * 60)) / 60;
        int second = time % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

}
