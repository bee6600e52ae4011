/*
 * Tests one contact against a spoken pinyin string, usually on a worker thread, and adds it to
 * result lists owned by the caller. An exact match on full pinyin goes to limitContactList. A
 * match only on the first letter, with equal name length, goes to relaventLimitContactList. Both
 * paths apply the same filter: contacts of types other than 2 and 4 are kept only if their id has
 * at least 11 characters and starts with 13–19, 852 or 00852. With a non-null latch, each return
 * from run counts it down once, so a caller can await every runnable it started.
 */
package com.drarano.noticeking.util.XunfeiVoice.contact;

import android.text.TextUtils;

import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SearchQuanPinRunnable implements Runnable {
    CountDownLatch latch ;
    int indexRecord ;//变量的作用：记录第多少个
    private String  wholePinyin;
    private String HanziSring;
    private SearchRecvObjectBean contact;
    private String pinyingOrigin;
    private boolean isSearchFromRightSide;
    private List<SearchRecvObjectBean> limitContactList;
    private List<SearchRecvObjectBean> startContactList;
    private List<SearchRecvObjectBean> relaventLimitContactList;
    private   String firstChar;
    private static final String TAG = "SearchQuanPinRunnable";
    /**
     * The three lists are stored as references, not copies, so additions made in run are seen
     * directly by the caller. indexRecord is used only in the debug log.
     */
    public SearchQuanPinRunnable( int index, CountDownLatch latch,String wholePinyin,SearchRecvObjectBean contact,String hanziStirng,String pinyingOrigin,boolean isSearchFromRightSide,List<SearchRecvObjectBean> limitContactList,List<SearchRecvObjectBean> startContactList,List<SearchRecvObjectBean> relaventLimitContactList, String  firstChar){
        this. indexRecord=index;
        this.latch = latch;
        this.wholePinyin=wholePinyin;
        this.HanziSring = hanziStirng;
        this.contact=contact;
        this.pinyingOrigin = pinyingOrigin;
        this.isSearchFromRightSide = isSearchFromRightSide;
        this.limitContactList =limitContactList;
        this.startContactList=startContactList;
        this.relaventLimitContactList= relaventLimitContactList;
        this.firstChar = firstChar;
    }
    /**
     * setIndex and setLatch let an instance be rerun with a new latch, while the other inputs stay
     * as constructed.
     */
    public void  setIndex(int index ){
        this.indexRecord = index;
    }
    public void  setLatch(CountDownLatch countDownLatch  ){
        this.latch = countDownLatch;
    }
    @Override
    public void run() {
        // The early exits still count down, so the caller's await is not left one count short.
        if (contact==null){
            latch.countDown();
            return ;
        }
        if (contact.getName()==null) {
            latch.countDown();
            return;
        }
        // Punctuation is stripped before comparing. A string made only of punctuation becomes
        // empty and ends the check.
        wholePinyin  = wholePinyin .replaceAll("\\p{P}","");
        if (TextUtils.isEmpty(wholePinyin)){
            latch.countDown();
            return ;
        }
        // The length of the contact's initials decides how many characters of the spoken text are
        // compared.
        String pingyingLeft  = (contact.getPingyinShenmuHeadCode()).replaceAll("\\p{P}","");
        String hanziString =HanziSring;
        String pinyingContact =this. pinyingOrigin;
        MontLog.d(TAG,Thread.currentThread().getName()+": getContactsContainsWholePinyin index:"+this.indexRecord+this.wholePinyin);
        // A window is cut only when the text is longer than the initials and the initials have at
        // least two letters. For example, 4 characters of text with initials "zs" keeps the last 2
        // characters, or the first 2 when searching from the left, and compares their pinyin.
        // Otherwise the precomputed pinyingOrigin is used.
        if ( HanziSring!=null&&pingyingLeft !=null&& this.HanziSring.length()>pingyingLeft.length()&&pingyingLeft.length()>1) {
            if (isSearchFromRightSide) {
                 hanziString = HanziSring.substring(HanziSring.length() - pingyingLeft.length());
            } else {
                 hanziString = HanziSring.substring(0, pingyingLeft.length());
            }
            pinyingContact = StrUtil.getPingYin(hanziString);
        }
        // 全拼匹配
        if (wholePinyin!=null&&wholePinyin.equals(pinyingContact)) {
            // 过滤id
            String recvType = this.contact.getType();
            //非部门按号码前缀过滤，部门直接加入
            if ( !recvType.equals("2")    && !recvType.equals("4")) {
                // Ids shorter than 11 characters are dropped. For example, "85212345678" fails the
                // two-digit test but passes on "852".
                String reviveId = this.contact.getRecvid();
                if (reviveId.length() >= 11) {
                    String s = reviveId.substring(0, 2);
                    String s3 = reviveId.substring(0, 3);
                    String s5 = reviveId.substring(0, 5);
                    if (s.equals("13") || s.equals("14") || s.equals("15") || s.equals("16") || s.equals("17") || s.equals("18") || s.equals("19")) {
                        this.limitContactList.add(this.contact);
                    } else if (s3.equals("852")) {
                        this.limitContactList.add(this.contact);
                    } else if (s5.equals("00852")) {
                        this.limitContactList.add(this.contact);
                    }
                }
            } else {
                this.limitContactList.add(this.contact);
            }
        }
        else{
            // 不符合全拼匹配 ,看看声母匹配
            if( wholePinyin!=null ){
                int currentIndex = 0;
                // Only the first letter of the spoken pinyin is compared with firstChar, through
                // ContactNameUitls.checkCharPinyinIgnoEasyWrongChar.
                String chaizhongxingyinziming = String.valueOf(this.wholePinyin.charAt(currentIndex));
                SearchRecvObjectBean contact;
                if(ContactNameUitls.checkCharPinyinIgnoEasyWrongChar(this.firstChar,chaizhongxingyinziming)){
                    contact=this.contact;
                }else{
                    // This clears only the local reference, so a later run of this same instance
                    // still checks the contact.
                    contact=null;
                }
                // A partial match also needs the contact's name length to equal the compared
                // window. A name of 2 characters matches only a window of 2 characters.
                if (contact != null && hanziString!=null&&this.contact.getName().length() == hanziString.length()) {
                    String recvType =this.contact.getType();
                    //非部门按号码前缀过滤，部门直接加入
                    if (!recvType.equals("2") && !recvType.equals("4")) {
                        // This applies the same id-prefix filter as the full-match branch, but
                        // feeds relaventLimitContactList.
                        String reviveId = this.contact.getRecvid();
                        if (reviveId.length() >= 11) {
                            String s1 = reviveId.substring(0, 2);
                            String s2 = reviveId.substring(0, 3);
                            String s4 = reviveId.substring(0, 5);
                            if (s1.equals("13") || s1.equals("14") || s1.equals("15") || s1.equals("16") || s1.equals("17") || s1.equals("18") || s1.equals("19")) {
                                this.relaventLimitContactList.add(this.contact);
                            } else if (s2.equals("852")) {
                                this.relaventLimitContactList.add(this.contact);
                            } else if (s4.equals("00852")) {
                                this.relaventLimitContactList.add(this.contact);
                            }
                        }
                    } else {
                        this.relaventLimitContactList.add(this.contact);
                    }
                }
            }
        }
        // On normal completion the latch is counted down once. This step is skipped when no latch
        // was set.
        if (latch!=null){
            MontLog.d(TAG,Thread.currentThread()+":latchCount"+latch.getCount());
            latch.countDown();
        }
    }
}
