/*
 * Asks the system media scanner to index one file so that it appears in media queries. The
 * constructor connects immediately. Once connected, the scanner is asked to scan the stored path
 * and MIME type, and the connection is dropped when the scan completes. If the connection is
 * reported as not connected, a scan-file broadcast for the same path is sent instead.
 */
package com.ralraro.teleprompter.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralraro.teleprompter.utils.LogUtils;

import java.io.File;

public class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient{

        private String path;
        private String fileType;
        private Context mContext;
        private MediaScannerConnection mMediaScanner;

        /**
         * @param path     文件路径
         * @param fileType 文件的 MIME 类型，例如 "image/jpeg"
         */
        public MyMediaScannerConnectionClient(Context context,
                                              String path, String fileType) {
            this.mContext = context;
            this.path = path;
            this.fileType = fileType;
            // The connection holds this object as its client, so the connect callback and the scan
            // callback both arrive here.
            mMediaScanner = new MediaScannerConnection(mContext, this);
            mMediaScanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // The fallback broadcast carries only a file Uri, so the MIME type is not used on that
            // path, and no disconnect follows because no scan completion will arrive.
            if (mMediaScanner != null && mMediaScanner.isConnected()) {
                LogUtils.i("扫描视频地址连接成功");
                mMediaScanner.scanFile(this.path, this.fileType);
            } else {
                LogUtils.i("扫描视频地址连接失败,切换广播刷新");
                mContext.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(this.path))));
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // The path argument shadows the field, and the Uri is whatever the scanner assigned to
            // the indexed file.
            LogUtils.i("扫描完成 path："+path+"  uri:"+uri);
            mMediaScanner.disconnect();
        }
}
