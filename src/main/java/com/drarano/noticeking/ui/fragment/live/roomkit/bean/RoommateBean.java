/*
 * Serializable record of one room member, with the avatar URL, user id and user type all set by
 * the only constructor and kept as strings.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.bean;

import java.io.Serializable;

public class RoommateBean implements Serializable {

      public String headImgUrl;//用户头像
      public String userID;//用户ID
      public String userType;

    public RoommateBean(String headImgUrl, String userID, String userType) {
        this.headImgUrl = headImgUrl;
        this.userID = userID;
        this.userType = userType;
    }
}
