/*
 * Part of the stand-in for the app's server: the app's start-up config and the click statistics.
 */
package com.iot.glb.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ConfigServices implements Area {

    @Override
    public void register(Map<String, Service> services) {
        services.put("10090", this::dynamic);
        services.put("10072", this::statics);
    }

    /** Dynamic: the config object "dynamic" of the data file (the Dynamic bean). */
    private JsonObject dynamic(Request req) {
        return Reply.ok(req.state.object("dynamic"));
    }

    /** Statics: records the event (module, user, time) in list "events"; result: count of that module. */
    private JsonObject statics(Request req) {
        String module = req.str("module");
        if (module.isEmpty()) return Reply.fail("0001", "缺少统计编号");
        JsonObject event = new JsonObject();
        event.addProperty("module", module);
        JsonObject user = req.user();
        if (user != null) event.add("mobile", user.get("mobile"));
        event.addProperty("time", System.currentTimeMillis());
        req.state.add("events", event);
        int count = 0;
        for (JsonElement e : req.state.list("events")) {
            if (module.equals(e.getAsJsonObject().get("module").getAsString())) count++;
        }
        return Reply.ok(Reply.map("count", String.valueOf(count)));
    }
}
