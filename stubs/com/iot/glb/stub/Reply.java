/*
 * Part of the stand-in for the app's server: the reply forms the app parses (BaseResult, BaseResultList,
 * MoneyResult).
 */
package com.iot.glb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * {"responseCode":"0000","responseDesc":"...","result":...,
 *  "resultList":{"rows":[...],"pageNumber":n,"pageSize":n,"total":n}}
 */
public class Reply {

    public static final String OK = "0000";

    /** Success with the given result (null: none, as lists whose result type is String want). */
    public static JsonObject ok(JsonElement result) {
        JsonObject o = fail(OK, "成功");
        if (result != null) o.add("result", result);
        return o;
    }

    /** Any other code with the text the app shows (e.g. "0001", "请先登录"). */
    public static JsonObject fail(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseDesc", desc);
        return o;
    }

    /** Success with result and the request's page of rows (all rows when the request is not paged). */
    public static JsonObject page(Request req, JsonArray rows, JsonElement result) {
        int total = rows.size();
        int size = req.pageSize > 0 ? req.pageSize : Math.max(total, 1);
        int from = Math.min(total, (req.pageNo - 1) * size);
        int to = Math.min(total, from + size);
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(rows.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("rows", page);
        list.addProperty("pageNumber", req.pageNo);
        list.addProperty("pageSize", size);
        list.addProperty("total", total);
        JsonObject o = ok(result);
        o.add("resultList", list);
        return o;
    }

    /** A result map of text fields from name/value pairs. */
    public static JsonObject map(String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            o.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return o;
    }
}
