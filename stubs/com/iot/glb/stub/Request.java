/*
 * Part of the stand-in for the app's server: one decoded request.
 */
package com.iot.glb.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/** The form fields of a request, its data JSON, paging and the caller's user. */
public class Request {

    public final String serviceNo;
    /** The data JSON object ({} when none was sent). */
    public final JsonObject data;
    /** Page number from 1, and page size (0 when the request is not paged). */
    public final int pageNo;
    public final int pageSize;
    public final String token;
    public final State state;

    public Request(Map<String, String> form, State state) {
        this.state = state;
        serviceNo = form.getOrDefault("serviceNo", "");
        String json = form.getOrDefault("data", "");
        data = json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        pageNo = Math.max(1, toInt(form.get("pageNo"), 1));
        pageSize = Math.max(0, toInt(form.get("pageSize"), 0));
        token = form.getOrDefault("token", "");
    }

    /** A data field as text, "" when absent or null. */
    public String str(String name) {
        JsonElement e = data.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The logged-in user's record, or null when the token is empty or unknown. */
    public JsonObject user() {
        return state.user(token);
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
