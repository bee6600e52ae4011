/*
 * Stores RecentMember rows with LitePal, grouped by their ufid column. The main entry point
 * replaces a group's rows on a background thread and then refreshes the contact search data. The
 * other methods delete rows by ufid, alone or with a phone number, and read a group's rows by
 * ufid.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 最近会话组员表 crud
 **/
public class RecentMemberDbUtil {

    private static String TAG = "RecentMemberDbUtil";

    /**
     * Passed as the task id to BackgroundExecutor for every background save.
     */
    public static String TASK_ID = RecentMemberDbUtil.class.getSimpleName();

    /**
     * 保存 所用最近会话的成员数据
     */
    private static void saveAllRecentMember(List<RecentMember> recentMemberList) {
        try {
            // A failure is logged and swallowed, so the callers continue as if the save succeeded.
            DataSupport.saveAll(recentMemberList);
        } catch (Exception e) {
            MontLog.e(TAG,"RecentMember 保存数据库失败。");
            e.printStackTrace();
        }
    }

    /**
     * 保存 最近会话列表的成员数据
     */
    private static void saveRecentMembers(List<RecentMember> recentMemberList, String cgid) {

        for (RecentMember recentMember : recentMemberList) {
            // Every member is tagged with the group key before saving, overwriting any ufid it
            // already had.
            recentMember.setUfid(cgid);
        }
        saveAllRecentMember(recentMemberList);
    }

    /**
     * 保存 最近会话成员
     */
    public static void saveRecentMember(RecentMember recentMember, String cgid) {
        recentMember.setUfid(cgid);
        // Unlike the batch save, saveThrows passes any failure on to the caller.
        recentMember.saveThrows();
    }

    /**
     * 多线程
     * 保存 最近会话列表的成员数据
     */
    public static void saveRecentMemberWithThread(final List<RecentMember> recentMemberList, final String ufid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task(TASK_ID, 0, "") {
            @Override
            public void execute() {
                // The old rows are deleted before the new ones are saved, so the group ends up
                // holding only this list.
                RecentMemberDbUtil.delete(ufid);
                ArrayList<RecentMember> list = new ArrayList<>();
                // The rows are saved from a copy of the list, but the search refresh below
                // converts the caller's original list.
                list.addAll(recentMemberList);
                RecentMemberDbUtil.saveRecentMembers(list, ufid);


                //保存成功通知搜索
                ContactNameUitls.setContactInforHasRefresh(true, ContactDictionaryUtil.convertRecentMemberToSearchBean(recentMemberList));
            }

        });
    }

    public static void deleteByPhone(String ufid, String phone) {
        // Removes only the rows that match both the group key and the phone number.
        DataSupport.deleteAll(RecentMember.class, "ufid = ? and phone = ? ", ufid, phone);
    }

    /**
     * 删除 最近会话成员
     */
    public static void delete(String ufid) {
        DataSupport.deleteAll(RecentMember.class, "ufid = ? ", ufid);
    }

    /**
     * 获取 最近会话成员
     */
    public static List<RecentMember> getRecentMembers(String ufid) {
        return DataSupport.where("ufid = ? ", ufid).find(RecentMember.class);
    }
}
