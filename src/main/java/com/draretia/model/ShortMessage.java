/*
 * Mutable holder that pairs an IM id with an SMS id, a send count starting at zero, and a
 * description text.
 */
package com.draretia.model;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BaseBean;

public class ShortMessage extends BaseBean {

    private String imId;
    private String smsId;
    private int smsCount = 0;
    /**
     * Read from the application's string resources on every construction, so App.getContext must
     * already be usable before any instance is created.
     */
    private String desc = App.getContext().getString(R.string.send_sms);

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
