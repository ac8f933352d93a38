package com.iot.glb.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the server stand-in, then the app under Robolectric (StartSession), reading host commands from the
 * file named by the first argument or -Dglb.start, else from stdin. Run by tools/start.sh.
 */
public class Start {

    public static void main(String[] args) {
        ensureServer();
        if (System.getProperty("glb.start") == null) System.setProperty("glb.start", args.length > 0 ? args[0] : "-");
        Result r = JUnitCore.runClasses(StartSession.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1); // the server's threads would keep the JVM up
    }

    /**
     * The server's address. Starts the stand-in once per JVM (on -Dglb.port, else a free port) unless
     * -Dglb.server names one; the system property is seen by every class loader (Robolectric has its own).
     */
    public static synchronized String ensureServer() {
        String url = System.getProperty("glb.server");
        if (url == null) {
            try {
                Object port = Class.forName("com.iot.glb.stub.StubServer").getMethod("start", int.class)
                        .invoke(null, Integer.getInteger("glb.port", 0));
                url = "http://127.0.0.1:" + port + "/";
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
            System.setProperty("glb.server", url);
        }
        return url;
    }
}
