/*
 * Caches the current LoginResponse in a static field loaded lazily from the local database. Name
 * and icon changes are written both to that cache and to the stored rows. All public methods
 * synchronize on the class, so readers and writers share one consistent object.
 */
package com.drarano.noticeking.util;

import android.content.ContentValues;

import com.drarano.noticeking.bean.response.LoginResponse;

import org.litepal.crud.DataSupport;

/**
 * 当前登录信息。登录成功后 LoginResponse 存入数据库（登录页 saveThrows），
 * 这里从数据库读出并缓存，重启后同样从数据库读到。
 */
public class LoginResponseUtil {

    private static final String TAG = "LoginResponseUtil";

    private static LoginResponse loginResponse;

    /**
     * 当前登录信息，未登录时为空的 LoginResponse（各字段为 null）
     */
    public static synchronized LoginResponse getLoginResonse() {
        if (loginResponse == null) {
            // Loads on first use; after that, the cached object is returned until setLoginResponse
            // is called again.
            setLoginResponse();
        }
        return loginResponse;
    }

    /**
     * 从数据库重新读取登录信息（登录、重新登录后以及清除数据后调用）
     */
    public static synchronized void setLoginResponse() {
        LoginResponse stored = null;
        try {
            // findLast picks the most recently saved row, so after a re-login the newest record
            // wins over older ones.
            stored = DataSupport.findLast(LoginResponse.class);
        } catch (Exception e) {
            MontLog.e(TAG, "setLoginResponse: " + e);
        }
        // The cache is never left null: when there is no row or the read fails, an empty object is
        // used.
        loginResponse = stored != null ? stored : new LoginResponse();
    }

    /**
     * 修改昵称后更新登录信息
     */
    public static synchronized void setLoginName(String name) {
        getLoginResonse().setName(name);
        update("name", name);
    }

    /**
     * 修改头像后更新登录信息
     */
    public static synchronized void setLoginIcon(String icon) {
        getLoginResonse().setIcon(icon);
        update("icon", icon);
    }

    private static void update(String column, String value) {
        // This is reached only through the setters, which have just loaded the cache, so
        // loginResponse is not null here.
        String ufid = loginResponse.getUfid();
        // Without a ufid there is no stored row to match, so only the cached object changes.
        if (ufid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        DataSupport.updateAll(LoginResponse.class, values, "ufid = ?", ufid);
    }
}
