/*
 * Drives TrackingFacade against a loopback HttpServer that records each request body and answers
 * with a queued reply. Events tracked while the device reports no connectivity are held. Once the
 * connectivity service is registered on the shadow application, a flush sends them as one batch. A
 * refusal reply makes the next network report first send a request carrying the user id, then
 * resend the earlier events with a network event added. The second test checks
 * DeviceInfo.isNetworkConnected before and after that registration.
 */
package app.device;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import analytics.SdkState;
import crypto.StringDecoder;

/**
 * The upload engine for a token other than the default one (QueueEngine over EventQueue). The app's own start
 * always passes the default token while the tokens are hidden, so this class starts TrackingFacade itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Request bodies in arrival order. The handler adds to this from the server's thread, so a
     * blocking queue lets the test wait with a timeout.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Replies handed out one per request, in order. When it is empty the handler falls back to a
     * default body.
     */
    private final Queue<String> replies = new ConcurrentLinkedQueue<>();
    private HttpServer collector;

    @Before
    public void startCollector() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress.
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = replies.isEmpty() ? "{\"\":0}" : replies.poll();
            // The length given is the string's char count, which equals its UTF-8 byte count only
            // for single-byte text such as these JSON replies.
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes(StandardCharsets.UTF_8));
            exchange.close();
            // The body is recorded only after the reply is written and the exchange closed. So
            // when a poll returns, the client already has its answer.
            received.add(body);
        });
        collector.start();
    }

    @After
    public void stopCollector() {
        collector.stop(0);
    }

    // the code asks for the connectivity service under a hidden name: serve it there
    private void goOnline() {
        shadowOf(app).setSystemService(StringDecoder.decode(new byte[]{}, ""), app.getSystemService(ConnectivityManager.class));
    }

    @Test
    public void trackedEventsWaitOfflineThenUploadAndARefusedBatchIsSentAgainUnderNewIds() throws Exception {
        TrackingFacade.start(app, "game-token");
        String url = "http://127.0.0.1:" + collector.getAddress().getPort() + "/events";
        // the user id and the collector's address are stored under keys that are equal at run time
        TrackingFacade.setBaseUrl(url, url);
        // Runs the main looper's pending tasks, so anything setBaseUrl posted to the main thread
        // has run before getUid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, TrackingFacade.getUid());

        TrackingFacade.trackAppEventOption("level_up", "3", true);
        TrackingFacade.trackIntEventOption("tutorial_done", 7, false);
        TrackingFacade.trackMapEventOption("shop", Map.of("item", "sword"), false);
        TrackingFacade.trackJsonEventOption("score", new JSONObject("{\"points\":120}"), true);
        TrackingFacade.trackStringEventOption("quest", "{\"id\":5}", false);
        TrackingFacade.trackPurchaseFull("store", "order-1", "gems", "0.99", "USD", 1.0, "tok", null, null, null);
        TrackingFacade.trackAppLaunch();
        // Nothing arrives within a second because no connectivity service is registered yet.
        assertNull(received.poll(1, SECONDS));

        goOnline();
        // Queued before the flush, so the batch's reply is the refusal and not the default body.
        replies.add("{\"\":-1}");
        SdkState.getInstance().flush();
        String batch = received.poll(5, SECONDS);
        for (String part : new String[]{"\"name\":\"level_up\",\"value\":\"3\"", "\"name\":\"tutorial_done\",\"value\":7",
                "\"params\":{\"item\":\"sword\"}", "{\"points\":120}", "{\"id\":5}", "\"orderId\":\"order-1\"",
                "\"name\":\"launch\""}) {
            // The part itself is the failure message, naming whichever event is missing from the
            // batch.
            assertTrue(part, batch.contains(part));
        }

        // refused: the ids start over, so the next send asks for a message id first, then sends all again
        SdkState.getInstance().reportNetworkState();
        // The first request after the refusal carries the same url that was set as the user id
        // above.
        assertEquals(url, new JSONObject(received.poll(5, SECONDS)).getString(""));
        String again = received.poll(5, SECONDS);
        assertTrue(again.contains("\"name\":\"level_up\""));
        assertTrue(again.contains("\"name\":\"NETWORK_AVAILABLE\",\"value\":\"false\""));
    }

    @Test
    public void networkIsConnectedOnceConnectivityIsServed() {
        // Without the registration the check reports no network.
        assertFalse(DeviceInfo.isNetworkConnected(app));
        goOnline();
        assertTrue(DeviceInfo.isNetworkConnected(app));
    }
}
