package com.drarano.noticeking.event;

/**
 * 电子签名随便刷新
 */

public class RefreshCertSubmitEvent {

}
