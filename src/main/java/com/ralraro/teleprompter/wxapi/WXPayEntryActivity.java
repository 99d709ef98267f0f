/*
 * Passes WeChat Open SDK callbacks to this activity. onCreate and onNewIntent hand the current
 * intent to an IWXAPI, which calls onReq or onResp. onResp acts only on responses whose type
 * equals PAY_TYPE_WX: error code zero sends an app-wide broadcast with action
 * message_type_recharge, and any such response closes the activity.
 */
package com.ralraro.teleprompter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.utils.LogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final int PAY_TYPE_WX = 5;
	
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("wxzf--onCreate");
        // onNewIntent uses api without a null check, which relies on onCreate having set it first.
        api = WXAPIFactory.createWXAPI(this, null, true);
        try {
        	boolean handled = api.handleIntent(getIntent(), this);
        	LogUtils.i("wxzf--s:"+handled);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("wxzf--onNewIntent");
        // Keeps getIntent returning the newest intent rather than the one that launched the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.i("onReq--" + JSON.toJSONString(baseReq));
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("wxzf--onResp: " + resp.errCode);
        // Responses of other types leave the activity open.
        if (resp.getType() == PAY_TYPE_WX) {
        	if (resp.errCode == 0) {
        		MyApplication.getInstance().sendBroadcast(new Intent("message_type_recharge"));
        	}
        	finish();
		}
    }
}
