/*
 * Adds no behaviour to WXCallbackActivity; it only declares two public string constants.
 */
package com.ralraro.teleprompter.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	/**微信商户号*/
	public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
	/**商户签名密钥*/
	public static final String WX_PARTNER_KEY = "YOUR_WX_PARTNER_KEY";
	
}
