/*
 * Holds one notice both as a data record and as a row in a multi-type list. Nearly every field is
 * a string code that is set from outside and compared against the static constants below. For
 * example, isreaded is compared against STATE_HAS_READ. The class enforces no ranges and applies
 * no defaults beyond Java's null, zero and false. getItemType feeds the list adapter from
 * itemType. setStatus and getStatus keep the expand or collapse state of an expandable text view
 * on the item rather than on the view. Identity in lists, sets and maps rests only on noticeid.
 */
package com.drarano.noticeking.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.bean.noticetempl.RichTemplate;
import com.drarano.noticeking.ui.view.textView.mode.ExpandableStatusFix;
import com.drarano.noticeking.ui.view.textView.mode.StatusType;

import java.io.Serializable;
import java.util.List;

public class Notice extends BaseBean implements MultiItemEntity, ExpandableStatusFix {

    /**
     * Values for itemType, which getItemType returns. itemType starts at 0, so a notice reads as
     * NORMAL_TYPE until setItemType(ADD_NOTICE_TYPE) gives it the other layout type.
     */
    public static final int ADD_NOTICE_TYPE = 1;
    public static final int NORMAL_TYPE = 0;

    /**
     * 主子状态
     */
    public static String SUB_TYPE_NOTHING = "0";//默认
    /**
     * The subtype codes are strings, so a check must use equals rather than ==. Writing it as
     * SUB_TYPE_RICH_STATIC_MODLE.equals(subtype) also copes with a null subtype. These constants
     * are not final, so an assignment anywhere changes the code that every later comparison sees.
     */
    public static String SUB_TYPE_EXPRESS_STATIC_MODEL = "1";//普通静态
    public static String SUB_TYPE_EXPRESS_ACTIVE_MODEL = "2";//普通动态
    public static String SUB_TYPE_RICH_STATIC_MODLE = "3";//会议静态
    public static String SUB_TYPE_RICH_ACTIVE_MODEL = "4";//会议动态
    public static String SUB_TYPE_STATIC_VOICE = "5";//会议录音
    public static String SUB_TYPE_ACTIVITT_VOICE = "6";//会议录音

    /**
     * 关注状态 1 未关注 2 已关注
     */
    public static String STATE_ATTENTION_HAS_FOCUS = "2";
    /**
     * Codes for attentionState. A null attentionState matches neither code.
     */
    public static String STATE_ATTENTION_NOT_FOCUS = "1";
    /**
     * 未读 为1 已读2
     */
    public static String STATE_HAS_READ = "2";
    /**
     * Codes for isreaded. Both this pair and the attention pair use "2" for the positive state and
     * "1" for the negative one.
     */
    public static String STATE_NOT_READ = "1";

    /**
     * 重叠状态 不重叠为1 重叠为2
     */
    public static String STATE_OVER_LAPPING_FALSE = "1";
    /**
     * Codes for isOverlapping, which goes with the conflict fields declared below.
     */
    public static String STATE_OVER_LAPPING_TRUE = "2";




    private String noticeid;    //通知ID
    private String noticetype; //	通知类型，1:普通通知；2:会议通知；；
    private String owner;   //	通知创建者
    private String title;   //	通知标题
    private String posterurl;    //	海报URL
    private String ownername;    //	发布人
    private String content; //通知内容
    private String starttm;   //	通知开始时间
    private String endtm; //	通知结束时间
    private String createtm;  //	通知创建时间
    private String isrecode;   //是否录音，1：是；2：否
    private String recordrd;    //录音文件id，如果有录音文件，非空；否则为空
    private String detailaddr;  //  活动详细地址
    private String affairReadState;   // 0 未审批 1已审批
    private String subtype; //子类型，1普通静态2普通动态3会议静态4会议动态；空或其他：未知
    /**
     * Compared against FROM_SEND_NOTICE (1) and FROM_RECIEVE_NOTICE (0), which are declared
     * further down. The default 0 equals FROM_RECIEVE_NOTICE, so a notice never passed to
     * setFromWhere is treated as received.
     */
    private int fromWhere; //来源 1 为从 发送的通知进入 0 为从 收到通知进入  因为在 通知详情中 绑定的网络请求路劲不一样
    private String ownerurl;
    private String h5rooturl;
    private String h5tmplurl;
    private String nh5url;  //nh5url给直播活动用
    private String location;
    private String isreaded; //是否已读，1：未读；2：已读
    private String noticestatus;       //    0已结束；1未开始；2进行中  默认未开始
    private String livestream; //    是
    private String livehost; //    是
    private String livestatus;  //    是  收到通知管理的活动直播没有该字段
    private String liveufid; //    是  收到通知管理的活动直播没有该字段
    private String isjoin; //    否  只有普通会议类型才有该字段
    private String enroll; //    否  只有普通会议类型才有该字段
    /**
     * 发送和收到共有字段
     */
    private List<FileBean> filelist;    //附件列表
    /**
     * Held as text, so parse it before counting, and expect null when the value was never set.
     */
    private String totalnum;//  参与报名总人数
    /**
     * 关联名片
     */
    private String card;
    private String h5url;   //    是  收到通知管理的报名没有该字段
    private String waytype; //    否  只有普通会议类型才有该字段
    private String ntfysms; //    提醒方式 为 1 短信 2 不提醒
    /**
     * alms and receiverAlms are separate lists and both start null. Their getters return the
     * stored list itself, so a caller that edits the returned list edits this notice.
     */
    private List<AlterBean> alms;    //    通知提醒时间

    private List<AlterBean> receiverAlms;    //    收到通知提醒时间
    /**
     * Package-private. getItemType reads it and setItemType writes it; nothing else in this class
     * changes it.
     */
    int itemType = 0;//0为普通item 1为content item
    /**
     * 通知关注
     */
    private String  attentionState;
    /**
     * 是否重叠 主要是给冲突通知用
     */
    private String isOverlapping;
    /**
     * 冲突通知的byname；
     */
    private String conflictTitle;//byName
    /**
     * 冲突通知开始时间
     */
    private String conflictBeginTime;
    /**
     * 冲突通知结束时间
     */
    private String conflictEndTime;
    /**
     * 冲突通知id 对应 byId
     */
    private String conflictNoticeId;
    /**
     * 提醒时间 页面展示用
     */
    private String alterMinute;

    /**
     * 菜单的 checked 状态 ，用于将不同数量的多个菜单展示在按钮的同一个位置
     */
    private boolean isChecked = false;

    public String  getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getDetailaddr() {
        return detailaddr;
    }

    public void setDetailaddr(String detailaddr) {
        this.detailaddr = detailaddr;
    }

    public String getNh5url() {
        return nh5url;
    }

    public void setNh5url(String nh5url) {
        this.nh5url = nh5url;
    }

    public String getH5tmplurl() {
        return h5tmplurl;
    }

    public void setH5tmplurl(String h5tmplurl) {
        this.h5tmplurl = h5tmplurl;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getH5rooturl() {
        return h5rooturl;
    }

    public void setH5rooturl(String h5rooturl) {
        this.h5rooturl = h5rooturl;
    }

    public String getOwnerurl() {
        return ownerurl;
    }

    public void setOwnerurl(String ownerurl) {
        this.ownerurl = ownerurl;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    /**
     * Values for fromWhere. Like the string codes above, these statics are not final.
     */
    public static int FROM_SEND_NOTICE =  1 ;
    public static int FROM_RECIEVE_NOTICE =  0 ;

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
    }

    public String getCreatetm() {
        return createtm;
    }

    public void setCreatetm(String createtm) {
        this.createtm = createtm;
    }

    public String getIsrecode() {
        return isrecode;
    }

    public void setIsrecode(String isrecode) {
        this.isrecode = isrecode;
    }

    public String getRecordrd() {
        return recordrd;
    }

    public void setRecordrd(String recordrd) {
        this.recordrd = recordrd;
    }

    public String getAffairReadState() {
        return affairReadState;
    }

    public void setAffairReadState(String affairReadState) {
        this.affairReadState = affairReadState;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(String isreaded) {
        this.isreaded = isreaded;
    }

    public String getNoticestatus() {
        return noticestatus;
    }

    public void setNoticestatus(String noticestatus) {
        this.noticestatus = noticestatus;
    }

    public String getLivestream() {
        return livestream;
    }

    public void setLivestream(String livestream) {
        this.livestream = livestream;
    }

    public String getLivehost() {
        return livehost;
    }

    public void setLivehost(String livehost) {
        this.livehost = livehost;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getLiveufid() {
        return liveufid;
    }

    public void setLiveufid(String liveufid) {
        this.liveufid = liveufid;
    }

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }

    public String getEnroll() {
        return enroll;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getWaytype() {
        return waytype;
    }

    public void setWaytype(String waytype) {
        this.waytype = waytype;
    }

    public String getNtfysms() {
        return ntfysms;
    }

    public void setNtfysms(String ntfysms) {
        this.ntfysms = ntfysms;
    }

    public String getAttentionState() {
        return attentionState;
    }

    public void setAttentionState(String attentionState) {
        this.attentionState = attentionState;
    }

    public String getIsOverlapping() {
        return isOverlapping;
    }

    public void setIsOverlapping(String isOverlapping) {
        this.isOverlapping = isOverlapping;
    }

    /**
     * Stores the value that getAlterMinute returns. The setter and getter are spelled differently,
     * so code that pairs accessors by name will not match this setter to that getter.
     */
    public void setAlerMinute(String alterMinute) {
        this.alterMinute = alterMinute;
    }

    public String getAlterMinute() {
        return alterMinute;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getConflictNoticeId() {
        return conflictNoticeId;
    }

    /**
     * The argument is stored as conflictNoticeId, the id that goes with conflictTitle and the
     * conflict times.
     */
    public void setConflictNoticeId(String conflictByid) {
        this.conflictNoticeId = conflictByid;
    }

    public String getConflictTitle() {
        return conflictTitle;
    }

    public void setConflictTitle(String conflictByname) {
        this.conflictTitle = conflictByname;
    }


    public String getConflictBeginTime() {
        return conflictBeginTime;
    }

    public void setConflictBeginTime(String conflictBeginTime) {
        this.conflictBeginTime = conflictBeginTime;
    }

    public String getConflictEndTime() {
        return conflictEndTime;
    }

    public void setConflictEndTime(String conflictEndTime) {
        this.conflictEndTime = conflictEndTime;
    }

    public List<AlterBean> getAlms() {
        return alms;
    }

    public void setAlms(List<AlterBean> alms) {
        this.alms = alms;
    }

    public List<AlterBean> getReceiverAlms() {
        return receiverAlms;
    }

    public void setReceiverAlms(List<AlterBean> receiverAlms) {
        this.receiverAlms = receiverAlms;
    }

    /**
     * One reminder entry for alms or receiverAlms. It implements Serializable directly. Its four
     * fields are package-private strings, null until set.
     */
    public static class AlterBean implements Serializable{


        String    almtm;    //    通知提醒时间
        String    ntfyapp;
        String    ntfysms;
        String    ntfphone;

        public String getAlmtm() {
            return almtm;
        }

        public void setAlmtm(String almtm) {
            this.almtm = almtm;
        }

        public String getNtfyapp() {
            return ntfyapp;
        }

        public void setNtfyapp(String ntfyapp) {
            this.ntfyapp = ntfyapp;
        }

        public String getNtfysms() {
            return ntfysms;
        }

        public void setNtfysms(String ntfysms) {
            this.ntfysms = ntfysms;
        }

        public String getNtfphone() {
            return ntfphone;
        }

        public void setNtfphone(String ntfphone) {
            this.ntfphone = ntfphone;
        }
    }
    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    /**
     * The multi-type adapter calls this to choose a layout. It returns itemType, which is 0
     * (NORMAL_TYPE) unless setItemType changed it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Template object attached to the notice; null until setRmsTemplate is called.
     */
    private RichTemplate rmsTemplate;

    public RichTemplate getRmsTemplate() {
        return rmsTemplate;
    }

    public void setRmsTemplate(RichTemplate rmsTemplate) {
        this.rmsTemplate = rmsTemplate;
    }

    /**
     * Two notices are equal when their noticeid strings match, whatever the other fields hold, so
     * list lookups such as contains or remove find a notice by id. A null argument or another
     * type is never equal, two null noticeids count as equal, and hashCode follows noticeid.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Notice)) return false;
        String otherId = ((Notice) o).getNoticeid();
        return noticeid == null ? otherId == null : noticeid.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in step with equals. A HashSet therefore holds at most one notice
        // per id. Changing noticeid after insertion leaves the entry in a bucket that lookups by
        // the new id will not search.
        return noticeid == null ? 0 : noticeid.hashCode();
    }


    public List<FileBean> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<FileBean> filelist) {
        this.filelist = filelist;
    }

    /**
     * Expand or collapse state required by ExpandableStatusFix. It is null until setStatus is
     * first called, so readers must treat null as "no state yet".
     */
    private StatusType status;
    @Override
    public void setStatus(StatusType status) {
        this.status = status;
    }

    @Override
    public StatusType getStatus() {
        return status;
    }

    /**
     * Owner's phone, kept apart from owner and ownername and null until set.
     */
    private String ownerPhone;

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }
}
