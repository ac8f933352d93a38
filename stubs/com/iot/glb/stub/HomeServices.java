/*
 * Part of the stand-in for the app's server: the home tab (banner, news lines, hot products in batches,
 * credit cards, gift bag, suggested products, H5 links), the card click and the unread message counts.
 * Data: "home" {hotname, batch (products a batch), glurl, rate}, "homeImages" (HomeImage plus type),
 * "homeTexts" (HomeLoanText), "creditCards" (CreditCard plus type: the lists it shows in, comma
 * separated; banks also city), "cardLists" {list: its links}, "giftBag" {center, submit, quit, url,
 * remark}, "suggestions" {category: [product ids]},
 * "homeLinks" (HomeLianjie); reads "products", "applications", "events" and "news" (type "1" notice,
 * "2" activity, isread, optional mobile); records card clicks in "clicks".
 */
package com.iot.glb.stub;

import static com.iot.glb.stub.State.str;
import static com.iot.glb.stub.State.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

public class HomeServices implements Area {

    @Override
    public void register(Map<String, Service> s) {
        s.put("10016", this::banner);
        s.put("10025", this::newsLines);
        s.put("10077", this::hotProducts);
        s.put("10026", this::cards);
        s.put("10027", this::cardClick);
        s.put("10075", this::giftBag);
        s.put("10058", this::suggested);
        s.put("10066", req -> Reply.page(req, req.state.list("homeLinks"), new JsonObject()));
        s.put("10012", this::unreadCounts);
    }

    /** SearchHomePic: the banner pictures of the type asked. */
    private JsonObject banner(Request req) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.state.list("homeImages")) {
            if (str(e.getAsJsonObject(), "type").equals(req.str("type"))) rows.add(e);
        }
        return Reply.page(req, rows, null);
    }

    /** HomeUpdate: a line for each of the last 5 applications, then the fixed lines; result glurl and rate. */
    private JsonObject newsLines(Request req) {
        JsonArray rows = new JsonArray(), apps = req.state.list("applications");
        for (int i = apps.size() - 1; i >= 0 && rows.size() < 5; i--) {
            JsonObject a = apps.get(i).getAsJsonObject(), p = req.state.find("products", "id", str(a, "productid"));
            String m = str(a, "mobile");
            m = m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
            rows.add(Reply.map("name", "用户" + m + "刚刚申请了" + (p == null ? "贷款" : str(p, "name"))
                    + (str(a, "loanamount").isEmpty() ? "" : str(a, "loanamount")
                    + (p != null && "2".equals(str(p, "target")) ? "万" : "元"))));
        }
        rows.addAll(req.state.list("homeTexts"));
        JsonObject home = req.state.object("home");
        return Reply.page(req, rows, Reply.map("glurl", str(home, "glurl"), "rate", str(home, "rate")));
    }

    /**
     * HomeProduct: the products in batches of home.batch; loanamount names the batch asked ("" the first),
     * the reply's loanamount the next one (after the last comes the first); ischange "1" when there are more.
     */
    private JsonObject hotProducts(Request req) {
        JsonArray products = req.state.list("products"), rows = new JsonArray();
        JsonObject home = req.state.object("home");
        int size = Math.max(1, (int) num(str(home, "batch"))), batches = Math.max(1, (products.size() + size - 1) / size);
        int batch = (int) num(req.str("loanamount")) % batches;
        for (int i = batch * size; i < Math.min(products.size(), (batch + 1) * size); i++) rows.add(products.get(i));
        return Reply.page(req, rows, Reply.map("name", str(home, "hotname"),
                "loanamount", String.valueOf((batch + 1) % batches), "ischange", batches > 1 ? "1" : "0"));
    }

    /**
     * SearchHomeCredit: the cards of one list, named by category (card screen) or num (home "1"). The
     * banks ("0") are those of the city sent (a bank with no "city" serves everywhere); a card-screen
     * list also gets its links from "cardLists" (glurl, bkurl, imageurl, jumpurl).
     */
    private JsonObject cards(Request req) {
        String list = req.str("category").isEmpty() ? req.str("num") : req.str("category");
        String city = req.str("city").replace("市", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.state.list("creditCards")) {
            String cities = str(e.getAsJsonObject(), "city").replace("市", "");
            if (Arrays.asList(str(e.getAsJsonObject(), "type").split(",")).contains(list) && (!"0".equals(list)
                    || cities.isEmpty() || Arrays.asList(cities.split(",")).contains(city))) rows.add(e);
        }
        JsonObject links = req.state.object("cardLists");
        return Reply.page(req, rows, req.str("category").isEmpty() ? null
                : links.has(list) ? links.get(list) : new JsonObject());
    }

    /** JumpCreditCard: records the click on the card (cardid, module) in "clicks"; result: its id. */
    private JsonObject cardClick(Request req) {
        if (req.state.find("creditCards", "id", req.str("cardid")) == null) return Reply.fail("0001", "该卡已下架");
        JsonObject user = req.user(), c = new JsonObject();
        c.addProperty("cardid", req.str("cardid"));
        c.addProperty("type", "card");
        c.addProperty("module", req.str("module"));
        c.addProperty("mobile", user == null ? "" : str(user, "mobile"));
        c.addProperty("time", System.currentTimeMillis());
        return Reply.ok(Reply.map("id", str(req.state.add("clicks", c), "id")));
    }

    /** GiftBag: offered to a logged-in user until that user accepted it (a BigGift statics event); then none. */
    private JsonObject giftBag(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        for (JsonElement e : req.state.list("events")) {
            JsonObject ev = e.getAsJsonObject();
            if ("1004".equals(str(ev, "module")) && str(user, "mobile").equals(str(ev, "mobile"))) {
                return Reply.ok(new JsonObject()); // taken: nothing to offer, no "center"
            }
        }
        return Reply.ok(req.state.object("giftBag"));
    }

    /** SugguesProduct: the products listed under the category in "suggestions", in that order. */
    private JsonObject suggested(Request req) {
        JsonObject all = req.state.object("suggestions");
        JsonArray rows = new JsonArray();
        for (JsonElement id : all.has(req.str("category")) ? all.getAsJsonArray(req.str("category")) : new JsonArray()) {
            JsonObject p = req.state.find("products", "id", id.getAsString());
            if (p != null) rows.add(p);
        }
        return Reply.page(req, rows, null);
    }

    /** QueryUnReadCount: the user's unread notices ("message") and activities ("activity") in "news". */
    private JsonObject unreadCounts(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        int notices = 0, activities = 0;
        for (JsonElement e : req.state.list("news")) {
            JsonObject n = e.getAsJsonObject();
            if ("1".equals(str(n, "isread")) || n.has("mobile") && !str(n, "mobile").equals(str(user, "mobile"))) continue;
            if ("1".equals(str(n, "type"))) notices++;
            if ("2".equals(str(n, "type"))) activities++;
        }
        return Reply.ok(Reply.map("message", String.valueOf(notices), "activity", String.valueOf(activities)));
    }
}
