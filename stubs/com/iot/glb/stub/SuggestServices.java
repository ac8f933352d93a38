/*
 * Part of the stand-in for the app's server: the precise recommendation (贷款推荐). loanfilter saves the
 * logged-in user's filter (FilterBean codes) in the user record under "filter" and returns the products
 * that fit it; ShowFilter gives the saved filter back with its codes turned into the labels the form shows.
 * Reads "products" (amount and term ranges, usertype the user groups served, passrate).
 */
package com.iot.glb.stub;

import static com.iot.glb.stub.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SuggestServices implements Area {

    /** The form's labels by code: occupation (job_type3), credit card (base_spinner_boolean), phone time. */
    private static final String[] JOBS = {"上班族", "个体户", "企业主", "自由职业", "学生"};
    private static final String[] CARDS = {"无", "有"};
    private static final String[] PHONE_TIMES = {"6个月以内", "6-12个月", "1-2年", "2年以上"};
    /** Occupation code → the product user group (1 上班族, 2 学生, 3 个体). */
    private static final String[] GROUPS = {"1", "3", "3", "1", "2"};

    @Override
    public void register(Map<String, Service> s) {
        s.put("10073", this::showFilter);
        s.put("10074", this::filterProducts);
    }

    /** ShowFilter: the user's saved filter with labels (no result when none is saved). */
    private JsonObject showFilter(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        if (!user.has("filter")) return Reply.ok(null);
        JsonObject f = user.getAsJsonObject("filter").deepCopy();
        f.addProperty("usertype", label(JOBS, str(f, "usertype")));
        f.addProperty("havacreditcard", label(CARDS, str(f, "havacreditcard")));
        f.addProperty("mobilelong", label(PHONE_TIMES, str(f, "mobilelong")));
        return Reply.ok(f);
    }

    /** loanfilter: saves the filter; rows: products of the user's group holding the amount (元) and term, best pass rate first. */
    private JsonObject filterProducts(Request req) {
        JsonObject user = req.user();
        if (user == null) return Reply.fail("0001", "请先登录");
        user.add("filter", req.data.deepCopy());
        String group = label(GROUPS, req.str("usertype"));
        double amount = num(req.str("loanamount")), term = num(req.str("loanlong"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : req.state.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!group.isEmpty() && !Arrays.asList(str(p, "usertype").split(",")).contains(group)) continue;
            if (LoanServices.holdsAmount(p, amount) && LoanServices.holdsTerm(p, term)) found.add(p);
        }
        found.sort(Comparator.comparingDouble((JsonObject p) -> -num(str(p, "passrate"))));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return Reply.page(req, rows, null);
    }

    private static String label(String[] labels, String code) {
        int i = (int) num(code);
        return code.isEmpty() || i < 0 || i >= labels.length ? "" : labels[i];
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
