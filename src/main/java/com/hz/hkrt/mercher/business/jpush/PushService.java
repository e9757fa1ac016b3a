/*
 * Empty subclass of JPush's JCommonService; all behaviour is inherited from the SDK.
 */
package com.hz.hkrt.mercher.business.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
