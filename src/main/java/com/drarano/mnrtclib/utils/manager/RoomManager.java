/*
 * Holds the client-side state of one room: a map of members keyed by their user ID, plus the room
 * info, room key and info callback. Members are added singly or in bulk, replaced when an ID
 * repeats, and later get their stream description attached by user ID. clear() sets the member map
 * to null; add and bulk init create a new map, while lookups, removal and updates return early
 * until then.
 */
package com.drarano.mnrtclib.utils.manager;

import android.text.TextUtils;

import com.drarano.mnrtclib.bean.local.RoomMember;
import com.drarano.mnrtclib.bean.local.User;
import com.drarano.mnrtclib.bean.net.NRoomInfo;
import com.drarano.mnrtclib.bean.net.NRoomKey;
import com.drarano.mnrtclib.callback.MNRtcInfoCallBack;
import com.drarano.mnrtclib.utils.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RoomManager {
    /**
     * Keyed by RoomMember.mUserID; ConcurrentHashMap rejects null keys, so a member whose mUserID
     * is null cannot be stored.
     */
    public ConcurrentHashMap<String, RoomMember> mMembers = new ConcurrentHashMap<>();
    public NRoomInfo mNRoomInfo ;
    public MNRtcInfoCallBack mMnRtcInfoCallBack;
    public NRoomKey mNRoomKey;


    /**
     * 添加成员
     */
    public void addMember(RoomMember member){
        // The member must be non-null because mUserID is read at once; a member with an empty ID
        // is ignored.
        if (TextUtils.isEmpty(member.mUserID)){
            return;
        }
        VLog.d(SocketIoClient.TAG,"addMember");
        if (mMembers == null){
            mMembers = new ConcurrentHashMap<>();
        }

        // A member with the same ID is replaced by the new object, so stream info set on the old
        // entry is not carried over unless the new member already has it.
        RoomMember value = mMembers.get(member.mUserID);
        if (value != null){
            mMembers.remove(member.mUserID);
        }

        mMembers.put(member.mUserID,member);
    }

    /**
     * 清空数据
     */
    public void clear(){
        mNRoomInfo = null;
        mMembers = null;
        mNRoomKey = null;
    }

    /**
     * 获取用户
     */
    public RoomMember getMember(String userID){
        if (TextUtils.isEmpty(userID)){
            return null;
        }
        if (mMembers == null || mMembers.isEmpty()){
            return null;
        }
        VLog.d(SocketIoClient.TAG,"getMember");
        return mMembers.get(userID);
    }

    public MNRtcInfoCallBack getMnRtcInfoCallBack() {
        return mMnRtcInfoCallBack;
    }

    public NRoomInfo getNRoomInfo() {
        return mNRoomInfo;
    }

    /**
     * 获取用户流信息
     */
    public IStreamDescription getStreamInfoByUser(String userID){
        IStreamDescription streamInfo = null;

        if (mMembers == null || mMembers.isEmpty()){
            return streamInfo;
        }
        // Looks the member up twice; a user who is absent or has no stream info both give null.
        if (!TextUtils.isEmpty(userID) && mMembers.get(userID) != null){
            streamInfo = mMembers.get(userID).getStreamInfo();
        }
        return streamInfo;
    }

    public NRoomKey getmNRoomKey() {
        return mNRoomKey;
    }

    /**
     * 是否存在除自己外的用户
     */
    public boolean hasOtherUser(){
        boolean hasUser = false;
        if (mMembers != null && !mMembers.isEmpty()) {
            RoomMember user;
            Set<Map.Entry<String, RoomMember>> entries = mMembers.entrySet();
            for (Map.Entry<String, RoomMember> entry : entries) {
                user = entry.getValue();
                // Returns true at the first member whose non-empty ID differs from the local
                // user's. For example, with members a and b and local user a, b gives true; with
                // only a it stays false. If the local ID is empty, the result is always false.
                if (user != null && !TextUtils.isEmpty(user.getUserID()) && !TextUtils.isEmpty(User.getInstance().userID) && !user.getUserID().equals(User.getInstance().userID)){
                    hasUser = true;
                    break;
                }
            }
        }

        return hasUser;
    }

    /**
     * 初始化房间成员
     */
    public void initMembers(HashMap<String, RoomMember> members) {
        VLog.d(SocketIoClient.TAG,"initMembers");
        if (mMembers == null){
            mMembers = new ConcurrentHashMap<>();
        }

        // The map's keys are ignored: each value is re-keyed by its own mUserID, existing members
        // missing from the argument are kept, and no empty-ID check is made here, unlike
        // addMember.
        Set<Map.Entry<String, RoomMember>> entries = members.entrySet();
        for (Map.Entry<String, RoomMember> entry : entries) {
            RoomMember value = entry.getValue();
            RoomMember member = mMembers.get(value.mUserID);
            if (member != null){
                mMembers.remove(value.mUserID);
            }
            mMembers.put(value.mUserID,value);
        }
    }

    /**
     * 打印所有用户及其流ID
     */
    public void logAllUser(){
        if (mMembers == null){
            return;
        }
        Set<Map.Entry<String, RoomMember>> entries = mMembers.entrySet();
        for (Map.Entry<String, RoomMember> entry : entries) {
            RoomMember value = entry.getValue();
            // An empty string stands in for the stream ID of a member that has no stream info yet.
            VLog.d(SocketIoClient.TAG,"RoomManager中用户列表：userID:"+value.getUserID() + ",流ID："+(value.getStreamInfo() != null ? value.getStreamInfo().getId() : ""));
        }
    }

    /**
     * 删除成员
     */
    public void removeMember(RoomMember member){
        if (TextUtils.isEmpty(member.mUserID)){
            return;
        }

        if (mMembers == null || mMembers.isEmpty()){
           return;
        }

        if (!TextUtils.isEmpty(member.mUserID)){
            // Removal matches by ID only, so whatever member is currently stored under that ID is
            // dropped, even if it is a different object.
            mMembers.remove(member.mUserID);
        }
    }

    public void setMnRtcInfoCallBack(MNRtcInfoCallBack mnRtcInfoCallBack) {
        mMnRtcInfoCallBack = mnRtcInfoCallBack;
    }

    public void setNRoomInfo(NRoomInfo NRoomInfo) {
        mNRoomInfo = NRoomInfo;
    }

    public void setNRoomKey(NRoomKey NRoomKey) {
        mNRoomKey = NRoomKey;
    }

    /**
     *  更新用户流信息
     */
    public void updateUserStreamInfo(StreamDescription streamDescription){
        if (mMembers != null && !mMembers.isEmpty()){
            //更新流相关信息
            if (streamDescription != null && !TextUtils.isEmpty(streamDescription.mUserID) && mMembers != null && !mMembers.isEmpty()){
                // Only updates a member that is already stored under the description's user ID; an
                // unknown user is ignored and no member is created.
                if (mMembers.get(streamDescription.mUserID) != null){
                    mMembers.get(streamDescription.mUserID).setStreamInfo(streamDescription);
                }

            }

        }
    }

}
