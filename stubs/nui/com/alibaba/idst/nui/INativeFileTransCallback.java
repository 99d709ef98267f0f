/*
 * Stand-in for the NUI speech SDK's file-transcription callback
 * (com.alibaba.idst.nui.INativeFileTransCallback): the stand-in NativeNui reports through it.
 */
package com.alibaba.idst.nui;

public interface INativeFileTransCallback {

    void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int arg2, AsrResult asrResult, String taskId);
}
