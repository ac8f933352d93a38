/*
 * Part of the stand-in for the app's server: the activity centre (daily sign-in, activity list, coin
 * mall, share rewards, gold details) and the data authorisations. Data: "activities" (ActivityList
 * fields), "authItems" (UserIdentify name, processtype, tag), "activityCentre" {signGold [gold of streak
 * day 1..7, the last for every later day], shareGold, authGold, mallurl}. The user record keeps gold,
 * issign, signtime (the streak), signdate and percentage; records: "coins" (CoinsDetail plus mobile),
 * "shares", "authorizations".
 */
package com.iot.glb.stub;

import static com.iot.glb.stub.State.str;
import static com.iot.glb.stub.State.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;

public class ActivityServices implements Area {

    @Override
    public void register(Map<String, Service> s) {
        s.put("10037", this::sign);
        s.put("10068", req -> Reply.page(req, req.state.list("activities"), null));
        s.put("10092", this::coins);
        s.put("10098", this::mall);
        s.put("10045", this::share);
        s.put("10410", this::authItems);
        s.put("10099", this::authorize);
    }

    /**
     * The sign-in fields of a user record as of today: issign "1" only when signed today, and the streak
     * (signtime) 0 once a day was missed. The profile (10008) answers with them.
     */
    public static void signStatus(JsonObject user) {
        String last = str(user, "signdate");
        boolean today = last.equals(LocalDate.now().toString());
        user.addProperty("issign", today ? "1" : "0");
        if (!today && !last.equals(LocalDate.now().minusDays(1).toString())) user.addProperty("signtime", 0);
    }

    /** Sign: once a day; the streak goes on from yesterday or starts again; gold by streak day. */
    private JsonObject sign(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        signStatus(user);
        if ("1".equals(str(user, "issign"))) return Reply.fail("0001", "今日已签到");
        int streak = (int) num(str(user, "signtime")) + 1;
        JsonArray golds = centre(req).getAsJsonArray("signGold");
        int add = golds.get(Math.min(streak, golds.size()) - 1).getAsInt();
        user.addProperty("issign", "1");
        user.addProperty("signtime", streak);
        user.addProperty("signdate", LocalDate.now().toString());
        return Reply.ok(Reply.map("allgold", addGold(req, user, add, "签到"), "addgold", String.valueOf(add),
                "signtime", String.valueOf(streak)));
    }

    /** CoinsDetail: the user's gold records, newest first; paged. */
    private JsonObject coins(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonArray rows = new JsonArray(), all = req.state.list("coins");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(user, "mobile").equals(str(all.get(i).getAsJsonObject(), "mobile"))) rows.add(all.get(i));
        }
        return Reply.page(req, rows, null);
    }

    /** DuiBo: the coin mall's address for this user and balance. */
    private JsonObject mall(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        return Reply.ok(new JsonPrimitive(str(centre(req), "mallurl") + "?uid=" + str(user, "mobile")
                + "&credits=" + (int) num(str(user, "gold"))));
    }

    /** Share: sharetype "3", productid the platform ("2" Moments, "4" QZone); the first a day pays shareGold. */
    private JsonObject share(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        String mobile = str(user, "mobile"), day = LocalDate.now().toString(), platform = req.str("productid");
        boolean first = true;
        for (JsonElement e : req.state.list("shares")) {
            JsonObject s = e.getAsJsonObject();
            first &= !(mobile.equals(str(s, "mobile")) && day.equals(str(s, "date"))
                    && platform.equals(str(s, "productid")));
        }
        JsonObject s = new JsonObject();
        s.addProperty("mobile", mobile);
        s.addProperty("sharetype", req.str("sharetype"));
        s.addProperty("productid", platform);
        s.addProperty("date", day);
        req.state.add("shares", s);
        if (!first) return Reply.ok(Reply.map("allgold", String.valueOf((int) num(str(user, "gold")))));
        int add = (int) num(str(centre(req), "shareGold"));
        return Reply.ok(Reply.map("allgold", addGold(req, user, add, "分享"), "addgold", String.valueOf(add)));
    }

    /** UserIdentify: every authorisation item, state "1" when the user has done it. */
    private JsonObject authItems(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonArray items = new JsonArray();
        for (JsonElement e : req.state.list("authItems")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("state", done(req, user, str(item, "processtype")) ? "1" : "");
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("applyinfo", items);
        return Reply.ok(result);
    }

    /** Authorization: records the item (processtype); the first time pays authGold. Result GoldInfo. */
    private JsonObject authorize(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        String type = req.str("processtype");
        if (req.state.find("authItems", "processtype", type) == null) return Reply.fail("0001", "没有该授权项");
        int add = 0;
        if (!done(req, user, type)) {
            JsonObject a = new JsonObject();
            a.addProperty("mobile", str(user, "mobile"));
            a.addProperty("processtype", type);
            a.addProperty("time", System.currentTimeMillis());
            req.state.add("authorizations", a);
            add = (int) num(str(centre(req), "authGold"));
            addGold(req, user, add, "数据授权");
            int n = 0, all = req.state.list("authItems").size();
            for (JsonElement e : req.state.list("authItems")) {
                if (done(req, user, str(e.getAsJsonObject(), "processtype"))) n++;
            }
            user.addProperty("percentage", n * 100 / all + "%");
        }
        JsonObject info = new JsonObject();
        info.addProperty("addgold", add);
        return Reply.ok(info);
    }

    private static boolean done(Request req, JsonObject user, String processtype) {
        for (JsonElement e : req.state.list("authorizations")) {
            JsonObject a = e.getAsJsonObject();
            if (str(user, "mobile").equals(str(a, "mobile")) && processtype.equals(str(a, "processtype"))) return true;
        }
        return false;
    }

    /** Adds gold to the user, with its record in "coins"; returns the new balance. */
    private static String addGold(Request req, JsonObject user, int add, String source) {
        String all = String.valueOf((int) num(str(user, "gold")) + add);
        user.addProperty("gold", all);
        JsonObject c = new JsonObject();
        c.addProperty("mobile", str(user, "mobile"));
        c.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        c.addProperty("gold", String.valueOf(add));
        c.addProperty("source", source);
        c.addProperty("type", "1");
        req.state.add("coins", c);
        return all;
    }

    private static JsonObject centre(Request req) {
        return req.state.object("activityCentre");
    }
}
