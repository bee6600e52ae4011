/*
 * Carries one organization name, given to the constructor and replaceable through the setter. The
 * field is package-private, so code in the same package can also reach it directly.
 */
package com.drarano.noticeking.event.org;

public class RefreshOrgTitleEvent {

    String newOrgname;

    public RefreshOrgTitleEvent(String newOrgname) {
        this.newOrgname = newOrgname;
    }

    public String getNewOrgname() {
        return newOrgname;
    }

    public void setNewOrgname(String newOrgname) {
        this.newOrgname = newOrgname;
    }

}
