package com.sydator.new27s.backend;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.sydator.new27s.backend.Backend.ok;
import static com.sydator.new27s.backend.Backend.res;
import static com.sydator.new27s.backend.Store.find;
import static com.sydator.new27s.backend.Store.is;
import static com.sydator.new27s.backend.Store.n;
import static com.sydator.new27s.backend.Store.rev;

/** Part of the backend stand-in (the app's server). Notices (NotifyBusiness records) kept for their receiver, notifyUserId. */
class NoticeRoutes {
    private final Store s;

    NoticeRoutes(Backend b) {
        s = b.store;
        Map<String, Backend.Route> r = b.routes;
        r.put("trends/createByUserNotify", this::create);
        r.put("trends/queryNotifyBusinessByUserIdForType", q -> ok(rev(find(s.notices, x -> is(x, "notifyUserId", q.p("userId")) && n(x, "notifyRead") == q.i("read") && n(x, "notifyType") == q.i("type")))));
        r.put("trends/updateStatusByNotify", this::read);
        r.put("trends/deleteNotifyBusinessById", q -> s.notices.remove(s.byId(s.notices, q.p("id"))) ? ok(null) : res(10001, "no such notice", null));
        r.put("trends/queryUserIdByNotifyBusiness", q -> b.page(q, rev(find(s.notices, x -> is(x, "notifyUserId", q.p("userId")) && (q.i("type") == 0 || n(x, "notifyType") == q.i("type")))), "info", null, false));
    }

    private JsonObject create(Backend.Req q) {
        JsonObject x = q.json();
        if (s.users.get(Store.s(x, "notifyUserId")) == null) return res(10001, "no such user", null);
        if (!x.has("notifyRead")) x.addProperty("notifyRead", 0);
        s.add(s.notices, x);
        return ok(null);
    }

    private JsonObject read(Backend.Req q) {
        JsonObject x = s.byId(s.notices, q.p("id"));
        if (x == null) return res(10001, "no such notice", null);
        x.addProperty("notifyRead", 1);
        return ok(null);
    }
}
