/*
 * Routes app, purchase and lifecycle events to one shared engine through static calls. init picks
 * the token held by ReportConfig or a decoded fallback and hands it to start. start keeps the
 * context and token, records a startup time, registers lifecycle callbacks, picks EventQueue2 or
 * QueueEngine by whether the token is the default, and queues startup events. Most track methods
 * check that the engine exists, wrap their input in an Event subclass and pass it to
 * engine.enqueue through dispatchEventOption; calls made before start log an error and are
 * dropped. setBaseUrl and reportLinkedEvent save settings on the main thread and then stop the
 * engine.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import events.AppEvent;
import events.CheckedStringEvent;
import events.Event;
import events.IntEvent;
import events.JsonEvent;
import events.LaunchEvent;
import events.MapEvent;
import events.NamedEvent;
import events.PurchaseEvent;
import events.StringEvent;
import filter.EventFilter;
import lifecycle.LifecycleListener;
import lifecycle.LifecycleTracker;
import util.NetworkClient;
import crypto.StringDecoder;

public class TrackingFacade {
    /**
     * The single queue every dispatch goes through; it stays null until start creates it. If
     * creating it throws, it stays null, so a later start runs the whole setup again, including
     * listener registration and the startup events.
     */
    private static LifecycleCallback engine = null;

    /**
     * Decoded once when the class loads and reused as the tag for every error log below.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");


    public TrackingFacade() {
    }

    // falls back to a default token when none is stored
    public static void init(Application application) {
        // A token already held by ReportConfig, such as one set by an earlier start, wins over the
        // decoded fallback.
        String defToken = ReportConfig.getCurrentToken();

        // TextUtils.isEmpty treats null and a zero-length string alike, so either one triggers the
        // fallback.
        if (TextUtils.isEmpty(defToken)) {
            defToken = StringDecoder.decode(new byte[]{}, "");
        }
        start(application, defToken);
    }

    // registers the lifecycle listener and creates the engine only once
    public static void start(Application application, String token) {
        // make sure we have a context
        AppContextHolder.setAppContext(application);
        // Only the context update above runs on every call; the token, listener and engine setup
        // run just while no engine exists, so a second start with another token changes nothing
        // else.
        if (engine == null) {
            // The token must be saved before isDefaultToken is read further down, because that
            // check picks the engine type from the saved token.
            ReportConfig.setCurrentToken(token);
            String logString = StringDecoder.decode(new byte[]{}, "") + token;
            // store the startup time
            DeviceUtils.putLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

            try {
                // Registration happens before the engine is created, and any exception here is
                // swallowed, so the engine is still built even if no lifecycle callbacks were
                // attached.
                new LifecycleTracker().register(application, new LifecycleListener() {
                    @Override
                    public void onAppStart() {
                        // This callback can fire before the engine field is assigned later in
                        // start, which is why it checks for null instead of calling straight
                        // through.
                        if (engine != null) {
                            engine.start();
                        }
                    }

                    @Override
                    public void onAppStop() {
                        // Goes through pause and pauseEngine, which logs an error instead of
                        // throwing when no engine exists yet.
                        pause();
                    }

                    @Override
                    public void onDailyStats(String formattedDate, long dayStart, long dayEnd) {

                        // ------------- update the daily stats ------------------------------

                        try {
                            // dayEnd goes through an int cast, so only its low 32 bits reach the
                            // call; a failure is printed and does not stop the listener.
                            NetworkClient.logEventWithParams(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""),
                                                 new HashMap(), (int)dayEnd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSessionStats(String formattedDate, long pageStart, long pageEnd, long pageDuration) {

                        // ------------- update the daily stats ------------------------------
                        try {
                            // The session duration in milliseconds is passed as the int value,
                            // e.g. a 90000 ms session passes 90000 unchanged.
                            NetworkClient.logEventWithParams(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""),
                                                 new HashMap(), (int)pageDuration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Any failure of this call is ignored without printing, so the event
                            // below is still built.
                            NetworkClient.logEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                        }

                        // send event
                        try {
                            // The session record is a JSON object nested under one key, so the map
                            // event carries a single entry.
                            Map<String, Object> data = new HashMap<String, Object>();
                            JSONObject jsonData = new JSONObject();
                            jsonData.put(StringDecoder.decode(new byte[]{}, ""), formattedDate);
                            jsonData.put(StringDecoder.decode(new byte[]{}, ""), pageStart);
                            jsonData.put(StringDecoder.decode(new byte[]{}, ""), pageEnd);

                            // duration in seconds
                            String durationKey = StringDecoder.decode(new byte[]{}, "");
                            // Dividing by 1000.0 keeps the fraction: 90500 ms becomes 90.5 seconds
                            // rather than 90.
                            double seconds = pageDuration / 1000.0;
                            jsonData.put(durationKey, seconds);
                            data.put(StringDecoder.decode(new byte[]{}, ""), jsonData);

                            // forceSend is true and applyFilter false, so session stats skip
                            // EventFilter and are always marked for immediate sending.
                            trackMapEventFull(StringDecoder.decode(new byte[]{}, ""),
                                              data, true, false);

                            String tag = logTag;
                            String logString = StringDecoder.decode(new byte[]{}, "") + seconds;
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onPageStats(String formattedDate, long dayStart, String pageName, long pageStart, long pageEnd) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                });
            } catch (Exception e) {
            }
            try {
                // The default token selects EventQueue2 and any other token QueueEngine; both are
                // held through the LifecycleCallback type.
                if (isDefaultToken()) {
                    engine = new EventQueue2();
                    String engineInfo = StringDecoder.decode(new byte[]{}, "") + token;
                } else {
                    engine = new QueueEngine();
                    String engineInfo = StringDecoder.decode(new byte[]{}, "") + token;
                }
            } catch (Exception e) {

            }

            try {
                // Double-brace initialisation builds an anonymous HashMap subclass holding two
                // decoded entries for the first startup event.
                final HashMap<String, Object> map = new HashMap<String, Object>() {{
                        put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }};
                // Sent without the filter and without forcing, so it waits in the engine queue.
                trackMapEventFull(StringDecoder.decode(new byte[]{}, ""), map, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A map event with a null value, forced; since applyFilter is false, EventFilter never
            // sees the null map.
            trackMapEventFull(StringDecoder.decode(new byte[]{}, ""), null, true, false);

            try {
                // A failure here is printed; the engine and listener set up above remain in place.
                NetworkClient.logEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""));
                StringDecoder.decode(new byte[]{}, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads a stored string and passes "" as the default, and needs no running engine.
     */
    public static String getStoredId() {
        return DeviceUtils.getString(AppContextHolder.getAppContext(),
                StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Only this string path and the filtered map path consult EventFilter; a rejected event or an
     * empty name returns without logging.
     */
    public static void trackEventChecked(String eventName, String value, boolean forceSend) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        if (!TextUtils.isEmpty(eventName)) {

            // check filter
            if (!EventFilter.getInstance().isAllowed(eventName, value)) {
                String errorMsg = StringDecoder.decode(new byte[]{}, "") + eventName;
                return;
            }

            CheckedStringEvent appEvent = new CheckedStringEvent(eventName, value);

            dispatchEventOption(StringDecoder.decode(new byte[]{}, ""), appEvent, forceSend);

        }
    }

    /**
     * Goes through the JSON path, so value must be the text of a JSON object or the event is
     * dropped after a printed stack trace.
     */
    public static void trackCustomEvent(String eventName, String value) {
        trackStringEventOption(eventName, value, false);
    }

    /**
     * The filtered, non-forced string path; see trackEventChecked.
     */
    public static void trackEvent(String eventName, String value) {
        trackEventChecked(eventName, value, false);
    }

    /**
     * Uses dispatchEvent, so the event is always forced and never filtered; an empty name is
     * dropped silently.
     */
    public static void trackStringEvent(String eventName, String value) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logString = StringDecoder.decode(new byte[]{}, "") + eventName;


        if (!TextUtils.isEmpty(eventName)) {

            NamedEvent appEvent = new NamedEvent(eventName, value);

            dispatchEvent(StringDecoder.decode(new byte[]{}, ""), appEvent);
        }
    }


    /**
     * The launch event carries no payload and is always forced through dispatchEvent.
     */
    public static void trackAppLaunch() {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");

        LaunchEvent appEvent = new LaunchEvent();
        dispatchEvent(StringDecoder.decode(new byte[]{}, ""), appEvent);
    }

    public static boolean isDefaultToken() {
        return ReportConfig.isCurrentTokenDefault();
    }

    public static void trackAppEvent(String eventName, String value) {
        trackAppEventOption(eventName, value, false);
    }

    /**
     * Only flips the global flag, so it works before start as well.
     */
    public static void setDebugLog(boolean debug) {
        GlobalFlags.enabled = debug;
    }

    public static void trackIntEvent(String eventName, int value) {
        trackIntEventOption(eventName, value, false);
    }


    /**
     * Passes null for the token, signature, JSON, payload, attribution and referrer.
     */
    public static void trackPurchaseDouble(String appstoreName, String orderId, String productId, String price, String currency, double dateMs) {
        trackPurchaseFull(appstoreName, orderId, productId, price, currency, dateMs, null, null, null, null);
    }

    /**
     * The float is widened to double for the same path as the double overload.
     */
    public static void trackPurchaseFloat(String appstoreName, String orderId, String productId, String price, String currency, float dateMs) {
        trackPurchaseFull(appstoreName, orderId, productId, price, currency, dateMs, null, null, null, null);
    }

    /**
     * Sends two records: first a JSON record through trackJsonEvent, not forced, then a forced
     * PurchaseEvent; productId and price appear only in the PurchaseEvent.
     */
    public static void trackPurchaseFull(String appstoreName, String orderId, String productId, String price, String currency, double dateMs,
                                         String purchaseToken, String signature, String originalJson, String developerPayload) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logString = StringDecoder.decode(new byte[]{}, "") + appstoreName + StringDecoder.decode(new byte[]{}, "") + orderId
                + StringDecoder.decode(new byte[]{}, "") + currency
                + StringDecoder.decode(new byte[]{}, "") + dateMs;
        sendPurchaseJson(orderId, currency, dateMs, purchaseToken, signature, originalJson, developerPayload, null, null);
        dispatchEvent(StringDecoder.decode(new byte[]{}, ""),
                new PurchaseEvent(appstoreName, orderId, productId, price, currency, dateMs, purchaseToken, signature, originalJson, developerPayload));
    }

    /**
     * Same two-record flow as the shorter overload, with attribution and referrer added to both
     * the JSON record and the PurchaseEvent.
     */
    public static void trackPurchaseFull(String appstoreName, String orderId, String productId, String price, String currency, double dateMs,
                                         String purchaseToken, String signature, String originalJson, String developerPayload,
                                         String attribution, String referrer) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logString = StringDecoder.decode(new byte[]{}, "") + appstoreName + StringDecoder.decode(new byte[]{}, "") + orderId
                + StringDecoder.decode(new byte[]{}, "") + currency
                + StringDecoder.decode(new byte[]{}, "") + dateMs
                + StringDecoder.decode(new byte[]{}, "") + purchaseToken
                + StringDecoder.decode(new byte[]{}, "") + attribution;
        sendPurchaseJson(orderId, currency, dateMs, purchaseToken, signature, originalJson, developerPayload, attribution, referrer);
        dispatchEvent(StringDecoder.decode(new byte[]{}, ""),
                new PurchaseEvent(appstoreName, orderId, productId, price, currency, dateMs, purchaseToken, signature, originalJson,
                        developerPayload, attribution, referrer));
    }

    // wraps the purchase details in a json record and sends it as json event
    private static void sendPurchaseJson(String orderId, String currency, double dateMs, String purchaseToken, String signature,
                                         String originalJson, String developerPayload, String attribution, String referrer) {
        // With org.json, put with a null value removes the key, so any null argument is simply
        // absent from the purchase object.
        try {
            JSONObject recordData = new JSONObject();
            JSONObject purchaseData = new JSONObject();
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), currency);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), purchaseToken);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), signature);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), originalJson);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), developerPayload);
            // JSONObject.put(String, double) throws for NaN or infinite values; the catch below
            // then drops the JSON record, but the caller still dispatches the PurchaseEvent.
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), dateMs);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""), attribution);
            purchaseData.put(StringDecoder.decode(new byte[]{}, ""),
                    referrer);
            // The outer record holds a decoded type entry next to the nested purchase object, and
            // is tracked under a fixed decoded event name.
            recordData.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            recordData.put(StringDecoder.decode(new byte[]{}, ""), purchaseData);
            trackJsonEvent(StringDecoder.decode(new byte[]{},
                    ""), recordData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches with the caller's forceSend, then may also pass the name to the attribution call
     * once it is already queued.
     */
    public static void trackAppEventOption(String eventName, String value, boolean forceSend) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logString = StringDecoder.decode(new byte[]{}, "") + eventName;

        if (!TextUtils.isEmpty(eventName)) {
            dispatchEventOption(StringDecoder.decode(new byte[]{}, ""), new AppEvent(eventName, value), forceSend);

            // only matching event names are also sent to the attribution SDK
            if (eventName.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                sendToAttribution(eventName);
            }
        }
    }

    /**
     * Unlike app events, every non-empty int event name is also passed to the attribution call.
     */
    public static void trackIntEventOption(String eventName, int value, boolean forceSend) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logString = StringDecoder.decode(new byte[]{}, "") + eventName;

        if (!TextUtils.isEmpty(eventName)) {
            dispatchEventOption(StringDecoder.decode(new byte[]{}, ""), new IntEvent(eventName, value), forceSend);

            sendToAttribution(eventName);
        }
    }

    /**
     * Not forced, and filtered, since trackMapEventOption passes applyFilter as true.
     */
    public static void trackMapEvent(String eventName, Map<String, Object> value) {
        trackMapEventOption(eventName, value, false);
    }

    public static void trackMapEventOption(String eventName, Map<String, Object> value, boolean forceSend) {
        trackMapEventFull(eventName, value, forceSend, true);
    }

    /**
     * Public callers normally arrive with applyFilter true; the startup and session events pass
     * false to bypass EventFilter.
     */
    public static void trackMapEventFull(String eventName, Map<String, Object> value, boolean forceSend, boolean applyFilter) {

        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");


        // An empty or null name is dropped without logging, before the filter is asked.
        if (!TextUtils.isEmpty(eventName)) {

            // check filter
            if (applyFilter) {
                if (!EventFilter.getInstance().isAllowed(eventName, value)) {
                    String errorMsg = StringDecoder.decode(new byte[]{}, "") + eventName;
                    return;
                }
            }

            dispatchEventOption(StringDecoder.decode(new byte[]{}, ""), new MapEvent(eventName, value), forceSend);

        }
    }

    /**
     * The caller's name goes inside the record and the record is tracked under a fixed decoded
     * name; extValues is left out when null. There is no engine check here, but
     * trackJsonEventOption performs one.
     */
    public static void sendJsonEvent(String eventName, JSONObject extValues) {
        try {
            JSONObject recordData = new JSONObject();
            recordData.put(StringDecoder.decode(new byte[]{}, ""), eventName);

            if (extValues != null) {
                recordData.put(StringDecoder.decode(new byte[]{}, ""), extValues);
            }

            trackJsonEvent(StringDecoder.decode(new byte[]{}, ""),
                           recordData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackJsonEvent(String eventName, JSONObject value) {
        trackJsonEventOption(eventName, value, false);
    }

    /**
     * Unlike the string, map and int paths, there is no empty-name check, so any name, including
     * null, reaches JsonEvent.
     */
    public static void trackJsonEventOption(String eventName, JSONObject value, boolean forceSend) {

        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");

        dispatchEventOption(StringDecoder.decode(new byte[]{}, ""), new JsonEvent(eventName, value), forceSend);
    }

    /**
     * The value is parsed as a JSON object: text such as {"a":1} is tracked, while text like abc
     * throws and the event is dropped after the stack trace is printed.
     */
    public static void trackStringEventOption(String eventName, String value, boolean forceSend) {

        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");

        try {
            // the value is parsed as json data
            trackJsonEventOption(eventName, new JSONObject(value), forceSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always forces sending; the launch, named-string and purchase events use this path.
     */
    private static void dispatchEvent(String eventType, Event event) {
        dispatchEventOption(eventType, event, true);
    }

    /**
     * The one place events reach the engine; the null check is repeated because internal callers
     * such as sendJsonEvent skip their own.
     */
    private static void dispatchEventOption(String eventType, Event event, boolean forceSend) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        engine.enqueue(eventType, event, forceSend);
    }

    /**
     * Package-private so the lifecycle listener's onAppStop can reach it.
     */
    static void pause() {
        pauseEngine();
    }

    private static void pauseEngine() {
        StringDecoder.decode(new byte[]{}, "");
        // Reads the field once into a local, so the null check and the onPause call see the same
        // object.
        LifecycleCallback current = engine;
        if (current == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        current.onPause();
    }

    /**
     * Unlike pauseEngine, a missing engine is skipped here without logging.
     */
    private static void resumeEngine() {
        StringDecoder.decode(new byte[]{}, "");
        LifecycleCallback current = engine;
        if (current != null) {
            current.onResume();
        }
    }

    public static void clearState() {
    }

    /**
     * Returns quietly when there is no engine, where the track methods log an error.
     */
    public static void flush() {
        if (engine == null) {
            return;
        }

        engine.flush();
    }

    /**
     * Delegates to StoredIds and needs no running engine.
     */
    public static String getUid() {
        return StoredIds.getStoredValueAlt();
    }

    /**
     * Arguments are checked on the caller's thread: buildId must be positive and both strings
     * non-empty, otherwise an error is logged. The storing itself is posted to the main handler,
     * so it happens after this method returns.
     */
    public static void reportLinkedEvent(final long buildId, final String action, final String baseUrl) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (buildId <= 0 || TextUtils.isEmpty(action) || TextUtils.isEmpty(baseUrl)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                com.appsflyer.AppLog.d(logTag, StringDecoder.decode(new byte[]{}, "") + buildId
                        + StringDecoder.decode(new byte[]{}, "") + action
                        + StringDecoder.decode(new byte[]{}, "") + baseUrl);
                // The earlier emptiness check means the string has at least one character, so the
                // last-character index is valid.
                String url = baseUrl;

                // drop a trailing slash
                if (url.charAt(url.length() - 1) == '/') {
                    // Only one trailing slash is removed, so a value ending in two slashes keeps
                    // one.
                    url = url.substring(0, url.length() - 1);
                }
                // First every occurrence of one decoded string is removed, then another decoded
                // string is replaced; the order decides what the second pattern can match.
                url = url.replace(StringDecoder.decode(new byte[]{}, ""), "")
                        .replace(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                com.appsflyer.AppLog.d(logTag, StringDecoder.decode(new byte[]{}, "") + url);

                // The trimmed and rewritten url is stored, not the raw baseUrl.
                DeviceUtils.putString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), url);
                DeviceUtils.putLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), buildId);
                // The build id is stored twice, as a long and as its decimal string, under
                // separate decoded keys.
                DeviceUtils.putString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "" + buildId);
                DeviceUtils.putString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), action);

                // The engine field is read when the runnable runs, not when it was posted, and is
                // stopped only after all values are written.
                engine.stop();
            }
        });
    }

    /**
     * Writes the id directly, without checking for an engine or for an empty value.
     */
    public static void setCustomerId(String customerId) {
        DeviceUtils.putString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), customerId);
    }

    /**
     * Needs a running engine and non-empty arguments; the work is posted to the main handler like
     * reportLinkedEvent.
     */
    public static void setBaseUrl(final String customerId, final String baseUrl) {
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(baseUrl)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The log and the later network call use the untrimmed baseUrl, while only the
                // stored copy loses its trailing slash.
                com.appsflyer.AppLog.d(logTag, StringDecoder.decode(new byte[]{}, "") + customerId +
                      StringDecoder.decode(new byte[]{}, "") + baseUrl);
                // drop a trailing slash
                String url = baseUrl;
                if (url.charAt(url.length() - 1) == '/') {
                    url = url.substring(0, url.length() - 1);
                }
                DeviceUtils.putString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), url);
                com.appsflyer.AppLog.d(logTag, StringDecoder.decode(new byte[]{}, "") + baseUrl);

                DeviceUtils.putString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), customerId);
                // The engine is stopped before the network call, so a failure of that call leaves
                // the engine stopped.
                engine.stop();
                try {
                    NetworkClient.logEventWithValue(AppContextHolder.getAppContext(),
                                         StringDecoder.decode(new byte[]{}, ""), baseUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Forwards the switch to the engine; before start it only logs an error and the setting is
     * lost.
     */
    public static void setEnabled(boolean enabled) {
        String logString = StringDecoder.decode(new byte[]{}, "") + enabled;

        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        engine.setReportingEnabled(enabled);
    }

    public static void setAdTrackingEnabled(boolean enabled) {
    }

    public static void logEvent(final String name, String data) {

        // check if engine is running
        if (engine == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logString = StringDecoder.decode(new byte[]{}, "") + name;

        // Unlike trackStringEvent, an empty name returns here before any event is built.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // string event

        StringEvent appEvent = new StringEvent(name, data);
        // Always forced and never filtered, whatever the name.
        dispatchEventOption(StringDecoder.decode(new byte[]{}, ""), appEvent, true);
    }

    /**
     * Called only after the event is queued; exceptions are caught and printed, so an attribution
     * failure never affects tracking.
     */
    private static void sendToAttribution(String eventName) {

        try {
            com.appsflyer.k_2.b(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
