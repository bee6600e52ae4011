/*
 * Holds a single sign id, set by the constructor and changeable through setSignId afterwards.
 */
package com.drarano.noticeking.event;

public class SignStatuEvent {

    private String signId;

    public SignStatuEvent(String signId) {
        this.signId = signId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

}
