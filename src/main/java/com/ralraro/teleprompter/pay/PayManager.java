/*
 * Builds a WeChat pay request from the server's wxPay order fields and sends it through the given
 * SDK handle, using one lazily created shared manager.
 */
package com.ralraro.teleprompter.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ralraro.teleprompter.mvp.model.bean.PayInfoBean;
import com.ralraro.teleprompter.utils.LogUtils;

public class PayManager {
    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {

    }

    public boolean wxPay(IWXAPI wxapi, PayInfoBean.DataBean dataBean) {
        LogUtils.e("wxPay");
        PayReq request = new PayReq();
        // Each field is copied unchanged from the wxPay block; getWxPay() must be non-null or
        // these lines throw.
        request.appId = dataBean.getWxPay().getAppId();
        request.partnerId = dataBean.getWxPay().getPartnerId();
        request.prepayId = dataBean.getWxPay().getPrepayId();
        request.packageValue = dataBean.getWxPay().getPackageText();
        request.nonceStr = dataBean.getWxPay().getNoncestr();
        request.timeStamp = dataBean.getWxPay().getTimestamp();
        request.sign = dataBean.getWxPay().getSign();
        // The boolean comes from the SDK's send call, so it reports whether the request went out,
        // not whether payment succeeded.
        return wxapi.sendReq(request);
    }
}
