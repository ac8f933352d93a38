/*
 * Part of the stand-in for the app's server: everything it knows, in memory, seeded from stubs/stub-data.json.
 */
package com.iot.glb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Named lists and objects of the data file (changed in place: applications, clicks, events, read flags
 * ...), users with their login tokens, and SMS codes. Records are JsonObjects under the app's bean field
 * names. Only the server thread uses it.
 */
public class State {

    private final JsonObject data;
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile -> last code sent
    private final Random random = new Random();
    private long lastId = 1000;

    public State(JsonObject data) {
        this.data = data;
    }

    /** The list of that name (created empty when the data file has none). */
    public JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The object of that name (created empty when the data file has none). */
    public JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** A fresh id, unique in this run. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Appends the record to the list, giving it an "id" when it has none; returns it. */
    public JsonObject add(String list, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId());
        list(list).add(record);
        return record;
    }

    /** The first record of the list whose field has that text value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Removes the records of the list whose field has that value; returns how many. */
    public int remove(String list, String field, String value) {
        JsonArray rows = list(list);
        int n = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonElement v = rows.get(i).getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                rows.remove(i);
                n++;
            }
        }
        return n;
    }

    /** Sends (prints) a new 4-digit code to the mobile number and returns it. */
    public String sendSms(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("stub server: SMS code for " + mobile + " is " + code);
        return code;
    }

    /** The last code sent to that number, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when the code is the one last sent to that number; a code is good once. */
    public boolean checkSms(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    /**
     * Logs the number in: stores a new token in its user record (list "users", found by "mobile"; a new
     * number gets a record {"mobile": ..., "gold": "0", "percentage": "0%"}) and returns it. The last
     * login's token is the valid one.
     */
    public String login(String mobile) {
        JsonObject user = find("users", "mobile", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("gold", "0");
            user.addProperty("percentage", "0%");
            add("users", user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    /** The user record holding that token (seeded users may carry one), or null. */
    public JsonObject user(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** A field of a record as text: "" when it is absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number written as text: 0 when it is none. */
    public static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
