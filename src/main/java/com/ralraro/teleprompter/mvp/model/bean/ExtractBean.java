/*
 * Models a nested result whose text is split into sentences, reached as
 * getFlash_result().getSentences(), each with its own text. The full text is the sentence texts
 * joined in list order. Any level is null when it is missing.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.util.List;

/**
 * 录音文件识别结果
 */
public class ExtractBean {

    private FlashResultBean flash_result;

    public FlashResultBean getFlash_result() {
        return flash_result;
    }

    public void setFlash_result(FlashResultBean flash_result) {
        this.flash_result = flash_result;
    }

    public static class FlashResultBean {

        /**
         * Index 0 is the first sentence. Null, not empty, when no sentences were set.
         */
        private List<SentencesBean> sentences;

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        public static class SentencesBean {

            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
