package com.sydator.new27s.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The backend stand-in's state (it stands in for the app's server). Records are JSON objects whose field names are those of the app's beans
 * (users as UserInfoBaseBean, posts as ForumBaseBean, ...). Lists keep insertion order.
 */
public class Store {
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> imTokens = new HashMap<>();
    /** Tokens replaced by a later login. */
    public final java.util.Set<String> oldTokens = new java.util.HashSet<>();
    public final List<JsonObject> posts = new ArrayList<>(), praises = new ArrayList<>(), comments = new ArrayList<>(),
            meetings = new ArrayList<>(), yeses = new ArrayList<>(), relations = new ArrayList<>(), notices = new ArrayList<>(),
            footprintMains = new ArrayList<>(), footprints = new ArrayList<>(), cities = new ArrayList<>(), messages = new ArrayList<>();
    /** Uploaded files by key; written by the upload host's threads too. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int seq = 100000;

    int next() {
        return ++seq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static boolean is(JsonObject o, String k, String v) {
        return v != null && v.equals(s(o, k));
    }

    static List<JsonObject> find(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list) if (p.test(o)) r.add(o);
        return r;
    }

    static JsonObject first(List<JsonObject> list, Predicate<JsonObject> p) {
        for (JsonObject o : list) if (p.test(o)) return o;
        return null;
    }

    /** Newest first. */
    static List<JsonObject> rev(List<JsonObject> list) {
        List<JsonObject> r = new ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }

    JsonObject byId(List<JsonObject> list, String id) {
        return first(list, o -> is(o, "id", id));
    }

    JsonObject byField(String k, String v) {
        return first(new ArrayList<>(users.values()), u -> is(u, k, v));
    }

    /** A user as others see it: no token, password or phone. */
    JsonObject pub(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) return null;
        u = u.deepCopy();
        u.remove("accessToken");
        u.remove("password");
        u.remove("phone");
        return u;
    }

    JsonObject post(String trendsId) {
        return first(posts, p -> is(p, "trendsId", trendsId));
    }

    /** The poster as a UserBean carrying this post's fields (ids, issue, pictures). */
    JsonObject userPost(JsonObject p) {
        JsonObject u = pub(s(p, "userId"));
        if (u == null) u = new JsonObject();
        u.add("ids", p.get("id"));
        u.add("issue", p.get("issueUnifyContent"));
        for (String k : new String[]{"issueType", "wheFirstIssue", "stockpileType", "picFirstPath", "videoPicPath"}) if (p.has(k)) u.add(k, p.get(k));
        if (!p.has("picFirstPath") && p.has("videoPicPath")) u.add("picFirstPath", p.get("videoPicPath"));
        return u;
    }

    /** Adds a record with a fresh id and createTime. */
    JsonObject add(List<JsonObject> list, JsonObject o) {
        o.addProperty("id", next());
        o.addProperty("createTime", now());
        list.add(o);
        return o;
    }
}
