/*
 * Stand-in for the NUI speech SDK's constants (com.alibaba.idst.nui.Constants): the events,
 * audio states, modes and service types that the app and the stand-in NativeNui use.
 */
package com.alibaba.idst.nui;

public class Constants {

    public static final int ModeFullCloud = 1;
    public static final int kServiceTypeSpeechTranscriber = 4;

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_ASR_RESULT,
        EVENT_SENTENCE_END,
        EVENT_ASR_ERROR,
        EVENT_FILE_TRANS_UPLOADED,
        EVENT_FILE_TRANS_RESULT
    }

    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum VadMode {
        TYPE_P2T
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }

    public enum NuiVprEvent {
    }
}
