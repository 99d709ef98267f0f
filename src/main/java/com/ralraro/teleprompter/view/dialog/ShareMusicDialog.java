/*
 * A bottom-sheet dialog for sharing or saving an audio file whose path and display name the caller
 * supplies through setFilePath and setFileName. Each share button hands filePath to
 * ShareUtils.shareMusicMore with its own type code, logs an analytics event whose label depends on
 * whether the path contains ".mp3", and then dismisses. The save button shows a WarnDialog naming
 * the file but writes nothing itself. The private helpers form a separate text path: once
 * write-storage permission is granted, they write the text field to a timestamped file under
 * txtPath, then either show where it went or share it.
 */
package com.ralraro.teleprompter.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.FileUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.ShareUtils;
import com.ralraro.teleprompter.utils.ToastUtil;

import java.io.File;

/**
 * 描述: 分享音乐dialog
 */
public class ShareMusicDialog extends Dialog {
    TextView tvShareToWx;
    TextView tvShareToQq;
    TextView tvShareMore;
    TextView tvCancel;
    TextView tvSaveTxt;
    private Activity activity;
    private String text;

    private String title;
    /**
     * The base directory for text files on external storage; it ends with a separator, so
     * saveTxtFile appends the title directly.
     */
    private final String txtPath = Environment.getExternalStorageDirectory() + File.separator
            + "zmtqq" + File.separator + "txt" + File.separator;


    /**
     * Holds the audio path used by the share buttons and the ".mp3" checks; saveTxtFile overwrites
     * it with the text file it writes.
     */
    private String filePath;
    private String fileName;

    public ShareMusicDialog(@NonNull Activity context) {
        super(context, R.style.MyDialogStyle2);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_music);

        setCanceledOnTouchOutside(true);
        // Full width, wrap-content height and bottom gravity together make this a sheet pinned to
        // the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tvSaveTxt = findViewById(R.id.tv_save_txt);
        tvShareToWx = findViewById(R.id.tv_share_to_wx);
        tvShareToQq = findViewById(R.id.tv_share_to_qq);
        tvShareMore = findViewById(R.id.tv_share_more);
        tvCancel = findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(view -> dismiss());

        // Only shows a notice naming fileName and logs an event; it does not write a file, and
        // this dialog stays open under the notice.
        tvSaveTxt.setOnClickListener(view -> {
            WarnDialog dialog = new WarnDialog(activity);
            dialog.show();
            dialog.setTvSignin("知道了");
            dialog.setTvContent("已保在【文件管理】-【音频/音乐】" + "\n" + "文件名：" + fileName);
            // The check matches ".mp3" anywhere in the path; every other path, whatever its
            // extension, gets the WAV label.
            if(filePath.contains(".mp3")){
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_MP3_保存到手机");
            }else {
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_WAV_保存到手机");
            }

        });

        tvShareToWx.setOnClickListener(view -> {
            // Uses type 1 for this button; the next two buttons pass 2 and 0, each with the same
            // current filePath.
            ShareUtils.shareMusicMore(getContext(), "其他", 1, filePath);
            if(filePath.contains(".mp3")){
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_MP3_微信好友");
            }else {
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_WAV_微信好友");
            }
            dismiss();
        });

        tvShareToQq.setOnClickListener(view -> {
            ShareUtils.shareMusicMore(getContext(), "其他", 2, filePath);
            if(filePath.contains(".mp3")){
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_MP3_QQ好友");
            }else {
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_WAV_QQ好友");
            }
            dismiss();
        });

        tvShareMore.setOnClickListener(view -> {
            ShareUtils.shareMusicMore(getContext(), "其他", 0, filePath);
            if(filePath.contains(".mp3")){
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_MP3_其他");
            }else {
                MobclickAgent.onEvent(MyApplication.context,"dubbing_details","下载_WAV_其他");
            }
            dismiss();
        });
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * Resets filePath to an empty string, so setFilePath must be called after setTitle. An empty
     * path makes every button take the WAV label.
     */
    public void setTitle(String title) {
        this.filePath = "";
        this.title = title;
    }

    /**
     * 保存作品
     */
    private void saveTxtFile(boolean isShare, int type) {

        // For example, title "Demo" with a current time of 123 gives txtPath + "Demo123.txt", so
        // repeated saves of the same title do not collide.
        filePath = txtPath + title + System.currentTimeMillis() + ".txt";

        LogUtils.i("保存路径：" + filePath);

        FileUtils.writeFile(filePath, text);   //保存

        // A plain save shows the full path. A share save skips the notice, dismisses this dialog
        // and then shares the new file.
        if (!isShare) {    //不是分享保存，则提示保存完成

            WarnDialog dialog = new WarnDialog(activity);
            dialog.show();
            dialog.setTvSignin("知道了");
            dialog.setTvContent("已保存到本地，详细路径：" + filePath);

        }
        dismiss();

        if (isShare) {
            ShareUtils.shareMsgFileMore(getContext(), "其他", type, filePath);
        }

    }

    /**
     * 需要传递参数保存是否是分享
     */
    private void openPermission(String[] permissions, boolean isShare, int type) {

        // The callback runs for each requested permission, but only a granted
        // WRITE_EXTERNAL_STORAGE triggers the save. A denial that is no longer eligible for a
        // rationale shows a toast pointing to settings.
        RxPermissionsUtils.permiss(activity, permissions, permission -> {

            if (permission.granted) {
                if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveTxtFile(isShare, type);

                }

            } else {

                if (!permission.shouldShowRequestPermissionRationale) {
                    ToastUtil.showToast("该权限未授权，请前往设置页设置！");
                }
            }
        });
    }

    /**
     * 打开指定目录
     */
    private void openAssignFolder(String path) {
        File file = new File(path);
        // A path that does not exist returns without opening anything.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file is exposed as a content URI through FileProvider under this authority instead
        // of a raw file path.
        Uri uri = FileProvider.getUriForFile(activity, "com.ralraro.teleprompter.fileprovider", new File(path));
        LogUtils.log(uri.toString());
        intent.setDataAndType(uri, "text/plain");
        // When no activity can handle the intent, the exception is only printed and nothing is
        // shown to the user.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
