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

/** Part of the backend stand-in (the app's server). trends/*: posts, tags, the home feed, praises, comments, notes and YESes, footprints. */
class ForumRoutes {
    private final Store s;
    private final Backend b;

    ForumRoutes(Backend b) {
        this.b = b;
        s = b.store;
        Map<String, Backend.Route> r = b.routes;
        r.put("trends/createTrends", this::createTrends);
        r.put("trends/deleteTrendsById", q -> s.posts.remove(s.byId(s.posts, q.p("id"))) ? ok(null) : res(10001, "no such post", null));
        r.put("trends/queryTrendsById", this::detail);
        r.put("trends/queryTrendsForNews", this::news);
        r.put("trends/queryIsPushForTrendsByList", q -> b.page(q, rev(s.posts), "info", s::userPost, true));
        r.put("trends/queryUserHome", q -> b.page(q, rev(find(s.posts, p -> is(p, "userId", q.p("goUserId")))), "info", s::userPost, true));
        r.put("trends/queryTrendsByCityList", this::byCity);
        r.put("trends/queryFirstByCreateTrendsUser", q -> b.page(q, rev(find(s.posts, p -> is(p, "issueUnifyContent", q.p("content")))), "info", s::userPost, true));
        r.put("trends/queryUserByHome", q -> b.page(q, postsAsUsers(find(s.posts, p -> is(p, "userId", q.p("userId")))), "info", null, false));
        r.put("trends/queryFirstByStatr", this::tags);
        r.put("trends/queryTrendsByFirst", q -> ok(one("boo", firstOf(q.p("content")) == null)));
        r.put("trends/queryTextCount", q -> ok(one("count", find(s.posts, p -> is(p, "issueUnifyContent", q.p("text"))).size())));
        r.put("trends/updataByHongDian", q -> flag(q, "isHongdian", q.p("text")));
        r.put("trends/updataByHongDianForTwo", q -> flag(q, "supplementUser", q.i("text")));
        r.put("trends/trendsPraise", this::praise);
        r.put("trends/queryPraiseList", this::praiseList);
        r.put("trends/createTrendsMessage", q -> add(s.comments, q.json()));
        r.put("trends/queryTrendsMessage", this::comments);
        r.put("trends/deleteTrendsMessageById", q -> s.comments.remove(s.byId(s.comments, q.p("id"))) ? ok(null) : res(10001, "no such comment", null));
        r.put("trends/createXmeeting", this::createMeeting);
        r.put("trends/queryXmeetingByInfo", q -> ok(one("xMeeting", meeting(q.p("trendsId")))));
        r.put("trends/deleteXmeeting", q -> s.meetings.remove(s.byId(s.meetings, q.p("id"))) ? ok(null) : res(10001, "no such note", null));
        r.put("trends/createXmeetingUser", this::yes);
        r.put("trends/queryXmeetingUserByInfo", this::yesList);
        r.put("trends/queryShipYes", q -> ok(one("code", find(s.yeses, y -> is(y, "userId", q.p("userId")) && is(y, "trendsId", q.p("trendsId"))).size())));
        r.put("trends/getFirstIssueId", this::firstIssue);
        r.put("trends/showXFootprintIntr", q -> ok(one("text", first(s.footprintMains, f -> is(f, "trendsId", q.p("trendsId"))))));
        r.put("trends/createXFootprintIntr", this::createFootprintMain);
        r.put("trends/createXFootprint", q -> add(s.footprints, q.json()));
        r.put("trends/showXFootprint", q -> b.page(q, rev(find(s.footprints, f -> is(f, "footprintId", q.p("footprintId")))), "info", f -> s.pub(s(f, "userId")), false));
    }

    private JsonObject add(List<JsonObject> list, JsonObject o) {
        s.add(list, o);
        return ok(null);
    }

    private JsonObject createTrends(Backend.Req q) {
        JsonObject p = q.json();
        if (s.users.get(s(p, "userId")) == null) return res(10001, "no such user", null);
        return add(s.posts, p);
    }

    private JsonObject flag(Backend.Req q, String k, Object v) {
        JsonObject p = s.byId(s.posts, q.p("id"));
        if (p == null) return res(10001, "no such post", null);
        p.add(k, Backend.G.toJsonTree(v));
        return ok(null);
    }

    private List<JsonObject> praisesOf(String trendsId) {
        return find(s.praises, x -> is(x, "praiseId", trendsId));
    }

    private JsonObject detail(Backend.Req q) {
        JsonObject p = s.byId(s.posts, q.p("id"));
        if (p == null) return res(10001, "no such post", null);
        p = p.deepCopy();
        String t = s(p, "trendsId");
        p.addProperty("supplementPraise", first(praisesOf(t), x -> is(x, "userId", q.p("userId"))) != null ? 1 : 0);
        JsonObject d = one("info", p);
        d.add("user", Backend.G.toJsonTree(s.pub(s(p, "userId"))));
        d.addProperty("praiseNum", praisesOf(t).size());
        d.addProperty("count", find(s.comments, c -> is(c, "trendsId", t)).size());
        return ok(d);
    }

    /**
     * Home feed: four newest posts not among the ids the client has shown as leads, then the
     * rest; when every post has led once, four random posts and then the rest.
     */
    private JsonObject news(Backend.Req q) {
        JsonObject in = q.json();
        Set<String> shown = new HashSet<>();
        for (String k : in.keySet()) shown.add(s(in, k));
        List<JsonObject> all = rev(s.posts), four = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject p : all) (four.size() < 4 && !shown.contains(s(p, "id")) ? four : rest).add(p);
        JsonObject d = new JsonObject();
        if (four.isEmpty()) {
            Collections.shuffle(rest);
            d.add("trendsDetailsRand", Backend.G.toJsonTree(rest.subList(0, Math.min(4, rest.size()))));
            rest = new ArrayList<>(rest.subList(Math.min(4, rest.size()), rest.size()));
            d.add("trendsDetailsSupplement", Backend.G.toJsonTree(rest));
        } else {
            d.add("trendsDetailsBy200", Backend.G.toJsonTree(rest.subList(0, Math.min(200, rest.size()))));
        }
        d.add("trendsDetailsByFour", Backend.G.toJsonTree(four));
        return ok(d);
    }

    private JsonObject byCity(Backend.Req q) {
        String c = q.p("cityName");
        return b.page(q, rev(find(s.posts, p -> c != null && !c.isEmpty() && (String.valueOf(s(p, "trueAddress")) + s(p, "userAddress") + s(p, "issueUnifyContent")).contains(c))), "info", s::userPost, true);
    }

    /** A user's posts as UserBean items (the page of thumbnails on a user card). */
    private List<JsonObject> postsAsUsers(List<JsonObject> posts) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : rev(posts)) r.add(s.userPost(p));
        return r;
    }

    /** The first post of a tag (the one later posts depend on). */
    private JsonObject firstOf(String tag) {
        return first(s.posts, p -> is(p, "issueUnifyContent", tag));
    }

    /** Tags containing the text, one per tag, the exact match first. */
    private JsonObject tags(Backend.Req q) {
        String t = q.p("content") == null ? "" : q.p("content");
        List<JsonObject> r = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject p : s.posts) {
            String tag = s(p, "issueUnifyContent");
            if (tag == null || !tag.contains(t) || !seen.add(tag)) continue;
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("trendsById", p.get("id"));
            o.add("userId", p.get("userId"));
            o.add("trendsId", p.get("trendsId"));
            o.addProperty("type", n(p, "issueType"));
            o.addProperty("issueUnifyContent", tag);
            r.add(tag.equals(t) ? 0 : r.size(), o);
        }
        return ok(one("info", r.subList(0, Math.min(20, r.size()))));
    }

    /** Praises the post, or takes the praise back when there is one. */
    private JsonObject praise(Backend.Req q) {
        JsonObject in = q.json();
        if (s.post(s(in, "praiseId")) == null) return res(10001, "no such post", null);
        JsonObject old = first(praisesOf(s(in, "praiseId")), x -> is(x, "userId", s(in, "userId")));
        if (old != null) s.praises.remove(old);
        else s.add(s.praises, in);
        return ok(null);
    }

    private JsonObject praiseList(Backend.Req q) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject x : rev(praisesOf(q.p("praiseId")))) users.add(s.pub(s(x, "userId")));
        return b.page(q, users, "info", null, true);
    }

    private JsonObject comments(Backend.Req q) {
        List<JsonObject> all = find(s.comments, c -> is(c, "trendsId", q.p("trendsId")));
        JsonObject r = b.page(q, rev(all), "info", null, true);
        r.getAsJsonObject("data").addProperty("count", all.size());
        return r;
    }

    /** The note of a post while it runs (until endTime). */
    private JsonObject meeting(String trendsId) {
        return first(s.meetings, m -> is(m, "trendsId", trendsId) && Long.parseLong(s(m, "endTime")) > System.currentTimeMillis());
    }

    private JsonObject createMeeting(Backend.Req q) {
        JsonObject m = q.json();
        if (s.post(s(m, "trendsId")) == null) return res(10001, "no such post", null);
        s.meetings.removeAll(find(s.meetings, x -> is(x, "trendsId", s(m, "trendsId"))));
        return add(s.meetings, m);
    }

    private JsonObject yes(Backend.Req q) {
        JsonObject y = q.json();
        if (meeting(s(y, "trendsId")) == null) return res(10001, "no running note", null);
        if (first(s.yeses, x -> is(x, "userId", s(y, "userId")) && is(x, "trendsId", s(y, "trendsId"))) != null) return res(10003, "already said YES", null);
        return add(s.yeses, y);
    }

    private JsonObject yesList(Backend.Req q) {
        List<JsonObject> ys = rev(find(s.yeses, y -> is(y, "trendsId", q.p("trendsId")))), users = new ArrayList<>();
        for (JsonObject y : ys) users.add(s.pub(s(y, "userId")));
        JsonObject d = one("xMeeting", ys);
        d.add("users", Backend.G.toJsonTree(users));
        return ok(d);
    }

    /** The first post of a tag, and whether its footprint board exists (code 1) or not yet (0). */
    private JsonObject firstIssue(Backend.Req q) {
        JsonObject p = firstOf(q.p("issueUnifyContent"));
        if (p == null) return res(10001, "no such tag", null);
        JsonObject d = one("text", p);
        d.addProperty("code", first(s.footprintMains, f -> is(f, "trendsId", s(p, "trendsId"))) == null ? 0 : 1);
        return ok(d);
    }

    /** A footprint board shows the pictures of the post it starts from. */
    private JsonObject createFootprintMain(Backend.Req q) {
        JsonObject f = q.json(), p = s.post(s(f, "trendsId"));
        if (p == null) return res(10001, "no such post", null);
        if (first(s.footprintMains, x -> is(x, "trendsId", s(f, "trendsId"))) != null) return res(10003, "board exists", null);
        for (String k : new String[]{"picFirstPath", "picSecondPath", "picThirdPath", "picFourthPath", "picFifthPath", "picSixthPath", "videoPath", "videoPicPath"}) if (p.has(k) && !f.has(k)) f.add(k, p.get(k));
        return add(s.footprintMains, f);
    }
}
