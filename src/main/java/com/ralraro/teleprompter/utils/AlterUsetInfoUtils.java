/*
 * Reads and updates the signed-in user's fields inside the login response JSON kept in
 * SharedPreferences. Every getter reloads and reparses the stored string, so nothing is cached and
 * a write through put is seen by the next read. With no user stored, getters return a neutral
 * value: 0 for ints, "" for strings and null for the token. The agreement and privacy URLs sit
 * under their own keys outside the login JSON, so they are available whether or not a login is
 * stored.
 */
package com.ralraro.teleprompter.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;

/**
 * 本地登录信息：SP "userInfo" 中保存的是整个登录返回的 JSON，用户字段在 data 里
 */
public class AlterUsetInfoUtils {

    private static final String KEY_USER_INFO = "userInfo";

    public static String getUserInfo() {
        return (String) SPUtil.get(MyApplication.context, KEY_USER_INFO, "");
    }

    /**
     * Never returns null and never returns a bean with null data, so callers can chain getData()
     * without checks; with no stored login an empty bean comes back.
     */
    public static LoginBean getUserInfoBean() {
        String info = getUserInfo();
        LoginBean bean = TextUtils.isEmpty(info) ? null : JSON.parseObject(info, LoginBean.class);
        if (bean == null) {
            bean = new LoginBean();
        }
        if (bean.getData() == null) {
            bean.setData(new LoginBean.DataBean());
        }
        return bean;
    }

    /** 未登录时为 null */
    private static JSONObject data() {
        String info = getUserInfo();
        JSONObject json = TextUtils.isEmpty(info) ? null : JSON.parseObject(info);
        return json == null ? null : json.getJSONObject("data");
    }

    private static String getString(String key) {
        JSONObject data = data();
        String value = data == null ? null : data.getString(key);
        return value == null ? "" : value;
    }

    /**
     * getIntValue yields 0 when the key is absent, so 0 stands for both a missing field and a real
     * zero.
     */
    private static int getInt(String key) {
        JSONObject data = data();
        return data == null ? 0 : data.getIntValue(key);
    }

    /** 修改 data 中的一个字段并写回 */
    private static void put(String key, Object value) {
        String info = getUserInfo();
        JSONObject json = TextUtils.isEmpty(info) ? null : JSON.parseObject(info);
        // With no stored login or no data object the change is dropped silently, so setters called
        // before login have no effect.
        if (json == null || json.getJSONObject("data") == null) {
            return;
        }
        json.getJSONObject("data").put(key, value);
        // The whole JSON is serialized back, so the other fields of the response are kept; SPUtil
        // stores it as a string.
        SPUtil.put(MyApplication.context, KEY_USER_INFO, json.toJSONString());
    }

    /** 未登录时返回 null */
    public static String getToken() {
        // Unlike getString, a missing token stays null so callers can test for a signed-out state.
        JSONObject data = data();
        return data == null ? null : data.getString("token");
    }

    public static int getId() {
        return getInt("id");
    }

    public static int getIsVip() {
        return getInt("isVip");
    }

    public static void setIsVIP(int isVip) {
        put("isVip", isVip);
    }

    public static String getVIPTime() {
        return getString("vipTime");
    }

    public static int getXuanfuNum() {
        return getInt("xuanfuNum");
    }

    public static void setXuanfuNum(int num) {
        put("xuanfuNum", num);
    }

    public static int getImageNum() {
        return getInt("imageNum");
    }

    public static void setImageNum(int num) {
        put("imageNum", num);
    }

    public static int getLocalVideoNum() {
        return getInt("localVideoNum");
    }

    public static void setLocalVideoNum(int num) {
        put("localVideoNum", num);
    }

    public static int getUrlVidelNum() {
        return getInt("urlVideoNum");
    }

    public static void setUrlVidelNum(int num) {
        put("urlVideoNum", num);
    }

    public static String getShareUrl() {
        return getString("shareUrl");
    }

    public static String getkfQQ() {
        return getString("kfQQ");
    }

    public static String getUserAgreement() {
        return (String) SPUtil.get(MyApplication.context, "userAgreement", "");
    }

    public static void setUserAgreement(String url) {
        SPUtil.put(MyApplication.context, "userAgreement", url);
    }

    public static String getPrivacyPolicy() {
        return (String) SPUtil.get(MyApplication.context, "privacyPolicy", "");
    }

    public static void setPrivacyPolicy(String url) {
        SPUtil.put(MyApplication.context, "privacyPolicy", url);
    }
}
