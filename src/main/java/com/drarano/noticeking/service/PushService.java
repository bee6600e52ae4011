/*
 * Subclasses the JPush SDK's JCommonService without adding behaviour.
 */
package com.drarano.noticeking.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
