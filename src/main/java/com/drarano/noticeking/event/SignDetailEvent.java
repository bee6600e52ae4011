/*
 * Carries one sign id, given to the constructor and replaceable later through the setter.
 */
package com.drarano.noticeking.event;

public class SignDetailEvent {
    private String signId;
    public SignDetailEvent(String signId) {
        this.signId = signId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
