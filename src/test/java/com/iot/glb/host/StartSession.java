package com.iot.glb.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * The session Start runs: the app under the driver, one command a line (see AppDriver.run), "quit" ends.
 * Does nothing unless -Dglb.start names the commands file ("-" for stdin), so a plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    @Test
    public void session() throws Exception {
        String src = System.getProperty("glb.start");
        if (src == null) return;
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                "-".equals(src) ? System.in : new FileInputStream(src), "UTF-8"));
        AppDriver d = AppDriver.start();
        out.print("server: " + Start.ensureServer() + "\n" + d.run("screen"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) continue;
            out.println("> " + line);
            try {
                out.print(d.run(line));
            } catch (Throwable t) {
                out.println("error: " + t);
                for (StackTraceElement e : t.getStackTrace()) {
                    String c = e.getClassName();
                    if (c.startsWith("com.iot.") && !c.startsWith("com.iot.glb.host.") || c.startsWith("com.ralvetec.")) {
                        out.println("    at " + e);
                    }
                }
            }
        }
    }
}
