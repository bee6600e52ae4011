/*
 * LitePal model for one SMS read from the phone. Extending DataSupport maps each private field to
 * a column, so renaming a field changes the table. Most names (thread_id, address, person, date,
 * read, status, type, body) match columns of Android's SMS content provider, so values can be
 * copied across column by column.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

/**
 * 手机里的一条短信（收件箱/会话），icon 为按号码分配的头像序号
 */
public class SmsModel extends DataSupport {

    private String model_id;
    private String thread_id;
    private String address;
    private String person;
    /**
     * date is the only numeric field, so rows can be ordered by it as numbers. The String fields
     * compare as text, where "10" sorts before "9".
     */
    private long date;
    private String read;
    private String status;
    private String type;
    private String body;
    private String icon;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
