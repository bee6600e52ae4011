/*
 * Carries a sign id given to the constructor, plus a default marker that is a String.
 */
package com.drarano.noticeking.event;

public class SignDefaultEvent {

    private String signId;
    /**
     * Not set by the constructor, so it stays null until setIsDefault is called.
     */
    private String isDefault;

    public SignDefaultEvent(String signId) {
        this.signId = signId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
