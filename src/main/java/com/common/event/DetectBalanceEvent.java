/*
 * Carries a balance and a notice id as public mutable strings.
 */
package com.common.event;

public class DetectBalanceEvent {

    public String balance;
    public String noticeId;
}
