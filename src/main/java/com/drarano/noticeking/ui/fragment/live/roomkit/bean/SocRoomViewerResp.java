/*
 * Socket response whose data holds a roommate list of RoommateBean entries.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;
import java.util.List;

public class SocRoomViewerResp extends SocBaseResp{

    public Data data;
    public class Data implements Serializable{
        public List<RoommateBean> roommate;
    }
}
