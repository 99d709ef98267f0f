/*
 * Read-only package response: status and message, plus a list of DataBean entries, each with an
 * id, type, product name, amount, original amount and month count.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.util.List;

/**
 * 会员套餐 / 时长包
 */
public class VipBean {

    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No setters exist here, so every int stays 0 and every String stays null unless the field is
     * assigned from outside this class.
     */
    public static class DataBean {

        private int id;
        private int type;
        private String productName;
        private int amount;
        private int originalAmount;
        private int months;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getProductName() {
            return productName;
        }

        public int getAmount() {
            return amount;
        }

        public int getOriginalAmount() {
            return originalAmount;
        }

        public int getMonths() {
            return months;
        }
    }
}
