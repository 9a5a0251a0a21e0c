package app.http.cache;

import bd.i_2;

import ca.n_2;
import ca.o_2;
import ca.t_2;
import ca.v_2;

import crypto.StringDecoder;

import hc.d0_2;
import hc.f0_2;
import hc.g_2;
import hc.h0_2;
import hc.j0_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * A Interceptor that checks Cache layer before doing the network request.
 */
public final class CacheInterceptor implements g_2 {
    final InternalCache cache;

    public CacheInterceptor(InternalCache cache) {
        this.cache = cache;
    }

    @Override public hc.a_2 a(g_2.a_2 chain) throws IOException {
        hc.a_2 cacheCandidate = cache != null ? cache.get(chain.A()) : null;

        long now = System.currentTimeMillis();

        CacheStrategy strategy = new CacheStrategy.CacheStrategyFactory(now, chain.A(), cacheCandidate).get();
        d0_2 networkRequest = strategy.networkRequest;
        hc.a_2 cacheResponse = strategy.cacheResponse;

        if (cache != null) {
            cache.trackResponse(strategy);
        }

        if (cacheCandidate != null && cacheResponse == null) {
            c.a_2.a(cacheCandidate.B()); // The cache candidate wasn't applicable. Close it.
        }

        // If we're forbidden from using the network and the cache is insufficient, fail.
        if (networkRequest == null && cacheResponse == null) {
            return new hc.a_2.a_3().a(chain.A())
                    .a(j0_2.c)
                    .a(504)
                    .b(StringDecoder.decodeString(new byte[]{},""))
                    .a(c.a_2.c)
                    .b(-1L)
                    .a(System.currentTimeMillis())
                    .a();
        }

        // If we don't need the network, we're done.
        if (networkRequest == null) {
            return cacheResponse.V()
                    .a(stripBody(cacheResponse))
                    .a();
        }

        hc.a_2 networkResponse = null;
        try {
            networkResponse = chain.a(networkRequest);
        } finally {
            // If we're crashing on I/O or otherwise, don't leak the cache body.
            if (networkResponse == null && cacheCandidate != null) {
                c.a_2.a(cacheCandidate.B());
            }
        }

        // If we have a cache response too, then we're doing a conditional get.
        if (cacheResponse != null) {
            if (networkResponse.D() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                hc.a_2 response = cacheResponse.V()
                        .a(combineHeaders(cacheResponse.v(), networkResponse.v()))
                        .b(networkResponse.X())
                        .a(networkResponse.W())
                        .a(stripBody(cacheResponse))
                        .c(stripBody(networkResponse))
                        .a();
                networkResponse.B().close();

                // Update the cache with the combined headers.
                cache.trackConditionalCacheHit();
                cache.update(cacheResponse, response);
                return response;
            } else {
                c.a_2.a(cacheResponse.B());
            }
        }

        hc.a_2 response = networkResponse.V()
                .a(stripBody(cacheResponse))
                .c(stripBody(networkResponse))
                .a();

        if (cache != null) {
            if (bd.d_2.c(response) && CacheStrategy.isCacheable(response, networkRequest)) {
                // Offer this request to the cache.
                CacheRequest cacheRequest = cache.put(response);
                return cacheWritingResponse(cacheRequest, response);
            }

            if (i_2.a(networkRequest.f())) {
                try {
                    cache.remove(networkRequest);
                } catch (IOException ignored) {
                    // The cache cannot be written.
                }
            }
        }

        return response;
    }

    private static hc.a_2 stripBody(hc.a_2 response) {
        return response != null && response.B() != null
                ? response.V().a(((f0_2) null)).a()
                : response;
    }

    /**
     * Returns a copy of {@code response} whose body also writes the bytes it reads to
     * {@code cacheRequest}.
     */
    private hc.a_2 cacheWritingResponse(final CacheRequest cacheRequest, hc.a_2 response)
            throws IOException {
        if (cacheRequest == null) return response;
        v_2 cacheBodyUnbuffered = cacheRequest.body();
        if (cacheBodyUnbuffered == null) return response;

        final ca.i_2 source = response.B().t();
        final o_2 cacheBody = ca.f_2.a(cacheBodyUnbuffered);

        ca.d_2 cacheWritingSource = new ca.d_2() {
            boolean done;

            @Override public long b(n_2 sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.b(sink, byteCount);
                } catch (IOException e) {
                    if (!done) {
                        done = true;
                        cacheRequest.abort(); // Failed to write a complete cache response.
                    }
                    throw e;
                }

                if (bytesRead == -1) {
                    if (!done) {
                        done = true;
                        cacheBody.close(); // The cache response is complete!
                    }
                    return -1;
                }

                sink.a(cacheBody.F(), sink.size() - bytesRead, bytesRead);
                cacheBody.O();
                return bytesRead;
            }

            @Override public t_2 I() {
                return source.I();
            }

            @Override public void close() throws IOException {
                if (!done && !c.a_2.a(this, 100, TimeUnit.MILLISECONDS)) {
                    done = true;
                    cacheRequest.abort();
                }
                source.close();
            }
        };

        String contentType = response.a(StringDecoder.decodeString(new byte[]{} , ""));
        long contentLength = response.B().y();
        return response.V()
                .a(new bd.c_2(contentType, contentLength, ca.f_2.a(cacheWritingSource)))
                .a();
    }

    /** Combines cached headers with network headers. */
    private static h0_2 combineHeaders(h0_2 cachedHeaders, h0_2 networkHeaders) {
        h0_2.a_2 result = new h0_2.a_2();

        for (int i = 0, size = cachedHeaders.d(); i < size; i++) {
            String fieldName = cachedHeaders.a(i);
            String value = cachedHeaders.b(i);
            if (StringDecoder.decodeString(new byte[]{}, "").equalsIgnoreCase(fieldName)
                    && value.startsWith(StringDecoder.decodeString(new byte[]{} , ""))) {
                continue;
            }
            if (isContentSpecific(fieldName) || !isEndToEnd(fieldName) || networkHeaders.a(fieldName) == null) {
                c.c_2.a.a(result, fieldName, value);
            }
        }

        for (int i = 0, size = networkHeaders.d(); i < size; i++) {
            String fieldName = networkHeaders.a(i);
            if (isContentSpecific(fieldName) || !isEndToEnd(fieldName)) continue;
            c.c_2.a.a(result, fieldName, networkHeaders.b(i));
        }

        return result.a();
    }

    /** Returns true unless {@code fieldName} is one of the listed header names. */
    static boolean isEndToEnd(String fieldName) {
        return !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{}, "").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName)
                && !StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName);
    }

    /** Returns true if {@code fieldName} is one of the listed header names. */
    static boolean isContentSpecific(String fieldName) {
        return StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName) ||
                StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName) ||
                StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName);
    }
}
