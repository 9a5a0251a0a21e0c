/*
 * Checks Crypto's fetch and post against a local server that replies with the request method and
 * body, and answers 500 on the /fail path.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    private HttpServer server;
    private String url;

    /**
     * A fresh server on a free port is started before each test and stopped after it.
     */
    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestMethod() + " " + received).getBytes(StandardCharsets.UTF_8);
            // Only the /fail path answers 500; every other path answers 200 with the same echo.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchReturnsTheBody() {
        // A fetch is a GET with no body, so the echo is "GET " followed by nothing.
        assertEquals("GET ", Crypto.fetch(url + "/config"));
    }

    @Test
    public void postSendsTheDataAndReturnsTheReply() {
        assertEquals("POST {\"a\":1}", Crypto.post(url + "/events", "{\"a\":1}"));
    }

    @Test
    public void failedPostGivesNullAndIsReportedThroughNetworkClient() {
        // A 500 reply makes post return null, and the test expects the failing URL in an Analytics
        // log.
        assertNull(Crypto.post(url + "/fail", "{}"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains(url + "/fail")));
    }
}
