/*
 * A record that extends LitePal's DataSupport, grouping a list of Parsms with a phone and an
 * intentType. parsmsId is the only field with accessors; the other three are public.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class ParsmsInfo extends DataSupport implements Serializable {
    private int parsmsId;
    public ArrayList<Parsms> list;
    public String phone;
    public String intentType;

    public int getParsmsId() {
        return parsmsId;
    }

    public void setParsmsId(int parsmsId) {
        this.parsmsId = parsmsId;
    }
}
