/*
 * Stores one parameter-table cell through LitePal's DataSupport, with each field becoming a
 * column. The int type decides how value and realValue are read. parsmsInfoId and intentType
 * together identify the owning row, so both must be set before saving.
 */
package com.drarano.noticeking.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 参数表的一个单元格：type 0 为收件人（value 姓名，realValue 号码），1-4 为文字、数字、日期、时间参数。
 * 以 LitePal 存入本地库，parsmsInfoId 与 intentType 指向所属的 ParsmsInfo 行。
 */
public class Parsms extends DataSupport implements Serializable {

    private int type;
    private String value;
    /**
     * Set alongside value when the displayed text and the stored value differ; for a recipient,
     * the name goes in value and the number goes here.
     */
    private String realValue;
    private String modelType;
    private int parsmsInfoId;
    private String intentType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public int getParsmsInfoId() {
        return parsmsInfoId;
    }

    public void setParsmsInfoId(int parsmsInfoId) {
        this.parsmsInfoId = parsmsInfoId;
    }

    public String getIntentType() {
        return intentType;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }
}
