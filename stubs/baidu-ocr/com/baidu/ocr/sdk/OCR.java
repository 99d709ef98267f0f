/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), which sends pictures to Baidu's cloud:
 * this one reads them on the machine with Debian's tesseract (`tesseract <file> stdout -l
 * chi_sim+eng`), one WordSimple per non-empty line, spaces between Chinese characters removed.
 * initAccessToken keeps the SDK's licence check: without the named licence file in the app's
 * assets it fails with 283503, and with one it fails with 283501, since the licence can only be
 * checked by Baidu's token server; no token is ever granted. Recognition does not ask for the
 * token: the app calls it whether or not initAccessToken succeeded, and the local engine needs
 * no cloud credentials. Errors: 216200 (no picture), 216201 (tesseract cannot read it), 283506
 * (tesseract missing or failed). Listeners are called on a worker thread, as the SDK's are.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, String licenseFile, Context context) {
        new Thread(() -> {
            try (InputStream ignored = context.getAssets().open(licenseFile)) {
                listener.onError(new OCRError(283501, "License file check error"));
            } catch (IOException e) {
                listener.onError(new OCRError(283503, "License file not exists"));
            }
        }, "ocr-token").start();
    }

    public void recognizeWebimage(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        new Thread(() -> {
            File image = params.getImageFile();
            if (image == null || !image.isFile()) {
                listener.onError(new OCRError(216200, "empty image"));
                return;
            }
            List<WordSimple> words = new ArrayList<>();
            int code;
            try {
                Process p = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                        .redirectError(new File("/dev/null")).start();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.trim().replaceAll("(?<=[\\u4e00-\\u9fff])\\s+(?=[\\u4e00-\\u9fff])", "");
                        if (!line.isEmpty()) {
                            words.add(new WordSimple(line));
                        }
                    }
                }
                code = p.waitFor();
            } catch (IOException | InterruptedException e) {
                listener.onError(new OCRError(283506, "tesseract: " + e.getMessage()));
                return;
            }
            if (code == 0) {
                listener.onResult(new GeneralResult(words));
            } else {
                listener.onError(new OCRError(216201, "image format error"));
            }
        }, "ocr-recognize").start();
    }
}
