/*
 * Checks CacheInterceptor with an in-memory InternalCache. Two identical GET requests go to a
 * local server that sends Cache-Control max-age=60. The server must be hit only once, and the
 * second response must come from the cache.
 */
package app.http.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Sink;

import org.junit.Test;

public class CacheInterceptorTest {
    /** An in-memory cache, handed in as a library caller does. */
    static final class MemoryCache implements InternalCache {
        final Map<String, Response> responses = new HashMap<>();
        final Map<String, Buffer> bodies = new HashMap<>();

        @Override public Response get(Request request) {
            String key = request.url().toString();
            Response stored = responses.get(key);
            // Each get builds a fresh body from a snapshot of the stored buffer, so reading one
            // response does not use up the cached bytes.
            return stored == null ? null
                    : stored.newBuilder().body(ResponseBody.create(bodies.get(key).snapshot(), null)).build();
        }

        @Override public CacheRequest put(Response response) {
            String key = response.request().url().toString();
            Buffer body = new Buffer();
            responses.put(key, response);
            bodies.put(key, body);
            return new CacheRequest() {
                @Override public Sink body() { return body; }
                // Abort drops only the headers entry, so a later get finds nothing for that URL
                // even though an empty buffer stays in bodies.
                @Override public void abort() { responses.remove(key); }
            };
        }

        @Override public void remove(Request request) { responses.remove(request.url().toString()); }
        /**
         * Update and the tracking hooks are left empty, since the test checks only a plain cache
         * hit.
         */
        @Override public void update(Response cached, Response network) { }
        @Override public void trackConditionalCacheHit() { }
        @Override public void trackResponse(CacheStrategy cacheStrategy) { }
    }

    @Test
    public void repeatedGetIsServedFromCache() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "fresh".getBytes();
            exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The cache is attached only as an application interceptor, and no OkHttp Cache is set
            // on the builder.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CacheInterceptor(new MemoryCache())).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/a").build();
            for (int i = 0; i < 2; i++) {
                try (Response response = client.newCall(request).execute()) {
                    assertEquals("fresh", response.body().string());
                    if (i == 1) {
                        assertNotNull(response.cacheResponse());
                    }
                }
            }
            // One hit shows the second call never reached the server.
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
