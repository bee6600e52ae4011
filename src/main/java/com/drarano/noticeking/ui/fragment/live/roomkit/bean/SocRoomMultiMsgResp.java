/*
 * Socket response whose data wraps the SocMsg list named allsms.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

import java.io.Serializable;
import java.util.List;

public class SocRoomMultiMsgResp extends SocBaseResp {

    public AllMsg data;

    @Override
    public String toString() {
        // Only data is printed, and AllMsg has no toString of its own, so the list contents are
        // not shown.
        return "SocRoomMsgResp{" +
                "data=" + data +
                '}';
    }

    public class AllMsg implements Serializable {
        public List<SocMsg> allsms;
    }
}
