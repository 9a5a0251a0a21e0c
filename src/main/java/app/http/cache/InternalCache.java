package app.http.cache;

import hc.d0_2;

import java.io.IOException;

public interface InternalCache {
    hc.a_2 get(d0_2 request) throws IOException;

    CacheRequest put(hc.a_2 response) throws IOException;

    /** Removes the cache entries that match {@code request}. */
    void remove(d0_2 request) throws IOException;

    /** Updates the stored {@code cached} response with the result of a conditional request. */
    void update(hc.a_2 cached, hc.a_2 network);

    void trackConditionalCacheHit();

    void trackResponse(CacheStrategy cacheStrategy);
}
