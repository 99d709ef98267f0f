/*
 * Wraps one SDK recognition call: the image path becomes the request's file, and whichever SDK
 * callback fires is turned into one string, so callers implement a single listener method for both
 * outcomes.
 */
package com.ralraro.teleprompter.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.File;

/**
 * 百度 OCR 网络图片文字识别。结果为识别出的各行，以换行连接；没有文字时为空串，失败时含 "error:"。
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recognizeWebimage(Context ctx, String imagePath, ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        // The path is wrapped as given; this method does not check that the file exists and leaves
        // that to the SDK.
        param.setImageFile(new File(imagePath));
        OCR.getInstance(ctx).recognizeWebimage(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // The separator goes before every word except the first, so words a, b, c give
                // "a\nb\nc" with no trailing newline.
                StringBuilder sb = new StringBuilder();
                for (WordSimple word : result.getWordList()) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(word.getWords());
                }
                listener.onResult(sb.toString());
            }

            @Override
            public void onError(OCRError error) {
                // Success and failure arrive through the same method, so callers tell them apart
                // only by this prefix.
                listener.onResult("error:" + error.getMessage());
            }
        });
    }
}
