package com.sydator.new27s.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.sydator.new27s.backend.Backend.ok;
import static com.sydator.new27s.backend.Backend.one;
import static com.sydator.new27s.backend.Backend.res;
import static com.sydator.new27s.backend.Store.find;
import static com.sydator.new27s.backend.Store.first;
import static com.sydator.new27s.backend.Store.is;
import static com.sydator.new27s.backend.Store.n;
import static com.sydator.new27s.backend.Store.rev;
import static com.sydator.new27s.backend.Store.s;

/**
 * Part of the backend stand-in (the app's server). People and places: positions and nearby users, greetings and friends (relation status 0
 * pending, 1 friends, 2 refused), recommended users, cities.
 */
class SocialRoutes {
    private final Store s;
    private final Backend b;

    SocialRoutes(Backend b) {
        this.b = b;
        s = b.store;
        Map<String, Backend.Route> r = b.routes;
        r.put("user/setUserAmap", this::setAmap);
        r.put("user/queryNearUserForNew", q -> ok(near(q.json())));
        r.put("trends/queryNewForByNearUserTrends", this::nearTags);
        r.put("user/queryNewNearUser", this::newNear);
        r.put("user/updateByUserPush", this::setPush);
        r.put("user/queryUserByPush", q -> b.page(q, pushed(null), "simple", null, true));
        r.put("user/queryUserByPushForSex", q -> b.page(q, pushed(q.p("type")), "simple", null, true));
        r.put("user/queryByOnlyOneUser", this::oneMore);
        r.put("trends/sendXRelationSendByCreate", this::greet);
        r.put("trends/queryXRelationSendByCertify", this::status);
        r.put("trends/updateXRelationSend", this::answer);
        r.put("trends/queryXRelationByUserList", this::friends);
        r.put("trends/queryXRelationSendByUserList", this::received);
        r.put("trends/queryCityByAdminForCode", this::cities);
        r.put("trends/createCity", q -> add(s.cities, q.json()));
        r.put("trends/updateByCityNum", q -> city(q, "cityUserNum", q.p("cityNum")));
        r.put("trends/pushCtiyByCode", q -> city(q, "cityPush", q.p("cityPush")));
        seedCities();
    }

    /** A few pushed cities to start, each with a plain one-colour picture the image host serves. */
    private void seedCities() {
        String[] names = {"北京市", "上海市", "广州市", "成都市"};
        int[] colours = {0xE53935, 0x1E88E5, 0x43A047, 0xFDD835};
        for (int i = 0; i < names.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("cityId", names[i]);
            c.addProperty("cityName", names[i]);
            c.addProperty("cityImg", "city" + i + ".png");
            c.addProperty("cityUserNum", "0");
            c.addProperty("cityPush", "1");
            s.add(s.cities, c);
            s.files.put("city" + i + ".png", png(colours[i]));
        }
    }

    private static byte[] png(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private JsonObject add(List<JsonObject> list, JsonObject o) {
        s.add(list, o);
        return ok(null);
    }

    private JsonObject setAmap(Backend.Req q) {
        JsonObject in = q.json(), u = s.users.get(s(in, "userId"));
        if (u == null) return res(10001, "no such user", null);
        for (String k : new String[]{"latitude", "longitude", "address"}) if (in.has(k)) u.add(k, in.get(k));
        return ok(null);
    }

    private static double km(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(Double.parseDouble(s(a, "latitude"))), la2 = Math.toRadians(Double.parseDouble(s(b, "latitude")));
        double dl = Math.toRadians(Double.parseDouble(s(b, "longitude")) - Double.parseDouble(s(a, "longitude")));
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
    }

    private static boolean located(JsonObject o) {
        return s(o, "latitude") != null && !s(o, "latitude").isEmpty() && s(o, "longitude") != null && !s(o, "longitude").isEmpty();
    }

    /** Other users matching a NearByUserRequestBean: sex (2 = all), age range, radius in metres. */
    private List<JsonObject> near(JsonObject f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject u : s.users.values()) {
            if (is(u, "userId", s(f, "userId")) || s(u, "cityName") == null) continue;
            if (n(f, "sex") != 2 && f.has("sex") && !is(u, "sex", s(f, "sex"))) continue;
            if (u.has("age") && f.has("ageMax") && (n(u, "age") < n(f, "ageMin") || n(u, "age") > n(f, "ageMax"))) continue;
            if (located(f) && located(u) && km(f, u) * 1000 > n(f, "radius")) continue;
            r.add(s.pub(s(u, "userId")));
        }
        return r;
    }

    /** The latest post of each nearby user, one per tag, as UserBean items. */
    private JsonObject nearTags(Backend.Req q) {
        Set<String> ids = new HashSet<>(), tags = new HashSet<>();
        for (JsonObject u : near(q.json())) ids.add(s(u, "userId"));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : rev(s.posts)) if (ids.remove(s(p, "userId")) && tags.add(s(p, "issueUnifyContent"))) r.add(s.userPost(p));
        return ok(r);
    }

    /** Other users (the nearest first when both are located): all, ten at random, ten with posts at random. */
    private JsonObject newNear(Backend.Req q) {
        JsonObject me = q.json();
        List<JsonObject> all = new ArrayList<>(), withPosts = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(s(me, "userId"));
        for (JsonObject p : rev(s.posts)) if (seen.add(s(p, "userId"))) withPosts.add(s.userPost(p));
        all.addAll(withPosts);
        for (String id : s.users.keySet()) if (s.users.get(id).has("cityName") && seen.add(id)) all.add(s.pub(id));
        if (located(me)) all.sort((x, y) -> Double.compare(located(x) ? km(me, x) : 1e9, located(y) ? km(me, y) : 1e9));
        List<JsonObject> rand = new ArrayList<>(all);
        Collections.shuffle(rand);
        Collections.shuffle(withPosts);
        JsonObject d = one("userList", all);
        d.add("userByRand", Backend.G.toJsonTree(rand.subList(0, Math.min(10, rand.size()))));
        d.add("userPushByRand", Backend.G.toJsonTree(withPosts.subList(0, Math.min(10, withPosts.size()))));
        return ok(d);
    }

    private JsonObject setPush(Backend.Req q) {
        JsonObject u = s.users.get(q.p("userId"));
        if (u == null) return res(10001, "no such user", null);
        u.addProperty("isPush", q.p("isPush"));
        return ok(null);
    }

    /** Users with a finished profile, not opted out (isPush "0"), of the given sex if any. */
    private List<JsonObject> pushed(String sex) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject u : rev(new ArrayList<>(s.users.values())))
            if (s(u, "cityName") != null && !is(u, "isPush", "0") && (sex == null || is(u, "sex", sex))) r.add(s.pub(s(u, "userId")));
        return r;
    }

    /** One more user of the sex asked for, none of the ten shown (userIdA..userIdJ). */
    private JsonObject oneMore(Backend.Req q) {
        JsonObject in = q.json();
        Set<String> shown = new HashSet<>();
        for (char c = 'A'; c <= 'J'; c++) shown.add(s(in, "userId" + c));
        List<JsonObject> r = find(pushed(s(in, "sex")), u -> !shown.contains(s(u, "userId")));
        if (r.isEmpty()) return res(10001, "no more users", null);
        Collections.shuffle(r);
        return ok(one("user", r.get(0)));
    }

    private JsonObject between(String a, String b2, int status) {
        return first(s.relations, x -> n(x, "status") == status && (is(x, "userId", a) && is(x, "toUserId", b2) || is(x, "userId", b2) && is(x, "toUserId", a)));
    }

    private JsonObject from(String a, String b2, int status) {
        return first(s.relations, x -> n(x, "status") == status && is(x, "userId", a) && is(x, "toUserId", b2));
    }

    private JsonObject greet(Backend.Req q) {
        JsonObject in = q.json();
        String a = s(in, "userId"), to = s(in, "toUserId");
        if (s.users.get(a) == null || s.users.get(to) == null || a.equals(to)) return res(10001, "no such user", null);
        if (between(a, to, 1) != null || from(a, to, 0) != null) return res(10003, "already sent", null);
        s.relations.remove(from(a, to, 2));
        in.addProperty("status", 0);
        return add(s.relations, in);
    }

    /** 3 friends, 2 greeting pending, 1 greeting refused before, 0 nothing yet. */
    private JsonObject status(Backend.Req q) {
        String a = q.p("userId"), to = q.p("toUserId");
        int code = between(a, to, 1) != null ? 3 : from(a, to, 0) != null ? 2 : from(a, to, 2) != null ? 1 : 0;
        return ok(one("code", code));
    }

    /** type 1 accept / 2 refuse the greeting of toUserId to userId, 3 end the friendship. */
    private JsonObject answer(Backend.Req q) {
        String me = q.p("userId"), other = q.p("toUserId");
        int type = q.i("type");
        JsonObject x = type == 3 ? between(me, other, 1) : from(other, me, 0);
        if (x == null) return res(10001, "no such relation", null);
        if (type == 3) s.relations.remove(x);
        else x.addProperty("status", type == 1 ? 1 : 2);
        return ok(null);
    }

    private JsonObject friends(Backend.Req q) {
        String me = q.p("userId");
        List<JsonObject> rel = rev(find(s.relations, x -> n(x, "status") == 1 && (is(x, "userId", me) || is(x, "toUserId", me))));
        return b.page(q, rel, "info", x -> s.pub(is(x, "userId", me) ? s(x, "toUserId") : s(x, "userId")), true);
    }

    private JsonObject received(Backend.Req q) {
        return b.page(q, rev(find(s.relations, x -> n(x, "status") == 0 && is(x, "toUserId", q.p("userId")))), "info", x -> s.pub(s(x, "userId")), true);
    }

    /** Cities (of one push state if asked), ranked ones first; a city without a picture shows its latest post's. */
    private JsonObject cities(Backend.Req q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : find(s.cities, c -> q.p("cityPush") == null || is(c, "cityPush", q.p("cityPush")))) {
            JsonObject o = c.deepCopy();
            JsonObject p = s(o, "cityImg") != null ? null : first(rev(s.posts), x -> String.valueOf(s(x, "trueAddress")).contains(s(o, "cityName")) && x.has("picFirstPath"));
            if (p != null) o.add("cityImg", p.get("picFirstPath"));
            r.add(o);
        }
        r.sort((x, y) -> Integer.compare(n(x, "cityUserNum") == 0 ? Integer.MAX_VALUE : n(x, "cityUserNum"), n(y, "cityUserNum") == 0 ? Integer.MAX_VALUE : n(y, "cityUserNum")));
        return b.page(q, r, "info", null, true);
    }

    private JsonObject city(Backend.Req q, String k, String v) {
        JsonObject c = s.byId(s.cities, q.p("id"));
        if (c == null) return res(10001, "no such city", null);
        c.addProperty(k, v);
        return ok(null);
    }
}
