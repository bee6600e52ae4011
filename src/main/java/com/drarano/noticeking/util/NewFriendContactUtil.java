/*
 * Sends new-friend phone numbers to the server through ContactApi. Adding builds one RecentMember
 * per entered PhoneInfo, and deleting sends every member stored locally for the user.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.business.contact.ContactApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友（临时联系人）号码的批量添加与全部删除：交给服务器，结果为 RecentPhoneResponse
 * （添加 flag 0，删除 flag 1）；本地库由收到结果的页面更新。
 */
public class NewFriendContactUtil {
    private static final String TAG = "NewFriendContactUtil";

    /**
     * 把输入的号码作为新朋友添加到服务器
     */
    public static void addFriend(ContactApi contactApi, List<PhoneInfo> infos, String ufid) {
        List<RecentMember> members = new ArrayList<>();
        // Every member gets the same ufid; an empty input list still leads to a server call with
        // an empty list.
        for (PhoneInfo info : infos) {
            RecentMember member = new RecentMember();
            member.setUfid(ufid);
            member.setName(info.getName());
            member.setPhone(info.getPhone());
            member.setEmail(info.getEmail());
            members.add(member);
        }
        MontLog.d(TAG, "addFriend " + members.size());
        contactApi.AddRecentPhoneList(members);
    }

    /**
     * 删除该用户本地保存的全部新朋友（服务器上的同一批号码）
     */
    public static void deleteAll(ContactApi contactApi, String ufid) {
        List<RecentMember> members = RecentMemberDbUtil.getRecentMembers(ufid);
        // A null result from the local store becomes an empty list, so the delete request is still
        // sent.
        if (members == null) {
            members = new ArrayList<>();
        }
        MontLog.d(TAG, "deleteAll " + members.size());
        contactApi.DeleteRecentPhoneList(members);
    }
}
