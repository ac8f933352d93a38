package com.iot.glb.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.iot.glb.utils.GlobalConf;
import com.iot.glb.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求: posts a request map (form-encoded, UTF-8) to the server off the main thread, parses the JSON
 * reply into resultType and posts it to the handler: what 1 (parsed, obj = reply) or what 2 (network or
 * parse failure), arg1 = msgType in both cases. The handler may be null.
 */
public class RequestController<T> {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "request");
            t.setDaemon(true);
            return t;
        }
    });
    /** Requests sent whose message is not posted yet. */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    private final Type resultType;
    private final Handler handler;
    private final int msgType;

    public RequestController(Context context, Type resultType, Handler handler, int msgType) {
        this.resultType = resultType;
        this.handler = handler;
        this.msgType = msgType;
    }

    /** Number of requests still running (a test driver waits for 0). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void loadData(HashMap<String, String> params, String tag) {
        send("api", params, tag);
    }

    /** Bill services have numbers of their own that overlap the app's, so they go to their own path. */
    public void loadBillData(HashMap<String, String> params, String tag) {
        send("bill", params, tag);
    }

    /** Data authorisation services are served by the app's server too. */
    public void loadDataAuthorization(HashMap<String, String> params, String tag) {
        send("api", params, tag);
    }

    private void send(final String path, final HashMap<String, String> params, final String tag) {
        IN_FLIGHT.incrementAndGet();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    String reply = post(GlobalConf.getServer() + path, params);
                    result = GsonUtils.getInstance().getGson().fromJson(reply, resultType);
                } catch (Exception e) {
                    Log.w("RequestController", tag + " " + params.get("serviceNo") + ": " + e);
                }
                try {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(result != null ? 1 : 2,
                                msgType, 0, result));
                    }
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
