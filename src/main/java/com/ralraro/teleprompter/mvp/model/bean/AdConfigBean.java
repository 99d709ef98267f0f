package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 广告配置
 */
public class AdConfigBean {
}
