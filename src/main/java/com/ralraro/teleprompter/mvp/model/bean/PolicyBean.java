/*
 * Read-only holder for two policy link strings; no code here assigns them, so each stays null
 * unless set from outside.
 */
package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 用户协议和隐私政策地址
 */
public class PolicyBean {

    private String userAgreement;
    private String privacyPolicy;

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
