/*
 * Part of the stand-in for the app's server: one group of services (home, loans, mine, cards, ...).
 */
package com.iot.glb.stub;

import com.google.gson.JsonObject;

import java.util.Map;

/** An area registers one Service per service number (bill services under "bill/" + number). */
public interface Area {

    /** Computes the reply to one request (see Reply for the forms). */
    interface Service {
        JsonObject handle(Request req) throws Exception;
    }

    void register(Map<String, Service> services);
}
