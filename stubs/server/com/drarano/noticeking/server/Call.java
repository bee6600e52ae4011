package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): one decoded request of an operation
 * code, the caller's account, and the helpers that build the reply (seqid, ret, desc plus the
 * fields of the call's response bean).
 */
public class Call {

    /** An operation: what the server does for one 8-digit code. */
    public interface Op {
        JsonObject run(Call c);
    }

    final Store s;
    final String code;
    final JsonObject req;
    /** The caller (by ufid, else by acc); null before login. */
    final JsonObject me;

    Call(Store s, String code, JsonObject req) {
        this.s = s;
        this.code = code;
        this.req = req;
        JsonObject who = s.accountByUfid(str("ufid"));
        this.me = who != null ? who : s.account(str("acc"));
    }

    String str(String k) {
        return Store.str(req, k);
    }

    JsonArray arr(String k) {
        JsonElement e = req.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String myUfid() {
        return me == null ? "" : Store.str(me, "ufid");
    }

    String myPhone() {
        return me == null ? str("acc") : Store.str(me, "phone");
    }

    JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("seqid", str("seqid"));
        o.addProperty("ret", "0");
        o.addProperty("desc", "成功");
        return o;
    }

    JsonObject ok(Object... kv) {
        JsonObject o = ok();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof List) o.add(k, Store.array(castList(v)));
        else o.addProperty(k, v == null ? "" : String.valueOf(v));
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> castList(Object v) {
        return (List<JsonObject>) v;
    }

    JsonObject fail(String ret, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("seqid", str("seqid"));
        o.addProperty("ret", ret);
        o.addProperty("desc", desc);
        return o;
    }

    /** Not logged in (or an unknown ufid): the app sends the user to log in again. */
    JsonObject relogin() {
        return fail("MNW9010", "登录已失效，请重新登录");
    }

    /** The page that index (1-based page number) and count ask for. */
    List<JsonObject> page(List<JsonObject> all) {
        int count = toInt(str("count"), 20);
        int index = Math.max(1, toInt(str("index"), 1));
        List<JsonObject> out = new ArrayList<>();
        for (int i = (index - 1) * count; i < all.size() && i < index * count; i++) out.add(all.get(i));
        return out;
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A record built from the request's own fields (without seqid/tm/sign). */
    JsonObject record(Object... kv) {
        JsonObject o = Store.merge(new JsonObject(), req);
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** Finds a record by the first request field among names that holds a value. */
    JsonObject byId(String kind, String idField, String... requestFields) {
        for (String f : requestFields) {
            if (!str(f).isEmpty()) return s.find(kind, idField, str(f));
        }
        return null;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void copyAll(JsonObject to, JsonObject from, Map<String, String> rename) {
        for (Map.Entry<String, String> e : rename.entrySet()) if (from.has(e.getKey())) to.add(e.getValue(), from.get(e.getKey()));
    }
}
