package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Stand-in for the app's back end (part of stubs/server): the in-memory store behind it.
 * Accounts (by account = phone), check codes, and one table of records (JSON objects) per kind of
 * thing the app creates: notices, drafts, friends, groups, organisations, uplink messages, video
 * records, templates... Nothing is stored on disk and nothing is canned but the template catalogue
 * (templates.txt, read by TemplateOps): lists answer what was
 * created through the app.
 */
public class Store {

    /** How long a check code stays valid. */
    public static long CHECK_CODE_TTL_MS = 5 * 60 * 1000L;

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String[]> checkCodes = new HashMap<>();      // acc -> {code, issued millis}
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();              // uploaded files by path
    /** The server's own address (H5_SERVICE): absolute H5 addresses are answered under it. */
    String base = "";
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();

    public synchronized String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    public synchronized List<JsonObject> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized JsonObject account(String acc) {
        return acc == null ? null : accounts.get(acc);
    }

    public synchronized JsonObject accountByUfid(String ufid) {
        for (JsonObject a : accounts.values()) {
            if (a.get("ufid").getAsString().equals(ufid)) return a;
        }
        return null;
    }

    /** An account by ufid, account or phone (receivers are named either way). */
    public synchronized JsonObject person(String id) {
        JsonObject a = account(id);
        return a != null ? a : accountByUfid(id);
    }

    /** The last check code issued for an account (the stand-in sends no SMS; it logs it). */
    public synchronized String lastCheckCode(String acc) {
        String[] c = checkCodes.get(acc);
        return c == null ? null : c[0];
    }

    synchronized String issueCheckCode(String acc) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(acc, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[stand-in server] check code for " + acc + ": " + code);
        return code;
    }

    /** null when the code is right, else the ret/desc pair that refuses it. */
    synchronized String[] verifyCheckCode(String acc, String code) {
        String[] c = checkCodes.get(acc);
        if (c == null || code == null || !c[0].equals(code)) return new String[]{"MNWAS1009", "验证码错误"};
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CHECK_CODE_TTL_MS) {
            return new String[]{"MNWAS1010", "验证码已过期，请重新获取"};
        }
        return null;
    }

    public synchronized JsonObject find(String kind, String field, String value) {
        for (JsonObject o : table(kind)) {
            if (value != null && value.equals(str(o, field))) return o;
        }
        return null;
    }

    public synchronized List<JsonObject> filter(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(kind)) if (p.test(o)) out.add(o);
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 应用的时间字段都是秒（DateUtil.getCalendarBySecond） */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A shallow copy with only the named fields (those that the response bean has). */
    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (from.has(f)) o.add(f, from.get(f));
        return o;
    }

    /** Copies every field of `from` except seqid/tm/sign into `to`. */
    static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getKey().equals("seqid") && !e.getKey().equals("tm") && !e.getKey().equals("sign")) to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
