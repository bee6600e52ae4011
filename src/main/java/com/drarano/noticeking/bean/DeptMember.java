/*
 * Describes one department member, used both as a list row and as a BaseCompanyDataBean item.
 * Identity, contact, display and status data are all held as Strings. The public code strings give
 * the values for registration, invite and relation state. getNameOfCurrentItem returns phone,
 * getNameOfItemBelongsTo returns did, and getItemType returns whatever setItemType stored. The
 * class is Serializable, so an instance can go through Java serialization whole.
 */
package com.drarano.noticeking.bean;

import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseCompanyDataBean;

import java.io.Serializable;

public class DeptMember extends BaseCompanyDataBean implements Serializable {
    /**
     * 默认item
     */
    public  static final  int ITEM_TYPE_MEMBER_DEFAULT=100;
    /**
     * 添加成员 item
     */
    public  static final  int ITEM_TYPE_ADD_MEMBER=101;
    /**
     * The three code groups reuse the same strings "1", "2" and "3". A code only has meaning
     * together with the field that holds it; for example, a reg value of "2" would also equal
     * STATA_INVITE_HAS_INIVITE_TODAY.
     */
    public static String STATE_REG_NOT_RIGIST="1";//未互联网注册
    public static String STATE_REG_HAS_RIGIST="2";//已互联网注册

    public static String STATA_INVITE_NOT_INIVITE_TODAY="1";//还未邀请
    public static String STATA_INVITE_HAS_INIVITE_TODAY="2";//今日已邀请

    public static String STATA_USER_RELATION_NOT_RIGIST="1";//未注册
    public static String STATA_USER_RELATION_NOT_FIEND="2";//未关注
    public static String STATA_USER_RELATION_IS_FRIEND="3";//已关注


    private String ufid; //    String  唯一标识
    private String acc; //   String  帐号
    private String phone;
    private String name; //String 用户名称
    private String fnick; //String 朋友昵称
    private String orgnick; //String 部门昵称
    private String job; //String 职位
    private String position;
    private String email; //String 邮箱
    private String imId; //   String  聊天id
    private String icon; //  String  头像url
    private String did; //  String  部门id
    private String reg;// 注册状态
     /**
      * Kept as text, not a boolean. GroupMember defines "2" to show and "1" to hide for a field of
      * the same name, but nothing here enforces those values.
      */
     private String  isShowPhone;//是否显示手机号码
     private String authflag;//权限标记
    private String invite;// 邀请状态
    private String userRelation;// 注册用户关注关系

    /**
     * Package-private and defaults to 0, which matches neither ITEM_TYPE_MEMBER_DEFAULT (100) nor
     * ITEM_TYPE_ADD_MEMBER (101) until setItemType is called.
     */
    int itemType;

    /**
     * Assigns eleven fields. job, position, imId, isShowPhone, authflag and userRelation stay
     * null, and itemType stays 0, until their setters run.
     */
    public DeptMember(String ufid, String acc, String phone, String name, String fnick, String orgnick, String email, String icon, String did, String reg, String invite) {
        this.ufid = ufid;
        this.acc = acc;
        this.phone = phone;
        this.name = name;
        this.fnick = fnick;
        this.orgnick = orgnick;
        this.email = email;
        this.icon = icon;
        this.did = did;
        this.reg = reg;
        this.invite = invite;
    }

    public String getFnick() {
        return fnick;
    }

    public void setFnick(String fnick) {
        this.fnick = fnick;
    }

    /**
     * Reads orgnick, so getOrgname and getOrgnick return the same value.
     */
    public String getOrgname() {
        return orgnick;
    }

    /**
     * Writes orgnick, so setOrgname and setOrgnick overwrite each other.
     */
    public void setOrgname(String orgnick) {
        this.orgnick = orgnick;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getAuthflag() {
        return authflag;
    }

    public void setAuthflag(String authflag) {
        this.authflag = authflag;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    /**
     * Prints twelve fields and leaves out job, position, isShowPhone, authflag, userRelation and
     * itemType.
     */
    @Override
    public String toString() {
        return "DeptMember{" +
                "ufid='" + ufid + '\'' +
                ", acc='" + acc + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", fnick='" + fnick + '\'' +
                ", orgnick='" + orgnick + '\'' +
                ", email='" + email + '\'' +
                ", imId='" + imId + '\'' +
                ", icon='" + icon + '\'' +
                ", did='" + did + '\'' +
                ", reg='" + reg + '\'' +
                ", invite='" + invite + '\'' +
                '}';
    }


    /**
     * Returns phone rather than ufid, so two members with the same phone report the same key, and
     * a member with no phone reports null.
     */
    @Override
    public String getNameOfCurrentItem() {
        return phone;
    }

    /**
     * Returns did as this member's owner key, in the same role that forgid plays for Dept.
     */
    @Override
    public String getNameOfItemBelongsTo() {
        return did;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getOrgnick() {
        return orgnick;
    }

    public void setOrgnick(String orgnick) {
        this.orgnick = orgnick;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
