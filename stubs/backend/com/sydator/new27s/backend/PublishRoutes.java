package com.sydator.new27s.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.sydator.new27s.backend.Backend.ok;
import static com.sydator.new27s.backend.Backend.one;
import static com.sydator.new27s.backend.Backend.res;
import static com.sydator.new27s.backend.Store.s;

/** Part of the backend stand-in (the app's server). publish/*: upload and chat tokens, system messages; im/*: the chat relay of the IM stand-in. */
class PublishRoutes {
    private final Store s;
    private long lastMessageId;

    PublishRoutes(Backend b) {
        s = b.store;
        Map<String, Backend.Route> r = b.routes;
        r.put("publish/qiNiu", q -> ok(one("info", UploadHost.token(3600))));
        r.put("publish/rongYun", this::imToken);
        r.put("publish/pushMessageByUser", this::system);
        r.put("im/connect", q -> s.imTokens.containsKey(q.p("token")) ? ok(one("userId", s.imTokens.get(q.p("token")))) : res(500, "unknown token", null));
        r.put("im/send", this::send);
        r.put("im/poll", this::poll);
    }

    /** One chat token per user, kept across calls. */
    private JsonObject imToken(Backend.Req q) {
        String id = q.p("userId");
        if (s.users.get(id) == null) return res(10001, "no such user", null);
        for (Map.Entry<String, String> e : s.imTokens.entrySet()) if (e.getValue().equals(id)) return ok(one("info", e.getKey()));
        String t = UUID.randomUUID().toString();
        s.imTokens.put(t, id);
        return ok(one("info", t));
    }

    private JsonObject message(String from, String to, String type, String objectName, String content) {
        JsonObject m = new JsonObject();
        long now = System.currentTimeMillis();
        lastMessageId = Math.max(lastMessageId + 1, now);
        m.addProperty("messageId", lastMessageId);
        m.addProperty("senderUserId", from);
        m.addProperty("targetId", to);
        m.addProperty("conversationType", type);
        m.addProperty("objectName", objectName);
        m.addProperty("content", content);
        m.addProperty("sentTime", now);
        s.messages.add(m);
        return m;
    }

    /** A SYSTEM text message from userId to notifyUserId; its text is the message argument. */
    private JsonObject system(Backend.Req q) {
        if (s.users.get(q.p("notifyUserId")) == null) return res(10001, "no such user", null);
        JsonObject c = one("content", q.p("message"));
        c.addProperty("extra", q.p("pushData"));
        message(q.p("userId"), q.p("notifyUserId"), "SYSTEM", "RC:TxtMsg", c.toString());
        return ok(null);
    }

    private JsonObject send(Backend.Req q) {
        String from = s.imTokens.get(q.p("token"));
        if (from == null) return res(500, "unknown token", null);
        if (s.users.get(q.p("targetId")) == null) return res(10001, "no such user", null);
        JsonObject m = message(from, q.p("targetId"), q.p("conversationType"), q.p("objectName"), q.p("content"));
        JsonObject d = one("messageId", m.get("messageId"));
        d.add("sentTime", m.get("sentTime"));
        return ok(d);
    }

    /** Messages to or from the token's user after the given messageId, oldest first. */
    private JsonObject poll(Backend.Req q) {
        String me = s.imTokens.get(q.p("token"));
        if (me == null) return res(500, "unknown token", null);
        long after = q.p("after") == null || q.p("after").isEmpty() ? 0 : Long.parseLong(q.p("after"));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject m : s.messages)
            if (m.get("messageId").getAsLong() > after && (me.equals(s(m, "senderUserId")) || me.equals(s(m, "targetId")))) r.add(m);
        return ok(r);
    }
}
