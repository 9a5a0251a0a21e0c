package app.http.cache;

import ca.v_2;

import java.io.IOException;

/** A response body being written to the cache; {@link #abort} cancels the write. */
public interface CacheRequest {
    v_2 body() throws IOException;
    void abort();
}
