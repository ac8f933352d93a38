/*
 * Part of the stand-in for the app's server: SMS login, the user's profile, messages, browse history,
 * feedback and the invite/lottery links. Data: "users" (UserBorrower fields; choice fields hold the label),
 * "profileLabels" (per choice field the labels in code order, as the app's option arrays), "news" (News
 * fields plus type "1" system / "2" activity and mobile, the user it is for), "mine" (inviteurl, lucklyurl);
 * records read: "clicks", "applications"; written: "feedbacks".
 */
package com.iot.glb.stub;

import static com.iot.glb.stub.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineServices implements Area {

    /** Fields of the user record a profile save does not change. */
    private static final List<String> ACCOUNT = Arrays.asList("mobile", "token", "gold", "audit", "issign", "signtime", "percentage");

    @Override
    public void register(Map<String, Service> s) {
        s.put("10001", this::sendCode);
        s.put("10002", this::login);
        s.put("10008", this::profile);
        s.put("10009", this::saveProfile);
        s.put("10010", this::messages);
        s.put("10011", this::markRead);
        s.put("10018", this::feedback);
        s.put("10080", this::browsed);
        s.put("10094", this::links);
    }

    /**
     * ValidateCode: sends a 4-digit code to username. With a productid (application forms) a pending
     * application of that number for that product refuses it with hasuncompletloan "1".
     */
    private JsonObject sendCode(Request req) {
        String mobile = req.str("username");
        if (!mobile.matches("1\\d{10}")) return Reply.fail("0001", "手机号格式不正确");
        if (!req.str("productid").isEmpty()) {
            for (JsonElement e : req.state.list("applications")) {
                JsonObject a = e.getAsJsonObject();
                if (mobile.equals(str(a, "mobile")) && req.str("productid").equals(str(a, "productid"))
                        && "0".equals(str(a, "userbstate"))) {
                    JsonObject r = Reply.fail("0003", "您有未完成的贷款");
                    r.add("result", Reply.map("hasuncompletloan", "1"));
                    return r;
                }
            }
        }
        req.state.sendSms(mobile);
        return Reply.ok(Reply.map("hasuncompletloan", "0"));
    }

    /** VerifyMessage: the code last sent to username logs that number in; result its new token. */
    private JsonObject login(Request req) {
        if (!req.state.checkSms(req.str("username"), req.str("code"))) return Reply.fail("0001", "验证码错误");
        return Reply.ok(Reply.map("token", req.state.login(req.str("username"))));
    }

    /** SearchUserMessage: the logged-in user's record (UserBorrower), without the token. */
    private JsonObject profile(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonObject copy = user.deepCopy();
        copy.remove("token");
        ActivityServices.signStatus(copy);
        return Reply.ok(copy);
    }

    /**
     * ModifyUserMessage: stores the fields sent (choice fields come as the code, the position of the
     * label, and are stored as the label; an unknown code changes nothing). Result GoldInfo: addgold =
     * the fields filled for the first time, also added to the user's gold.
     */
    private JsonObject saveProfile(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        int added = store(req.state, user, req.data);
        user.addProperty("gold", String.valueOf(toInt(str(user, "gold")) + added));
        JsonObject gold = new JsonObject();
        gold.addProperty("addgold", added);
        return Reply.ok(gold);
    }

    /**
     * Stores the fields in the user record as a profile save does (also the applicant's form of an Apply);
     * returns how many were empty before.
     */
    static int store(State state, JsonObject user, JsonObject fields) {
        JsonObject labels = state.object("profileLabels");
        int added = 0;
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (ACCOUNT.contains(f.getKey()) || !f.getValue().isJsonPrimitive()) continue;
            String value = f.getValue().getAsString();
            if (labels.has(f.getKey()) && value.matches("-?\\d+")) {
                JsonArray options = labels.getAsJsonArray(f.getKey());
                int code = Integer.parseInt(value);
                if (code < 0 || code >= options.size()) continue;
                value = options.get(code).getAsString();
            }
            if (value.isEmpty()) continue;
            if (str(user, f.getKey()).isEmpty()) added++;
            user.addProperty(f.getKey(), value);
        }
        return added;
    }

    /** QueryMessage: the user's messages of the type asked ("1" system, "2" activities), newest first, paged. */
    private JsonObject messages(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonArray rows = new JsonArray();
        JsonArray news = req.state.list("news");
        for (int i = news.size() - 1; i >= 0; i--) {
            JsonObject n = news.get(i).getAsJsonObject();
            if (req.str("type").equals(str(n, "type")) && isFor(n, user)) rows.add(n);
        }
        return Reply.page(req, rows, null);
    }

    /** UpdatePromptToRead: marks the user's message id read. */
    private JsonObject markRead(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        JsonObject n = req.state.find("news", "id", req.str("id"));
        if (n == null || !isFor(n, user)) return Reply.fail("0001", "消息不存在");
        n.addProperty("isread", "1");
        return Reply.ok(Reply.map("id", req.str("id")));
    }

    /** FeedBack: stores the text (tags joined before it) in "feedbacks". */
    private JsonObject feedback(Request req) {
        if (req.str("content").trim().isEmpty()) return Reply.fail("0001", "反馈内容为空");
        JsonObject f = new JsonObject();
        JsonObject user = req.user();
        f.addProperty("mobile", user == null ? "" : str(user, "mobile"));
        f.addProperty("content", req.str("content"));
        f.addProperty("time", System.currentTimeMillis());
        return Reply.ok(Reply.map("id", str(req.state.add("feedbacks", f), "id")));
    }

    /** Browse: the products the user opened (click records), last opened first, each once, paged. */
    private JsonObject browsed(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        Set<String> ids = new LinkedHashSet<>();
        JsonArray clicks = req.state.list("clicks");
        for (int i = clicks.size() - 1; i >= 0; i--) {
            JsonObject c = clicks.get(i).getAsJsonObject();
            if (str(user, "mobile").equals(str(c, "mobile"))) ids.add(str(c, "productid"));
        }
        JsonArray rows = new JsonArray();
        for (String id : ids) {
            JsonObject p = req.state.find("products", "id", id);
            if (p != null) rows.add(p);
        }
        return Reply.page(req, rows, null);
    }

    /** SuggestAndLottery: the invite and lottery pages of "mine", for the logged-in number. */
    private JsonObject links(Request req) {
        JsonObject user = req.user(), mine = req.state.object("mine");
        String who = user == null ? "" : "?mobile=" + str(user, "mobile");
        return Reply.ok(Reply.map("inviteurl", str(mine, "inviteurl") + who, "lucklyurl", str(mine, "lucklyurl") + who));
    }

    /** A message without mobile is for everyone. */
    private static boolean isFor(JsonObject news, JsonObject user) {
        return !news.has("mobile") || str(news, "mobile").equals(str(user, "mobile"));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
