/*
 * Builds the JSON strings handed to the NUI speech SDK: one for engine setup, one for recognition
 * settings and one naming the wav file to recognise. A lazily created shared instance serves
 * callers, and the methods keep no state between calls.
 */
package com.ralraro.teleprompter.aliyun.nui;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.Constants;

/**
 * 阿里云智能语音(NUI)的参数，均为 JSON 字符串。type 3001 为录音文件识别，3002 为实时语音识别。
 */
public class NuiParams {

    private static NuiParams mInstance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NuiParams getmInstance() {
        if (mInstance == null) {
            mInstance = new NuiParams();
        }
        return mInstance;
    }

    //初始化参数：账号信息、资源目录和调试目录
    public String genInitParams(String workspacePath, String debugPath, int type) {
        JSONObject object = new JSONObject();
        object.put("app_key", "YOUR_NUI_APPKEY");
        object.put("token", "YOUR_NUI_TOKEN");
        object.put("workspace", workspacePath);
        object.put("debug_path", debugPath);
        object.put("service_mode", Constants.ModeFullCloud);
        return object.toString();
    }

    //识别参数：16k PCM，加标点，不要中间结果(界面会把每次结果追加到文本后)
    public String genParams(int type) {
        JSONObject nlsConfig = new JSONObject();
        nlsConfig.put("sample_rate", 16000);
        // 3001 gets "wav"; every other type, including 3002, gets "pcm".
        nlsConfig.put("sr_format", type == 3001 ? "wav" : "pcm");
        nlsConfig.put("enable_punctuation_prediction", true);
        nlsConfig.put("enable_intermediate_result", false);
        JSONObject params = new JSONObject();
        params.put("nls_config", nlsConfig);
        // Only type 3002 adds a service type; for 3001 the params hold nls_config alone.
        if (type == 3002) {
            params.put("service_type", Constants.kServiceTypeSpeechTranscriber);
        }
        return params.toString();
    }

    //录音文件识别：要识别的 wav 文件
    public String genDialogParams(String filePath) {
        JSONObject object = new JSONObject();
        object.put("file_path", filePath);
        return object.toString();
    }
}
