package app.device;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.android.game.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import crypto.StringDecoder;

/**
 * The app's start: TrackingFacade with the default token (EventQueue2) and its LifecycleTracker. One test, since the
 * engine and the tracker stay with the application they were started with.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingStartTest {

    @Test
    public void sessionsAndDaysGoToAnalyticsAndTheEngineFetchesItsConfigWithTheLinkedIds() throws Exception {
        // Setting up the game activity starts TrackingFacade with the default token and the
        // lifecycle tracker.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // an earlier launch's day, as the tracker keeps it
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the tracker sees this day when the activity stops below.
        app.getSharedPreferences("lifecycle_stats", 0).edit().putString("day", "2001-02-03").putLong("day_total", 123456).commit();
        // Drops the setup's logs so only the events from the stop are checked.
        ShadowLog.clear();
        game.pause().stop();
        // the past day's total, this session's length (ms) and its count
        List<String> logged = ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logged.contains("event  {} 123456"));
        // The session length must be 1 to 99999 ms: nonzero and under 100 seconds.
        assertTrue(logged.stream().anyMatch(m -> m.matches("event  \\{} [1-9]\\d{0,4}")));
        assertTrue(logged.contains("event "));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        server.createContext("/", exchange -> {
            // 6 is the byte length of the reply written below and must change with it.
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("{\"\":0}".getBytes());
            exchange.close();
            // Recorded after the reply is closed, so a poll returns only once the client has its
            // answer.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        });
        server.start();
        // what the engine puts between scheme and host is hidden, so empty at run time: from this address it builds
        // http:127.0.0.1:<port>/config..., which OkHttp reads as the loopback server
        String base = "http://:127.0.0.1:" + server.getAddress().getPort() + ":/config";
        // 7 is the linked id, and the request path below shows it right after /config.
        TrackingFacade.reportLinkedEvent(7, base, base);
        shadowOf(getMainLooper()).idle();
        // offline (the connectivity service is asked for under a hidden name): the events wait
        assertNull(requests.poll(1, SECONDS));

        shadowOf(app).setSystemService(StringDecoder.decode(new byte[]{}, ""), app.getSystemService(ConnectivityManager.class));
        TrackingFacade.flush();
        String request = requests.poll(5, SECONDS);
        // The path is /config, then the linked id, then the rest of the given address.
        assertTrue(request, request.startsWith("GET /config7http"));
        // the reply's code and its data share one hidden key, so no config loads and nothing is posted
        TrackingFacade.flush();
        // With no config loaded from the first reply, the second flush asks for it again.
        assertEquals("GET", requests.poll(5, SECONDS).substring(0, 3));
        server.stop(0);
    }
}
