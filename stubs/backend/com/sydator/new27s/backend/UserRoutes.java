package com.sydator.new27s.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static com.sydator.new27s.backend.Backend.ok;
import static com.sydator.new27s.backend.Backend.one;
import static com.sydator.new27s.backend.Backend.res;
import static com.sydator.new27s.backend.Store.is;
import static com.sydator.new27s.backend.Store.s;

/** Part of the backend stand-in (the app's server). user/*: SMS login, password login, token check, the profile record. */
class UserRoutes {
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    UserRoutes(Backend b) {
        s = b.store;
        Map<String, Backend.Route> r = b.routes;
        r.put("user/sendSms", this::sendSms);
        r.put("user/userLoginByPhone", this::loginByPhone);
        r.put("user/userLoginByPassword", this::loginByPassword);
        r.put("user/verifyToken", q -> s.byField("accessToken", q.p("accessToken")) != null ? ok(null)
                : s.oldTokens.contains(q.p("accessToken")) ? res(500, "signed in elsewhere", null) : res(10001, "token invalid", null));
        r.put("user/queryUserDetail", this::detail);
        r.put("user/createUserInfo", this::createUserInfo);
        r.put("user/userSetPassword", this::setPassword);
        r.put("user/queryUserNameByEsc", q -> s.byField("userName", trim(q.p("userName"))) == null ? res(2828, "name free", null) : res(10003, "name taken", null));
    }

    private static String trim(String v) {
        return v == null ? null : v.trim();
    }

    private JsonObject sendSms(Backend.Req q) {
        String phone = q.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return res(10001, "bad phone number", null);
        String code = String.format("%06d", random.nextInt(1000000));
        s.sms.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return res(88888, "sms sent", null);
    }

    /** Logs the user in with a fresh token (the old one answers 500); the reply carries the whole record. */
    private JsonObject login(JsonObject u) {
        if (u.has("accessToken")) s.oldTokens.add(s(u, "accessToken"));
        u.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return ok(one("user", u));
    }

    private JsonObject loginByPhone(Backend.Req q) {
        String phone = q.p("phone"), code = s.sms.get(phone);
        if (code == null || !code.equals(q.p("smsCode"))) return res(10002, "wrong sms code", null);
        s.sms.remove(phone);
        JsonObject u = s.byField("phone", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("userId", String.valueOf(s.next()));
            u.addProperty("phone", phone);
            s.users.put(s(u, "userId"), u);
        }
        return login(u);
    }

    private JsonObject loginByPassword(Backend.Req q) {
        JsonObject u = s.byField("phone", q.p("phone"));
        String pw = q.p("password");
        return u != null && pw != null && !pw.isEmpty() && is(u, "password", pw) ? login(u) : res(10002, "wrong phone or password", null);
    }

    private JsonObject detail(Backend.Req q) {
        JsonObject u = s.users.get(q.p("userId"));
        if (u == null) return res(10001, "no such user", null);
        u = u.deepCopy();
        u.remove("password");
        return ok(one("user", u));
    }

    /** Saves the profile fields sent; id, token, phone and password stay as they are. */
    private JsonObject createUserInfo(Backend.Req q) {
        JsonObject in = q.json(), u = s.users.get(s(in, "userId"));
        if (u == null) return res(10001, "no such user", null);
        for (String k : new String[]{"userId", "accessToken", "phone", "password"}) in.remove(k);
        for (Map.Entry<String, com.google.gson.JsonElement> e : in.entrySet()) u.add(e.getKey(), e.getValue());
        String[] city = s(u, "cityName") == null ? new String[0] : s(u, "cityName").split(" ");
        if (city.length > 1 && Store.first(s.cities, c -> is(c, "cityName", city[1])) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("cityId", city[1]);
            c.addProperty("cityName", city[1]);
            c.addProperty("cityUserNum", "0");
            c.addProperty("cityPush", "1");
            s.add(s.cities, c);
        }
        return ok(null);
    }

    private JsonObject setPassword(Backend.Req q) {
        JsonObject u = s.byField("accessToken", q.p("accessToken"));
        String pw = q.p("password");
        if (u == null) return res(500, "token invalid", null);
        if (pw == null || pw.isEmpty()) return res(10001, "empty password", null);
        u.addProperty("password", pw);
        return ok(null);
    }
}
