/*
 * Read-only result of placing an order: a status code, plus data that holds WeChat Pay request
 * fields and an Alipay order string. Only one of them is needed for a given payment, and the other
 * may be null. There are no setters, so the getters return the values as filled.
 */
package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 下单返回的支付参数
 */
public class PayInfoBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private WxPayBean wxPay;
        /**
         * Kept as one opaque string; nothing here parses it.
         */
        private String aliPayResInfo;

        public WxPayBean getWxPay() {
            return wxPay;
        }

        public String getAliPayResInfo() {
            return aliPayResInfo;
        }

        /**
         * Every value is a string, including the timestamp, so it can be handed on as is.
         */
        public static class WxPayBean {

            private String appId;
            private String partnerId;
            private String prepayId;
            /**
             * package is a Java keyword and cannot name a field, so this value is stored in
             * packageText.
             */
            private String packageText;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getPackageText() {
                return packageText;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
