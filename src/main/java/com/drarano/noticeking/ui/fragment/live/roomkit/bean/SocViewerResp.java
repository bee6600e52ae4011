/*
 * Socket response that carries a SocViewerDataBean as its data payload.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

public class SocViewerResp extends SocBaseResp {

    public SocViewerDataBean data;

}
