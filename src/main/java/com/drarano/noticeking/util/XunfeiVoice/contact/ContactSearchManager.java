/*
 * Keeps a per-account history of recently chosen contacts in ToolSharedPreference, stored as a
 * bounded ArrayBlockingQueue under a key ending in the logged-in user's phone. saveLastContactName
 * loads the queue, or starts one with room for 20. If the member's target id is already present,
 * that entry is moved to the tail; otherwise the member is appended, dropping the oldest entry
 * when full. The queue is then written back. Readers copy the stored queue oldest first without
 * reordering it, and location names are read the same way under their own key.
 */
package com.drarano.noticeking.util.XunfeiVoice.contact;

import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

/**
 * 联系人搜索管理器
 *
 */
public class ContactSearchManager {
    /**
     * This is the recent-contact queue's capacity. With 20 entries stored, saving a 21st new
     * member evicts the oldest one.
     */
    public static final int MAX_CONTACT_SIZE = 20;
    /**
     * Capacity given to a fresh location queue when none is stored yet.
     */
    public static final int MAX_LOCATION_SIZE = 4;
    /**
     * This is a base key only. The login phone is appended, so each account keeps a separate
     * history.
     */
    public static final String KEY_LAST_CONTACT_NAME = "key_last_contact_name";
    public static final String KEY_LAST_LOCATION = "key_last_location";
    // 只限制联系人类别
    public List<SearchRecvObjectBean> mLimitContactList;
    /**
     * Created empty in the constructor, so the map is non-null from construction on.
     */
    public HashMap<String, List<SearchRecvObjectBean>> contactMap;
    private CountDownLatch latch;

    public ContactSearchManager() {
        contactMap = new HashMap<>();
    }

    public void saveLastContactName(GroupMember groupMember) {
        // A member with an empty or null name is ignored and nothing is persisted.
        if (TextUtils.isEmpty(groupMember.getName()))
            return;
        ArrayBlockingQueue<SearchRecvObjectBean> blockingQueue = getLastContactNames();
        SearchRecvObjectBean searchRecvObjectBean = ContactNameUitls.convertGroupMemberToSearchBena(groupMember);
        // When the target id is already stored, checkHasSamePhone has already moved it to the tail
        // and saved the result. The bean converted above is then not used.
        if (checkHasSamePhone(groupMember,blockingQueue))  return;
        // offer returns false only when the queue is full. The head, the oldest entry, is polled
        // to make room and the new bean goes to the tail.
        if (!blockingQueue.offer(searchRecvObjectBean)) {
            blockingQueue.poll();
            blockingQueue.offer(searchRecvObjectBean);
        }
        // The whole queue is written back under the account-specific key on each save.
        ToolSharedPreference.getInstance(App.getInstance()).set(App.getContext(), KEY_LAST_CONTACT_NAME + LoginResponseUtil.getLoginResonse().getPhone(), blockingQueue);
    }

    public ArrayList<SearchRecvObjectBean> getLastContactName() {
        ArrayBlockingQueue<SearchRecvObjectBean> blockingQueue = (ArrayBlockingQueue<SearchRecvObjectBean>) ToolSharedPreference.getInstance(App.getInstance()).get(App.getContext(), KEY_LAST_CONTACT_NAME + LoginResponseUtil.getLoginResonse().getPhone());
        ArrayList<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<>();
        if (blockingQueue!=null) {
            // size() stays constant here because each polled item is offered back. One pass
            // therefore rotates the queue fully, copying it oldest first and leaving the order
            // unchanged.
            for (int i = 0; i < blockingQueue.size(); i++) {
                SearchRecvObjectBean searchRecvObjectBean = blockingQueue.poll();
                searchRecvObjectBeans.add(searchRecvObjectBean);
                blockingQueue.offer(searchRecvObjectBean);
            }
        }
        return searchRecvObjectBeans;
    }
    /**
     * 检查手机号码是否已经存在列表中
     * @param blockingQueue
     * @return
     */
    private Boolean checkHasSamePhone(GroupMember groupMember,ArrayBlockingQueue<SearchRecvObjectBean> blockingQueue) {
        // The size is captured once, because polling shrinks the queue while the loop runs.
        Integer size = +blockingQueue.size();
        if (size<=0)
            return false;
        LinkedList<SearchRecvObjectBean> linkedList = new LinkedList<>();
        BlockingQueue<SearchRecvObjectBean> mlastBlockQueue = new ArrayBlockingQueue<SearchRecvObjectBean>(ContactSearchManager.MAX_CONTACT_SIZE);
        // Drains the queue from head to tail, parking the entries that do not match in linkedList
        // so the order can be rebuilt.
        for (int i = 0 ; i < size;i++){
            SearchRecvObjectBean searchRecvObjectBean = blockingQueue.poll();
            String recvid = "";
            if (searchRecvObjectBean!=null)
                recvid = searchRecvObjectBean.getRecvid();
            // Stored ids are compared with punctuation removed, while the member's target id is
            // compared as it is.
            if (recvid.replaceAll("\\p{P}", "").equals(groupMember.getTargetid())){
                //如果联系人在时
                SearchRecvObjectBean searchRecvObjectBean2 =convertGroupMemberToSearchBena(groupMember);
                // Rebuilds the order as: entries before the match, the entries after it still in
                // the queue, then a fresh bean at the tail. The old matched entry is left out, so
                // the count stays the same. For example, in the queue A,B,C with B matching, the
                // result is A,C,B'.
                mlastBlockQueue.addAll(linkedList);
                mlastBlockQueue.addAll(blockingQueue);
                mlastBlockQueue.offer(searchRecvObjectBean2);
                ToolSharedPreference.getInstance(App.getInstance()).set(App.getContext(), KEY_LAST_CONTACT_NAME + LoginResponseUtil.getLoginResonse().getPhone(), mlastBlockQueue);
               return true;
            }
            linkedList.addLast(searchRecvObjectBean);
        }
        // On no match every entry was polled, so re-adding linkedList restores the caller's queue
        // in its original order.
        blockingQueue.addAll(linkedList);
        return false;
    }
    public ArrayList<String> getLastLocationName() {
        ArrayBlockingQueue<String> blockingQueue = (ArrayBlockingQueue<String>) ToolSharedPreference.getInstance(App.getInstance()).get(App.getContext(), KEY_LAST_LOCATION + LoginResponseUtil.getLoginResonse().getPhone());
        ArrayList<String> locationNames = new ArrayList<>();
        if (blockingQueue!=null) {
            // The same full rotation as for contacts: the stored queue keeps its order and the
            // list is oldest first.
            for (int i = 0; i < blockingQueue.size(); i++) {
                String locationName = blockingQueue.poll();
                locationNames.add(locationName);
                blockingQueue.offer(locationName);
            }
        }
        return locationNames;
    }
    private ArrayBlockingQueue<SearchRecvObjectBean> getLastContactNames() {
        ArrayBlockingQueue<SearchRecvObjectBean> blockingQueue = (ArrayBlockingQueue<SearchRecvObjectBean>) ToolSharedPreference.getInstance(App.getInstance()).get(App.getContext(), KEY_LAST_CONTACT_NAME + LoginResponseUtil.getLoginResonse().getPhone());
        // On the first use for an account, an empty queue with room for MAX_CONTACT_SIZE is
        // started.
        if (blockingQueue == null)
            blockingQueue = new ArrayBlockingQueue<>(MAX_CONTACT_SIZE);
        return blockingQueue;
    }

    private ArrayBlockingQueue<String> getLastLcoationNames() {
        ArrayBlockingQueue<String> blockingQueue = (ArrayBlockingQueue<String>) ToolSharedPreference.getInstance(App.getInstance()).get(App.getContext(), KEY_LAST_LOCATION + LoginResponseUtil.getLoginResonse().getPhone());
        if (blockingQueue == null)
            blockingQueue = new ArrayBlockingQueue<>(MAX_LOCATION_SIZE);
        return blockingQueue;
    }

    /**
     * 把Member 转成搜索列表使用的bean
     *
     * @param groupMember
     * @return
     */
    private SearchRecvObjectBean convertGroupMemberToSearchBena(GroupMember groupMember) {
        SearchRecvObjectBean contact = new SearchRecvObjectBean();
        contact.setName(groupMember.getName());
        contact.setRecvid(groupMember.getTargetid());
        contact.setType(groupMember.getRole());
        contact.setPdepid(groupMember.getPdepid());
        // The total count is copied only for role values 2 and 4. Other roles leave it unset.
        if ("2".equals(groupMember.getRole()) || "4".equals(groupMember.getRole())) {
            contact.setTotalNum(groupMember.getTotalNum());
        }
        contact.setHeadUrl(groupMember.getIcon());
        // The pinyin fields come from the name with punctuation stripped and passed through
        // ContactNameUitls.changeNumToHanzi, so searches compare against that normalized form. A
        // null name throws NullPointerException here.
        String name = ContactNameUitls.changeNumToHanzi(groupMember.getName().replaceAll("\\p{P}", ""));
        String pinyin = StrUtil.getPingYin(name);
        String headPing = StrUtil.getPinYinHeadChar(name);
        String yunPing =StrUtil.getPinyinYunmuHeadChar(name);
        contact.setPinyinname(pinyin);
        contact.setPingyinShenmuHeadCode(headPing);
        contact.setPinyinYunmuHeadCode(yunPing);
        return contact;
    }
}
