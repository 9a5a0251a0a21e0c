/*
 * Runs the game against a local HTTP server and checks the whole trip. Each game call through
 * JsBridge posts JSON to the server. The server picks its reply from the request body. The parsed,
 * reshaped reply then shows up in the scripts logged under the Cocos2dx tag. Requests are recorded
 * on the server's thread and read on the test thread. The awaitGameGets helper polls the log until
 * an expected fragment appears. The test also checks that the clock is set from the server time
 * carried in one reply.
 */
package app.tracking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.game.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.jsbridge.JsBridge;
import net.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * The server's handler thread adds entries while the test thread reads them, hence a
     * copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    // the game receives what the server replied, escaped in the script's string (the Cocos2d-x stand-in logs each script)
    private void awaitGameGets(String json) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper clock 50 ms and sleeping 50 ms of real time
        // so the server thread can answer. That is about 5 seconds before failing with the
        // requests seen so far.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each quote becomes \" so the fragment matches the JSON as it appears inside the
            // script's string literal.
            if (ShadowLog.getLogsForTag("Cocos2dx").stream().anyMatch(l -> l.msg.contains(json.replace("\"", "\\\"")))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(json + " not received after " + requests);
    }

    @Test
    public void gameCallsPostToTheServerAndItsParsedRepliesReachTheGameAndSyncTheClock() throws Exception {
        // Port 0 asks for any free port, and the chosen one is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestURI() + " " + body);
            // A body of exactly "{}" gets the event list, a body mentioning keys gets the campaign
            // config, and any other body gets an error with code 5.
            String reply = body.equals("{}")
                    ? "{\"code\":0,\"data\":[{\"id\":4,\"campaign\":{\"id\":9,\"type\":2},\"amount\":50,\"time\":1700,"
                            + "\"state\":3,\"detail\":{\"text\":\"bonus\"}}]}"
                    : body.contains("keys")
                    ? "{\"\":1000000000,\"code\":0,\"data\":{\"campaigns\":[{\"id\":9,\"delay\":30,\"interval\":60,\"type\":2}]}}"
                    : "{\"code\":5,\"message\":\"no such event\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is given, so the client receives a fixed-length body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ApiClient.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api");

        // the game's handshake replays what was held back and asks the server for its events
        Robolectric.buildActivity(GameActivity.class).setup();
        JsBridge.startSession("");
        // The nested campaign id becomes campaignId and detail.text becomes detailText before the
        // event reaches the game.
        awaitGameGets("[{\"id\":4,\"campaignId\":9,\"campaignType\":\"\",\"amount\":50,\"time\":1700,\"status\":\"\","
                + "\"detailText\":\"bonus\"}]");

        JsBridge.applyIntArray("{}");
        // The campaign reaches the game with id, delay and interval only, and its type is dropped.
        awaitGameGets("[{\"id\":9,\"delay\":30,\"interval\":60}]");
        // that reply carried the server time (under its hidden key): the clock now runs from it
        long now = JsBridge.getTimestamp();
        // The lower bound is the server's value; the upper bound allows up to 60000 more for time
        // passed since the reply.
        assertTrue(String.valueOf(now), now >= 1000000000L && now < 1000060000L);

        // Both save calls post event 9, and the server's code 5 reply comes back to the game as an
        // error naming that event.
        JsBridge.saveMapById(9, "{\"level\":\"3\"}");
        JsBridge.saveIntValue(9, "gold");
        awaitGameGets("{\"code\":5,\"type\":\"\",\"eventId\":9,\"message\":\"no such event\"}");
        // Logs are cleared so the event list already logged cannot satisfy the next wait.
        ShadowLog.clear();
        JsBridge.updateConfig("");
        awaitGameGets("\"detailText\":\"bonus\"");
        server.stop(0);

        // The first request is the session's "{}", so the keys query from applyIntArray is the
        // second.
        assertEquals("/api {\"keys\":[\"\"]}", requests.get(1));
        // The two event posts are checked with contains, so their order is not pinned.
        assertTrue(requests.contains("/api {\"eventId\":9,\"params\":{\"level\":\"3\"},\"channel\":\"\"}"));
        assertTrue(requests.contains("/api {\"eventId\":9,\"params\":{\"\":\"gold\"},\"channel\":\"\"}"));
    }
}
