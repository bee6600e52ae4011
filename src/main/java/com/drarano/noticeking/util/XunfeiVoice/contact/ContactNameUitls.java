/*
 * Matches recognised speech text against a cached contact list and keeps that cache in step with
 * the local LitePal table and the speech service. The static allNameList is loaded from the table,
 * rebuilt from seven contact sources on the shared thread pool by initAllNameList, written back,
 * then reloaded and handed to PersonalWordsetHelper; the flags isContactInfoRefresh,
 * isAllContactListNeedRefresh and tagIsRefresh decide which of these steps the next call runs.
 * searchContact walks the text from one side and asks matchContactInfo for candidates at each
 * position, narrowing them by whole pinyin, exact characters and slice pinyin. The other methods
 * search allNameList by name, number or initials, drop duplicate numbers and convert beans between
 * member types.
 */
package com.drarano.noticeking.util.XunfeiVoice.contact;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.util.UserWords;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.bean.SelectMember;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.GroupUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PhoneContactsUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.personal.PersonalWordsetHelper;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.UserWordBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

public class ContactNameUitls {
    private static final String TAG = "ContactNameUitls";
    private static List<SearchRecvObjectBean> OrgnazitionList = new ArrayList<>();
    /**
     * In-memory copy of the contact rows that every allNameList search reads. The refresh paths
     * replace it with a new list object rather than editing it in place, so a loop already running
     * keeps the reference it started with; clearAllNameListSetting is the one place that clears it
     * in place. While it is empty, all name, number and initials searches return nothing.
     */
    public static List<SearchRecvObjectBean> allNameList = new ArrayList<>();
    /**
     * When true, the next initAllNameList rebuilds the table from all contact sources instead of
     * only reloading it. It is set by refreshAllNameList and clearAllNameListSetting and cleared
     * once a rebuild has been saved.
     */
    private static boolean isContactInfoRefresh = true;
    /**
     * When true and no full rebuild is pending, initAllNameList reloads allNameList from the table
     * and uploads it. It is cleared after each reload, and also by the synchronous load that runs
     * when the list is empty.
     */
    private static boolean isAllContactListNeedRefresh = false;
    /**
     * Set by the delete and upsert tasks and passed negated to uploadAllNameList on the next
     * reload. It is reset right after that upload, so it only affects one upload.
     */
    private static boolean tagIsRefresh = false;
    /**
     * Number of characters already matched, shared between searches that run with isParallelSearch
     * true; a search stops once this count reaches the length of its own remaining text.
     * searchContact passes false, so its searches neither read nor change it.
     */
    private static volatile int mFinishStringLength = 0;
    /**
     * Twenty worker threads shared by the pinyin match tasks, the table writes and the list
     * rebuild. The rebuild task occupies one of these threads while it waits for its own seven
     * child tasks on the same pool.
     */
    static ExecutorService service = Executors.newFixedThreadPool(20);
    /**
     * 词库上传结果的监听
     */
    public static LexiconListener lexiconListener = new LexiconListener() {

        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            // A non-null error means the lexicon upload failed and only its code is logged;
            // nothing is retried here.
            if (error != null) {
                MontLog.d(TAG, "*************" + error.getErrorCode() + "*************");
            } else {
                MontLog.d(TAG, "*************上传成功*************: ");
            }
        }
    };
    private static InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            MontLog.i(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * 从源语句中搜索匹配的联系人
     * @param voicetoText 源语句
     * @param contacts 联系人列表
     * @return
     */
    public static HashMap<String,List<SearchRecvObjectBean>> searchContact(String voicetoText, List<SearchRecvObjectBean> contacts) {
        String contactString = voicetoText;
        // Each key is a matched contact name with punctuation removed and each value is the
        // candidate list for it. A name found twice overwrites its earlier entry, so the map holds
        // at most one list per distinct name.
        HashMap<String,List<SearchRecvObjectBean>> map = new HashMap<>();
        SearchContactFromToSide(contacts,contactString,map,false,false);
        return map;
    }

    /**从语句一端开始逐段匹配联系人*/
    private static void SearchContactFromToSide(List<SearchRecvObjectBean> containContact,String targetContactString,HashMap<String,List<SearchRecvObjectBean>> map,boolean isSearchFromEnd,boolean isParallelSearch){

        // The text is normalised once before the loop: punctuation is removed, then the two
        // NameFliterHelper filters run. All later slicing works on this normalised string, so its
        // lengths, not the caller's, decide how much text each match consumes.
        targetContactString=targetContactString.replaceAll("\\p{P}","");
        targetContactString=NameFliterHelper.getInstance().fliterAllPeople(targetContactString);
        targetContactString=NameFliterHelper.getInstance().fliterAnd(targetContactString);
        // Each pass either removes a matched name from the searching side or drops one character
        // there, so the text gets shorter on every pass and the loop ends. Example from the start:
        // for "给张三李四", "给" begins no name and is dropped, then "张三" matches and is cut, then "李四"
        // matches, leaving an empty string.
        while (!TextUtils.isEmpty(targetContactString)&&targetContactString.length()>0) {
            MontLog.d(TAG,"targetContactString : " + targetContactString);
            // In a parallel search another search working from the other side may already have
            // consumed enough characters; once the shared count covers what is left here, this
            // side stops rather than matching characters twice.
            if (isParallelSearch&&mFinishStringLength>=targetContactString.length()){
                MontLog.d(TAG,"SearchContactFromToSide ================================:mFinishStringLength>targetContactString"+mFinishStringLength+">"+targetContactString.length());
                break;
            }
            List<SearchRecvObjectBean> partOfContactInfoList = matchContactInfo(targetContactString, containContact,isSearchFromEnd);
            if (partOfContactInfoList!=null&&partOfContactInfoList.size()!=0){
                if (partOfContactInfoList.size()==1){
                    // A single candidate is accepted only if it has a name and more than one
                    // character remains; otherwise the loop ends, which also stops a one-character
                    // tail from being matched.
                    if (partOfContactInfoList.get(0).getName()!=null&&targetContactString.length()>1){
                        String contactName = partOfContactInfoList.get(0).getName().replaceAll("\\p{P}", "");
                        String subString="";
                        if (isSearchFromEnd){
                            // subString is the slice of the text covered by the name and feeds
                            // only the shared parallel counter. When the name is at least as long
                            // as the remaining text, the whole remaining text counts as covered.
                            if (targetContactString.length()>contactName.length()){
                                subString = targetContactString.substring(targetContactString.length()-contactName.length(), targetContactString.length());
                            }else{
                                subString=targetContactString;
                            }
                        }else{
                            if (targetContactString.length()>contactName.length()){
                                subString = targetContactString.substring(0, contactName.length());
                            }else{
                                subString=targetContactString;
                            }
                        }
                        // The key is the name without punctuation, the same form the text was
                        // given, so the length cut below matches the characters that were
                        // compared.
                        map.put(contactName,partOfContactInfoList);

                        if (isParallelSearch){
                        mFinishStringLength+=subString.length();
                        MontLog.d(TAG,"SearchContactFromToSide==============================: "+contactName+mFinishStringLength);
                          }
                        // The name's length is removed from the side being searched. Example from
                        // the end: "通知张三" with name "张三" leaves "通知". A name longer than the text
                        // empties it and ends the loop.
                        if (contactName.length()<=targetContactString.length()){
                            if (isSearchFromEnd){
                                targetContactString = targetContactString.substring(0, targetContactString.length()-contactName.length());
                            }else{
                                targetContactString = targetContactString.substring(contactName.length());
                            }
                        }else{
                            targetContactString = "";
                        }
                    }else{
                        break;
                    }
                }else if(partOfContactInfoList.size()<=20){
                    // With several candidates, the longest punctuation-free name wins; the strict
                    // greater-than keeps the first one seen when two have the same length.
                    // Candidates with a null name are ignored, and if all are null, one character
                    // is dropped instead.
                    String contactName = new String();
                    SearchRecvObjectBean maxNameSearchBean = null;

                    HashMap<String,List<SearchRecvObjectBean>> matchMap = new HashMap<>();
                    for (int i =0; i < partOfContactInfoList.size();i++){
                        SearchRecvObjectBean currentObj = partOfContactInfoList.get(i);
                        String currentName = currentObj.getName();
                        if (currentName!=null){
                            String stringWithoutPunctuation = currentName.replaceAll("\\p{P}","");
                            // Candidates are grouped by their punctuation-free name, so people who
                            // share a name end up in one list that can be stored under that name.
                            if (matchMap.containsKey(stringWithoutPunctuation)){
                                List<SearchRecvObjectBean> beans = matchMap.get(stringWithoutPunctuation);
                                if (beans!=null){
                                    beans.add(currentObj);
                                }
                            }else{
                                List<SearchRecvObjectBean> similarBeans = new ArrayList<>();
                                similarBeans.add(currentObj);
                                matchMap.put(stringWithoutPunctuation,similarBeans);
                            }
                            if (stringWithoutPunctuation.length()>contactName.length()){
                                contactName = stringWithoutPunctuation;
                                maxNameSearchBean = currentObj;
                            }
                        }
                    }
                    if (maxNameSearchBean!=null){
                       contactName = contactName.replaceAll("\\p{P}","");
                        // If even the longest name is longer than the remaining text, its group is
                        // stored and the text is emptied, which ends the search.
                        if (contactName.length()>targetContactString.length()){

                            if (partOfContactInfoList.size()>0&&contactName.length()>targetContactString.length()){
                                map.put(contactName,matchMap.get(contactName));
                                targetContactString = "";
                                continue;
                            }
                             if (isSearchFromEnd){
                                 targetContactString = targetContactString.substring(0, targetContactString.length()-1);
                             }else{
                                 targetContactString = targetContactString.substring(1);
                             }
                            continue;
                        }
                        String subString = "";
                        if (isSearchFromEnd){
                            if (targetContactString.length()>contactName.length()){
                                subString = targetContactString.substring(targetContactString.length()-contactName.length(), targetContactString.length());
                            }else{
                                subString=targetContactString;
                            }
                        }else{
                            if (targetContactString.length()>contactName.length()){
                                subString = targetContactString.substring(0, contactName.length());
                            }else{
                                subString=targetContactString;
                            }
                        }

                        // A name shorter than the text stores only the group with that exact name.
                        // When the name covers the whole remaining text, every candidate from
                        // every group is stored under it. Example: text "王小明", candidates "王小明"
                        // and two "王小" entries: the key "王小明" receives all three beans.
                        if (contactName.length()<targetContactString.length()){
                            map.put(contactName,matchMap.get(contactName));
                        }else if (contactName.length()==targetContactString.length()){
                            Iterator it = matchMap.values().iterator();
                            ArrayList<SearchRecvObjectBean> allContactWords = new ArrayList<>();
                            while (it.hasNext()){
                                List<SearchRecvObjectBean> currentList = (List<SearchRecvObjectBean>)it.next();
                                allContactWords.addAll(currentList);
                            }
                            map.put(contactName,allContactWords);
                        }
                        if (isParallelSearch) {

                            mFinishStringLength+=subString.length();
                            MontLog.d(TAG,"SearchContactFromToSide=============================: "+contactName+mFinishStringLength);}
                        // The winning name's length is removed from the searching side, exactly as
                        // in the single-candidate case.
                        if (isSearchFromEnd){
                            targetContactString = targetContactString.substring(0, targetContactString.length()-contactName.length());
                        }else{
                            targetContactString = targetContactString.substring(contactName.length());
                        }
                    }else{
                        if (isSearchFromEnd){
                            targetContactString = targetContactString.substring(0, targetContactString.length()-1);
                        }else{
                            targetContactString = targetContactString.substring(1);
                        }
                    }
                }
                continue;
            }else{
                // No usable candidate begins at this position, so one character is dropped from
                // the side being searched and matching resumes at the next position.
                if (isSearchFromEnd){
                    targetContactString = targetContactString.substring(0, targetContactString.length()-1);
                }else{
                    targetContactString = targetContactString.substring(1);
                }
            }
        }
        return;

    }

    /**
     * 匹配联系人方法
     * @param voicetoText 源语句
     * @param containContact 联系人列表，为空时使用最近联系人与通讯录
     * @param isSearchFromEnd 是否从源语句末尾开始匹配
     * @return
     */
    public static List<SearchRecvObjectBean> matchContactInfo(String voicetoText,List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd) {
        // Null, empty and one-character text give null, which the caller treats as no match and
        // answers by dropping a character.
        if (voicetoText==null||TextUtils.isEmpty(voicetoText)){
            return null;
        }
        if (voicetoText.length() == 1) {
            return null;
        }
        //去掉标点符号
        voicetoText = voicetoText.replaceAll("\\p{P}","");
        char firstWord = voicetoText.charAt(0);
        // Digits become Chinese numerals one for one, so the length stays the same. This keeps
        // slices aligned with names built by convertGroupMemberToSearchBena, which applies the
        // same conversion.
        voicetoText = changeNumToHanzi(voicetoText);
        List<SearchRecvObjectBean> lastCallNameList = new ArrayList<>();
        ContactSearchManager contactSearchManager = new ContactSearchManager();
        // The candidate pool is the recent-contact list from ContactSearchManager, plus either the
        // allNameList entries whose first letter fits the text (when searching from the start) or
        // the whole allNameList (when searching from the end, where the first letter of the text
        // says nothing).
        lastCallNameList.addAll(contactSearchManager.getLastContactName());
        if (!isSearchFromEnd) {
            lastCallNameList.addAll(searchNameFromAllNameListByHeadLetter(voicetoText));
        }else{
            lastCallNameList.addAll(allNameList);
        }

        // A caller's list is used only when it is non-empty; a null or empty list falls back to
        // the pool built above.
        if (containContact == null || containContact.size() <= 0) {
            containContact = lastCallNameList;
        }

        long startTime = System.currentTimeMillis();
        // Stage one runs a pinyin comparison for every candidate on the thread pool; an empty
        // result ends the search with null before the stricter stages run.
        List<SearchRecvObjectBean> contactPinyinList = getContactsContainsWholePinyin(voicetoText, containContact,isSearchFromEnd);
        MontLog.d(TAG, "Whole pinying end time" + System.currentTimeMillis() + ":" + voicetoText);
        long finishTime = System.currentTimeMillis();
        MontLog.d(TAG, "Whole pinying end time" + finishTime + ":" + voicetoText);
        MontLog.d(TAG, "Whole pinying end result" + (finishTime - startTime) + ":" + voicetoText);
        if (contactPinyinList == null || contactPinyinList.size() == 0) {
            return null;
        }
        // Stage two prefers candidates whose name equals the same-length slice of the text
        // exactly; if there are none it passes all stage-one candidates on unchanged.
        List<SearchRecvObjectBean> contactContainHanzi = getContactsConaintHanzi(voicetoText, contactPinyinList,isSearchFromEnd);
        // Stage three keeps only candidates whose stored pinyin equals the pinyin of the text
        // slice as long as their name, so homophones of the spoken words survive. This result can
        // be empty.
        List<SearchRecvObjectBean> searchResult = getContactByWholePinyin(voicetoText, contactContainHanzi,isSearchFromEnd);
        // More than twenty candidates are treated as too ambiguous and reported as no match.
        if (searchResult.size() > 20) {
            return null;
        }
        return searchResult;
    }

    private static List<SearchRecvObjectBean> getContactsContainsWholePinyin(String voicetoText, List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd) {
        List<SearchRecvObjectBean> contactsByWholepinyin = new ArrayList<>();
        ArrayList<SearchRecvObjectBean> tempContactByWholepinyin = new ArrayList<>();
        if (TextUtils.isEmpty(voicetoText)){
            return contactsByWholepinyin;
        }

        String firstLetterPinyin = "";
        String totalPinyin = StrUtil.getPingYin(voicetoText);
        if (totalPinyin.length()==0){
            return contactsByWholepinyin;
        }
        // The latch counts one per list entry. Entries skipped here count down at once; each
        // submitted SearchQuanPinRunnable has to count down exactly once, or the await below never
        // returns.
        CountDownLatch latch = new CountDownLatch(containContact.size());
        for (int i = 0; i < containContact.size(); i++) {
            SearchRecvObjectBean currentBean = containContact.get(i);
            if (currentBean == null){
                latch.countDown();
                continue;
            }
            String contactTotalPinyin = currentBean.getPinyinname();
            if (contactTotalPinyin==null){
                latch.countDown();
                continue;
            }
            // Searching from the end, the letter to compare comes from the pinyin of the text's
            // tail that is as long as this contact's name. Example: for text "发给王五" and name "王五",
            // the letter is the first character of getPingYin("王五"). Names longer than the text
            // are skipped.
            if (isSearchFromEnd){
               String displayName = currentBean.getName();
               if (displayName==null){
                   latch.countDown();
                   continue;
               }
               if (voicetoText.length()<displayName.length()){
                   latch.countDown();
                   continue;
               }
                String firstLetterLabel = voicetoText.substring(voicetoText.length()-displayName.length());
                String firstStringPinyin = StrUtil.getPingYin(firstLetterLabel);
                if (TextUtils.isEmpty(firstStringPinyin)){
                    latch.countDown();
                    continue;
                }
                firstLetterPinyin = String.valueOf(firstStringPinyin.charAt(0));
            }else{
                firstLetterPinyin = String.valueOf(totalPinyin.charAt(0));
            }
            // Each task gets its own copy of the letter chosen for this bean, even though the
            // local variable is reassigned on every pass, because the value is passed at submit
            // time.
            service.submit(new SearchQuanPinRunnable(i, latch,contactTotalPinyin,currentBean,voicetoText,totalPinyin,isSearchFromEnd,contactsByWholepinyin,containContact, tempContactByWholepinyin, firstLetterPinyin));
        }
        // An interrupt is only printed; the method goes on with whatever the tasks have added so
        // far.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The tasks fill two lists; the first is returned when it is non-empty, and the second
        // serves as the fallback.
        if (contactsByWholepinyin.size()==0){

            return tempContactByWholepinyin;
        }
        return contactsByWholepinyin;
    }

    //获取模糊匹配联系人
    private static List<SearchRecvObjectBean> vagueMatch(String voicetoText, List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd) {
        List<SearchRecvObjectBean> contactByYunmuhead;
        List<SearchRecvObjectBean> contactByheadCode;

        contactByYunmuhead = getContactsByShenmuWithYumuHeadLetters(voicetoText, getContactsContainHeadLetters(voicetoText, containContact,isSearchFromEnd),isSearchFromEnd);
        if (contactByYunmuhead.size() > 1) {
            contactByheadCode = getContactComparePinyinToYunmu(voicetoText, contactByYunmuhead,isSearchFromEnd);
            return contactByheadCode;
        } else {
            return contactByYunmuhead;
        }
    }

    /**
     * For each candidate whose name is no longer than the text, the slice of the text with the
     * name's length, taken from the start or the end, is converted to pinyin and compared for
     * exact equality with the stored pinyinname. Example: for text "张三你好" and name "张三", the slice
     * is "张三".
     */
    private static List<SearchRecvObjectBean> getContactByWholePinyin(String voicetoText,List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd){
        List<SearchRecvObjectBean> searchResultBean = new ArrayList<>();
        for (int i=0; i<containContact.size(); i++){
            SearchRecvObjectBean currentObj = containContact.get(i);
            if (currentObj==null){
                continue;
            }
            String currentName = currentObj.getName();
            String pinyinname = currentObj.getPinyinname();
            if (currentName.length()<=voicetoText.length()) {
                String compareTotalPinyin = "";
                if (isSearchFromEnd){
                    compareTotalPinyin = voicetoText.substring(voicetoText.length()-currentName.length());
                }else{
                    compareTotalPinyin = voicetoText.substring(0,currentName.length());
                }
                compareTotalPinyin = StrUtil.getPingYin(compareTotalPinyin);
                if (pinyinname!=null&&pinyinname.equals(compareTotalPinyin)){
                    searchResultBean.add(containContact.get(i));
                }
            }

        }
        return searchResultBean;
    }


    /**
     * 按名字查询方法
     *
     * @param voicetoText   语音识别文本
     * @param isClearHandlePhoneNum 是否过滤重复号码
     * @return
     */
    public static List<SearchRecvObjectBean> searchNameFromDatabaseByName(String voicetoText, boolean isSearchFromEnd, boolean isClearHandlePhoneNum) {
        // Despite its name, this searches the in-memory allNameList, matching the real name first
        // and the nickname or organisation nickname second. isSearchFromEnd is not read.
        List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<>();
        List<SearchRecvObjectBean> nameDatabase = searchNameFromAllNameListByName(voicetoText);
        if (nameDatabase.size() > 0) {
            searchRecvObjectBeans.addAll(nameDatabase);
        }
        long startTime = System.currentTimeMillis(),endTime;
        if (searchRecvObjectBeans.size()>0){
            // Person entries without a recognised mobile number are removed before the optional
            // removal of duplicate numbers.
            searchRecvObjectBeans = fliterPhones(searchRecvObjectBeans);
        }
        if (isClearHandlePhoneNum){
            searchRecvObjectBeans = fliterSamePhoneNum(searchRecvObjectBeans);
            endTime = System.currentTimeMillis();
            Log.d(TAG, "searchNameFromDatabaseByName: handler Phone"+(endTime-startTime));
        }
        return searchRecvObjectBeans;
    }

    /**
     * 号码查询
     *
     * @param voicetoText  输入的字符串
     * @param isClearHandlePhoneNum 是否过滤重复号码
     * @return
     */
    public static List<SearchRecvObjectBean> searchNameFromDatabaseByPhoneNum(String voicetoText, boolean isClearHandlePhoneNum) {
        List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<>();
        // Matches are entries whose recvid starts with the given digits; the same number filter
        // and optional duplicate removal follow.
        List<SearchRecvObjectBean> phoneNumberData = searchNameFromAllNameListByPhone(voicetoText);
        if (phoneNumberData.size() > 0) {
            searchRecvObjectBeans.addAll(phoneNumberData);
        }
        long startTime = System.currentTimeMillis(),endTime;
        if (searchRecvObjectBeans.size()>0){
            searchRecvObjectBeans = fliterPhones(searchRecvObjectBeans);
        }
        if (isClearHandlePhoneNum){
            searchRecvObjectBeans = fliterSamePhoneNum(searchRecvObjectBeans);
            endTime = System.currentTimeMillis();
            Log.d(TAG, "searchNameFromDatabaseByPhoneNum: handler Phone"+(endTime-startTime));
        }
        return searchRecvObjectBeans;
    }

    /**
     * Reads the device contacts on a new thread, then hands them to setContactInforHasRefresh with
     * true, so the rows are stored and the next initAllNameList reloads the list from the table.
     */
    public static void refreshPhoneContactInAllNameList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                List<PhoneContactsModel> phoneContactsModels = PhoneContactsUtil.getContactDataDB();
                MontLog.d(TAG, "refreshPhoneContactInAllNameList getContactDataDB time" + (System.currentTimeMillis() - startTime));
                startTime = System.currentTimeMillis();
                List<SearchRecvObjectBean> phoneContact = ContactDictionaryUtil.convertPhoneContactModelToSearchRecvObjectBean(phoneContactsModels);
                MontLog.d(TAG, "refreshPhoneContactInAllNameList convertPhoneContactModelToSearchRecvObjectBean time" + (System.currentTimeMillis() - startTime));
                setContactInforHasRefresh(true, phoneContact);

            }
        }).start();
    }

    /**
     * Only raises the flag; the rebuild itself happens at the next initAllNameList call.
     */
    public static void refreshAllNameList() {
        isContactInfoRefresh = true;
    }

    public static void deletContactFromAllList(final List<SearchRecvObjectBean> deletList) {
        if (deletList == null || deletList.size() == 0) {
            return;
        }
        // Rows are removed by the same name, recvid and type key that the upsert uses. The flags
        // are then set so the following initAllNameList reloads, or fully rebuilds if a rebuild is
        // pending, and uploads again.
        service.submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < deletList.size(); i++) {
                    DataSupport.deleteAll(SearchRecvObjectBean.class, "name = ? and recvid = ? and type = ?",deletList.get(i).getName(),deletList.get(i).getRecvid(),deletList.get(i).getType());
                }
                tagIsRefresh = true;
                isAllContactListNeedRefresh = true;
                MontLog.d(TAG,"setContactInforHasRefresh :"+deletList.size());
                initAllNameList();
            }
        });
    }
    public static void setContactInforHasRefresh(final boolean hasRefresh, final List<SearchRecvObjectBean> newList) {
        if (newList == null || newList.size() == 0) {
            return;
        }
        // Each entry is written as an upsert: any row with the same name, recvid and type is
        // deleted before saving, so repeated calls do not pile up copies.
        service.submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < newList.size(); i++) {
                    DataSupport.deleteAll(SearchRecvObjectBean.class, "name = ? and recvid = ? and type = ?",newList.get(i).getName(),newList.get(i).getRecvid(),newList.get(i).getType());
                    // A failed save is tried once more, and the result of that second attempt is
                    // not checked.
                    if (!newList.get(i).save()){
                        newList.get(i).save();
                    }
                }
                tagIsRefresh = true;
                isAllContactListNeedRefresh = hasRefresh;
                MontLog.d(TAG,"setContactInforHasRefresh :"+newList.size());
                // When the list was empty, initAllNameList loads it synchronously from the table,
                // which already holds the new rows, so appending them again would duplicate them;
                // the emptiness is recorded before that load.
                boolean wasEmpty = allNameList.size()==0;
                initAllNameList();
                // With hasRefresh false no reload is queued, so the new entries are appended to a
                // copy that then replaces allNameList. A pending full rebuild started by
                // initAllNameList runs regardless.
                if (!hasRefresh&&!wasEmpty){
                    List<SearchRecvObjectBean> mergedList = new ArrayList<>(allNameList);
                    mergedList.addAll(newList);
                    allNameList = mergedList;
                }
            }
        });
    }


    public static void initAllNameList() {

        // An empty list is filled synchronously on the caller's thread, so searches made right
        // after this call see the table's rows even before the background work below finishes.
        if(allNameList.size()==0){
            allNameList = DataSupport.findAll(SearchRecvObjectBean.class);
            MontLog.d("mon","SearchRecvObjectBean size"+ allNameList.size());
            isAllContactListNeedRefresh = false;
        }
        // A full rebuild gathers rows from seven sources in parallel, replaces the table with
        // them, clears the rebuild flag and calls itself again, which takes the reload branch and
        // uploads the new list.
        if (isContactInfoRefresh){
            service.submit(new Runnable() {

                @Override
                public void run() {

                    // A synchronised set lets the seven tasks add at the same time and merges
                    // entries that the bean's equals and hashCode treat as equal.
                    final Set<SearchRecvObjectBean> newNameList = Collections.synchronizedSet(new HashSet<SearchRecvObjectBean>());
                    newNameList.clear();
                    // The count of seven has to equal the number of tasks submitted below, and
                    // each task counts down once after adding its rows; a task that ends without
                    // counting down leaves this wait blocked.
                    final CountDownLatch namelatch = new CountDownLatch(7);
                    service.submit(new Runnable() {
                        @Override
                        public void run() {
                            List<SearchRecvObjectBean> phoneContact = ContactDictionaryUtil.getPhoneContact();
                            MontLog.d(TAG, "add SearchRecvObjectBean phone contact size:" + phoneContact.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean contact latch:" + namelatch.getCount());
                            newNameList.addAll(phoneContact);
                            namelatch.countDown();
                        }
                    });
                    service.submit(new Runnable() {
                        @Override
                        public void run() {
                            List<SearchRecvObjectBean> orgnazitionDept = ContactDictionaryUtil.getOrgnazitionDept();
                            MontLog.d(TAG, "add SearchRecvObjectBean orgnaize dept size:" + orgnazitionDept.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean dept latch:" + namelatch.getCount());
                            newNameList.addAll(orgnazitionDept);
                            namelatch.countDown();
                        }
                    });
                    service.submit(new Runnable() {
                        @Override
                        public void run() {
                            List<SearchRecvObjectBean> orgnazitionDeptMember = ContactDictionaryUtil.getOrgnazitionDeptMember();
                            MontLog.d(TAG, "add SearchRecvObjectBean depMember size:" + orgnazitionDeptMember.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean depMember latch:" + namelatch.getCount());
                            newNameList.addAll(orgnazitionDeptMember);
                            namelatch.countDown();
                        }
                    });


                    service.submit(new Runnable() {

                        @Override
                        public void run() {
                            List<Group> group = GroupUtil.getGroup("1");
                            List<SearchRecvObjectBean> allGroup = ContactDictionaryUtil.convertGroupToSearchbean(group);
                            newNameList.addAll(allGroup);
                            MontLog.d(TAG, "add SearchRecvObjectBean TYPE_GROUP_DEFAULT size:" + group.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean TYPE_GROUP_DEFAULT latch:" + namelatch.getCount());
                            namelatch.countDown();
                        }
                    });
                    service.submit(new Runnable() {

                        @Override
                        public void run() {
                            List<Group> group = GroupUtil.getGroup("2");
                            List<SearchRecvObjectBean> allGroup = ContactDictionaryUtil.convertGroupToSearchbean(group);
                            newNameList.addAll(allGroup);
                            MontLog.d(TAG, "add SearchRecvObjectBean TYPE_GROUP_CUSTOMER size:" + group.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean TYPE_GROUP_CUSTOMER latch:" + namelatch.getCount());
                            namelatch.countDown();
                        }
                    });
                    service.submit(new Runnable() {

                        @Override
                        public void run() {
                            List<SearchRecvObjectBean> Friends = ContactDictionaryUtil.getFriend();
                            MontLog.d(TAG, "add SearchRecvObjectBean friend size:" + Friends.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean friend latch:" + namelatch.getCount());
                            newNameList.addAll(Friends);
                            namelatch.countDown();
                        }
                    });
                    service.submit(new Runnable() {
                        @Override
                        public void run() {
                            List<SearchRecvObjectBean> tempFriendList = ContactDictionaryUtil.getTempFriendList();
                            MontLog.d(TAG, "add SearchRecvObjectBean templist size:" + tempFriendList.size());
                            MontLog.d(TAG, "add SearchRecvObjectBean templist latch:" + namelatch.getCount());
                            newNameList.addAll(tempFriendList);
                            namelatch.countDown();
                        }
                    });
                    // On interrupt, whatever has been gathered so far is written to the table and
                    // the reload is triggered from the catch block.
                    try {
                        namelatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        MontLog.e("mon","InterruptedException refresh SearchRecvObjectBean size"+ newNameList.size());
                        DataSupport.deleteAll(SearchRecvObjectBean.class);
                        DataSupport.saveAll(newNameList);
                        isAllContactListNeedRefresh = true;
                        isContactInfoRefresh = false;
                        initAllNameList();
                    }
                    MontLog.d("mon","refresh SearchRecvObjectBean size"+ newNameList.size());
                    // The whole table is cleared before the merged set is saved, so rows from
                    // sources that no longer list a contact disappear.
                    DataSupport.deleteAll(SearchRecvObjectBean.class);
                    DataSupport.saveAll(newNameList);
                    isAllContactListNeedRefresh = true;
                    isContactInfoRefresh = false;
                    // Because isContactInfoRefresh is now false, this call goes to the reload
                    // branch, where isAllContactListNeedRefresh being true reloads the list and
                    // uploads it.
                    initAllNameList();
                }
            });
        }else{
            service.submit(new Runnable() {
                @Override
                public void run() {
                    long res = System.currentTimeMillis();
                    // Without a pending rebuild, the table is only reread when a change flagged
                    // it. The upload receives the negated tagIsRefresh, which is then reset so
                    // only this upload sees it.
                    if (isAllContactListNeedRefresh){
                        allNameList = DataSupport.findAll(SearchRecvObjectBean.class);
                        MontLog.d("mon","SearchRecvObjectBean size"+ allNameList.size());
                        isAllContactListNeedRefresh = false;
                        PersonalWordsetHelper.getInstance().uploadAllNameList(allNameList,!tagIsRefresh);
                        tagIsRefresh = false;
                    }
                    MontLog.d("mon","SearchRecvObjectBean Search Time"+(System.currentTimeMillis()-res));
                }
            });
        }
    }

    /**
     * 查询所有的电话号码或者是联系人名称的方法
     *
     * @param voicetoText 搜索的号码或者名字
     * @return
     */
    public static List<SearchRecvObjectBean> searchAllNameByPhoneOrName(String voicetoText) {
        List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<>();
        // The input picks the search. Only digits with three or more characters: number prefix
        // search; one or two digits give nothing. Chinese and digits only: name search. Letters,
        // digits, underscore and Chinese: name search plus initials search. Anything containing
        // spaces or other symbols gives an empty list.
        if (voicetoText.matches("[\\d]+")) {//电话号码
            if (voicetoText.length() > 2) {//至少3位才按号码查询
                searchRecvObjectBeans.addAll(searchNameFromDatabaseByPhoneNum(voicetoText,false));
            }
        } else if (voicetoText.matches("^[\\u4e00-\\u9fa5\\d]{0,}$")) {//只含汉字和数字
            searchRecvObjectBeans.addAll(searchNameFromDatabaseByName(voicetoText, false,false));
        } else if (voicetoText.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+")) {
            List<SearchRecvObjectBean> lastTime = searchNameFromDatabaseByName(voicetoText, false,false);
            List<SearchRecvObjectBean> shenMuList = searchNameFromAllNameListByShenmuHead(voicetoText);

            searchRecvObjectBeans.addAll(lastTime);
            searchRecvObjectBeans.addAll(shenMuList);
        }
        // Results from the name and initials searches can overlap, and the final pass keeps one
        // entry per number and name pair.
        return fliterSamePhoneNum(searchRecvObjectBeans);
    }


    /**
     * 查询联系所有的电话号码或者是联系人名称的方法
     *
     * @param voicetoText 搜索的号码或者名字
     * @return
     */
    public static List<SearchRecvObjectBean> searchAllNameFliterType(String voicetoText, String[] types) {
        List<SearchRecvObjectBean> searchRecvObjectBeans = new ArrayList<>();
        if (voicetoText.matches("[\\d]+")) {//电话号码
            if (voicetoText.length() > 2) {//至少3位才按号码查询
                searchRecvObjectBeans.addAll(searchNameFromDatabaseByPhoneNum(voicetoText,false));
            }
        } else if (voicetoText.matches("^[\\u4e00-\\u9fa5\\d]{0,}$")) {//只含汉字和数字
            searchRecvObjectBeans.addAll(searchNameFromDatabaseByName(voicetoText, false,false));
        } else if (voicetoText.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+")) {
            List<SearchRecvObjectBean> lastTime = searchNameFromDatabaseByName(voicetoText, false,false);
            List<SearchRecvObjectBean> shenMuList = searchNameFromAllNameListByShenmuHead(voicetoText);

            searchRecvObjectBeans.addAll(lastTime);
            searchRecvObjectBeans.addAll(shenMuList);
        }
        // The type filter runs before duplicate removal, so an entry dropped by type cannot hide
        // another entry with the same number.
        searchRecvObjectBeans = fliterSearchBeanByType(searchRecvObjectBeans, types);
        return fliterSamePhoneNum(searchRecvObjectBeans);
    }

    public static List<SearchRecvObjectBean> fliterSearchBeanByType(List<SearchRecvObjectBean> searchRecvObjectBeans, String[] types) {
        List<SearchRecvObjectBean> newList = new ArrayList<>();
        // Order of the input is kept. A bean is added once for each matching entry in types, so a
        // repeated type adds it twice.
        for (int i = 0; i < searchRecvObjectBeans.size(); i++) {
            SearchRecvObjectBean currentBean = searchRecvObjectBeans.get(i);
            for (int j = 0; j < types.length; j++) {
                String type = types[j];
                if (currentBean.getType().equals(type)) {
                    newList.add(currentBean);
                }
            }
        }
        return newList;

    }
    public static List<SearchRecvObjectBean> fliterSearchBeanByTypeInCopyNotice(List<SearchRecvObjectBean> searchRecvObjectBeans, String[] types) {
        List<SearchRecvObjectBean> newList = new ArrayList<>();
        for (int i = 0; i < searchRecvObjectBeans.size(); i++) {
            SearchRecvObjectBean currentBean = searchRecvObjectBeans.get(i);
            for (int j = 0; j < types.length; j++) {
                String type = types[j];
                if (currentBean.getType().equals(type)) {
                    newList.add(currentBean);
                }
                // Asking for TYPE_CELL_PHONE also brings in TYPE_NEW_FRIEND entries, and asking
                // for TYPE_GROUP_MANBER brings in every entry that is neither TYPE_GROUP nor
                // TYPE_ORG_DEPT; the contains checks stop these two rules from adding a bean
                // twice.
                if (type.equals(SearchRecvObjectBean.TYPE_CELL_PHONE)&&currentBean.getType().equals(SearchRecvObjectBean.TYPE_NEW_FRIEND)){
                    if (!newList.contains(currentBean)){
                        newList.add(currentBean);
                    }
                }
                if (type.equals(SearchRecvObjectBean.TYPE_GROUP_MANBER)&&!(currentBean.getType().equals(SearchRecvObjectBean.TYPE_GROUP)
                || currentBean.getType().equals(SearchRecvObjectBean.TYPE_ORG_DEPT))){
                    if (!newList.contains(currentBean)){
                        newList.add(currentBean);
                    }
                }
            }
        }
        return newList;

    }
    public static List<SearchRecvObjectBean> searchNameFromAllNameList(String search){
        List<SearchRecvObjectBean> searchResult = new ArrayList<>();
        // A match on the name skips the recvid test, so each entry is added at most once.
        for (SearchRecvObjectBean obj : allNameList) {
            if (obj.getName().contains(search)) {
                searchResult.add(obj);
                continue;
            }
            if (obj.getRecvid().contains(search)) {
                searchResult.add(obj);
            }
        }
        return searchResult;
    }
    public static List<SearchRecvObjectBean> searchNameFromAllNameListByPhone(String search){
        List<SearchRecvObjectBean> searchResult = new ArrayList<>();
        for (SearchRecvObjectBean obj : allNameList) {
            String currentRecvid = obj.getRecvid();
            if (TextUtils.isEmpty(currentRecvid)||currentRecvid.length()<search.length()){
                continue;
            }
            // Cutting the recvid to the search length makes the contains test a prefix test.
            // Example: "138" matches "13812345678" but not "01381234567". Empty or shorter recvids
            // are skipped.
            currentRecvid = currentRecvid.substring(0,search.length());
            if (currentRecvid.contains(search)) {
                searchResult.add(obj);
            }
        }
        return searchResult;
    }
    public static List<SearchRecvObjectBean> searchNameFromAllNameListByName(String search){
        ArrayList<SearchRecvObjectBean> searchResult = new ArrayList<>();
        for (SearchRecvObjectBean obj : allNameList) {
              // The nickname is checked only when the real name did not match, so an entry is
              // never added twice.
              if (!checkName(search, searchResult, obj)){
                  checkNickName(search, searchResult, obj);
              }
        }
        return searchResult;
    }

    private static boolean checkName(String search, List<SearchRecvObjectBean> searchResult, SearchRecvObjectBean obj) {
        String curRealName = obj.getName();
        if (TextUtils.isEmpty(curRealName)){
            return false;
        }
        // A name shorter than the search cannot contain it, so the length test returns early.
        if (curRealName.length()<search.length()){
            return false;
        }

        if (curRealName.contains(search)) {
            searchResult.add(obj);
            return true;
        }
        return false;
    }

    private static boolean checkNickName(String search, List<SearchRecvObjectBean> searchResult, SearchRecvObjectBean obj) {
        String curFNickName = obj.getNickName();
        // The friend nickname is used when present; otherwise the organisation nickname is used,
        // and an entry with neither is skipped.
        if (TextUtils.isEmpty(curFNickName)){
            if (TextUtils.isEmpty(obj.getOrgnick())){
                return false;
            }else{
                curFNickName = obj.getOrgnick();
            }
        }
        if (curFNickName.length()<search.length()){
            return false;
        }

        if (curFNickName.contains(search)) {
            searchResult.add(obj);
            return true;
        }
        return false;
    }

    public static List<SearchRecvObjectBean> searchNameFromAllNameListByShenmuHead(String shenmuHead) {
        List<SearchRecvObjectBean> searchResult = new ArrayList<>();
        // Punctuation is removed and letters are uppercased before the prefix test against each
        // entry's initials code. Example: "z,s" becomes "ZS" and matches a code that begins with
        // "ZS".
        shenmuHead = shenmuHead.replaceAll("\\p{P}", "").toUpperCase();
        if (shenmuHead == null) {
            return searchResult;
        }
        for (SearchRecvObjectBean obj : allNameList) {
            String shenmu =obj.getPingyinShenmuHeadCode();
            if (TextUtils.isEmpty(shenmu)||shenmu.length()<shenmuHead.length()){
                continue;
            }
            if (shenmu.substring(0,shenmuHead.length()).contains(shenmuHead)){
                searchResult.add(obj);
            }
        }
        return searchResult;
    }

    //按首字母在通讯录中匹配联系人
    public static List<SearchRecvObjectBean> searchNameFromAllNameListByHeadLetter(String voicetoText) {
        List<SearchRecvObjectBean> searchResult = new ArrayList<>();
        if(TextUtils.isEmpty(voicetoText)){
            return searchResult;
        }
        String contactName;
        Iterator<SearchRecvObjectBean> iterator = allNameList.iterator();
        // Only the first character of the text counts; its pinyin initial from StrUtil is compared
        // with the first character of each entry's initials code.
        String firstWord = StrUtil.getPinYinHeadChar(voicetoText.charAt(0) + "");
        while (iterator.hasNext()) {
            try {
                SearchRecvObjectBean currentBean = iterator.next();
                contactName = currentBean.getName();
                // Names that start with a Chinese character compare initials; entries without an
                // initials code are skipped.
                if (contactName.matches("[\\u4e00-\\u9fa5]+[\\s\\S]*")) {//中文开头按拼音首字母比较
                    if (TextUtils.isEmpty(currentBean.getPingyinShenmuHeadCode())) {
                        continue;
                    } else {
                        if (String.valueOf(currentBean.getPingyinShenmuHeadCode().charAt(0)).equals(firstWord)) {
                            searchResult.add(currentBean);
                        }
                    }
                } else {
                    // Other names compare their first raw character exactly, case included, so "a"
                    // does not match "Alice".
                    if (voicetoText.charAt(0)==contactName.charAt(0)){
                        searchResult.add(currentBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MontLog.e("contatctNameUtils","联系人搜索异常");
                continue;
            }
        }
        return searchResult;
    }

    public static boolean checkSearchRule(String voiceToText) {
        // Digits alone need at least three characters; text starting with Chinese passes at any
        // length; text starting with a letter, or containing Chinese later, needs two or more.
        // Examples: "12" false, "123" true, "张" true, "a" false, "ab" true.
        if (voiceToText.matches("[\\d]+")) {//电话号码
            if (voiceToText.length() > 2) {//号码至少3位
                return true;
            }
        } else if (voiceToText.matches("[\\u4e00-\\u9fa5]+[\\s\\S]*")) {//中文开头才匹配
            return true;
        } else if (voiceToText.matches("[a-zA-Z]+[\\s\\S]*")) {//字母开头才匹配
            if (voiceToText.length()>1){
                return true;
            }
        } else if (voiceToText.matches("[\\s\\S]*[\\u4e00-\\u9fa5]+[\\s\\S]*")) {
            if (voiceToText.length()>1){
                return true;
            }
        }
        // Any text that fails the rules above still passes when it is longer than two characters,
        // so "#$%" returns true.
        if (voiceToText.length()>2){
            return true;
        }

        return false;
    }


    // 需要过滤重复的电话号码
    public static List<SearchRecvObjectBean> fliterSamePhoneNum(List<SearchRecvObjectBean> targetList) {
        List<String> contactRecvids = new ArrayList<>();//列表用于存储的数据联系人的电话，里面可以有相同的号码
        List<SearchRecvObjectBean> newList = new ArrayList<>();//用于保存通过筛除重复号码后的数据
        List<String> contactNames = new ArrayList<>();//用于保存筛选过程中的联系人名字保证每个重复的联系人只显示一个
        if (targetList == null || targetList.size() == 0) {
            return newList;
        }
        // The first entry for each recvid is kept. A later entry with the same recvid is kept only
        // if its name has not appeared yet. Example: (138, 张三), (138, 张三), (138, 李四) keeps the
        // first and third.
        for (int j = 0; j < targetList.size(); j++) {//遍历源数据
            SearchRecvObjectBean currentBean = targetList.get(j);
            if (contactRecvids.contains(currentBean.getRecvid())) {//判断是否有重复的号码
                if (!contactNames.contains(currentBean.getName())){//过滤同一电话不同联系人的情况，利用名字去判断是否存储过一个联系人
                    contactNames.add(currentBean.getName());
                    newList.add(currentBean);
                }
            } else {//如果电话号码不存在列表中
                contactRecvids.add(currentBean.getRecvid());
                contactNames.add(currentBean.getName());
                newList.add(currentBean);
            }
        }
        return newList;
    }

    /**
     * 去除组成员中相同的号码，保证同一号码只显示一个
     * @param targetList
     * @return
     */
    public static List<GroupMember> fliterIfSamePhoneNumGroupMember(List<GroupMember> targetList) {
        List<String> contactRecvids = new ArrayList<>();//列表用于存储的数据联系人的电话，里面可以有相同的号码
        List<GroupMember> newList = new ArrayList<>();//用于保存通过筛除重复号码后的数据
        HashMap<String, GroupMember> stringSearchHashMap = new HashMap<>();
        if (targetList == null || targetList.size() == 0) {
            return newList;
        }
        for (int j = 0; j < targetList.size(); j++) {//遍历源数据
            GroupMember currentBean = targetList.get(j);
            // The first member per targetid is kept, unless a later member with that targetid is a
            // department member or a friend, which then replaces it; the last such member wins.
            if (contactRecvids.contains(currentBean.getTargetid())) {//判断是否有重复的号码
                if (currentBean.getType().equals(SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER)
                        ||currentBean.getType().equals(SearchRecvObjectBean.TYPE_MY_FRIEND)){
                stringSearchHashMap.put(currentBean.getTargetid(), currentBean);
                }
            } else {//如果电话号码不存在列表中
                contactRecvids.add(currentBean.getTargetid());
                stringSearchHashMap.put(currentBean.getTargetid(),currentBean);
            }
        }
        // The result comes from a HashMap, so its order does not follow the input order.
        for (GroupMember member: stringSearchHashMap.values()) {
            newList.add(member);
        }
        return newList;
    }

    /**
     * 去除相同的电话号码，重复时优先保留组织成员或好友
     * @param targetList
     * @return
     */
    public static List<SearchRecvObjectBean> fliterIfSamePhoneNum(List<SearchRecvObjectBean> targetList) {
        List<String> contactRecvids = new ArrayList<>();//列表用于存储的数据联系人的电话，里面可以有相同的号码
        List<SearchRecvObjectBean> newList = new ArrayList<>();//用于保存通过筛除重复号码后的数据

        HashMap<String,SearchRecvObjectBean> stringSearchHashMap = new HashMap<>();
        if (targetList == null || targetList.size() == 0) {
            return newList;
        }
        for (int j = 0; j < targetList.size(); j++) {//遍历源数据
            SearchRecvObjectBean currentBean = targetList.get(j);
            // Same rule as for group members, keyed by recvid: among beans with equal recvid, a
            // later department member or friend replaces the earlier entry, and the output order
            // follows the HashMap.
            if (contactRecvids.contains(currentBean.getRecvid())) {//判断是否有重复的号码
                if (currentBean.getType().equals(SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER)
                        ||currentBean.getType().equals(SearchRecvObjectBean.TYPE_MY_FRIEND)){
                    stringSearchHashMap.put(currentBean.getRecvid(),currentBean);
                }
            } else {//如果电话号码不存在列表中
                contactRecvids.add(currentBean.getRecvid());
                stringSearchHashMap.put(currentBean.getRecvid(),currentBean);
            }
        }
        for (SearchRecvObjectBean member: stringSearchHashMap.values()) {
            newList.add(member);
        }
        return newList;
    }
    public static List<AiContactSelectBean> fliterIfSamePhoneNumAibean(List<AiContactSelectBean> targetList) {
        List<String> contactRecvids = new ArrayList<>();//列表用于存储的数据联系人的电话，里面可以有相同的号码
        List<AiContactSelectBean> newList = new ArrayList<>();//用于保存通过筛除重复号码后的数据
        if (targetList == null || targetList.size() == 0) {
            return newList;
        }
        // The first bean for each recvid wins and input order is kept; later duplicates are
        // dropped whatever their type.
        for (int j = 0; j < targetList.size(); j++) {//遍历源数据
            AiContactSelectBean currentBean = targetList.get(j);
            if (contactRecvids.contains(currentBean.getContactData().getRecvid())) {//判断是否有重复的号码
                continue;
            } else {//如果电话号码不存在列表中
                contactRecvids.add(currentBean.getContactData().getRecvid());
                newList.add(currentBean);
            }
        }
        return newList;
    }

    public static List<SearchRecvObjectBean> fliterPhones(List<SearchRecvObjectBean> targetList) {
        List<SearchRecvObjectBean> newList = new ArrayList<>();
        SearchRecvObjectBean currentBean;
        String contacStringCode;
        for (int i = 0; i < targetList.size(); i++) {
            currentBean = targetList.get(i);
            String type = currentBean.getType();
            // Types "2" and "4" pass without any number check; every other entry must have a
            // recvid of at least eleven characters with one of the prefixes below.
            if (!type.equals("2")&&!type.equals("4")){
                contacStringCode = currentBean.getRecvid();
                if (contacStringCode.length()<11){
                    continue;
                }
                String aString = contacStringCode.substring(0, 2);
                String aString853 = contacStringCode.substring(0, 3);
                String specillString = contacStringCode.substring(0, 5);
                // Accepted prefixes are 13 to 19, 852 and 00852; the eleven-character minimum
                // guarantees the five-character substring above exists.
                if (aString.equals("13") || aString.equals("14") || aString.equals("15") || aString.equals("16")
                        || aString.equals("17") || aString.equals("18") || aString.equals("19")) {
                    newList.add(currentBean);
                } else {
                    if (aString853.equals("852")) {
                        newList.add(currentBean);
                    } else {
                        if (specillString.equals("00852")) {
                            newList.add(currentBean);
                        }
                    }
                }
            }else{
                newList.add(currentBean);
            }
        }
        return newList;
    }

    /**
     * 通过名字查询电话本联系人
     * @param name 联系人的名字
     * @return 可用电话本电话
     */
    public static List<SearchRecvObjectBean> getContactFromPhone(String name){
        // The lookup result is returned in both branches.
        List<SearchRecvObjectBean> searchResult = getContactFromDBByName(name);
        if (searchResult.size()!=0){
            return searchResult;
        }
        return searchResult;
    }

    /**
     * 通过名字查询的电话号码本联系人
     * @param name
     * @return
     */
    private static List<SearchRecvObjectBean> getContactFromDBByName(String name) {
        return ContactDictionaryUtil.convertPhoneContactModelToSearchRecvObjectBean(PhoneContactsUtil.getPhoneByName(name,Integer.MAX_VALUE));
    }

    /**
     * 通过电话号码查询的电话号码本联系人
     * @param phone 电话号码
     * @return
     */
    private static List<SearchRecvObjectBean> getContactFromDBByPhone(String phone) {
        return ContactDictionaryUtil.convertPhoneContactModelToSearchRecvObjectBean(PhoneContactsUtil.getNameByPhone(phone));
    }

    private static UserWords generaterUserWord_contacts(ArrayList<String> userWords) {
        String userWordsString = getUserWordsJson(userWords);
        UserWords build = new UserWords(userWordsString);
        build.getKeys();
        build.getWords();
        build.getKeys();
        build.getWords();
        return build;
    }
    private static String getUserWordsJson(ArrayList<String> dict_words) {
        Gson gson = new Gson();

        UserWordBean.UserWordInfo userWordInfo = new UserWordBean.UserWordInfo();
        userWordInfo.setName("contacts");
        userWordInfo.setWord(dict_words);

        UserWordBean userWordBean = new UserWordBean();
        ArrayList<UserWordBean.UserWordInfo> userwords = new ArrayList<>();
        userwords.add(userWordInfo);
        userWordBean.setUserword(userwords);


        return gson.toJson(userWordBean);
    }
    public static List<SearchRecvObjectBean> getPinyinContactsSearchBeanList() {
        // This local list hides the static field of the same name; only device contacts are
        // collected, and an exception leaves the list empty or partly filled.
        final ArrayList<SearchRecvObjectBean> allNameList = new ArrayList<>();

        try{
                allNameList.addAll(ContactDictionaryUtil.getPhoneContact());
        }catch (Exception e){
            e.printStackTrace();
        }

        return allNameList;
    }
    public static SelectMember converSearchContactToSelectMember(SearchRecvObjectBean searchRecvObjectBean){
        SelectMember selectMember = new SelectMember();
        selectMember.setName(searchRecvObjectBean.getName());
        selectMember.setPhone(searchRecvObjectBean.getRecvid());
        String type = searchRecvObjectBean.getType();
        // Only TYPE_CELL_PHONE also copies recvid into acc. TYPE_NEW_FRIEND gets the phone role,
        // and types not listed leave the role unset.
        if (type.equals(SearchRecvObjectBean.TYPE_CELL_PHONE)){
            selectMember.setRole(SelectMember.ROLE_TYPE_PHONE);
            selectMember.setAcc(searchRecvObjectBean.getRecvid());
        }else if (type.equals(SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER)){
            selectMember.setRole(SelectMember.ROLE_TYPE_DEP_MEMBER);
        }else if (type.equals(SearchRecvObjectBean.TYPE_MY_FRIEND)){
            selectMember.setRole(SelectMember.ROLE_TYPE_MEY_FRIEND);
        }else if (type.equals(SearchRecvObjectBean.TYPE_NEW_FRIEND)){
            selectMember.setRole(SelectMember.ROLE_TYPE_PHONE);
        }
        return selectMember;
    }
    public static GroupMember converSearchContactToGroupMember(SearchRecvObjectBean searchRecvObjectBean){
        GroupMember selectMember = new GroupMember();
        selectMember.setName(searchRecvObjectBean.getName());
        selectMember.setTargetid(searchRecvObjectBean.getRecvid());
        String type = searchRecvObjectBean.getType();
        // Department and group entries get type codes "4" and "3" with member count and pdepid;
        // everything else gets "0".
        if (type.equals(SearchRecvObjectBean.TYPE_ORG_DEPT)){
            selectMember.setType("4");
            selectMember.setTotalNum(searchRecvObjectBean.getTotalNum());
            selectMember.setPdepid(searchRecvObjectBean.getPdepid());
        }else if (type.equals(SearchRecvObjectBean.TYPE_GROUP)){
            selectMember.setType("3");
            selectMember.setTotalNum(searchRecvObjectBean.getTotalNum());
            selectMember.setPdepid(searchRecvObjectBean.getPdepid());
        }else{
            selectMember.setType("0");
        }
    // New friends are stored with the cell-phone role, and all other entries keep their own type
    // as the role.
    if (SearchRecvObjectBean.TYPE_NEW_FRIEND.equals(searchRecvObjectBean.getType())){
        selectMember.setRole(SearchRecvObjectBean.TYPE_CELL_PHONE);
    }else{
        selectMember.setRole(searchRecvObjectBean.getType());
    }
        selectMember.setPdepid(selectMember.getPdepid());
        selectMember.setIsShowPhone(searchRecvObjectBean.getIsShowPhone());
        selectMember.setIcon(searchRecvObjectBean.getHeadUrl());
        if (SearchRecvObjectBean.TYPE_ORG_DEPT.equals(searchRecvObjectBean.getType())
        || SearchRecvObjectBean.TYPE_GROUP.equals(searchRecvObjectBean.getType())
        ){
            selectMember.setTotalNum(searchRecvObjectBean.getTotalNum());
        }
        selectMember.setUfid(searchRecvObjectBean.getUfid());
        return selectMember;
    }

    public static SearchRecvObjectBean convertGroupMemberToSearchBena(GroupMember member){
        SearchRecvObjectBean searchRecvObjectBean = new SearchRecvObjectBean();
        searchRecvObjectBean.setName(member.getName());
        searchRecvObjectBean.setRecvid(member.getTargetid());
        searchRecvObjectBean.setType(member.getRole());
        searchRecvObjectBean.setPdepid(member.getPdepid());
        // The member count is copied only when the role is "2" or "4".
        if ("2".equals(member.getRole())||"4".equals(member.getRole())){
            searchRecvObjectBean.setTotalNum(member.getTotalNum());
        }
        searchRecvObjectBean.setHeadUrl(member.getIcon());
        searchRecvObjectBean.setIsShowPhone(member.getIsShowPhone());
        searchRecvObjectBean.setUfid(member.getUfid());
        // The pinyin, initials and yunmu codes are derived after the same punctuation removal and
        // digit conversion that matchContactInfo applies to the text, so converted members compare
        // with spoken text in the same form.
        if (!TextUtils.isEmpty(member.getName())){
            String voicetoText = member.getName();
            voicetoText = changeNumToHanzi(voicetoText.replaceAll("\\p{P}",""));
            searchRecvObjectBean.setPinyinname(StrUtil.getPingYin(voicetoText));
            searchRecvObjectBean.setPingyinShenmuHeadCode(StrUtil.getPinYinHeadChar(voicetoText));
            searchRecvObjectBean.setPinyinYunmuHeadCode(StrUtil.getPinyinYunmuHeadChar(voicetoText));
        }

        return searchRecvObjectBean;
    }
    public static void clearAllNameListSetting() {
        // The list is emptied in place and both flags are raised, so the next initAllNameList
        // reloads the table synchronously and then starts a full rebuild.
        allNameList.clear();
        isContactInfoRefresh = true;
        isAllContactListNeedRefresh = true;
    }

    public static Group converSearchContactToGroup(SearchRecvObjectBean searchRecvObjectBean) {
        // The recvid becomes the group id, and the head URL is set as the group picture
        // afterwards.
        Group group = new Group(searchRecvObjectBean.getRecvid(),searchRecvObjectBean.getName(),
                searchRecvObjectBean.getCreater(),searchRecvObjectBean.getMaxSize(),
                searchRecvObjectBean.getTotalNum(),searchRecvObjectBean.getGroupVisiable());
        group.setGroupurl(searchRecvObjectBean.getHeadUrl());

        return group;
    }

    public static DeptMember converSearchBeanToDepMenber(SearchRecvObjectBean searchRecvObjectBean) {
        // The name fills three name fields of the constructor; the friend nickname and
        // organisation nickname replace their fields only when present.
        DeptMember deptMember = new DeptMember(searchRecvObjectBean.getUfid(),
                searchRecvObjectBean.getAcc(),searchRecvObjectBean.getRecvid(),
                searchRecvObjectBean.getName(),searchRecvObjectBean.getName(),
                searchRecvObjectBean.getName(),searchRecvObjectBean.getEmail(),
                searchRecvObjectBean.getHeadUrl(),
                searchRecvObjectBean.getOrgid(),
                searchRecvObjectBean.getIsRegister(),
                searchRecvObjectBean.getInvite());
        if (!TextUtils.isEmpty(searchRecvObjectBean.getNickName())){
            deptMember.setFnick(searchRecvObjectBean.getNickName());
        }
        if (!TextUtils.isEmpty(searchRecvObjectBean.getOrgnick())){
            deptMember.setOrgname(searchRecvObjectBean.getOrgnick());
        }
        return deptMember;
    }

    public static RecentMember converSearchContactToRecntMenber(SearchRecvObjectBean bean) {
        // Copies name, ufid, recvid as phone, email and registration state only.
        RecentMember recentMember = new RecentMember();
        recentMember.setName(bean.getName());
        recentMember.setUfid(bean.getUfid());
        recentMember.setPhone(bean.getRecvid());
        recentMember.setEmail(bean.getEmail());
        recentMember.setIsRegister(bean.getIsRegister());
        return recentMember;
    }

    public static PhoneContactsModel converSearchContactToPhoneContactsModel(SearchRecvObjectBean bean) {
        // Sort letter, icon, name, pinyin and recvid are copied; the remaining constructor
        // arguments are fixed empty strings and false.
        return new PhoneContactsModel(bean.getSortLetters(), bean.getPhoneIcon(), bean.getName(),
                bean.getPinyinname(), bean.getRecvid(), "", false, "");
    }

    //把阿拉伯数字换成汉字写法
    public static String changeNumToHanzi( String voicetoText){
        // Each digit is replaced by one Chinese numeral, so "110" becomes "一一零" and the length
        // does not change.
        voicetoText = voicetoText.replace("0","零");
        voicetoText = voicetoText.replace("1","一");
        voicetoText = voicetoText.replace("2","二");
        voicetoText = voicetoText.replace("3","三");
        voicetoText = voicetoText.replace("4","四");
        voicetoText = voicetoText.replace("5","五");
        voicetoText = voicetoText.replace("6","六");
        voicetoText = voicetoText.replace("7","七");
        voicetoText = voicetoText.replace("8","八");
        voicetoText = voicetoText.replace("9","九");
        return voicetoText;
    }
    private static List<SearchRecvObjectBean> getContactComparePinyinToYunmu(String voicetoText, List<SearchRecvObjectBean> containContact, boolean isSearchFromEnd) {
        List<SearchRecvObjectBean> contactByheadCode;
        if (voicetoText == null ||TextUtils.isEmpty(voicetoText)){
            return new ArrayList<>();
        }
        String[] pinyinYunmuArray = StrUtil.getPinYinYunMu(voicetoText);
        List<SearchRecvObjectBean> newList = new ArrayList<>();
        for (int i = 0; i < containContact.size(); i++) {
            if (containContact.get(i) == null){
                continue;
            }
            String displayName = containContact.get(i).getName();
            String[] pinyinArray = StrUtil.getPinYinYunMu(displayName);
            String shenmu = containContact.get(i).getPingyinShenmuHeadCode();
            if (voicetoText==null||shenmu==null){

            }else{
                if (voicetoText.length()>shenmu.length()&&shenmu.length()>1){
                    pinyinYunmuArray = StrUtil.getPinYinYunMu(isSearchFromEnd?voicetoText.substring(voicetoText.length()-shenmu.length()):voicetoText.substring(0,shenmu.length()));
                }else if(voicetoText.length()<shenmu.length()){
                    continue;
                }
            }
            int compareResult = 0;
            if (pinyinArray != null && pinyinYunmuArray != null) {
                for (int j = 0; j < pinyinYunmuArray.length; j++) {
                    if (pinyinYunmuArray[j]==null){
                        continue;
                    }
                    if (pinyinYunmuArray[j].equals(pinyinArray[j])) {
                       compareResult++;
                    }
                }
            }
            if (pinyinYunmuArray!=null&&compareResult >= pinyinYunmuArray.length) {
                newList.add(containContact.get(i));
            }
        }
        if (newList.size() == 0) {
            contactByheadCode = containContact;
        } else {
            contactByheadCode = newList;
        }
        return contactByheadCode;
    }

    private static List<SearchRecvObjectBean> getContactsContainHanziYunmuHeadCode(String voicetoText, List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd) {
        List<SearchRecvObjectBean> contactByheadCode;
        if (voicetoText == null ||TextUtils.isEmpty(voicetoText)){
            return new ArrayList<>();
        }
        String headCode = StrUtil.getPinyinYunmuHeadChar((voicetoText)).replace("\\p{P}", "");
        List<SearchRecvObjectBean> newList = new ArrayList<>();
        for (int i = 0; i < containContact.size(); i++) {
            if (containContact.get(i) == null){
                continue;
            }
            String headCode1 = containContact.get(i).getPinyinYunmuHeadCode();
            if (voicetoText==null||headCode1==null){

            }else{
                if (voicetoText.length()>headCode1.length()&&headCode1.length()>1){
                    headCode = StrUtil.getPinyinYunmuHeadChar(isSearchFromEnd?voicetoText.substring(voicetoText.length()-headCode1.length()):voicetoText.substring(0,headCode1.length()));
                }
            }
            if (headCode1 != null && headCode1.equals(headCode)) {
                newList.add(containContact.get(i));
            }
        }
        if (newList.size() == 0) {
            contactByheadCode = containContact;
        } else {
            contactByheadCode = newList;
        }
        return contactByheadCode;
    }

    /**
     * Keeps candidates whose name equals, character for character, the slice of the text as long
     * as that name, from the end when isSearchRvom is true; if none match, the whole input list is
     * returned.
     */
    private static List<SearchRecvObjectBean> getContactsConaintHanzi(String voicetoText, List<SearchRecvObjectBean> containContact,boolean isSearchRvom) {
        List<SearchRecvObjectBean> contactContainHanzi;
        List<SearchRecvObjectBean> exceptShenmunewList = new ArrayList<>();
        for (int i = 0; i < containContact.size(); i++) {
            if (containContact.get(i) == null){
                continue;
            }
            String displayName = containContact.get(i).getName();
            if (displayName.length()<=voicetoText.length()){
              String newHanziString = isSearchRvom?voicetoText.substring(voicetoText.length()-displayName.length()):voicetoText.substring(0,displayName.length());
                if (displayName != null && displayName.equals(newHanziString)) {
                    exceptShenmunewList.add(containContact.get(i));
                }
            }
        }
        if (exceptShenmunewList.size() == 0) {
            contactContainHanzi = containContact;
        } else {
            contactContainHanzi = exceptShenmunewList;
        }
        return contactContainHanzi;
    }

    /**
     * 判断两个拼音首字母是否相同，或属于易混淆的 h/f、n/l、q/x
     * @param voicetoText
     * @param contactPinyin
     * @return
     */
    public static boolean checkCharPinyinIgnoEasyWrongChar(String voicetoText, String contactPinyin){
        // Both letters are lowercased, then accepted when equal or when both fall in one of the
        // pairs h/f, n/l or q/x.
        voicetoText = voicetoText.toLowerCase();
        contactPinyin = contactPinyin.toLowerCase();
        if (voicetoText.equals(contactPinyin)){
            return true;
        }
        // The single | binds tighter than &&, so each test reads (text is one of the pair) and
        // (contact is one of the pair). Example: "N" and "l" return true, "n" and "x" return
        // false.
        if (voicetoText.equals("h")|voicetoText.equals("f")&&contactPinyin.equals("h")|contactPinyin.equals("f")){
            return true;
        }
        if (voicetoText.equals("n")|voicetoText.equals("l")&&contactPinyin.equals("n")|contactPinyin.equals("l")){
            return true;
        }
        if (voicetoText.equals("q")|voicetoText.equals("x")&&contactPinyin.equals("q")|contactPinyin.equals("x")){
            return true;
        }
        return false;
    }
    public static List<SearchRecvObjectBean> getContactsContainHeadLetters(String voicetoText,List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd) {
        List<SearchRecvObjectBean> contactByHeadLetter;
        if (voicetoText == null ||TextUtils.isEmpty(voicetoText)){
            return new ArrayList<>();
        }
        // The whole-text initials serve as the default key; empty text or empty initials give an
        // empty result.
        String headLetter = StrUtil.getPinYinHeadChar(voicetoText);
        if (TextUtils.isEmpty(headLetter)){
            return new ArrayList<>();
        }
        headLetter = headLetter.replace("\\p{P}", "");
        List<SearchRecvObjectBean> formateResultTables = new ArrayList<>();
        for (int i = 0; i < containContact.size(); i++) {
            SearchRecvObjectBean currentBean = containContact.get(i);
            if (currentBean==null){
                continue;
            }
            String shenmuString = currentBean.getPingyinShenmuHeadCode();
            String compareLetter;
            // A contact whose initials code is longer than one character and shorter than the text
            // is compared with the initials of a text slice of that length, taken from the chosen
            // side; other contacts use the whole-text initials.
            if (voicetoText!=null&&shenmuString!=null&&voicetoText.length()>shenmuString.length()&&shenmuString.length()>1){
                compareLetter = StrUtil.getPinYinHeadChar(isSearchFromEnd?voicetoText.substring(voicetoText.length()-shenmuString.length()):voicetoText.substring(0,shenmuString.length()));
            }else{
                compareLetter = headLetter;
            }
            String compareString = !TextUtils.isEmpty(shenmuString) ? shenmuString : "";
            // Exact equality keeps the contact first; otherwise only the first three positions are
            // compared with the h/f, n/l and q/x tolerance. Example: key "LXM" keeps a contact
            // coded "NXM".
            if (shenmuString!=null&&shenmuString.equals(compareLetter)){
                formateResultTables.add(currentBean);
            }else if (compareLetter.length()>0){
                if (compareLetter.length()>=3){
                    if (compareString.length()>=3&&checkCharPinyinIgnoEasyWrongChar(String.valueOf(compareLetter.charAt(2)),!TextUtils.isEmpty(compareString)?String.valueOf(compareString.charAt(2)):"")
                            &&checkCharPinyinIgnoEasyWrongChar(String.valueOf(compareLetter.charAt(1)),String.valueOf(shenmuString.charAt(1)))
                            &&checkCharPinyinIgnoEasyWrongChar(String.valueOf(compareLetter.charAt(0)),String.valueOf(shenmuString.charAt(0)))){
                        formateResultTables.add(currentBean);
                    }
                }else if (compareLetter.length()>1){
                    if (checkCharPinyinIgnoEasyWrongChar(String.valueOf(compareLetter.charAt(1)),!TextUtils.isEmpty(compareString)?String.valueOf(compareString.charAt(1)):"")
                            &&checkCharPinyinIgnoEasyWrongChar(String.valueOf(compareLetter.charAt(0)),String.valueOf(shenmuString.charAt(0)))){
                        formateResultTables.add(currentBean);
                    }
                } else {
                    if (checkCharPinyinIgnoEasyWrongChar(String.valueOf(compareLetter.charAt(0)), !TextUtils.isEmpty(compareString) ? String.valueOf(compareString.charAt(0)) : "")) {
                        formateResultTables.add(currentBean);
                    }
                }
            }
        }
        // When nothing matches, the input list is returned unchanged, so this filter narrows only
        // when it finds something.
        if (formateResultTables.size() == 0) {
            contactByHeadLetter = containContact;
        } else {
            contactByHeadLetter = formateResultTables;
        }
        return contactByHeadLetter;
    }
    public static List<SearchRecvObjectBean> getContactsByShenmuWithYumuHeadLetters(String voicetoText, List<SearchRecvObjectBean> containContact,boolean isSearchFromEnd) {
        List<SearchRecvObjectBean> contactByHeadLetter;
        if (voicetoText == null ||TextUtils.isEmpty(voicetoText)){
            return new ArrayList<>();
        }
        List<SearchRecvObjectBean> formateResultTables = new ArrayList<>();
        // Whole-text initials and yunmu heads are the default keys; as with the initials filter,
        // contacts with codes longer than one character and shorter than the text compare against
        // a slice of that length.
        String headLetter = StrUtil.getPinYinHeadChar(voicetoText),yunmuhead = StrUtil.getPinyinYunmuHeadChar(voicetoText);
        headLetter = headLetter.replace("\\p{P}", "");
        yunmuhead = yunmuhead.replace("\\p{P}", "");
        for (int i = 0; i < containContact.size(); i++) {
            SearchRecvObjectBean currentBean = containContact.get(i);
            if (currentBean==null){
                continue;
            }
            String shenmuString =currentBean.getPingyinShenmuHeadCode();
            String yunmuString = currentBean.getPinyinYunmuHeadCode();
            String compareHead;
            if (voicetoText!=null&& shenmuString!=null&&voicetoText.length()>shenmuString.length()&&shenmuString.length()>1){
                compareHead = StrUtil.getPinYinHeadChar(isSearchFromEnd?voicetoText.substring(voicetoText.length()-shenmuString.length()):voicetoText.substring(0,shenmuString.length()));
            }else{
                compareHead = headLetter;
            }
            String compareYunmu;
            if (voicetoText!=null&& yunmuString!=null&&voicetoText.length()>yunmuString.length()&&yunmuString.length()>1){
                compareYunmu =  StrUtil.getPinyinYunmuHeadChar((isSearchFromEnd?voicetoText.substring(voicetoText.length()-yunmuString.length()):voicetoText.substring(0,yunmuString.length())));
            }else{
                compareYunmu = yunmuhead;
            }
            SearchRecvObjectBean newBean = null;
            // An exact pairing of initial and yunmu head wins first. Otherwise one tolerant
            // position is tried: index 2, then 1, then 0 for keys of three or more, index 1 then 0
            // for two, and index 0 for one.
            if (shenmuString!=null&&compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,null)){
                formateResultTables.add(currentBean);
            }else if(shenmuString!=null&&compareHead.length()>0){
                if (compareHead.length()>=3){
                    String compareString =String.valueOf(compareHead.charAt(2));
                    String shenmuposition2 = shenmuString.length()>2?String.valueOf(shenmuString.charAt(2)):"";
                    if (compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,2)){
                        newBean = currentBean;
                    }
                    if (newBean==null){
                        compareString = String.valueOf(compareHead.charAt(1));
                        shenmuposition2 = shenmuString.length()>1?String.valueOf(shenmuString.charAt(1)):"";
                        if (compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,1)){
                            newBean = currentBean;
                        }
                        if (newBean==null){
                            compareString = String.valueOf(compareHead.charAt(0));
                            shenmuposition2 = String.valueOf(shenmuString.charAt(0));
                            if (compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,0)){
                                newBean = currentBean;
                            }
                            if (newBean!=null){
                                formateResultTables.add(newBean);
                            }
                        }
                    }
                    // The contains check keeps a contact accepted at index 0, which was already
                    // added above, from being added twice.
                    if (newBean!=null&&!formateResultTables.contains(newBean)){
                        formateResultTables.add(newBean);
                    }
                }else if (compareHead.length()>1){
                    String compareString =String.valueOf(compareHead.charAt(1));
                    String shenmuposition2 = String.valueOf(shenmuString.charAt(1));
                    if (compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,1)){
                        newBean = currentBean;
                    }
                    if(newBean==null){
                        compareString = String.valueOf(compareHead.charAt(0));
                        shenmuposition2 = String.valueOf(shenmuString.charAt(0));
                        if (compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,0)){
                            newBean = currentBean;
                        }
                    }
                    if(newBean!=null){
                        formateResultTables.add(newBean);
                    }
                } else {
                    String compareString = String.valueOf(compareHead.charAt(0));
                    String shenmuposition2 = String.valueOf(shenmuString.charAt(0));
                    if (compareShenmuHeadWithYunmu(compareHead,compareYunmu,currentBean,0)) {
                        formateResultTables.add(currentBean);
                    }
                }
            }
        }

        // Unlike the initials filter, this one does not fall back: when nothing matches, the list
        // is empty.
        contactByHeadLetter = formateResultTables;
        return contactByHeadLetter;
    }

    private static boolean compareShenmuHeadWithYunmu(String shenmuHead,String yunmuHead,SearchRecvObjectBean containContact,Integer isTargetPosition) {
        String shenmuHeadCode = containContact.getPingyinShenmuHeadCode();
        String yunmuHeadCode = containContact.getPinyinYunmuHeadCode();
        // Empty codes on either side mean no match.
        if (TextUtils.isEmpty(shenmuHeadCode)||TextUtils.isEmpty(yunmuHeadCode)){
           return false;
        }
        if (TextUtils.isEmpty(shenmuHead)||TextUtils.isEmpty(yunmuHead)){
            return false;
        }
        // Only the shorter of the two spoken keys is compared, and the contact's shorter code has
        // to be exactly that length, so keys of different lengths fail at once.
        int compareDefault = shenmuHead.length()>yunmuHead.length()?yunmuHead.length():shenmuHead.length();
        if (compareDefault!=(shenmuHeadCode.length()>yunmuHeadCode.length()?yunmuHeadCode.length():shenmuHeadCode.length())){
            return false;
        }
        for(int i=0;i<compareDefault;i++){
            char sHanzi = shenmuHead.charAt(i);
            // Each position pairs an initial with its yunmu head, so a position matches only when
            // both characters agree.
            String sString = "" + sHanzi + yunmuHead.charAt(i);
            char cHanzi = shenmuHeadCode.charAt(i);
            String cString = "" +cHanzi+yunmuHeadCode.charAt(i);
            if (!sString.equals(cString)){
                //只在指定位置上允许易混淆的声母
                if (isTargetPosition!=null&&i==isTargetPosition&&sHanzi!=cHanzi&&checkCharPinyinIgnoEasyWrongChar(""+sHanzi,""+cHanzi)){
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    private static List<SearchRecvObjectBean> searchEasyWrongList(List<SearchRecvObjectBean> contactName, String voicetoText,  int i) {
        List<SearchRecvObjectBean> containContact = new ArrayList<>();
        // 在第i位声母上按易混淆规则筛选联系人
        for (int j = 0; j < contactName.size(); j++) {
            if (contactName.get(j) == null){
                continue;
            }
            String currentPinyin=contactName.get(j).getPingyinShenmuHeadCode();
            if (currentPinyin != null && currentPinyin.length() > i && checkCharPinyinIgnoEasyWrongChar(voicetoText, String.valueOf(currentPinyin.charAt(i)))) {
                SearchRecvObjectBean currentBean = contactName.get(j);
                if (currentBean!=null){
                    containContact.add(currentBean);
                }
            }
        }
        return containContact;
    }


}
