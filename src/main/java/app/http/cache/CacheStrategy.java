package app.http.cache;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Given a request and a cached response, tells whether to use the network, the cache, or both,
 * by OkHttp's own rules.
 */
public final class CacheStrategy {
    /** The request to send on the network, or null if this call doesn't use the network. */
    public final Request networkRequest;
    /** The cached response to return or validate, or null if this call doesn't use a cache. */
    public final Response cacheResponse;

    /**
     * Built by CacheStrategyFactory.get from the strategy OkHttp computed.
     */
    CacheStrategy(Request networkRequest, Response cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    public static boolean isCacheable(Response response, Request request) {
        // Delegates to OkHttp, which decides from the response's status code and the cache headers
        // of both.
        return okhttp3.internal.cache.CacheStrategy.Companion.isCacheable(response, request);
    }

    public static class CacheStrategyFactory {
        private final okhttp3.internal.cache.CacheStrategy.Factory factory;

        /**
         * nowMillis is the time the cached response's freshness is judged against.
         */
        public CacheStrategyFactory(long nowMillis, Request request, Response cacheResponse) {
            factory = new okhttp3.internal.cache.CacheStrategy.Factory(nowMillis, request, cacheResponse);
        }

        public CacheStrategy get() {
            // Both fields null means the call can't be served: the network may not be used and no
            // cache entry fits.
            okhttp3.internal.cache.CacheStrategy strategy = factory.compute();
            return new CacheStrategy(strategy.getNetworkRequest(), strategy.getCacheResponse());
        }
    }
}
