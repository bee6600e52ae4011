/*
 * Carries a department id and a name, both given to the constructor. The fields are
 * package-private, so code in the same package can read or change them without the getters and
 * setters.
 */
package com.drarano.noticeking.event.org;

public class RefreshOrgMangerActivityEvent {

    String idOfDeptBelong;
    String name;

    /**
     * Takes the arguments in this order: department id first, then name. Swapping them compiles,
     * because both are Strings.
     */
    public RefreshOrgMangerActivityEvent(String idOfDeptBelong, String name) {
        this.idOfDeptBelong = idOfDeptBelong;
        this.name = name;
    }

    public String getIdOfDeptBelong() {
        return idOfDeptBelong;
    }

    public void setIdOfDeptBelong(String idOfDeptBelong) {
        this.idOfDeptBelong = idOfDeptBelong;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
