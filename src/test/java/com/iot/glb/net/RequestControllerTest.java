/*
 * Checks that HttpRequestUtils.loadDynamicParamsData delivers exactly one Message to its handler:
 * what 1 with a parsed BaseResult<Dynamic> when the StubServer answers, and what 2 when nothing
 * listens at the configured address. loadDynamic polls RequestController.inFlight for at most 10
 * seconds, then idles the main looper so the posted reply is handled.
 */
package com.iot.glb.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.stub.StubServer;
import com.iot.glb.utils.GlobalConf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** A request goes to the server stand-in and its reply comes back through the handler. */
@RunWith(RobolectricTestRunner.class)
public class RequestControllerTest {

    @After
    public void stopServer() {
        // Stops the server that the first test starts.
        StubServer.stop();
    }

    @Test
    public void dynamicConfigComesBackParsed() throws Exception {
        // start(0) returns the port it listens on, which becomes the address in GlobalConf.
        GlobalConf.setServer("http://127.0.0.1:" + StubServer.start(0) + "/");
        Message msg = loadDynamic();
        assertEquals(1, msg.what);
        assertEquals(0, msg.arg1);
        BaseResult<Dynamic> result = (BaseResult<Dynamic>) msg.obj;
        assertEquals("0000", result.getResponseCode());
        assertEquals("0", result.getResult().getStudent());
        assertEquals("4", result.getResult().getSearchs().get(1).getUsertype());
    }

    @Test
    public void unreachableServerGivesFailure() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so requests to that port are refused.
            port = s.getLocalPort(); // closed again: nothing listens there
        }
        GlobalConf.setServer("http://127.0.0.1:" + port + "/");
        Message msg = loadDynamic();
        assertEquals(2, msg.what);
        assertEquals(0, msg.arg1);
    }

    private Message loadDynamic() throws InterruptedException {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because Android recycles a Message after it has been handled.
                got.add(Message.obtain(msg));
            }
        };
        HttpRequestUtils.loadDynamicParamsData(RuntimeEnvironment.getApplication(), handler, "test", 0);
        long end = System.currentTimeMillis() + 10000;
        // Bounded wait: if a request never finishes, the loop ends after 10 s and the size check
        // fails.
        while (RequestController.inFlight() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Runs the messages posted to the main looper, so handleMessage has been called before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        return got.get(0);
    }
}
