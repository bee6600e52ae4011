/*
 * Starts video calls and converts contacts between the UserParams form passed to VideoCallManager
 * and the GroupMember form used in member lists. startVideoCall picks a one-to-one call for a
 * single participant and a multi-party call otherwise. The converters map the phone number to
 * targetid and back, and getSelfGroupMember builds the logged-in user's own entry from the login
 * response.
 */
package com.drarano.noticeking.controler.videoCall;

import android.app.Activity;
import android.text.TextUtils;

import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.ArrayList;

/**
 * 发起视频通话及联系人数据转换的控制器
 */
public class VideoCallStartController {

    /**
     * Static and not final, so any code can change this limit for the whole process.
     */
    public static int MAX_SELECT_SIZE = 3;
    /**
     * Request codes and an intent key declared for callers; this class does not use them itself.
     */
    public static final int REQUEST_CONTACT = 32121;
    public static final int REQUEST_START_VIDEO = 6542;
    public static final String INTENT_RESUCLT_CONTACT_LIST = "intent_result_contact_list";
    

    //启动通话
    public void startVideoCall(Activity activity , ArrayList<UserParams> userParamArrayList,int isAddVideoIdentity){
        // Exactly one participant goes to the P2P path and isAddVideoIdentity is ignored; any
        // other size, zero included, goes to the multi-party path.
        if(userParamArrayList.size() == 1){
            VideoCallManager.startP2PVideo(activity, userParamArrayList.get(0));
        }else{
            VideoCallManager.startMultiVideo(activity, userParamArrayList,isAddVideoIdentity);
        }

    }


    //groupMember  转换为userParam
    public UserParams convertGroupMenberToUserParams(GroupMember groupMember){
        UserParams params = new UserParams();
        params.setIcon(groupMember.getIcon());
        params.setName(groupMember.getName());
        // GroupMember keeps the phone number in targetid, so targetid becomes the UserParams
        // phone; visitor is always "1".
        params.setPhone(groupMember.getTargetid());
        params.setUfid(groupMember.getUfid());
        params.setVisitor("1");
        return params;
    }

    //userParams  转换为 groupMember
    public GroupMember converteUserParmsToGroupMember(UserParams userParams){
        GroupMember groupMember = new GroupMember();
        groupMember.setIcon(userParams.getIcon());
        groupMember.setName(userParams.getName());
        groupMember.setTargetid(userParams.getPhone());
        // Role is TYPE_CELL_PHONE in both branches; ufid is copied only when non-empty, otherwise
        // it stays unset on the new member.
        if(TextUtils.isEmpty(userParams.getUfid())){
            groupMember.setRole(SearchRecvObjectBean.TYPE_CELL_PHONE);
        }else{
            groupMember.setRole(SearchRecvObjectBean.TYPE_CELL_PHONE);
            groupMember.setUfid(userParams.getUfid());
        }
        return groupMember;
    }


    public GroupMember getSelfGroupMember(){
        GroupMember groupMember = new GroupMember();
        // Reads the login response again for each field; role and type are fixed as "1" and "0"
        // for the caller's own entry.
        groupMember.setUfid(LoginResponseUtil.getLoginResonse().getUfid());
        groupMember.setRole("1");
        groupMember.setTargetid(LoginResponseUtil.getLoginResonse().getPhone());
        groupMember.setName(LoginResponseUtil.getLoginResonse().getName());
        groupMember.setType("0");
        return groupMember;
    }
}
