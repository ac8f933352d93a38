/*
 * Part of the stand-in for the app's server: leaving a card-issuer page. The seconds spent and the pages
 * seen are kept on the card click ("clicks", type "card", made by JumpCreditCard) as staytime and pages.
 */
package com.iot.glb.stub;

import com.google.gson.JsonObject;

import java.util.Map;

public class CardServices implements Area {

    @Override
    public void register(Map<String, Service> s) {
        s.put("10029", this::exitCard);
    }

    /** ExitCreditCard: clickid, time (seconds) and count (pages) of the visit that is ending. */
    private JsonObject exitCard(Request req) {
        JsonObject click = req.state.find("clicks", "id", req.str("clickid"));
        if (click == null || !click.has("type") || !"card".equals(click.get("type").getAsString())) {
            return Reply.fail("0001", "没有该办卡记录");
        }
        click.addProperty("staytime", req.str("time"));
        click.addProperty("pages", req.str("count"));
        return Reply.ok(Reply.map("id", req.str("clickid")));
    }
}
