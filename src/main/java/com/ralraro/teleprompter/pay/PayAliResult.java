/*
 * Copies the two payV2 result entries out of the raw map; a null map leaves both fields null.
 */
package com.ralraro.teleprompter.pay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果，resultStatus 为 9000 表示支付成功
 */
public class PayAliResult {

    private String resultStatus;
    private String result;

    public PayAliResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys are matched by exact name; a missing key leaves that field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
