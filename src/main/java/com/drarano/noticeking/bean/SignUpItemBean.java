/*
 * Describes one sign-up item: its title, an enrollment flag string, and three boolean selection
 * states plus a parameter name. The constants give the three string values that enRollFlag is
 * meant to take.
 */
package com.drarano.noticeking.bean;

public class SignUpItemBean{


    private String itemTitle;
    private String enRollFlag;

    /**
     * setEnRollFlag does not check its argument against these constants. Any string, or null, can
     * be stored, so compare with equals against a constant before relying on it.
     */
    public static final String ENROLL_FLAG_DO_NOT_GIVE = "1";//是不给
    public static final String ENROLL_FLAG_MUST_GIVE ="2"; //必给
    public static final String ENROLL_FLAG_NOT_MUST_GIVE ="3";//非必给


    /**
     * These four fields have package access, so classes in the same package can read and write
     * them without the accessors. The booleans default to false and paramName to null.
     */
    boolean isDefaultMustGive;// 默认是必给的
    boolean hasSelect;// 是否已经选过了



    boolean isSelectMustGive;// 是必须给的
    String paramName;//上传服务器的paramName

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public boolean isDefaultMustGive() {
        return isDefaultMustGive;
    }

    public void setDefaultMustGive(boolean defaultMustGive) {
        isDefaultMustGive = defaultMustGive;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public boolean isSelectMustGive() {
        return isSelectMustGive;
    }

    public void setSelectMustGive(boolean selectMustGive) {
        isSelectMustGive = selectMustGive;
    }

    public String getEnRollFlag() {
        return enRollFlag;
    }

    public void setEnRollFlag(String enRollFlag) {
        this.enRollFlag = enRollFlag;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
