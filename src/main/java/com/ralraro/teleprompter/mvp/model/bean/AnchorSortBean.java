package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 主播分类
 */
public class AnchorSortBean {
}
