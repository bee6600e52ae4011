/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.drarano.noticeking.event.videocall;

public class RefreshFailCallListEvent {

}
