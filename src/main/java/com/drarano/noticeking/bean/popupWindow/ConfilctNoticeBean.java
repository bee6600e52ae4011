/*
 * Plain holder, not Serializable, for a notice that clashes with another. It keeps the notice's
 * id, title, begin time and end time, all as strings.
 */
package com.drarano.noticeking.bean.popupWindow;

public class ConfilctNoticeBean {
    String conflictNoticeId;
    String conflictTitle;
    /**
     * Begin and end times are kept as unparsed strings. This class does no parsing, ordering or
     * overlap check between them, so the end time can come before the begin time.
     */
    String conflictBeginTime;
    String conflictEndTime;

    public String getConflictNoticeId() {
        return conflictNoticeId;
    }

    public void setConflictNoticeId(String conflictNoticeId) {
        this.conflictNoticeId = conflictNoticeId;
    }

    public String getConflictTitle() {
        return conflictTitle;
    }

    public void setConflictTitle(String conflictTitle) {
        this.conflictTitle = conflictTitle;
    }

    public String getConflictBeginTime() {
        return conflictBeginTime;
    }

    public void setConflictBeginTime(String conflictBeginTime) {
        this.conflictBeginTime = conflictBeginTime;
    }

    public String getConflictEndTime() {
        return conflictEndTime;
    }

    public void setConflictEndTime(String conflictEndTime) {
        this.conflictEndTime = conflictEndTime;
    }
}
