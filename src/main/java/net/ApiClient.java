package net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.JsonMapper;

import java.nio.charset.StandardCharsets;

import callback.ResponseCallback;
import events.EventBus;
import events.EventType;
import model.ResponseContent;

/**
 * Sends requests to the server: the request is serialised to JSON and posted off the main thread; the reply is
 * handed to the callback on the main thread and published on the EventBus.
 */
public class ApiClient {
    private static ApiClient instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String baseUrl = "";

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    // the server the actions are paths on (none set: an action is a whole address)
    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * @param action   the path the request goes to, also the action its reply answers
     * @param request  the request object
     * @param callback gets the reply (an empty body on failure)
     */
    public void post(final String action, Object request, final ResponseCallback callback) {
        // Serialised on the caller's thread, so later changes to request are not sent.
        final byte[] data = JsonMapper.getInstance().toJson(request).getBytes(StandardCharsets.UTF_8);
        // Each call starts a new thread, so replies can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // baseUrl is read here, when the thread runs, not when post was called.
                final ResponseContent content = new ResponseContent(action, HttpPoster.post(baseUrl + action, data));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs first and also gets an empty body. The EventBus gets
                        // only non-empty replies, under both types with the same content.
                        if (callback != null) {
                            callback.onResponse(content);
                        }
                        if (!TextUtils.isEmpty(content.body)) {
                            EventBus.getInstance().post(EventType.DATA_RECEIVED, content);
                            EventBus.getInstance().post(EventType.TIME_SYNC, content);
                        }
                    }
                });
            }
        }).start();
    }
}
