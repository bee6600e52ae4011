/*
 * Plain data object carrying a live id and an int minute value.
 */
package com.common.event;

public class SendLiveMinutesEvent {
    public String liveId;
    public int minute;
}
