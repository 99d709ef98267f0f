package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 视频分类
 */
public class VideoSortBean {

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
