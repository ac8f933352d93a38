/*
 * Part of the stand-in for the app's server: loan search, product detail, click records, applications
 * and the lender page's exit survey. Data: "products" (Product bean fields plus usertype "1,2,3" the user
 * groups it serves, passrate, paytime in hours, applyresult the Apply reply code), "loanOptions" (the
 * MoneyResult per option type); records: "clicks", "applications", "exits".
 */
package com.iot.glb.stub;

import static com.iot.glb.stub.State.str;
import static com.iot.glb.stub.State.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LoanServices implements Area {

    @Override
    public void register(Map<String, Service> s) {
        s.put("10022", this::moneyAndTime);
        s.put("10081", this::search);
        s.put("10004", this::search);
        s.put("10005", this::detail);
        s.put("10032", this::click);
        s.put("10017", this::orderCount);
        s.put("10003", this::apply);
        s.put("10100", this::dialogSuggest);
        s.put("10033", this::exitUser);
    }

    /** SearchMoneyAndTime: amount and term options of the type ("2" in 元, "1" and "3" in 万); not wrapped. */
    private JsonObject moneyAndTime(Request req) {
        JsonObject options = req.state.object("loanOptions");
        String type = req.str("type");
        if (!options.has(type)) return Reply.fail("0001", "没有该类型的额度");
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", Reply.OK);
        o.add("result", options.get(type));
        return o;
    }

    /**
     * LoanFilter / SearchProduct: products of the types (comma separated), the user group, the keyword,
     * whose amount range holds loanamount (元) and term range holds loanlong (months); sort 0 as listed,
     * 1 highest pass rate, 2 lowest rate, 3 fastest payout; paged.
     */
    private JsonObject search(Request req) {
        List<String> types = Arrays.asList(req.str("producttypeid").split(","));
        String group = req.str("usertype"), keyword = req.str("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : req.state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!req.str("producttypeid").isEmpty() && !types.contains(str(p, "producttypeid"))) continue;
            if (!group.isEmpty() && !Arrays.asList(str(p, "usertype").split(",")).contains(group)) continue;
            // the keyword is in the name, or is the big-loan kind (loankind 0 信用, 1 抵押, 2 创业: CompanyLoanActivity's tabs)
            if (!keyword.isEmpty() && !str(p, "name").contains(keyword) && !keyword.equals(str(p, "loankind"))) continue;
            if (!req.str("loanamount").isEmpty() && !holdsAmount(p, num(req.str("loanamount")))) continue;
            if (!req.str("loanlong").isEmpty() && !holdsTerm(p, num(req.str("loanlong")))) continue;
            // priced for the amount and term asked (the big-loan list shows them)
            found.add(req.str("loanamount").isEmpty() || req.str("loanlong").isEmpty() ? p
                    : priced(p, num(req.str("loanamount")), req.str("loanlong")));
        }
        String sort = req.str("sort");
        if ("1".equals(sort)) found.sort(Comparator.comparingDouble((JsonObject p) -> -num(str(p, "passrate"))));
        if ("2".equals(sort)) found.sort(Comparator.comparingDouble((JsonObject p) -> num(str(p, "rate"))));
        if ("3".equals(sort)) found.sort(Comparator.comparingDouble((JsonObject p) -> num(str(p, "paytime"))));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return Reply.page(req, rows, null);
    }

    /** Amount range in 元 (a product with target "2" gives it in 万). */
    static boolean holdsAmount(JsonObject p, double amount) {
        double unit = "2".equals(str(p, "target")) ? 10000 : 1;
        return amount >= num(str(p, "creditminamount")) * unit && amount <= num(str(p, "creditmaxamount")) * unit;
    }

    /** Term range in months over the interest entries (terms in days, ratetype "2", count as 1 month). */
    static boolean holdsTerm(JsonObject p, double months) {
        double min = Double.MAX_VALUE, max = 0;
        for (JsonElement e : p.getAsJsonArray("interest")) {
            double term = num(str(e.getAsJsonObject(), "creditdate"));
            if ("2".equals(str(p, "ratetype"))) term = 1;
            min = Math.min(min, term);
            max = Math.max(max, term);
        }
        return months >= min && months <= max;
    }

    /** SearchProductDetail: the product, with interest total and monthly payment for the amount and term. */
    private JsonObject detail(Request req) {
        JsonObject p = req.state.find("products", "id", req.str("id"));
        if (p == null) return Reply.fail("0001", "产品不存在");
        double amount = num(req.str("loanamount").isEmpty() ? str(p, "defaultmoney") : req.str("loanamount"));
        String term = req.str("loanlong").isEmpty() ? str(p, "defalutcreditdate") : req.str("loanlong");
        return Reply.ok(priced(p, amount, term));
    }

    /** A copy of the product with the interest total and monthly payment for the amount and term. */
    static JsonObject priced(JsonObject p, double amount, String term) {
        p = p.deepCopy();
        JsonArray interest = p.getAsJsonArray("interest");
        double rate = interest.size() > 0 ? num(str(interest.get(0).getAsJsonObject(), "monthinterest")) : 0;
        for (JsonElement e : interest) {
            if (term.equals(str(e.getAsJsonObject(), "creditdate"))) rate = num(str(e.getAsJsonObject(), "monthinterest"));
        }
        double months = Math.max(1, num(term)), total = amount * rate / 100 * months;
        p.addProperty("totalinterest", String.format("%.2f", total));
        p.addProperty("monthmoney", String.format("%.2f", (amount + total) / months));
        return p;
    }

    /**
     * ProductTime: a click (type "1" product, "2" banner) is recorded in "clicks" (mobile, productid or
     * imageid, time) and its id returned; a dwell upload (time in s, count pages, clickid) is added to that
     * click as staytime and pages (or to a new one of that product).
     */
    private JsonObject click(Request req) {
        JsonObject user = req.user(), c = null;
        if (!req.str("clickid").isEmpty()) c = req.state.find("clicks", "id", req.str("clickid"));
        if (c == null) {
            c = new JsonObject();
            // a banner's id (type "2") is no product id: kept apart so the browse history skips it
            c.addProperty("2".equals(req.str("type")) ? "imageid" : "productid",
                    req.str("productid").isEmpty() ? req.str("clickid") : req.str("productid"));
            c.addProperty("type", req.str("type"));
            c.addProperty("module", req.str("module"));
            c.addProperty("mobile", user == null ? "" : str(user, "mobile"));
            c.addProperty("time", System.currentTimeMillis());
            req.state.add("clicks", c);
        }
        if (!req.str("time").isEmpty()) {
            c.addProperty("staytime", req.str("time"));
            c.addProperty("pages", req.str("count"));
        }
        return Reply.ok(Reply.map("id", str(c, "id")));
    }

    /** SearchOrder: how many applications the user has made. */
    private JsonObject orderCount(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        return Reply.ok(Reply.map("count", String.valueOf(applications(req, str(user, "mobile")))));
    }

    private static int applications(Request req, String mobile) {
        int n = 0;
        for (JsonElement e : req.state.list("applications")) {
            if (mobile.equals(str(e.getAsJsonObject(), "mobile"))) n++;
        }
        return n;
    }

    /**
     * Apply: the product's applyresult decides: "0000" taken (result id), "0004" taken, continue at the
     * returned url, "0002" not suitable, "0005" full: up to 3 alternatives of the same type. Taken
     * applications are recorded in "applications" (LoanList field names, the form in "userBorrower"); the
     * form also goes into the applicant's profile.
     */
    private JsonObject apply(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonObject form = req.data.has("loanForm") ? req.data.getAsJsonObject("loanForm") : new JsonObject();
        JsonObject p = req.state.find("products", "id", str(form, "productId"));
        if (p == null) return Reply.fail("0001", "产品不存在");
        String code = str(p, "applyresult").isEmpty() ? Reply.OK : str(p, "applyresult");
        if ("0002".equals(code)) return Reply.fail(code, "您的条件暂不符合该产品，推荐您申请小额贷款");
        if ("0005".equals(code)) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.state.list("products")) {
                JsonObject o = e.getAsJsonObject();
                if (rows.size() < 3 && o != p && str(o, "producttypeid").equals(str(p, "producttypeid"))
                        && Reply.OK.equals(str(o, "applyresult")) && !"99".equals(str(o, "jumptype"))) {
                    rows.add(Reply.map("id", str(o, "id"), "name", str(o, "name"), "company", str(o, "company"),
                            "phone", str(o, "phone"), "tips", str(o, "tips"), "imagepath", str(o, "imagepath")));
                }
            }
            JsonObject r = Reply.page(req, rows, null);
            r.addProperty("responseCode", code);
            r.addProperty("responseDesc", "该产品今日名额已满，为您推荐以下产品");
            return r;
        }
        JsonObject a = new JsonObject();
        a.addProperty("mobile", str(user, "mobile"));
        a.addProperty("productid", str(p, "id"));
        a.addProperty("producttype", str(form, "producttypeId").isEmpty() ? str(p, "producttypeid") : str(form, "producttypeId"));
        for (String f : new String[] {"loanamount", "loanlong", "loanpurpose", "module", "repaymentamount", "repaymentmonth"}) {
            a.addProperty(f, str(form, f));
        }
        a.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.addProperty("time", System.currentTimeMillis());
        a.addProperty("userbstate", "0");
        if (req.data.has("userBorrower")) {
            a.add("userBorrower", req.data.get("userBorrower"));
            MineServices.store(req.state, user, req.data.getAsJsonObject("userBorrower")); // the profile takes the form
        }
        req.state.add("applications", a);
        JsonObject result = Reply.map("id", str(a, "id"));
        if (Reply.OK.equals(code)) return Reply.page(req, new JsonArray(), result);
        result.addProperty("url", str(p, "company") + "?apply=" + str(a, "id"));
        JsonObject r = Reply.fail(code, "请到合作方页面继续申请");
        r.add("result", result);
        return r;
    }

    /** DialogSugguesProduct: up to 3 other products of the same type, highest pass rate first. */
    private JsonObject dialogSuggest(Request req) {
        JsonObject p = req.state.find("products", "id", req.str("productid"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : req.state.list("products")) {
            JsonObject o = e.getAsJsonObject();
            if (o != p && (p == null || str(o, "producttypeid").equals(str(p, "producttypeid")))) found.add(o);
        }
        found.sort(Comparator.comparingDouble((JsonObject o) -> -num(str(o, "passrate"))));
        JsonArray rows = new JsonArray();
        found.stream().limit(3).forEach(rows::add);
        return Reply.page(req, rows, null);
    }

    /** ExitUser: the survey answer or message (content) on a product is recorded in "exits". */
    private JsonObject exitUser(Request req) {
        if (req.str("content").isEmpty()) return Reply.fail("0001", "请输入内容");
        JsonObject user = req.user(), x = new JsonObject();
        for (String f : new String[] {"productid", "content", "category", "id"}) x.addProperty(f, req.str(f));
        x.addProperty("mobile", user == null ? "" : str(user, "mobile"));
        x.addProperty("time", System.currentTimeMillis());
        req.state.list("exits").add(x);
        return Reply.page(req, new JsonArray(), null);
    }
}
