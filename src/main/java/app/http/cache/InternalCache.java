package app.http.cache;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface InternalCache {
    Response get(Request request) throws IOException;

    CacheRequest put(Response response) throws IOException;

    /** Removes the cache entries that match {@code request}. */
    void remove(Request request) throws IOException;

    /** Updates the stored {@code cached} response with the result of a conditional request. */
    void update(Response cached, Response network);

    void trackConditionalCacheHit();

    void trackResponse(CacheStrategy cacheStrategy);
}
