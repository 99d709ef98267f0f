/*
 * Holds a status code and a list of rows. Each row has an id, a url, a title, a remark, an audio
 * URL and a select flag. Only select can be changed after the bean is filled.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.util.List;

/**
 * 配音主播
 */
public class AnchorBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String url;
        private String title;
        private String remark;
        /**
         * Stays false unless set, so no row is selected until setSelect is called.
         */
        private boolean select;
        private String audioUrl;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The only setter in the class; it lets a list mark which row is chosen.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getAudioUrl() {
            return audioUrl;
        }
    }
}
