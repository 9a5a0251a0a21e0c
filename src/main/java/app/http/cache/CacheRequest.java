package app.http.cache;

import okio.Sink;

import java.io.IOException;

/** A response body being written to the cache; {@link #abort} cancels the write. */
public interface CacheRequest {
    Sink body() throws IOException;
    void abort();
}
