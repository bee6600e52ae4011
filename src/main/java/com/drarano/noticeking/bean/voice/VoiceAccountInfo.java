/*
 * Holds one account string, stored by LitePal and used as a list element in template requests and
 * records.
 */
package com.drarano.noticeking.bean.voice;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class VoiceAccountInfo extends DataSupport implements Serializable {
    private String  account;
}
