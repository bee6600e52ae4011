/*
 * Describes one form column as six String properties with plain accessors. The required mark, the
 * input type and even the length are all text, so flags need string comparison and the length must
 * be parsed before use.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 回访表的一列：显示名、英文字段名、提示语、是否必填（"1" 必填）、长度、输入类型（"2" 为数字）
 */
public class ColumnList implements Serializable {

    private String columnName;
    /**
     * The field is spelled columnEnglistName, and its getter and setter use the same spelling, so
     * any property lookup by name must use it as written.
     */
    private String columnEnglistName;
    private String reminder;
    private String isMust;
    private String columnLength;
    private String type;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnEnglistName() {
        return columnEnglistName;
    }

    public void setColumnEnglistName(String columnEnglistName) {
        this.columnEnglistName = columnEnglistName;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public String getColumnLength() {
        return columnLength;
    }

    public void setColumnLength(String columnLength) {
        this.columnLength = columnLength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
