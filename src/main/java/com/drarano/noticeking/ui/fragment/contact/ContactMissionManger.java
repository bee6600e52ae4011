/*
 * Picks one contact-selection strategy from the launching Intent and forwards each screen action
 * to it: back button, title, finish label, member removal, top finish button, back click and
 * teardown. The strategy is chosen once, in the constructor, and never replaced, so every
 * delegating method acts on that same instance. Preselected members come from the "participant"
 * extra or the "groupmember" extra. A missing "groupmember" extra becomes an empty list.
 */
package com.drarano.noticeking.ui.fragment.contact;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.controler.videoCall.VideoCallStartController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.strategy.AbstractContactMissionStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.AddContactMissionSrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.AddGroupContactMissionStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.AddVideoCallContactMisstionStrategy;
import com.drarano.noticeking.ui.activity.contact.strategy.ChooseGroupMemberMissionSrategy;

import java.util.ArrayList;

public class ContactMissionManger {
    public static int RICH_SELECT_MEMBER = 1000;
    /**
     * Names the extra whose string value is compared with the INTENT_MISSION_TYPE_* constants
     * below to choose the strategy.
     */
    public static final String INTENT_KEY_MISSION_TYPE = "itent_key_mission_type";
    public static final String INTENT_MISSION_TYPE_ADD_CONTACT_CHOOSE_TYPE = "itent_key_mission_type_add_contact_choose_type";
    public static final String INTENT_MISSION_TYPE_ADD_CONTACT = "itent_key_mission_type_add_contact";
    public static final String INTENT_MISSION_TYPE_CHOOSE_VIDEO_CALL_CONTACT = "itent_key_mission_type_choose_video_call_contact";
    public static final String INTENT_MISSION_TYPE_ADD_URGENCY_PERSON = "itent_key_mission_type_add_urgency_person";
    public static final String INTENT_MISSION_TYPE_CREATE_GROUP = "itent_key_mission_type_create_group";
    public static final String INTENT_MISSION_TYPE_ADD_GRUOP_MENBER = "itent_mission_type_add_group_menber";
    private final String noticeType;
    /**
     * Null when the Intent has no "participant" extra. Both add-contact branches pass it on as it
     * is, and the fallback branch uses it only when it is non-null.
     */
    private final ArrayList<GroupMember> participantList;
    /**
     * Every branch of initMissionStrategy assigns this. The delegating methods dereference it
     * without a check, because construction always leaves it set.
     */
    private AbstractContactMissionStrategy mMissionStrategy;
    BaseActivity mActivity;

    /**
     * noticeType, participantList and mActivity are assigned before initMissionStrategy because
     * its fallback branch reads participantList and every strategy receives the activity.
     */
    public ContactMissionManger(Intent intent, BaseActivity activity) {
        noticeType = intent.getStringExtra("KEY_NOTICE_TYPE_DRARANO");
        participantList = (ArrayList<GroupMember>) intent.getSerializableExtra("participant");
        mActivity = activity;
        initMissionStrategy(intent);
        initListener();
    }


    private void initListener() {
    }

    /**
     * 初始化策略类
     *
     * @param intent
     */
    private void initMissionStrategy(Intent intent) {
        // The launching Intent must carry this extra. The if-chain calls equals on the value, so a
        // missing extra throws NullPointerException instead of reaching the fallback branch.
        String intent_key_mission_type = intent.getStringExtra(INTENT_KEY_MISSION_TYPE);
        ArrayList<GroupMember> groupMembers = (ArrayList<GroupMember>) intent.getSerializableExtra("groupmember");

        // An empty default means every strategy gets a non-null list, and the video-call branch
        // can append to it directly.
        if (groupMembers == null) {
            groupMembers = new ArrayList<>();
        }
        // 选择类型
        String choosetype = intent.getStringExtra("choosetype");

        // ADD_CONTACT and ADD_CONTACT_CHOOSE_TYPE build the same strategy class. Only the
        // choose-type form also passes choosetype, which may be null if that extra is absent.
        if (intent_key_mission_type.equals(INTENT_MISSION_TYPE_ADD_CONTACT)) {
            mMissionStrategy = new AddContactMissionSrategy(participantList, mActivity, intent);
        } else if (intent_key_mission_type.equals(INTENT_MISSION_TYPE_ADD_CONTACT_CHOOSE_TYPE)) {
            mMissionStrategy = new AddContactMissionSrategy(participantList, mActivity, intent, choosetype);

        } else if (intent_key_mission_type.equals(INTENT_MISSION_TYPE_ADD_GRUOP_MENBER)) {
            // The "group" extra is read only in this branch and in the fallback. Here it is passed
            // on even when null.
            Group group = (Group) intent.getSerializableExtra("group");
            mMissionStrategy = new AddGroupContactMissionStrategy(groupMembers, mActivity, group, choosetype);
        } else if (intent_key_mission_type.equals(INTENT_MISSION_TYPE_CREATE_GROUP)) {
            mMissionStrategy = new ChooseGroupMemberMissionSrategy(groupMembers, mActivity, intent, choosetype);
        } else if (intent_key_mission_type.equals(INTENT_MISSION_TYPE_ADD_URGENCY_PERSON)) {
            // CREATE_GROUP and ADD_URGENCY_PERSON build the same strategy with identical
            // arguments, including the Intent itself.
            mMissionStrategy = new ChooseGroupMemberMissionSrategy(groupMembers, mActivity, intent, choosetype);
        } else if (intent_key_mission_type.equals(INTENT_MISSION_TYPE_CHOOSE_VIDEO_CALL_CONTACT)) {
            // 视频通话时把自己加入已选成员
            groupMembers.add(new VideoCallStartController().getSelfGroupMember());
            // The list handed over already ends with the current user's own member entry, added
            // just above.
            mMissionStrategy = new AddVideoCallContactMisstionStrategy(groupMembers, mActivity, choosetype);
        } else {

            // 其他的 根据是否带有群组决定策略
            Group group = (Group) intent.getSerializableExtra("group");
            // With no group and no participant list, the choose-group-member strategy is used.
            if (null == group) {
                // When there is no group, a participant list takes precedence over the
                // group-member list.
                if (participantList != null) {
                    mMissionStrategy = new AddContactMissionSrategy(participantList, mActivity, intent);
                } else {
                    mMissionStrategy = new ChooseGroupMemberMissionSrategy(groupMembers, mActivity, intent, choosetype);
                }
            } else {
                mMissionStrategy = new AddGroupContactMissionStrategy(groupMembers, mActivity, group, choosetype);
            }

        }


    }


    public void removeGroupMenberList(int position) {
        mMissionStrategy.removeSelectMenber(position);
    }

    public void setBackButtonString(TextView et_search, ImageView iv_backspace) {
        mMissionStrategy.setBackButtonString(et_search, iv_backspace);
    }

    public void setTitleString(TextView cst_contact_manager) {
        mMissionStrategy.setTitleString(cst_contact_manager);
    }

    public void setFinishString(TextView tv_finish) {
        mMissionStrategy.setFinishString(tv_finish);
    }

    /**
     * The manager's "complete" action maps to the strategy's top finish button handler.
     */
    public void missionComplete() {
        mMissionStrategy.onMissionTopFinishButton();
    }

    public void backOnClick() {
        mMissionStrategy.onBackClick();
    }


    public AbstractContactMissionStrategy getMissionStrategty() {
        return mMissionStrategy;
    }


    /**
     * Passes teardown to the strategy. The manager keeps its reference afterwards, so later
     * delegating calls still reach the same strategy.
     */
    public void destroyMission() {
        mMissionStrategy.destory();
    }
}
