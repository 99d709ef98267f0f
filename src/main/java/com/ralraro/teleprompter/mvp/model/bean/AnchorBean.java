package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 配音主播
 */
public class AnchorBean {

    public static class DataBean {

        private String url;
        private String title;
        private String remark;
        private boolean select;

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
    }
}
