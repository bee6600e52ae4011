/*
 * Turns one speech-understanding result into notice fields and a list of recipient contacts, for
 * one multi-turn dialog. Each call to handlerAnserBean reads the slots of the first semantic into
 * the shared mVoiceElementBean, which is never reset between calls, so values build up over the
 * turns. While the slot-lost result names a slot being asked for, most other slots are ignored.
 * Names are searched in the contacts to fill contactMap, which the contact getters, removeContact
 * and the counting methods then read. Subclasses supply the local answer text and the immediate
 * send.
 */
package com.drarano.noticeking.util.XunfeiVoice.strategy.aiReply;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.SenderMember;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.XunfeiVoice.bean.AiDailogBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.AnserBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.VoiceElementBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactSearchManager;
import com.drarano.noticeking.util.XunfeiVoice.manager.HelpTextManager;
import com.drarano.noticeking.util.notice.NoticeContentFliterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public abstract class AbstractXunfeiNoticeStrategy implements BaseAiReplyStrategy {

    /**
     * Notice type code "1" to "4"; setDefaultPhoto uses it to pick a poster folder.
     */
    public String noticeType = null;
    public String posterurl;
    Context mContext;
    /**
     * Contact list passed to each contact search as its limit.
     */
    public List<SearchRecvObjectBean> mLimitContactList;
    public HelpTextManager mHelpTextManager;
    public CountDownLatch latch;
    /**
     * True once a name search has found at least one contact; it stops the next turn from
     * searching again for a name that has already been matched.
     */
    boolean hasTrimedName;

    public AbstractXunfeiNoticeStrategy(Context context, List<SearchRecvObjectBean> limitList) {
        mContext = context;
        mLimitContactList = limitList;
        mHelpTextManager = new HelpTextManager();
    }

    //****************************************************
    //                                  成员变量，局部变量
    //****************************************************
    boolean isFinish = false;
    /**
     * Slot follow-up state: element 0 is "true" when every needed slot is filled, and element 1
     * names the slot currently being asked for; null until the first refresh.
     */
    private String[] mSlotLostResult;
    VoiceElementBean mVoiceElementBean = new VoiceElementBean();

    /**
     * Maps each searched name fragment to its candidate contacts; it is filled across turns and
     * cleared key by key only through removeContact.
     */
    public HashMap<String, List<SearchRecvObjectBean>> contactMap = new HashMap<>();
    public String lastLocalAnswer = "";

    /**
     * Only the first semantic is read, so the list must not be empty; the session is marked open
     * here and closed later only if all slots are filled.
     */
    public AiDailogBean handlerAnserBean(AnserBean anserBean) {
        AnserBean.Semantic semantic = anserBean.getSemantic().get(0);

        String template = semantic.getTemplate();

        anserBean.setSessionIsEnd(false);

        //模板中的个人名（只用于获取是不是人名,并不代表 对应的就是name，有可能是联系人）
        String[] split = template.split("[\\u4e00-\\u9fa5]+");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            stringBuilder.append(split[i]);
        }
        String text = stringBuilder.toString();    //可以拿掉所有的汉字，把原始的模版全部转成 {xxx}
        // Removing "{" and splitting on "}" gives the slot names in template order, e.g.
        // "name}content}" becomes ["name", "content"]; split drops the trailing empty piece.
        String jianchu = text.replace("{", "");
        String[] split1 = jianchu.split("\\}");
        List<String> arrays = Arrays.asList(split1);

        List<AnserBean.Semantic.Slots> slots = semantic.getSlots();

        // Result handed back to the caller; it carries the category, strategy type, user text and,
        // later, the contact map and dialog-end flag.
        AiDailogBean mLostBeanError = new AiDailogBean();
        mLostBeanError.setCategory(anserBean.getCategory());
        mLostBeanError.setTextUnderstanderStrategyType(getStategyType());
        mLostBeanError.setUserInputText(anserBean.getText());
        mLostBeanError.setDailogEnd(anserBean.isSessionIsEnd());

        // beforeName and afterName are the slot names next to "name" in the template, e.g.
        // "{time}{name}{content}" gives "time" and "content"; their slot texts later mark where
        // the spoken name starts and ends.
        String beforeName = null, afterName = null;
        if (arrays.contains("name")) {
            int index = arrays.indexOf("name");
            if (index > 0) {
                beforeName = arrays.get(index - 1);
            }
            if (index < arrays.size() - 1) {
                afterName = arrays.get(index + 1);
            }
        }

        for (int i = 0; i < slots.size(); i++) {
            AnserBean.Semantic.Slots slot = slots.get(i);
            if (slot != null) {
                switch (slot.getName()) {
                    case "name":
                        // checkSlot is true when another slot is being asked for, so the value is
                        // skipped for this turn.
                        if (checkSlot("name")) break;

                        mVoiceElementBean.setNameInfo(new VoiceElementBean.NameBeanInfo());
                        // With a familyName template or a template that is only "{name}", the
                        // whole user text is taken as the name rather than the slot value.
                        if (semantic.getTemplate().contains("familyName")) {
                            String fullName = anserBean.getText();
                            mVoiceElementBean.getNameInfo().setValue(fullName);
                            mVoiceElementBean.getNameInfo().setBeginIndex(slot.getBegin());
                            mVoiceElementBean.getNameInfo().setEndIndex(slot.getEnd());
                        } else if (semantic.getTemplate().equals("{name}")) {
                            String fullName = anserBean.getText();
                            mVoiceElementBean.getNameInfo().setValue(fullName);
                        } else {
                            setBeanInfo(mVoiceElementBean.getNameInfo(), slot);
                        }
                        if (slot.getName().equals(beforeName)) {
                            mVoiceElementBean.setBeforeName(new VoiceElementBean.NameBeanInfo());
                            setBeanInfo(mVoiceElementBean.getBeforeName(), slot);
                        } else if (slot.getName().equals(afterName)) {
                            mVoiceElementBean.setAfterName(new VoiceElementBean.NameBeanInfo());
                            setBeanInfo(mVoiceElementBean.getAfterName(), slot);
                        }
                        // The name value is also reported as the current slot text of this turn.
                        mLostBeanError.setCurrentSlotText(mVoiceElementBean.getNameInfo().getValue());
                        break;
                    case "time":
                        if (checkSlot("time")) break;
                        mVoiceElementBean.setTime(new VoiceElementBean.TimeInfoBean());
                        mVoiceElementBean.getTimeBean().setValue(slot.getValue());
                        // Keeps both the spoken time and the normalized value from the slot.
                        mVoiceElementBean.getTimeBean().setDatetimeValue(slot.getNormValue());
                        break;
                    case "location":
                        if (checkSlot("location")) break;

                        // Only the first location is kept; later turns cannot overwrite it. Values
                        // longer than 20 characters are cut to 20 before "。" is removed.
                        if (mVoiceElementBean != null && TextUtils.isEmpty(mVoiceElementBean.getLocation())) {
                            if (slot.getValue().length() > 20) {
                                String location = slot.getValue().substring(0, 20).replace("。", "");
                                mVoiceElementBean.setLocation(location);
                            } else {
                                String location = slot.getValue().replace("。", "");
                                mVoiceElementBean.setLocation(location);
                            }
                        }
                        break;
                    case "topic":
                        if (checkSlot("topic")) break;
                        StringBuffer stringBuffer = new StringBuffer();

                        // If the topic hits the keyword library, the slot is dropped and the
                        // previous topic stays.
                        if (NoticeContentFliterUtil.triggerKeyWordLibByType(slot.getValue(), stringBuffer)) {   //命中屏蔽词库直接不要了
                            break;
                        }

                        // Unlike location, a new topic overwrites the old one; it is also cut to
                        // 20 characters and stripped of "。".
                        if (slot.getValue().length() > 20) {
                            String topic = slot.getValue().substring(0, 20).replace("。", "");    //主题超出长度 直接不要后面的了
                            mVoiceElementBean.setMeetingTopic(topic);
                        } else {
                            String topic = slot.getValue().replace("。", "");
                            mVoiceElementBean.setMeetingTopic(topic);
                        }
                        break;
                    // rightNow, holdOn and contact are not gated by checkSlot, so they are read
                    // even while another slot is being asked for.
                    case "rightNow":
                        mVoiceElementBean.setRightNow(slot.getValue());
                        break;
                    case "holdOn":
                        mVoiceElementBean.setHoldOn(slot.getValue());
                        break;
                    case "contact":
                        // A contact slot replaces any name info with its raw value and no offsets.
                        mVoiceElementBean.setNameInfo(new VoiceElementBean.NameBeanInfo());
                        mVoiceElementBean.getNameInfo().setValue(slot.getValue());
                        break;
                    case "content":
                        if (checkSlot("content")) break;

                        StringBuffer stringBuffer1 = new StringBuffer();  //命中屏蔽词库直接不要了
                        boolean b = NoticeContentFliterUtil.triggerKeyWordLibByType(slot.getValue(), stringBuffer1);
                        if (b) {
                            break;
                        } else {
                            // Content passes only if not blocked and no content was set before, so
                            // the first accepted content wins.
                            if (mVoiceElementBean != null && TextUtils.isEmpty(mVoiceElementBean.getContent())) {
                                mVoiceElementBean.setContent(slot.getValue());
                            }
                        }
                        break;
                }

                // Any slot whose name neighbours "name" in the template is stored with its text
                // and offsets as the before or after marker.
                if (slot.getName().equals(beforeName)) {
                    mVoiceElementBean.setBeforeName(new VoiceElementBean.NameBeanInfo());
                    setBeanInfo(mVoiceElementBean.getBeforeName(), slot);
                } else if (slot.getName().equals(afterName)) {
                    mVoiceElementBean.setAfterName(new VoiceElementBean.NameBeanInfo());
                    setBeanInfo(mVoiceElementBean.getAfterName(), slot);
                }
            }
        }

        //get name From anserBean , not map
        if (contactMap.size() == 0 && mVoiceElementBean.getNameInfo() != null && !TextUtils.isEmpty(mVoiceElementBean.getNameInfo().getValue())) {
            if (!hasTrimedName) {
                getContactListFromName(anserBean, mLostBeanError, mVoiceElementBean.getNameInfo());
            }
        } else if (mSlotLostResult != null && "name".equals(mSlotLostResult[1]) && mVoiceElementBean.getNameInfo() != null && !TextUtils.isEmpty(mVoiceElementBean.getNameInfo().getValue())) {
            getContactListFromName(anserBean, mLostBeanError, mVoiceElementBean.getNameInfo());
        }

        setLoacalAnswer(mLostBeanError, anserBean);

        // Refreshed again after the answer is set, so checkSlot in the next turn sees the latest
        // missing slot.
        this.mSlotLostResult = refreshSlotLostResult();

        return mLostBeanError;
    }

    //正在追问其他词槽时，忽略这个词槽
    private boolean checkSlot(String slotName) {
        // Returns false when no follow-up is pending or when the pending slot is this one.
        return mSlotLostResult != null && !mSlotLostResult[1].equals(slotName);
    }

    private void setLoacalAnswer(AiDailogBean mLostBeanError, AnserBean anserBean) {
        this.mSlotLostResult = refreshSlotLostResult();   //更新 slot 依赖项
        // Closes both the dialog result and the answer bean once all slots are filled.
        if (mSlotLostResult[0].equals("true")) {// slot 依赖项表示 所有的参数 以及补齐  现在到最后确定环节
            mLostBeanError.setDailogEnd(true);
            anserBean.setSessionIsEnd(true);
        }
    }


    @Override
    public VoiceElementBean getVoiceElementBean() {
        return mVoiceElementBean;
    }

    @Override
    public String[] getSlotLostResult() {
        return mSlotLostResult;
    }

    @Override
    public void setSlotLosResult(String[] slotLosResult) {
        this.mSlotLostResult = slotLosResult;
    }

    protected abstract String generateLocalAnswer(String needTag);
    //***********************************************
    //                  词槽赋值

    private void setBeanInfo(VoiceElementBean.NameBeanInfo bean, AnserBean.Semantic.Slots slots) {
        // Copies the slot value and its begin and end offsets.
        bean.setValue(slots.getValue());
        bean.setBeginIndex(slots.getBegin());
        bean.setEndIndex(slots.getEnd());
    }


    //************************************************************
    //                        提取Bean中联系人信息设定
    private void getContactListFromName(AnserBean anserBean, AiDailogBean mLostBeanError, VoiceElementBean.NameBeanInfo nameBeanInfo) {

        String rawText = anserBean.getText();
        // A leading "是" is dropped only from texts longer than 3 characters, e.g. "是ABCD" becomes
        // "ABCD", so a reply like "是A" keeps its text.
        if (rawText.length() > 3 && "是".equals(String.valueOf(rawText.charAt(0)))) {
            rawText = rawText.substring(1);
        }

        String nameListText = nameBeanInfo.getValue();
        // Only when both markers were found is the name cut out of the raw text between them;
        // otherwise the slot value is used.
        if (mVoiceElementBean.getAfterName() != null && mVoiceElementBean.getBeforeName() != null) {
            nameListText = trimNameStringFromText(mVoiceElementBean, rawText);
        }
        // Several names are split on the full-width comma and each is searched on its own; results
        // for the same name key overwrite earlier ones.
        String[] split = nameListText.split("，");
        for (int i = 0; i < split.length; i++) {
            getContactNameSynchrolize(split[i]);
        }
        // With no match, the name is cleared and hasTrimedName reset so the next turn can ask for
        // and search a name again.
        if (contactMap.size() == 0) {
            mVoiceElementBean.setNameInfo(null);
            hasTrimedName = false;
        } else {
            hasTrimedName = true;
        }
        mLostBeanError.setContactNameMap(contactMap);
        // Markers are cleared so their offsets do not carry into the next turn.
        mVoiceElementBean.setBeforeName(null);
        mVoiceElementBean.setAfterName(null);
    }

    private void getContactName(String nameListText) {
        if (latch == null) {
            latch = new CountDownLatch(1);
        } else {
            long count = latch.getCount();
            latch = new CountDownLatch((int) (count + 1));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long before = System.nanoTime();
                HashMap<String, List<SearchRecvObjectBean>> map = ContactNameUitls.searchContact(nameListText, mLimitContactList);
                contactMap.putAll(map);
                long after = System.nanoTime();
                long delta = after - before;
                Log.d(getTAG(), "returnTrimedInfo: ========================" + delta + "ns");
                latch.countDown();
            }
        }).start();
    }

    /**
     * Blocks until the latch counts down, if a latch exists; interruption only prints the trace.
     */
    public void waitNameSearchFinish() {
        try {
            if (latch != null) {
                latch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private void getContactNameSynchrolize(String nameListText) {
        long before = System.nanoTime();
        HashMap<String, List<SearchRecvObjectBean>> map = ContactNameUitls.searchContact(nameListText, mLimitContactList);
        // Duplicate phone numbers are filtered within each name's result before merging into
        // contactMap.
        filitSamePhoneInEachName(map);  //过滤掉 这个名字搜索 出来的 相同手机号
        contactMap.putAll(map);
        long after = System.nanoTime();
        long delta = after - before;
        Log.d(getTAG(), "returnTrimedInfo: ========================" + delta + "ns");
    }

    private void filitSamePhoneInEachName(HashMap<String, List<SearchRecvObjectBean>> map) {
        // 遍历map 每一个名字搜索的结果
        for (String key : map.keySet()) {
            List<SearchRecvObjectBean> list = map.get(key);
            List<SearchRecvObjectBean> searchRecvObjectBeen = ContactNameUitls.fliterIfSamePhoneNum(list);
            map.put(key, searchRecvObjectBeen);
        }
    }

    /**
     * Start is just past the first occurrence of the before text and end is the first occurrence
     * of the after text, e.g. "通知ABC开会" with "通知" and "开会" gives 2 and 5, so "ABC".
     */
    public String trimNameStringFromText(VoiceElementBean voiceElementBean, String originString) {
        int start = 0;
        int end = originString.length() - 1;
        String beforeStr = voiceElementBean.getBeforeName().getValue();  // 考虑null
        String afterStr = voiceElementBean.getAfterName().getValue();
        if (beforeStr != null) {
            start = originString.indexOf(beforeStr) + beforeStr.length();
        }
        if (afterStr != null) {
            end = originString.indexOf(afterStr);
        }
        String result = "";
        // If the bounds are out of order or outside the text, an empty result is returned instead
        // of calling substring.
        if (end >= start && end <= originString.length() && start <= originString.length() - 1) {
            result = originString.substring(start, end);
            MontLog.d(getTAG(), "returnTrimedInfo: " + result);
        }
        return result;
    }

    //获取所有的可选人
    public HashMap<String, List<SearchRecvObjectBean>> getContactMap() {
        return contactMap;
    }


    /**
     * Removes every candidate under the given name key whose id and name both match; the list must
     * exist for that key.
     */
    public void removeContact(String nameFroMap, String nameFromContact, String id) {

        //获取该名字下的可选联系人
        List<SearchRecvObjectBean> list = contactMap.get(nameFroMap);
        for (int i = 0; i < list.size(); i++) {
            SearchRecvObjectBean contact = list.get(i);
            if (contact.getRecvid().equals(id) && contact.getName().equals(nameFromContact)) {
                list.remove(i);
                // Stepping back keeps the next element, which shifted into index i, from being
                // skipped.
                i--;
            }
        }
        if (list.size() == 0) {  //如果这个 map 的 key 下面已经没有值了
            contactMap.remove(nameFroMap);
        }

        // When no candidates remain at all, the name is cleared and a new search is allowed.
        if (contactMap.size() == 0) {
            mVoiceElementBean.setNameInfo(null);
            hasTrimedName = false;
        }
    }

    public List<SearchRecvObjectBean> getAllContactList() {
        // Flattens all candidate lists in HashMap order, which is not guaranteed to match the
        // order the names were spoken.
        List<SearchRecvObjectBean> result = new ArrayList<>();
        Set<String> keys = contactMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            List<SearchRecvObjectBean> searchRecvObjectBeen = contactMap.get(iterator.next());
            result.addAll(searchRecvObjectBeen);
        }
        return result;
    }


    public List<SenderMember> getSenderMember() {
        ContactSearchManager contactSearchManager = new ContactSearchManager();
        List<SenderMember> senderMemberList = new ArrayList<>(0);
        List<SearchRecvObjectBean> searchObjectList = getAllContactList();
        for (int i = 0; i < searchObjectList.size(); i++) {
            SearchRecvObjectBean searchRecvObjectBean = searchObjectList.get(i);

            // Each candidate becomes a sender built from target id, role and pdepid, and is also
            // saved as a recent contact name.
            GroupMember groupMember = ContactNameUitls.converSearchContactToGroupMember(searchRecvObjectBean);
            senderMemberList.add(new SenderMember(groupMember.getTargetid(), groupMember.getRole(),
                    groupMember.getPdepid()));
            //列表也向 repository 增加记录
            contactSearchManager.saveLastContactName(groupMember);
        }
        return senderMemberList;
    }


    protected void setDefaultPhoto() {
        if (!TextUtils.isEmpty(posterurl)) {
            if ("1".equals(noticeType)) {

            } else if ("2".equals(noticeType)) {

            } else if ("3".equals(noticeType)) {

            } else if ("4".equals(noticeType)) {

            }

        } else {
            // Without a poster, one of 20 images is picked at random: Math.random()*20 lies in 0
            // to just under 20, the cast gives 0 to 19, plus 1 gives 1 to 20. E.g. 0.57 gives 12,
            // so type "2" uses "/a/a12.jpg"; any other type leaves posterurl empty.
            String baseurl = "https://cdn.example/poster";
            //让图片随机去拿，不能每次都一成不变
            String tpl = "";
            int i = (int) (Math.random() * 20) + 1;
            if ("1".equals(noticeType)) {
                tpl = baseurl + "/m/m" + i + ".jpg";
            } else if ("2".equals(noticeType)) {
                tpl = baseurl + "/a/a" + i + ".jpg";
            } else if ("3".equals(noticeType)) {
                tpl = baseurl + "/q/q" + i + ".jpg";
            } else if ("4".equals(noticeType)) {
                tpl = baseurl + "/f/f" + i + ".jpg";
            }
            posterurl = tpl;
        }
    }


    //获取一共多少人，考虑组织机构
    public int getAllContactNumber() {
        List<SearchRecvObjectBean> all = getAllContactList();
        int count = 0;
        for (int i = 0; i < all.size(); i++) {
            SearchRecvObjectBean bean = all.get(i);
            String type = bean.getType();
            try {
                if (type.equals(SearchRecvObjectBean.TYPE_ORG_DEPT)) {
                    count += Integer.parseInt(bean.getTotalNum());
                } else if (type.equals(SearchRecvObjectBean.TYPE_GROUP)) {
                    count += Integer.parseInt(bean.getTotalNum());
                } else {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public abstract void  sendNoticeAtOnce();
}
