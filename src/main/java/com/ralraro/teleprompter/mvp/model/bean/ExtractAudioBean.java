/*
 * Keeps the recognised text one level down, so callers read it as getPayload().getResult(). Either
 * part can be null when the data leaves it out.
 */
package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 实时语音识别结果
 */
public class ExtractAudioBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
