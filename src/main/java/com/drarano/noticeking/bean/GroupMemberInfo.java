/*
 * Holds one member's entry in a group: acc, ufid, phone, imid, gnick and groupid, all as Strings.
 * The six-argument constructor assigns them with no checks.
 */
package com.drarano.noticeking.bean;

/**
 * 某个群内的成员信息
 */

public class GroupMemberInfo extends BaseBean {
    /**
     * Declaring the six-argument constructor removes Java's implicit no-argument one. This
     * explicit constructor keeps new GroupMemberInfo() available and leaves all six fields null.
     * super() runs BaseBean's no-argument constructor.
     */
    public GroupMemberInfo(){
        super();
    }

    private String acc;// 帐号
    private String ufid;// 唯一标识
    private String phone;// 电话号码
    private String imid;// 聊天id
    private String gnick;// 组内别名
    private String groupid;// 组id

    public GroupMemberInfo(String acc, String ufid, String phone, String imid, String gnick, String groupid) {
        this.acc = acc;
        this.ufid = ufid;
        this.phone = phone;
        this.imid = imid;
        this.gnick = gnick;
        this.groupid = groupid;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getGnick() {
        return gnick;
    }

    public void setGnick(String gnick) {
        this.gnick = gnick;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
