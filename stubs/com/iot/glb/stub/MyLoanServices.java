/*
 * Part of the stand-in for the app's server: the user's own applications (list, detail, delete, urge,
 * result feedback, repayment plan) and card applications. Reads "applications" (written by Apply, see
 * LoanServices; seeded ones may give "hoursago" instead of "time"), "products", "clicks" (card clicks,
 * type "card") and "creditCards"; "loanDetail" holds the detail texts (instruction per state, othercomment,
 * failinfo, successinfo, strategyurl, largeloan) that an application or its product may override.
 */
package com.iot.glb.stub;

import static com.iot.glb.stub.State.str;
import static com.iot.glb.stub.State.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyLoanServices implements Area {

    private static final long HOUR = 3600 * 1000L;

    @Override
    public void register(Map<String, Service> s) {
        s.put("10006", this::loanList);
        s.put("10007", this::loanDetail);
        s.put("10019", this::delete);
        s.put("10023", this::urge);
        s.put("10079", this::feedback);
        s.put("10056", this::repayShow);
        s.put("10057", this::repaySet);
        s.put("10028", this::cardOrders);
    }

    /** SearchLoanList: the user's applications as LoanList rows, newest first; paged. */
    private JsonObject loanList(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : req.state.list("applications")) {
            if (str(user, "mobile").equals(str(e.getAsJsonObject(), "mobile"))) mine.add(e.getAsJsonObject());
        }
        mine.sort(Comparator.comparingLong((JsonObject a) -> -time(a)));
        JsonArray rows = new JsonArray();
        for (JsonObject a : mine) rows.add(row(req, a));
        return Reply.page(req, rows, null);
    }

    /** SearchLoanDetail: one of the user's applications as LoanDetail. */
    private JsonObject loanDetail(Request req) {
        JsonObject a = own(req);
        if (a == null) return Reply.fail("0001", "申请不存在");
        JsonObject d = row(req, a), p = product(req, a), texts = req.state.object("loanDetail");
        for (String f : new String[] {"othercomment", "failinfo", "successinfo", "strategyurl", "largeloan",
                "otherurl", "refproductid", "androidpaymenturl"}) {
            d.addProperty(f, pick(f, a, p, texts));
        }
        if (str(d, "androidpaymenturl").isEmpty()) d.addProperty("androidpaymenturl", str(p, "company") + "?repay=" + str(a, "id"));
        JsonObject says = texts.has("instruction") ? texts.getAsJsonObject("instruction") : new JsonObject();
        d.addProperty("instruction", a.has("instruction") ? str(a, "instruction") : str(says, str(a, "userbstate")));
        // Types 1 to 3 say how the detail shows the state; any other kind shows it as the server keeps it (3).
        String type = str(a, "producttype");
        d.addProperty("producttype", type.matches("[123]") ? type : "3");
        d.addProperty("userpress", str(a, "userpress").isEmpty() ? "0" : str(a, "userpress"));
        JsonObject plan = a.has("repay") ? a.getAsJsonObject("repay") : new JsonObject();
        d.addProperty("isprompt", "1".equals(str(plan, "isprompt")) ? "1" : "0");
        return Reply.ok(d);
    }

    /** DeleteOrder: removes one of the user's applications. */
    private JsonObject delete(Request req) {
        JsonObject a = own(req);
        if (a == null) return Reply.fail("0001", "申请不存在");
        req.state.list("applications").remove(a);
        return Reply.ok(Reply.map("id", str(a, "id")));
    }

    /** ChuiOrder: urges the review once, from 24 hours after the application. */
    private JsonObject urge(Request req) {
        JsonObject a = own(req);
        if (a == null) return Reply.fail("0001", "申请不存在");
        if ("1".equals(str(a, "userpress"))) return Reply.fail("0001", "您已催审过了");
        if (System.currentTimeMillis() - time(a) < 24 * HOUR) return Reply.fail("0001", "申请满24小时后才能催审");
        a.addProperty("userpress", "1");
        return Reply.ok(Reply.map("id", str(a, "id")));
    }

    /** LoanFeedBack: the user reports "not approved" (status 0, state 4) or "received" (1, state 6), once. */
    private JsonObject feedback(Request req) {
        JsonObject a = own(req);
        if (a == null) return Reply.fail("0001", "申请不存在");
        if (!str(a, "userbstate").matches("[012]?")) return Reply.fail("0001", "申请状态已确定，无法再次更改");
        a.addProperty("userbstate", "1".equals(req.str("status")) ? "6" : "4");
        return Reply.ok(Reply.map("userbstate", str(a, "userbstate")));
    }

    /** RepayShow: the saved plan of the application, else its amount and term with the reminder off. */
    private JsonObject repayShow(Request req) {
        JsonObject a = own(req);
        if (a == null) return Reply.fail("0001", "申请不存在");
        if (a.has("repay")) return Reply.ok(a.getAsJsonObject("repay"));
        return Reply.ok(Reply.map("loanid", str(a, "id"), "loanamount", str(a, "loanamount"),
                "loanlong", str(a, "loanlong"), "isprompt", "0"));
    }

    /** RepaySet: stores the plan; a repay or reminder day is 1 to 31, and a reminder needs its day. */
    private JsonObject repaySet(Request req) {
        JsonObject a = own(req);
        if (a == null) return Reply.fail("0001", "申请不存在");
        for (String f : new String[] {"monthlyrepayday", "promptday"}) {
            if (!req.str(f).matches("|[1-9]|[12][0-9]|3[01]")) return Reply.fail("0001", "日期不正确");
        }
        if ("1".equals(req.str("isprompt")) && req.str("promptday").isEmpty()) return Reply.fail("0001", "请设置提醒时间");
        JsonObject plan = new JsonObject();
        plan.addProperty("loanid", str(a, "id"));
        for (String f : new String[] {"loanamount", "loanlong", "monthlyrepayamount", "monthlyrepayday", "isprompt", "promptday"}) {
            plan.addProperty(f, req.str(f));
        }
        a.add("repay", plan);
        return Reply.ok(plan);
    }

    /** SearchCreditCardOrder: the cards the user went to apply for (card clicks), latest first, one row a card. */
    private JsonObject cardOrders(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonArray rows = new JsonArray(), clicks = req.state.list("clicks");
        List<String> seen = new ArrayList<>();
        for (int i = clicks.size() - 1; i >= 0; i--) {
            JsonObject c = clicks.get(i).getAsJsonObject();
            JsonObject card = req.state.find("creditCards", "id", str(c, "cardid"));
            if (!"card".equals(str(c, "type")) || !str(user, "mobile").equals(str(c, "mobile")) || card == null
                    || seen.contains(str(c, "cardid"))) continue;
            seen.add(str(c, "cardid"));
            rows.add(Reply.map("remark", str(card, "name"), "imagepath", str(card, "imagepath"),
                    "createtime", format(c.get("time").getAsLong(), "yyyy-MM-dd HH:mm"),
                    "jumpurl", str(card, "url") + "?progress=" + str(c, "id")));
        }
        return Reply.page(req, rows, null);
    }

    /** An application as LoanList: its own fields, the product's name, picture, contact and terms. */
    private static JsonObject row(Request req, JsonObject a) {
        JsonObject p = product(req, a);
        JsonObject r = Reply.map("id", str(a, "id"), "productid", str(a, "productid"),
                "producttype", str(a, "producttype"), "loanamount", str(a, "loanamount"),
                "loanlong", str(a, "loanlong"), "userbstate", str(a, "userbstate").isEmpty() ? "0" : str(a, "userbstate"),
                "createtime", format(time(a), "MM-dd HH:mm"), "loanpurpose", str(p, "name"),
                "imagepath", str(p, "imagepath"), "ratetype", str(p, "ratetype"), "target", str(p, "target"),
                "weixinno", pick("weixinno", a, p), "creditorphone", a.has("creditorphone") ? str(a, "creditorphone") : str(p, "phone"),
                "jumptype", pick("jumptype", a, p),
                // source "0": amounts in 元, as the product's target "1" says (target "2": 万)
                "source", "1".equals(str(p, "target")) ? "0" : "1");
        r.addProperty("jumpurl", a.has("jumpurl") ? str(a, "jumpurl") : str(p, "company") + "?progress=" + str(a, "id"));
        return r;
    }

    /** The request's application ("id") when it is the user's, else null. */
    private static JsonObject own(Request req) {
        JsonObject user = req.user(), a = req.state.find("applications", "id", req.str("id"));
        return user == null || a == null || !str(user, "mobile").equals(str(a, "mobile")) ? null : a;
    }

    private static JsonObject product(Request req, JsonObject a) {
        JsonObject p = req.state.find("products", "id", str(a, "productid"));
        return p == null ? new JsonObject() : p;
    }

    /** The first of the records that has the field. */
    private static String pick(String field, JsonObject... records) {
        for (JsonObject o : records) {
            if (o.has(field)) return str(o, field);
        }
        return "";
    }

    /** The application time in ms; a seeded application's "hoursago" counts from the first look at it. */
    private static long time(JsonObject a) {
        if (!a.has("time")) a.addProperty("time", System.currentTimeMillis() - (long) (num(str(a, "hoursago")) * HOUR));
        return a.get("time").getAsLong();
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
