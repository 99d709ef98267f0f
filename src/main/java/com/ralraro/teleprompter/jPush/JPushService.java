/*
 * Empty subclass of JCommonService, so all push-service behaviour is inherited unchanged.
 */
package com.ralraro.teleprompter.jPush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
