/*
 * Turns the locally stored "create notice" drafts into Notice objects for a draft list, and clears
 * the stored rows when a draft is discarded. Each private getter reads the newest row of one draft
 * table with LitePal findLast. It fills a new Notice with a random id, resource placeholder
 * strings for empty fields, a type code and the status CACHETYPE, and returns null when there is
 * nothing to show. getNoticeCreateCacheList calls all six getters and keeps the non-null results.
 * deleteNoticeCache maps a Notice type code back to the tables to clear, and also clears the
 * selected recipients for that type through deleteGroupMember.
 */
package com.drarano.noticeking.util;

import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CacheActivityNotice;
import com.drarano.noticeking.bean.CacheExpressNotice;
import com.drarano.noticeking.bean.CacheFileNotice;
import com.drarano.noticeking.bean.CacheMeetNotice;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.bean.voice.CacheVoiceNotice;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @describe 通知各类型创建草稿缓存的读取与删除
 */

public class NoticeCreateCacheUtil {

    /** 缓存读取类型 */
    public static String CACHETYPE = "101";
    /**
     * 获取会议草稿
     */
    private static Notice getMeetCreateCache() {
        // 读取会议草稿缓存
        CacheMeetNotice cacheMeetNotice = DataSupport.findLast(CacheMeetNotice.class);
        // Stays null when no meeting draft row exists; unlike the file and express drafts, there
        // is no fallback based on selected recipients.
        Notice notice = null;
        if (cacheMeetNotice != null) {
            notice = new Notice();
            // 随机标识符
            notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
            // 会议标题
            String title = cacheMeetNotice.getTitle();
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows the
            // placeholder title.
            notice.setTitle(TextUtils.isEmpty(title) ? App.getContext().getString(R.string.cache_title):title);
            // 会议地址
            String adress = cacheMeetNotice.getAddress();
            String detailaddr = cacheMeetNotice.getAddressDtail();
            // The placeholder address is used only when both parts are empty; if one part is set,
            // both are kept as read. For example, address "" with detail "Room 3" gives location
            // "" and detailaddr "Room 3".
            if(TextUtils.isEmpty(adress)&&TextUtils.isEmpty(detailaddr)){
                adress = App.getContext().getString(R.string.cache_address);
                detailaddr = "";
            }
            notice.setLocation(adress);
            notice.setDetailaddr(detailaddr);
            // 开始时间
            notice.setStarttm(DateUtil.getSecondByStr_(cacheMeetNotice.getStartTime()));
            // 截止日期
            notice.setEndtm(DateUtil.getSecondByStr_(cacheMeetNotice.getEndTime()));
            // Type "1" is the code deleteNoticeCache matches to clear CacheMeetNotice and the
            // type-"1" recipients.
            notice.setNoticetype("1");
            // CACHETYPE marks the Notice as a local draft rather than a sent notice.
            notice.setNoticestatus(CACHETYPE);
        }
        return notice;
    }

    /**
     * 获取活动草稿
     */
    private static Notice getActivityCreateCache() {
        // 读取活动草稿缓存
        CacheActivityNotice cacheActicityNotice = DataSupport.findLast(CacheActivityNotice.class);
        // Same mapping as the meeting draft, but read from CacheActivityNotice and tagged with
        // type "2".
        Notice notice = null;
        if (cacheActicityNotice != null) {
            notice = new Notice();
            notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
            // 活动标题
            String title = cacheActicityNotice.getTitle();
            notice.setTitle(TextUtils.isEmpty(title) ? App.getContext().getString(R.string.cache_title):title);
            // 活动地址
            String adress = cacheActicityNotice.getAddress();
            String detailaddr = cacheActicityNotice.getAddressDtail();
            if(TextUtils.isEmpty(adress)&&TextUtils.isEmpty(detailaddr)){
                adress = App.getContext().getString(R.string.cache_address);
                detailaddr = "";
            }
            notice.setLocation(adress);
            notice.setDetailaddr(detailaddr);
            // 开始时间
            notice.setStarttm(DateUtil.getSecondByStr_(cacheActicityNotice.getStartTime()));
            // 截止日期
            notice.setEndtm(DateUtil.getSecondByStr_(cacheActicityNotice.getEndTime()));
            notice.setNoticetype("2");
            notice.setNoticestatus(CACHETYPE);
        }
        return notice;
    }

    /**
     * 获取表格草稿
     */
    private static Notice getFileCreateCache() {
        // 读取表格草稿缓存
        CacheFileNotice cacheFileNotice = DataSupport.findLast(CacheFileNotice.class);
        Notice notice = null;
        if (cacheFileNotice != null) {
            notice = new Notice();
            notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
            // 报名标题
            String title = cacheFileNotice.getTitle();
            notice.setTitle(TextUtils.isEmpty(title) ? App.getContext().getString(R.string.cache_title):title);
            // 报名内容
            String content = cacheFileNotice.getContent();
            notice.setContent(TextUtils.isEmpty(content) ? App.getContext().getString(R.string.cache_content) : content);
            // 附件列表
            List<FileBean> fileList = DataSupport.findAll(FileBean.class);
            // Every FileBean row in the table is taken as this draft's attachment list. When the
            // table is empty, a single FileBean carrying only a placeholder name is used, so the
            // list is never empty.
            if(fileList == null || fileList.size() ==0 ){
                fileList = new ArrayList<>();
                FileBean bean  = new FileBean();
                bean.setName(App.getContext().getString(R.string.cache_files));
                fileList.add(bean);
            }
            notice.setFilelist(fileList);
            // 创建时间
            notice.setCreatetm(DateUtil.getTimeStmp());
            // Type "4" makes deleteNoticeCache clear CacheFileNotice, every FileBean row and the
            // type-"4" recipients.
            notice.setNoticetype("4");
            notice.setNoticestatus(CACHETYPE);
        } else {
            // 无草稿缓存但已选有名单成员时，生成默认草稿
            if(isGroupMember("4")) {
                // With no draft row but recipients already chosen for type "4" (savetype "42"), a
                // draft made entirely of placeholders is listed, so the selection can still be
                // reached or discarded.
                notice = new Notice();
                notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
                // 报名标题
                notice.setTitle(App.getContext().getString(R.string.cache_title));
                // 报名内容
                notice.setContent( App.getContext().getString(R.string.cache_content));
                // 附件列表
                List<FileBean> fileList = new ArrayList<>();
                FileBean bean  = new FileBean();
                bean.setName(App.getContext().getString(R.string.cache_files));
                fileList.add(bean);
                notice.setFilelist(fileList);
                // 创建时间
                notice.setCreatetm(DateUtil.getTimeStmp());
                notice.setNoticetype("4");
                notice.setNoticestatus(CACHETYPE);
            }
        }
        return notice;
    }

    /**
     * 获取文本快递草稿
     */
    private static Notice getExpressCreateCache() {
        // 读取文本快递草稿缓存
        CacheExpressNotice cacheExpressNotice = DataSupport.findLast(CacheExpressNotice.class);
        Notice notice = null;
        // Only a row without a tmplId counts as a plain text express draft; a row with a tmplId is
        // handled by getExpressRichCreateCache.
        if (cacheExpressNotice != null && TextUtils.isEmpty(cacheExpressNotice.getTmplId())) {
            notice = new Notice();
            notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
            // 标题
            String title = cacheExpressNotice.getTitle();
            notice.setTitle(TextUtils.isEmpty(title) ? App.getContext().getString(R.string.cache_title):title);
            // 内容
            String content = cacheExpressNotice.getContent();
            notice.setContent(TextUtils.isEmpty(content) ? App.getContext().getString(R.string.cache_content):content);
            notice.setCreatetm(DateUtil.getTimeStmp());
            notice.setNoticetype("3");
            notice.setNoticestatus(CACHETYPE);
        } else if (cacheExpressNotice == null) {
            // The placeholder fallback runs only when there is no row at all. A row that has a
            // tmplId yields nothing here, so it is not listed twice.
            if(isGroupMember("3")) {
                notice = new Notice();
                notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
                // 标题
                notice.setTitle(App.getContext().getString(R.string.cache_title));
                // 内容
                notice.setContent(App.getContext().getString(R.string.cache_content));
                notice.setCreatetm(DateUtil.getTimeStmp());
                notice.setNoticetype("3");
                notice.setNoticestatus(CACHETYPE);
            }
        }
        return notice;
    }

    /**
     * 获取富信快递草稿
     */
    private static Notice getExpressRichCreateCache() {
        // 读取快递草稿缓存，有模板编号时为富信草稿
        CacheExpressNotice cacheExpressNotice = DataSupport.findLast(CacheExpressNotice.class);
        Notice notice = null;
        // This reads the same CacheExpressNotice row as getExpressCreateCache, which skips rows
        // with a tmplId. A cached row with a tmplId therefore shows up once in the list, as
        // type "302".
        if (cacheExpressNotice != null && !TextUtils.isEmpty(cacheExpressNotice.getTmplId())) {
            notice = new Notice();
            notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
            // Looks up the cached template by its tmplId and uses only the first match; if none is
            // found, the draft is still listed without a template.
            List<RichTemplate> templs = DataSupport.where("tmplId = ? ",cacheExpressNotice.getTmplId()).find(RichTemplate.class);
            if(templs != null && templs.size()>0){
                notice.setRmsTemplate(templs.get(0));
            }
            notice.setCreatetm(DateUtil.getTimeStmp());
            // Type "302" makes deleteNoticeCache clear CacheExpressNotice, every RichTemplate row
            // and send list "1".
            notice.setNoticetype("302");
            notice.setNoticestatus(CACHETYPE);
        }
        return notice;
    }


    /**
     * 获取语音快递草稿
     */
    private static Notice getVoiceCreateCache() {
        // 读取语音快递草稿缓存
        CacheVoiceNotice cacheVoiceNotice = DataSupport.findLast(CacheVoiceNotice.class);
        // A voice draft carries only content and a creation time; no title or address is copied.
        Notice notice = null;
        if (cacheVoiceNotice != null) {
            notice = new Notice();
            notice.setNoticeid(RandomNumberUtil.getRandomReqNo());
            String content = cacheVoiceNotice.getContent();
            notice.setContent(TextUtils.isEmpty(content) ? App.getContext().getString(R.string.cache_content):content);
            notice.setCreatetm(DateUtil.getTimeStmp());
            // Type "303" makes deleteNoticeCache clear CacheVoiceNotice and send list "3".
            notice.setNoticetype("303");
            notice.setNoticestatus(CACHETYPE);
        }
        return notice;
    }

    /**
     * 判断是名单中是否有成员
     */
    private static boolean isGroupMember(String noticeType) {
        // 数据库读取信息判断是否存在
        // 群成员选择数据库
        List<GroupMember> memberList = DataSupport.where("savetype = ? " ,noticeType+"2").find(GroupMember.class);
        // CopyPhoneStringBean rows are read with no type filter, so any such row makes the check
        // true for every notice type.
        List<CopyPhoneStringBean> memberList_ = DataSupport.findAll(CopyPhoneStringBean.class);
        // True when either list has a row. For example, type "3" checks GroupMember rows with
        // savetype "32" and any CopyPhoneStringBean row.
        return (memberList != null && memberList.size()>0) ||(memberList_ !=null && memberList_.size()>0);
    }

    /**
     * 删除名单中的成员
     */
    public static void deleteGroupMember(String noticeType) {
        // 群成员选择数据库
        DataSupport.deleteAll(GroupMember.class,"savetype = ? " ,noticeType+"2");
        // GroupMember rows are removed only for savetype type+"2" (for example "1" becomes "12"),
        // but the whole CopyPhoneStringBean table is emptied whatever the type.
        DataSupport.deleteAll(CopyPhoneStringBean.class);
    }

    /**
     * 获取草稿列表
     */
    public static ArrayList<Notice> getNoticeCreateCacheList() {
        // The result order is fixed: meeting, activity, text express, rich express, voice, file.
        ArrayList<Notice> cacheNoticeList = new ArrayList<>();

        // Each getter runs its own queries. The express and file getters may also query the
        // recipient tables when their draft row is missing.
        Notice cacheMeetNotice = getMeetCreateCache();
        Notice cacheActicityNotice = getActivityCreateCache();
        Notice cacheExpressNotice = getExpressCreateCache();
        Notice cacheExpressRichNotice = getExpressRichCreateCache();
        Notice cacheVoiceNotice = getVoiceCreateCache();
        Notice cacheFileNotice = getFileCreateCache();

        // Null results are skipped, so the list can be empty but never holds null.
        if(cacheMeetNotice!=null){
            cacheNoticeList.add(cacheMeetNotice);
        }
        if(cacheActicityNotice!=null){
            cacheNoticeList.add(cacheActicityNotice);
        }
        if(cacheExpressNotice!= null){
            cacheNoticeList.add(cacheExpressNotice);
        }
        if(cacheExpressRichNotice != null){
            cacheNoticeList.add(cacheExpressRichNotice);
        }
        if(cacheVoiceNotice != null){
            cacheNoticeList.add(cacheVoiceNotice);
        }
        if(cacheFileNotice!= null) {
            cacheNoticeList.add(cacheFileNotice);
        }

        return cacheNoticeList;
    }

    /**
     * 将草稿信息从数据库删除
     * @param notice 草稿实例
     */
    public static void deleteNoticeCache(Notice notice) {
        // A null notice is ignored. A type code that matches no branch deletes nothing.
        if (notice == null) return;
        if ("1".equals(notice.getNoticetype())) {
            // 清空草稿缓存数据库
            DataSupport.deleteAll(CacheMeetNotice.class);
            deleteGroupMember(notice.getNoticetype());
        } else if ("2".equals(notice.getNoticetype())) {
            DataSupport.deleteAll(CacheActivityNotice.class);
            deleteGroupMember(notice.getNoticetype());
        } else if ("4".equals(notice.getNoticetype())) {
            // 清空草稿缓存数据库
            DataSupport.deleteAll(CacheFileNotice.class);
            // Every FileBean row is deleted, which matches how getFileCreateCache reads the whole
            // table as the draft's attachments.
            DataSupport.deleteAll(FileBean.class);
            deleteGroupMember(notice.getNoticetype());
        } else if ("3".equals(notice.getNoticetype())) {
            DataSupport.deleteAll(CacheExpressNotice.class);
            deleteGroupMember(notice.getNoticetype());
        } else if ("302".equals(notice.getNoticetype())) {
            // Types "3" and "302" share the single CacheExpressNotice table, so discarding either
            // one removes the stored express draft row.
            DataSupport.deleteAll(CacheExpressNotice.class);
            DataSupport.deleteAll(RichTemplate.class);
            //清空发送列表缓存数据库
            ParamsDBUtil.deleteTablePeople("1");
            // Recipients are cleared under type "3" (savetype "32") rather than "302", the same
            // key used for text express drafts.
            deleteGroupMember("3");
        } else if("303".equals(notice.getNoticetype())) {
            DataSupport.deleteAll(CacheVoiceNotice.class);
            //清空发送列表缓存数据库
            ParamsDBUtil.deleteTablePeople("3");
            // Clears recipients keyed by "303", that is savetype "3032".
            deleteGroupMember(notice.getNoticetype());
        }
    }
}
