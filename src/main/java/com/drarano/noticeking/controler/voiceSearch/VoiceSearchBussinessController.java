/*
 * Cleans up recognized speech text and turns it into contact matches. singleStringSearchContact
 * strips spaces and routes the text by character class to phone-number, name or initials search in
 * ContactNameUitls. seachVagueContact splits multi-name input, skips names already chosen, and
 * fills a caller-supplied map of candidates per name through getContactInfo.
 * converSearchBeanToGroupMenber turns results into GroupMember entries, and checkIsResultEnough
 * compares how many members were chosen against the length of the spoken text.
 */
package com.drarano.noticeking.controler.voiceSearch;

import android.text.TextUtils;

import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于VoiceSearchBussinessController，是用来做：语音检索的时候，得到的数据，进行清洗和交互
 */
public class VoiceSearchBussinessController {

    /**
     * 一段字符的时候，验证字段的合法性
     *
     * @param speechString
     */
    public List<SearchRecvObjectBean> singleStringSearchContact(String speechString) {

        //去除空格符
        speechString = speechString.replace(" ", "");
        // Stays null for a digit string of two or fewer characters and for text matching none of
        // the three patterns, so callers can receive null rather than an empty list.
        List<SearchRecvObjectBean> vagueData=null;

        // Empty text, or text failing ContactNameUitls.checkSearchRule, returns an empty list.
        if (TextUtils.isEmpty(speechString)||!ContactNameUitls.checkSearchRule(speechString)) {
            vagueData = new ArrayList<SearchRecvObjectBean>();
            return vagueData;
        }



        // Checked first, so the next pattern only sees strings with at least one Chinese
        // character, possibly mixed with digits.
        if (speechString.matches("[\\d]+")) {
            //手机号码模糊匹配
            if (speechString.length() > 2) {
                vagueData = ContactNameUitls.searchNameFromDatabaseByPhoneNum(speechString, true);
            }
        } else if (speechString.matches("^[\\u4e00-\\u9fa5\\d]{0,}$")) {

            //汉字
            vagueData = ContactNameUitls.searchNameFromDatabaseByName(speechString, false, true);

        } else if (speechString.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+")) {
            //英文
            List<SearchRecvObjectBean> letterData = new ArrayList<SearchRecvObjectBean>();
            // Text that contains Latin letters or underscores is searched twice, by name and by
            // initials. The two lists are joined before duplicates by phone number are removed.
            List<SearchRecvObjectBean> firstLetterData = ContactNameUitls.searchNameFromDatabaseByName(speechString, false, true);

            List<SearchRecvObjectBean> results = ContactNameUitls.searchNameFromAllNameListByShenmuHead(speechString);


            letterData.addAll(firstLetterData);
            letterData.addAll(results);
            //处理重复的手机号
            letterData = ContactNameUitls.fliterIfSamePhoneNum(letterData);
            vagueData = letterData;
        }
        return vagueData;
    }

    /**
     * 将查询到的联系人转为GroupMember数组
     * @param searchContactList
     * @return
     */
    public List<GroupMember> converSearchBeanToGroupMenber(List<SearchRecvObjectBean> searchContactList){
        List<GroupMember> groupMemberList = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if(searchContactList == null || searchContactList.size() == 0){
            return groupMemberList;
        }
        for(int i = 0 ; i < searchContactList.size() ; i++){
            groupMemberList.add(ContactNameUitls.converSearchContactToGroupMember(searchContactList.get(i)));
        }

        return groupMemberList;
    }

    /**
     * 搜索模糊匹配的联系人
     * @param data
     * @param groupMembers （已经选择的组员，去除已经选择过的相同名字联系人）
     * @param contactAllList  需要返回的结果，便于选择相同名字的联系人
     */
    public boolean seachVagueContact(String data, List<GroupMember> groupMembers,HashMap<String,List<SearchRecvObjectBean>> contactAllList){
        boolean isFind = false;
        // Matches when a name is followed by at least one separator character; for example "张三,李四"
        // splits into "张三" and "李四". Each name that was already chosen is skipped.
        if(data.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+[^a-zA-Z0-9_\\u4e00-\\u9fa5][\\s\\S]*")){
            String [] names = data.split("[^a-zA-Z0-9_\\u4e00-\\u9fa5]");
            for(int j = 0 ; j < names.length ; j++){
                String name = names[j];
                if(!checkHasSameName(name,groupMembers)){
                    // isFind is overwritten for each name, so the returned value reflects the last
                    // name looked up, not any earlier one.
                    isFind = getContactInfo(contactAllList, name);
                }
            }
        }else{
            if(!checkHasSameName(data,groupMembers)){
                isFind = getContactInfo(contactAllList, data);
            }
        }
        return  isFind;
    }

    /**
     * 比较数据库是否能找到名字，找不到时改为模糊搜索，返回是否在数据库中找到
     *
     * @param data
     */
    protected boolean getContactInfo( HashMap<String, List<SearchRecvObjectBean>> contactAllList, String data) {
        boolean isFind;
        // A hit stores the contacts under the spoken text as key. A miss merges whatever
        // related-contact map searchContact returns and still reports false.
        List<SearchRecvObjectBean> contacts = ContactNameUitls.searchNameFromDatabaseByName(data, true, true);
        if (contacts.size() > 0) {
            isFind = true;
            contactAllList.put(data, contacts);
        } else {
            //获取关联联系人的数据
            HashMap<String, List<SearchRecvObjectBean>> result = ContactNameUitls.searchContact(data, null);
            contactAllList.putAll(result);
            isFind = false;
        }
        return isFind;
    }

    //在已经选择的联系人信息中，去除已经选择过的联系人
    private Boolean checkHasSameName(String data, List<GroupMember> groupMembers) {
        //已经选择的联系人中找到同名的，则不必进行选择
        Boolean isContai = false;
        for (int i = 0; i < groupMembers.size(); i++) {
            GroupMember groupMember = groupMembers.get(i);
            // Unicode punctuation is stripped from the chosen name before an exact comparison, so
            // "张三。" counts as the same name as "张三".
            if (groupMember.getName().replaceAll("\\p{P}","").equals(data)) {

                isContai = true;
                break;
            }
        }
        return isContai;
    }

    /**
     * 搜索到的结果是否足够
     * @param data
     * @return
     */
    public boolean checkIsResultEnough(String data,List<GroupMember> groupMembers){
        data = data.replace(" ", "");
        boolean isResultEnough = false;

        //长度大于3时按三分之一计算，否则按一半计算
        int size = data.length() > 3 ? data.length() / 3 : data.length() / 2;

        if (groupMembers.size() >= size) {
            isResultEnough = true;
        }
        return isResultEnough;
    }
}
