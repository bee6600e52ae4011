/*
 * Represents one friend-list entry: contact and registration fields stored as strings, plus state
 * for a list adapter. It implements MultiItemEntity so BaseRecyclerViewAdapterHelper adapters can
 * call getItemType to pick a layout; that value comes from itemType, which defaults to
 * TYPE_CHARACTER. The (name, type) constructor fills a separate item_type and an index key,
 * item_en. Status codes are string constants that the string fields are compared against.
 */
package com.drarano.noticeking.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarano.noticeking.util.CharacterParser;

/*
*好友列表实体类
*
* */

public class Member extends BaseBean implements MultiItemEntity {

    /**
     * Values for itemType and item_type: 0 for an index header row and 1 for a data row, matching
     * the note on item_type.
     */
    public static final int TYPE_CHARACTER = 0;
    public static final int TYPE_DATA = 1;

    /**
     * These codes are public and not final, and several share the value "1" with different
     * meanings. Compare a field only against the constants made for it, for example invite against
     * STATA_INVITE_* and reg against STATE_REG_*.
     */
    public static String STATA_INVITE_HAS_INIVITE_TODAY = "2";//今日已发送过邀请
    public static String STATA_INVITE_NOT_INIVITE_TODAY = "1";//今日未发送过邀请
    public static String STATA_USER_RELATION_NOT_RIGIST = "1";//未注册
    public static String STATA_USER_RELATION_NOT_FIEND = "2";//未加为好友
    public static String STATA_USER_RELATION_IS_FRIEND = "3";//已加为好友
    public static String STATE_REG_NOT_RIGIST = "1";//未注册
    public static String STATE_REG_HAS_RIGIST = "2";//已注册
    private String acc;//mas账号
    private String ufid;//ucas的id
    private String phone;//手机号码
    private String name;//好友名称
    private String fnick;//备注名称
    private String gnick;//分组名称
    /**
     * Read and written through getOrgname and setOrgname, so the accessor names differ from the
     * field name.
     */
    private String orgnick;//机构名称
    private String icon;//头像路径
    private String sex;//性别，
    private String imId;//用户IMid
    private String reg;//是否注册
    private String invite;//是否邀请：2已发送/1未发送
    private String brith;//生日
    private String email;//邮箱
    private String addr;//地址
    private String isfriend;//是否为好友  1未注册 /2未加为好友 /3已加为好友
    private String isuesproxy;

    private String userRelation;//用户关系

    /**
     * Returned by getItemType; neither constructor changes it, so only setItemType moves it off
     * TYPE_CHARACTER.
     */
    private int itemType = TYPE_CHARACTER;
    private String item_en;
    /**
     * Kept apart from itemType; the (name, type) constructor sets it, and getItemType does not
     * read it.
     */
    private int item_type; // 0、标题索引；1、数据条目
    /**
     * Package-private flag set while choosing contacts to delete; it defaults to false.
     */
    boolean isSelectToDelete;//选择删除联系人
    private String isShowPhone;//是否显示手机号

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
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

    public String getFnick() {
        return fnick;
    }

    public void setFnick(String fnick) {
        this.fnick = fnick;
    }

    public String getGnick() {
        return gnick;
    }

    public void setGnick(String gnick) {
        this.gnick = gnick;
    }

    public String getOrgname() {
        return orgnick;
    }

    public void setOrgname(String orgname) {
        this.orgnick = orgname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getBrith() {
        return brith;
    }

    public void setBrith(String brith) {
        this.brith = brith;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public String getIsuesproxy() {
        return isuesproxy;
    }

    public void setIsuesproxy(String isuesproxy) {
        this.isuesproxy = isuesproxy;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getItem_en() {
        return item_en;
    }

    public void setItem_en(String item_en) {
        this.item_en = item_en;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public Member() {
        super();
    }

    /**
     * Copies each argument straight into its field; userRelation, isShowPhone, item_en and
     * item_type stay unset, and itemType keeps its default.
     */
    public Member(String acc, String ufid, String phone, String name, String fnick, String gnick, String orgname, String icon, String sex, String imid, String reg, String invite, String brith, String email, String addr, String isfriend, String isuesproxy) {
        this.acc = acc;
        this.ufid = ufid;
        this.phone = phone;
        this.name = name;
        this.fnick = fnick;
        this.gnick = gnick;
        this.orgnick = orgname;
        this.icon = icon;
        this.sex = sex;
        this.imId = imid;
        this.reg = reg;
        this.invite = invite;
        this.brith = brith;
        this.email = email;
        this.addr = addr;
        this.isfriend = isfriend;
        this.isuesproxy = isuesproxy;
    }

    /**
     * Sets name and item_type and builds item_en from CharacterParser.getSelling(name),
     * upper-cased and trimmed.
     */
    public Member(String name, int type) {
        this.name = name;
        item_type = type;
        item_en = CharacterParser.getInstance().getSelling(name).toUpperCase().trim();

        // A key made only of letters A-Z is kept as it is, and anything else gets a "#" prefix.
        // For example "ZHANG" stays "ZHANG", "8BALL" becomes "#8BALL", and an empty key becomes
        // "#" because the pattern needs at least one letter.
        if (!item_en.matches("[A-Z]+")) {
            item_en = "#" + item_en;
        }
    }

    @Override
    public String toString() {
        // Prints only the 17 fields taken by the long constructor; userRelation, itemType,
        // item_type, item_en, isSelectToDelete and isShowPhone are left out.
        return "Member{" +
                "acc='" + acc + '\'' +
                ", ufid='" + ufid + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", fnick='" + fnick + '\'' +
                ", gnick='" + gnick + '\'' +
                ", orgnick='" + orgnick + '\'' +
                ", icon='" + icon + '\'' +
                ", sex='" + sex + '\'' +
                ", imid='" + imId + '\'' +
                ", reg='" + reg + '\'' +
                ", invite='" + invite + '\'' +
                ", brith='" + brith + '\'' +
                ", email='" + email + '\'' +
                ", addr='" + addr + '\'' +
                ", isfriend='" + isfriend + '\'' +
                ", isuesproxy='" + isuesproxy + '\'' +
                '}';
    }

    /**
     * The adapter calls this to pick a layout, and it returns itemType, not item_type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelectToDelete() {
        return isSelectToDelete;
    }

    public void setSelectToDelete(boolean selectToDelete) {
        isSelectToDelete = selectToDelete;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }
}
