/*
 * Serves HTTP requests from a local cache where possible and otherwise from the network. It asks
 * CacheStrategy whether to use the stored response, the network or both. When both are used, a 304
 * reply merges fresh headers into the stored response. Otherwise the network response is returned,
 * with its body copied into the cache as the caller reads it. Requests whose method invalidates
 * the cache remove the matching entry. The stored candidate's open body must be closed on every
 * path that does not hand it to the caller.
 */
package app.http.cache;

import crypto.StringDecoder;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;
import okhttp3.internal.Util;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * A Interceptor that checks Cache layer before doing the network request.
 */
public final class CacheInterceptor implements Interceptor {
    /**
     * May be null; the lookup, tracking, storing and removal steps guarded by null checks are then
     * skipped.
     */
    final InternalCache cache;

    public CacheInterceptor(InternalCache cache) {
        this.cache = cache;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        // The candidate holds an open body, so any path that does not return it must close it.
        Response cacheCandidate = cache != null ? cache.get(chain.request()) : null;

        long now = System.currentTimeMillis();

        // A null networkRequest means the network must not be used; a null cacheResponse means the
        // candidate cannot serve this request.
        CacheStrategy strategy = new CacheStrategy.CacheStrategyFactory(now, chain.request(), cacheCandidate).get();
        Request networkRequest = strategy.networkRequest;
        Response cacheResponse = strategy.cacheResponse;

        if (cache != null) {
            cache.trackResponse(strategy);
        }

        if (cacheCandidate != null && cacheResponse == null) {
            Util.closeQuietly(cacheCandidate.body()); // The cache candidate wasn't applicable. Close it.
        }

        // If we're forbidden from using the network and the cache is insufficient, fail.
        if (networkRequest == null && cacheResponse == null) {
            // Neither source is allowed, so a 504 with an empty body is built locally;
            // sentRequestAtMillis of -1 shows no request was sent.
            return new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
                    .message(StringDecoder.decodeString(new byte[]{},""))
                    .body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        }

        // If we don't need the network, we're done.
        if (networkRequest == null) {
            // The returned response keeps the cached body, and the attached cacheResponse is a
            // bodyless copy, so only one readable body exists.
            return cacheResponse.newBuilder()
                    .cacheResponse(stripBody(cacheResponse))
                    .build();
        }

        // proceed may throw, and the finally block then closes the candidate body so it is not
        // left open.
        Response networkResponse = null;
        try {
            networkResponse = chain.proceed(networkRequest);
        } finally {
            // If we're crashing on I/O or otherwise, don't leak the cache body.
            if (networkResponse == null && cacheCandidate != null) {
                Util.closeQuietly(cacheCandidate.body());
            }
        }

        // If we have a cache response too, then we're doing a conditional get.
        if (cacheResponse != null) {
            // A 304 means the stored body is still valid: keep it, merge headers, and take timings
            // from the network exchange.
            if (networkResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Response response = cacheResponse.newBuilder()
                        .headers(combineHeaders(cacheResponse.headers(), networkResponse.headers()))
                        .sentRequestAtMillis(networkResponse.sentRequestAtMillis())
                        .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis())
                        .cacheResponse(stripBody(cacheResponse))
                        .networkResponse(stripBody(networkResponse))
                        .build();
                // The 304 body is not used, because the cached body is returned instead.
                networkResponse.body().close();

                // Update the cache with the combined headers.
                cache.trackConditionalCacheHit();
                // Rewrites the stored entry so its headers match the merged response.
                cache.update(cacheResponse, response);
                return response;
            } else {
                // Any other code replaces the cached copy, so its body is closed and the network
                // response is used.
                Util.closeQuietly(cacheResponse.body());
            }
        }

        // stripBody(null) returns null, so cacheResponse stays null when there was no cache hit.
        Response response = networkResponse.newBuilder()
                .cacheResponse(stripBody(cacheResponse))
                .networkResponse(stripBody(networkResponse))
                .build();

        if (cache != null) {
            // Only responses that have a body and that the strategy marks cacheable are offered;
            // put may return null, which cacheWritingResponse handles.
            if (HttpHeaders.promisesBody(response) && CacheStrategy.isCacheable(response, networkRequest)) {
                // Offer this request to the cache.
                CacheRequest cacheRequest = cache.put(response);
                return cacheWritingResponse(cacheRequest, response);
            }

            // Removal failures are swallowed so the network response is still returned.
            if (HttpMethod.INSTANCE.invalidatesCache(networkRequest.method())) {
                try {
                    cache.remove(networkRequest);
                } catch (IOException ignored) {
                    // The cache cannot be written.
                }
            }
        }

        return response;
    }

    /**
     * Returns a copy with no body and no linked network, cache or prior responses; a null response
     * or one without a body is returned unchanged.
     */
    private static Response stripBody(Response response) {
        return response != null && response.body() != null
                ? response.newBuilder().body(null)
                        .networkResponse(null).cacheResponse(null).priorResponse(null).build()
                : response;
    }

    /**
     * Returns a copy of {@code response} whose body also writes the bytes it reads to
     * {@code cacheRequest}.
     */
    private Response cacheWritingResponse(final CacheRequest cacheRequest, Response response)
            throws IOException {
        // Without a cache request or a writable sink, the response is returned untouched and
        // nothing is stored.
        if (cacheRequest == null) return response;
        Sink cacheBodyUnbuffered = cacheRequest.body();
        if (cacheBodyUnbuffered == null) return response;

        final BufferedSource source = response.body().source();
        final BufferedSink cacheBody = Okio.buffer(cacheBodyUnbuffered);

        // Tees the body: every chunk read by the caller is also written to the cache; done ensures
        // the entry is committed or aborted only once.
        Source cacheWritingSource = new Source() {
            boolean done;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    // A read failure aborts the cache entry so a truncated body is not stored,
                    // then rethrows to the caller.
                    bytesRead = source.read(sink, byteCount);
                } catch (IOException e) {
                    if (!done) {
                        done = true;
                        cacheRequest.abort(); // Failed to write a complete cache response.
                    }
                    throw e;
                }

                // End of stream means the whole body was copied, so closing cacheBody commits the
                // entry.
                if (bytesRead == -1) {
                    if (!done) {
                        done = true;
                        cacheBody.close(); // The cache response is complete!
                    }
                    return -1;
                }

                // source.read appended bytesRead bytes to the end of sink, so the copy starts at
                // sink.size() - bytesRead; e.g. 100 bytes already present plus 50 read gives size
                // 150, offset 100, length 50.
                sink.copyTo(cacheBody.getBuffer(), sink.size() - bytesRead, bytesRead);
                // Pushes only full segments to the cache sink, which bounds memory without
                // flushing partial segments.
                cacheBody.emitCompleteSegments();
                return bytesRead;
            }

            @Override public Timeout timeout() {
                return source.timeout();
            }

            @Override public void close() throws IOException {
                // If the caller closes early, the rest is read through this source within the
                // discard timeout; reaching end of stream commits the entry in read, otherwise the
                // entry is aborted.
                if (!done && !Util.discard(this, ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                    done = true;
                    cacheRequest.abort();
                }
                source.close();
            }
        };

        // The new body keeps the original content type and length, because the tee passes the
        // bytes through unchanged.
        String contentType = response.header(StringDecoder.decodeString(new byte[]{} , ""));
        long contentLength = response.body().contentLength();
        return response.newBuilder()
                .body(new RealResponseBody(contentType, contentLength, Okio.buffer(cacheWritingSource)))
                .build();
    }

    /** Combines cached headers with network headers. */
    private static Headers combineHeaders(Headers cachedHeaders, Headers networkHeaders) {
        // Cached headers go first and network headers after them, so an end-to-end header present
        // in both ends up with only the network value.
        Headers.Builder result = new Headers.Builder();

        for (int i = 0, size = cachedHeaders.size(); i < size; i++) {
            String fieldName = cachedHeaders.name(i);
            String value = cachedHeaders.value(i);
            // Cached entries whose name matches the first decoded name and whose value starts with
            // the decoded prefix are dropped entirely.
            if (StringDecoder.decodeString(new byte[]{}, "").equalsIgnoreCase(fieldName)
                    && value.startsWith(StringDecoder.decodeString(new byte[]{} , ""))) {
                continue;
            }
            // A cached header is kept if it is content-specific or hop-by-hop, or if the network
            // response lacks it; e.g. cached X: a and network X: b for an end-to-end, non-content
            // header yield only X: b.
            if (isContentSpecific(fieldName) || !isEndToEnd(fieldName) || networkHeaders.get(fieldName) == null) {
                Internal.addHeaderLenient(result, fieldName, value);
            }
        }

        for (int i = 0, size = networkHeaders.size(); i < size; i++) {
            String fieldName = networkHeaders.name(i);
            // Content-specific and hop-by-hop network headers are skipped, so the cached values of
            // those names are kept.
            if (isContentSpecific(fieldName) || !isEndToEnd(fieldName)) continue;
            Internal.addHeaderLenient(result, fieldName, networkHeaders.value(i));
        }

        return result.build();
    }

    /** Returns true unless {@code fieldName} is one of the listed header names. */
    static boolean isEndToEnd(String fieldName) {
        // Matching is case-insensitive across eight decoded names; any other name counts as
        // end-to-end.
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
        // Matching is case-insensitive against three decoded names.
        return StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName) ||
                StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName) ||
                StringDecoder.decodeString(new byte[]{},"").equalsIgnoreCase(fieldName);
    }
}
