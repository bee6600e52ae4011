/*
 * Serializable text payload that holds only the message body.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class SocTxtBean implements Serializable {
    public String msgbody;


}
