/*
 * Stands in for the app's own HTTP server (the service numbers of SerCodeAndNo, posted by RequestController):
 * a plain JDK HttpServer on 127.0.0.1 that answers from in-memory State seeded from stubs/stub-data.json.
 */
package com.iot.glb.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iot.glb.utils.GlobalConf;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Wire format: POST /api (or /bill for the bill services, whose numbers overlap) with the form fields
 * serviceNo, data (JSON object or ""), pageSize, pageNo, token. The reply is the JSON of {@link Reply}.
 */
public class StubServer {

    /** The service areas: one line each. */
    private static Area[] areas() {
        return new Area[] {
                new ConfigServices(),
                new MineServices(),
                new LoanServices(),
                new HomeServices(),
                new SuggestServices(),
                new MyLoanServices(),
                new CardServices(),
                new ActivityServices(),
        };
    }

    private static HttpServer server;
    private static State state;
    private static final Map<String, Area.Service> services = new HashMap<>();

    /** Usage: StubServer [port [data-file]]; port 0 picks a free one. Prints the port. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : GlobalConf.DEFAULT_PORT,
                args.length > 1 ? args[1] : null);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** Starts on the given port (0: any free one) with the default data file; returns the port. */
    public static int start(int port) throws Exception {
        return start(port, null);
    }

    /** The data file is the one given, else the system property glb.stubdata, else stubs/stub-data.json. */
    public static synchronized int start(int port, String dataFile) throws Exception {
        stop();
        String path = dataFile != null ? dataFile : System.getProperty("glb.stubdata", "stubs/stub-data.json");
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            state = new State(JsonParser.parseReader(in).getAsJsonObject());
        }
        services.clear();
        for (Area area : areas()) {
            area.register(services);
        }
        // No executor: requests are handled one at a time, so State needs no locking.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The port the stand-in listens on, or -1 when it is not running. */
    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live state (tests read e.g. the last SMS code from it). */
    public static State state() {
        return state;
    }

    private static void handle(HttpExchange ex) {
        int status = 200;
        JsonObject reply;
        try {
            Map<String, String> form = parseForm(readBody(ex));
            String no = form.getOrDefault("serviceNo", "");
            String key = ex.getRequestURI().getPath().startsWith("/bill") ? "bill/" + no : no;
            Area.Service service = services.get(key);
            if (service == null) {
                System.err.println("stub server: no service " + key);
                status = 404;
                reply = Reply.fail("0001", "no service " + key);
            } else {
                reply = service.handle(new Request(form, state));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Reply.fail("0001", String.valueOf(e));
        }
        try {
            byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String readBody(HttpExchange ex) throws Exception {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
