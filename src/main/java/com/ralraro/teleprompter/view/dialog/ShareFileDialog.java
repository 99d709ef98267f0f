/*
 * A bottom sheet that hands an audio file to other apps or tells the user where it was saved. The
 * caller fills filePath and fileName through the setters before the buttons are tapped. The three
 * share buttons pass filePath to ShareUtils.shareMusicMore with different type numbers, log a
 * MobclickAgent event under "ai_dubbing", and dismiss. The save button only shows a WarnDialog
 * naming fileName and leaves this sheet open. saveTxtFile writes text to a timestamped file under
 * txtPath before either showing a notice or sharing.
 */
package com.ralraro.teleprompter.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.FileUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.ShareUtils;

import java.io.File;

public class ShareFileDialog extends Dialog {

    TextView tvShareToQq;
    TextView tvShareMore;
    TextView tvShareToWx;
    TextView tvSaveTxt;
    TextView tvCancel;
    private String text;
    private String title;
    private String filePath;
    private Activity activity;
    private String fileName;


    /**
     * Resolves to the external storage root followed by zmtqq/txt/, with a trailing separator so
     * saveTxtFile can append a file name directly.
     */
    private final String txtPath = Environment.getExternalStorageDirectory() + File.separator
            + "zmtqq" + File.separator + "txt" + File.separator;


    public ShareFileDialog(Activity activity) {
        super(activity, R.style.MyDialogStyle2);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_file);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tvSaveTxt = findViewById(R.id.tv_save_txt);
        tvShareToWx = findViewById(R.id.tv_share_to_wx);
        tvShareToQq = findViewById(R.id.tv_share_to_qq);
        tvShareMore = findViewById(R.id.tv_share_more);
        tvCancel = findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(view -> {
            dismiss();
        });

        //提示已保存到手机
        tvSaveTxt.setOnClickListener(view -> {
            WarnDialog warnDialog = new WarnDialog(activity);
            // show() comes before the setters because Dialog runs onCreate during the first
            // show().
            warnDialog.show();
            warnDialog.setTvSignin("知道了");
            warnDialog.setTvContent("已保在【文件管理】-【音频/音乐】\n文件名：" + fileName);
            MobclickAgent.onEvent(MyApplication.context, "ai_dubbing", "分享音频文件_保存到手机");
        });
        //分享到微信好友
        tvShareToWx.setOnClickListener(view -> {
            // Type 1 is used by tvShareToWx, 2 by tvShareToQq and 0 by tvShareMore. All three pass
            // the same filePath, which is empty if setTitle ran after setFilePath.
            ShareUtils.shareMusicMore(getContext(), "其他", 1, filePath);
            MobclickAgent.onEvent(MyApplication.context, "ai_dubbing", "分享音频文件_微信好友");
            dismiss();
        });

        //分享到QQ好友
        tvShareToQq.setOnClickListener(view -> {
            ShareUtils.shareMusicMore(getContext(), "其他", 2, filePath);
            MobclickAgent.onEvent(MyApplication.context, "ai_dubbing", "分享音频文件_QQ好友");
            dismiss();
        });


        //分享更多
        tvShareMore.setOnClickListener(view -> {
            ShareUtils.shareMusicMore(getContext(), "其他", 0, filePath);
            MobclickAgent.onEvent(MyApplication.context, "ai_dubbing", "分享音频文件_其他");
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


    public void setTitle(String title) {
        // Clears any previous path, so setFilePath must be called after setTitle for the share
        // buttons to get a real path.
        filePath = "";
        this.title = title;
    }


    private void saveTxtFile(boolean isShare, int type) {
        // The name is title, then the current millisecond count, then .txt under txtPath, so
        // repeated saves of one title produce distinct files.
        filePath = txtPath + title + System.currentTimeMillis() + ".txt";
        LogUtils.i("保存路径：" + filePath);
        FileUtils.writeFile(filePath, text);
        if (!isShare) {
            WarnDialog warnDialog = new WarnDialog(activity);
            warnDialog.show();
            warnDialog.setTvSignin("知道了");
            warnDialog.setTvContent("已保存到本地，详细路径：" + filePath);
        }
        // The sheet is dismissed before sharing starts; the notice is only shown when isShare is
        // false.
        dismiss();
        if (isShare) ShareUtils.shareMsgFileMore(getContext(), "其他", type, filePath);
    }


}
