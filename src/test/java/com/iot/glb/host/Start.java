package com.iot.glb.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs StartSession: the server stand-in and the app under Robolectric, host commands from the file named by
 * the first argument or -Dglb.start, else from stdin. Run by tools/start.sh.
 */
public class Start {

    public static void main(String[] args) {
        if (System.getProperty("glb.start") == null) System.setProperty("glb.start", args.length > 0 ? args[0] : "-");
        Result r = JUnitCore.runClasses(StartSession.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1); // the server's threads would keep the JVM up
    }

    /**
     * The server's address: -Dglb.server if given, else the running stand-in (a test may have started it on a port
     * of its own), else a stand-in started now (on -Dglb.port, else a free port). Robolectric loads classes anew
     * for each sandbox, so each has its own stand-in and StubServer.state().
     */
    public static synchronized String ensureServer() {
        String server = System.getProperty("glb.server");
        if (server != null) return server;
        try {
            Class<?> stub = Class.forName("com.iot.glb.stub.StubServer");
            int port = (Integer) stub.getMethod("port").invoke(null);
            if (port < 0) port = (Integer) stub.getMethod("start", int.class).invoke(null, Integer.getInteger("glb.port", 0));
            return "http://127.0.0.1:" + port + "/";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }
}
