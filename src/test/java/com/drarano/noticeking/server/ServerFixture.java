package com.drarano.noticeking.server;

import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.draretia.utils.IMLoginHelper;
import com.google.gson.JsonObject;

/**
 * Test helper for screen tests in other packages: the one stand-in server that AppClient starts
 * (and points ConfigIP at), accounts put straight into its store as registration makes them, and
 * what the server stored.
 */
public final class ServerFixture {

    private ServerFixture() {
    }

    public static Store store() {
        return AppClient.SERVER.store();
    }

    /** The account of a phone, registered with that name if it is not yet. */
    public static JsonObject account(String phone, String name) {
        Store s = store();
        synchronized (s) {
            JsonObject a = s.account(phone);
            if (a != null) return a;
            a = new JsonObject();
            a.addProperty("acc", phone);
            a.addProperty("phone", phone);
            a.addProperty("ufid", s.newId("U"));
            a.addProperty("name", name);
            a.addProperty("nkname", name);
            a.addProperty("icon", "");
            a.addProperty("imuserid", "im" + Store.str(a, "ufid"));
            a.addProperty("invitecode", Store.str(a, "ufid").substring(1));
            a.addProperty("noticePackNum", "0");
            a.addProperty("noticePackDut", "0");
            a.addProperty("videoMinutes", "0");
            s.accounts.put(phone, a);
            return a;
        }
    }

    /**
     * Logs the app in as that account, as the login screen leaves it (the LoginResponse saved and
     * reloaded), and logs in to IM the way MainActivity does (IMLoginHelper); idle the main looper
     * afterwards.
     */
    public static JsonObject logIn(String phone, String name) {
        JsonObject a = account(phone, name);
        new LoginResponse("0", "", "1", str(a, "ufid"), phone, "token", str(a, "imuserid"), "imsig", phone, name, name, "").save();
        LoginResponseUtil.setLoginResponse();
        IMLoginHelper.getInstance().login(null);
        return a;
    }

    public static String str(JsonObject o, String k) {
        return Store.str(o, k);
    }
}
