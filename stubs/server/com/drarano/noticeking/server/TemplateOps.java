/*
 * Registers operation codes that answer template queries from the rows of templates.txt. `rows`
 * loads that file once, trying the class-path resource first and then `FILE` relative to the
 * working directory. It skips blank lines and lines starting with `#`, splits each remaining line
 * on `|` and uses field 0 as the row's kind. Each handler keeps the rows whose fields match the
 * request, where an empty wanted value matches everything. It then pages them with `Call.page` and
 * groups them by one field in first-seen order, naming groups from the "sort" rows. If loading
 * fails, the catalogue stays empty for the rest of the run.
 */
package com.drarano.noticeking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back end (part of stubs/server): the template catalogues that the
 * create screens pick from — express (20020005/6/9), rich (5001000x), company (20020016) and
 * poster (20010047) templates — read from the plain data file templates.txt beside this class,
 * filtered, searched and paged as each request asks. Company templates that were saved through
 * the app (table "companytmpl") are listed after the catalogue's.
 */
class TemplateOps {

    private static final String FILE = "stubs/server/com/drarano/noticeking/server/templates.txt";
    private static List<String[]> rows;

    static void register(Map<String, Call.Op> ops) {
        ops.put("20020006", c -> levels(c, "express"));
        ops.put("50010002", c -> levels(c, "rich"));
        ops.put("20020005", c -> c.ok("tmpllist", express(c, c.str("level1"), c.str("level2"), "")));
        ops.put("20020009", c -> c.ok("tmpllist", express(c, "", "", c.str("schinfo"))));
        ops.put("50010001", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (String[] t : rows("rich")) {                // tmplContent：富信的各段（JSON 列表，RichTemplateLinearLayout 读），数据文件的内容为一段文字
                if (match(t[2], c.str("sortLvl1")) && match(t[3], c.str("sortLvl2")) && (t[4] + t[5]).contains(c.str("searchContent"))) {
                    l.add(Call.obj("tmplId", t[1], "rmsTmplId", t[1], "tmplName", t[4], "tmplTitle", t[4], "tmplType", "1", "tmplRange", "1", "sortLvl1", t[2],
                            "sortLvl2", t[3], "resourceUrl", "", "tmplContent", "[" + Call.obj("type", "text", "text", t[5]) + "]", "isRecommend", "0", "createTm", "", "resourceType", "1", "tmplSmsContent", t[5]));
                }
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : group(c.page(l), "sortLvl2").entrySet()) {
                groups.add(Call.obj("sortcode", g.getKey(), "sortdes", sortName("rich", g.getKey()), "rmsTmpls", g.getValue()));
            }
            return c.ok("rmsTmpllist", groups, "receiveMaxCount", "500");
        });
        ops.put("20020016", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (String[] t : rows("company")) {
                if (match(t[2], c.str("auditState"))) l.add(Call.obj("tmplId", t[1], "auditState", t[2], "tmplTitle", t[3], "tmplContent", t[4], "tmplType", "1",
                        "tmplState", "1", "showState", "1", "createTime", ""));
            }
            l.addAll(c.s.filter("companytmpl", t -> c.myUfid().equals(Store.str(t, "createUfid")) && match(Store.str(t, "auditState"), c.str("auditState"))));
            return c.ok("tmplList", c.page(l), "totalNum", l.size());
        });
        ops.put("20010047", c -> {                          // postertype：逗号分隔的类型
            List<String> types = Arrays.asList(c.str("postertype").split(","));
            List<JsonObject> l = new ArrayList<>();
            for (String[] t : rows("poster")) {
                if (c.str("postertype").isEmpty() || types.contains(t[2])) {
                    l.add(Call.obj("posterid", t[1], "postertype", t[2], "typedesc", t[3], "postername", t[4], "posterdesc", t[4],
                            "posterurl", c.s.base + "h5/poster.html?posterid=" + t[1], "usestatus", "1", "isdefault", "0", "isfree", "1", "freemoney", "0", "h5tmplurl", ""));
                }
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : group(c.page(l), "typedesc").entrySet()) groups.add(Call.obj("typedesc", g.getKey(), "posters", g.getValue()));
            return c.ok("posterlist", groups);
        });
    }

    /** QueryExpressNoticeTemplateDescResponse: first-level sorts, and second-level sorts with their superiorcode. */
    private static JsonObject levels(Call c, String kind) {
        JsonArray level1s = new JsonArray(), level2s = new JsonArray();
        for (String[] s : rows("sort")) {
            if (!s[1].equals(kind)) continue;
            (s[3].equals("0") ? level1s : level2s).add(Call.obj("sortcode", s[2], "sortdes", s[4], "superiorcode", s[3], "url", ""));
        }
        return c.ok("level1s", level1s, "level2s", level2s);
    }

    /** Express templates of the level1/level2 sort (empty = all) containing the search text, paged, grouped by second-level sort (Tmpl). */
    private static JsonArray express(Call c, String level1, String level2, String search) {
        List<JsonObject> l = new ArrayList<>();
        for (String[] t : rows("express")) {
            if (match(t[2], level1) && match(t[3], level2) && t[4].contains(search)) l.add(Call.obj("tmplid", t[1], "tmplcontent", t[4], "sort", t[3]));
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : group(c.page(l), "sort").entrySet()) {
            for (JsonObject t : g.getValue()) t.remove("sort");
            groups.add(Call.obj("sortcode", g.getKey(), "sortdes", sortName("express", g.getKey()), "tmpletes", g.getValue()));
        }
        return groups;
    }

    private static boolean match(String value, String wanted) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> l, String field) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject o : l) m.computeIfAbsent(Store.str(o, field), k -> new ArrayList<>()).add(o);
        return m;
    }

    private static String sortName(String kind, String code) {
        for (String[] s : rows("sort")) if (s[1].equals(kind) && s[2].equals(code)) return s[4];
        return code;
    }

    /** The data file's rows of a kind (its first field). */
    static synchronized List<String[]> rows(String kind) {
        if (rows == null) {
            rows = new ArrayList<>();
            try (InputStream in = TemplateOps.class.getResourceAsStream("templates.txt")) {
                String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8);
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.trim().split("\\|"));
                }
            } catch (Exception e) {
                System.out.println("[stand-in server] no template catalogue: " + e);
            }
        }
        List<String[]> l = new ArrayList<>();
        for (String[] r : rows) if (r[0].equals(kind)) l.add(r);
        return l;
    }
}
