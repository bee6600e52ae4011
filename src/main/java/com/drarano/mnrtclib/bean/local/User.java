/*
 * Shared holder for the signed-in user's ID and data and for the current room's ID, name and
 * password, reached through getInstance. Every field, the static instance included, is public, so
 * code can skip the getter and replace or null out the shared object.
 */
package com.drarano.mnrtclib.bean.local;

public class User {

    public String userID;
    public String userData;

    //房间号相关.
    public String curRoomId;
    public String curRoomName;
    public String curRoomPwd;

    public static User instance;

    public String getUserData() {
        return userData;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCurRoomId() {
        return curRoomId;
    }

    public String getCurRoomName() {
        return curRoomName;
    }

    public String getCurRoomPwd() {
        return curRoomPwd;
    }

    public void setCurRoomId(String curRoomId) {
        this.curRoomId = curRoomId;
    }

    public void setCurRoomName(String curRoomName) {
        this.curRoomName = curRoomName;
    }

    public void setCurRoomPwd(String curRoomPwd) {
        this.curRoomPwd = curRoomPwd;
    }

    //获取实例
    public static User getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a User.
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }
}
