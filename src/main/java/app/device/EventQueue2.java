/*
 * Queues report tasks in memory and sends them in batches as one JSON POST, with every send
 * running on a dedicated background handler thread. Callers add tasks through enqueue, while
 * enqueue, flush, the lifecycle callbacks, a 60-second main-thread timer and a successful config
 * fetch all post the same coalesced flush message. No batch is sent until a config request
 * succeeds and seeds a server timestamp, which only moves forward and numbers each task. Failed
 * batches, and tasks the server rejects on their first attempt, go back to the front of the
 * pending list with their numbering cleared, so the next send renumbers them.
 */
package app.device;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.appsflyer.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import events.Event;
import util.Crypto;
import util.NetworkClient;
import crypto.StringDecoder;

/**
 * Lifecycle events drive flushing: start re-arms the timer, stop and onPause request a flush, and
 * onResume does nothing.
 */
public class EventQueue2 implements LifecycleCallback {
    private static String tag = "";
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Guarded by its own monitor because enqueue runs on caller threads while flushEvents drains
     * it on the handler thread; requeued tasks go in at index 0 so they stay ahead of newer ones.
     */
    private final List<ReportTask> pendingTasks = new LinkedList<>();
    private boolean reportingEnabled = true;
    private final Map<String, List<ReportTask>> tasksByKey = new HashMap<>();
    /**
     * Counts enqueue calls since the last threshold flush; reaching 10 triggers a flush and resets
     * it to zero.
     */
    private int enqueueCount = 0;
    /**
     * Serializes whole flush passes, so one batch is drained, sent and requeued before another
     * pass starts.
     */
    private final Object lock = new Object();
    /**
     * Set only after a config reply with code 0; until then each flushEvents pass fetches config
     * instead of sending.
     */
    private boolean configLoaded = false;
    /**
     * Runs on the main handler, posts a flush to the background thread and re-posts itself, giving
     * a repeating 60-second cycle until cancelRetry removes it.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            EventQueue2.this.requestFlush();
            EventQueue2.this.scheduleRetry();
        }
    };
    private boolean debuggable = false;
    long lastSendTime = 0;
    int retryAttempts = 0;
    /**
     * Starts at construction time in milliseconds; sendBatch raises it by at least one per
     * request.
     */
    private long requestTimestamp = System.currentTimeMillis();
    /**
     * Highest timestamp seen from the server or assigned to a task; setServerTimestamp only ever
     * raises it.
     */
    private long serverTimestamp = 0;
    private final Context context = AppContextHolder.getAppContext();

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The background thread is created before the timer is armed because the timer's runnable
     * posts to that handler. Config is fetched synchronously on the constructing thread, but only
     * when the stored long is zero or more and the stored value is non-empty.
     */
    EventQueue2() {
        this.debuggable = AppInfo.isDebuggable(this.context);
        initHandler();
        scheduleRetry();
        long storedLong = StoredIds.getStoredLong();
        String storedValue = StoredIds.getStoredValue();
        if (storedLong >= 0 && !TextUtils.isEmpty(storedValue)) {
            fetchConfig();
        }
    }

    // Re-posts the periodic flush on the main handler every 60 seconds.
    private void scheduleRetry() {
        // Removing any earlier posting first keeps at most one copy of the runnable queued, so
        // repeated start calls do not stack timers; exceptions from the main handler are ignored.
        try {
            AppContextHolder.getMainHandler().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
        try {
            AppContextHolder.getMainHandler().postDelayed(this.flushRunnable, 60000L);
        } catch (Exception e2) {
        }
    }

    private void initHandler() {
        this.handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        this.handlerThread.start();
        // Only messages with what equal to 1 trigger flushEvents, so every network send runs one
        // at a time on this thread.
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 1) {
                    EventQueue2.this.flushEvents();
                }
            }
        };
    }

    /**
     * Stops the repeating timer; a later scheduleRetry, for example through start, arms it again.
     */
    private void cancelRetry() {
        try {
            AppContextHolder.getMainHandler().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the config URL from the stored long, stored value and current time, then blocks on
     * Crypto.fetch. A reply code other than 0, a null response or any exception leaves
     * configLoaded false, so the next flushEvents pass tries again.
     */
    private void fetchConfig() {
        if (this.configLoaded) {
            return;
        }
        try {
            String configUrl = buildConfigUrl(StringDecoder.decode(new byte[]{}, "") + StoredIds.getStoredLong()
                    + StringDecoder.decode(new byte[]{}, "") + StoredIds.getStoredValue()
                    + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis());
            String response = Crypto.fetch(configUrl);
            if (response != null) {
                JSONObject jSONObject = new JSONObject(response);
                // getLong throws when the field is missing; the outer catch swallows it and config
                // stays unloaded.
                long code = jSONObject.getLong(StringDecoder.decode(new byte[]{}, ""));
                if (code == 0) {
                    long timestamp = jSONObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                            .getLong(StringDecoder.decode(new byte[]{}, ""));
                    setServerTimestamp(timestamp);
                    this.configLoaded = true;
                    // When flushEvents called this, that pass returned without sending; this posts
                    // a new pass, which now finds configLoaded true.
                    requestFlush();
                    String timestampText = StringDecoder.decode(new byte[]{}, "") + timestamp;
                } else {
                    try {
                        NetworkClient.logMessage(AppContextHolder.getAppContext(),
                                StringDecoder.decode(new byte[]{}, "") + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    NetworkClient.logMessage(AppContextHolder.getAppContext(),
                            StringDecoder.decode(new byte[]{}, "") + configUrl);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private long getServerTimestamp() {
        return this.serverTimestamp;
    }

    /**
     * Keeps the value monotonic: with 500 stored, passing 480 or 500 changes nothing, while 520
     * raises it to 520.
     */
    private void setServerTimestamp(long timestamp) {
        if (this.serverTimestamp < timestamp) {
            this.serverTimestamp = timestamp;
        } else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    @Override
    public void setReportingEnabled(boolean enable) {
        this.reportingEnabled = enable;
        if (enable) {
            requestFlush();
        }
    }

    private void flushEvents() {
        // When offline or when the stored ids are invalid (stored long at or below zero), nothing
        // is drained and tasks wait for a later pass.
        if (!DeviceInfo.isNetworkConnected(this.context) || TextUtils.isEmpty(StoredIds.getStoredValue()) || StoredIds.getStoredLong() <= 0) {
            AppLog.d(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!this.configLoaded) {
            fetchConfig();
            return;
        }
        synchronized (this.lock) {
            if (this.reportingEnabled) {
                String timestampText = "" + this.requestTimestamp;
                List<ReportTask> batch;
                synchronized (this.pendingTasks) {
                    if (this.pendingTasks.size() == 0) {
                        return;
                    }
                    batch = new LinkedList<>();
                    String batchTimestampText = "" + this.requestTimestamp;
                    // Moves every pending task into the batch under the list's monitor, so tasks
                    // enqueued during the network call land in the emptied list and wait for a
                    // later pass.
                    Iterator<ReportTask> it = this.pendingTasks.iterator();
                    while (it.hasNext()) {
                        batch.add(it.next());
                        it.remove();
                    }
                }
                if (!batch.isEmpty()) {
                    // On failure the copy is requeued with start time and retry count reset, so
                    // the next sendBatch numbers the tasks afresh, and they go in front of tasks
                    // enqueued meanwhile.
                    List<ReportTask> batchCopy = new LinkedList<>(batch);
                    if (!sendBatch(batch)) {
                        for (ReportTask reportTask : batchCopy) {
                            reportTask.setStartTime(0L);
                            reportTask.setRetryCount(0);
                        }
                        synchronized (this.pendingTasks) {
                            this.pendingTasks.addAll(0, batchCopy);
                        }
                        batch.clear();
                    }
                }
                return;
            }
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Tasks with start time 0 are numbered from the server timestamp: with 100 stored, three new
     * tasks get 101, 102 and 103, and the request carries 103 as the last start time. Returns true
     * only when the reply code is 0; a JSONException, null response, nonzero code or parse failure
     * returns false and the caller requeues the whole list.
     */
    private boolean sendBatch(List<ReportTask> list) {
        long storedLong = StoredIds.getStoredLong();
        String versionName = AppInfo.getVersionName(AppContextHolder.getAppContext());
        int versionCode = AppInfo.getVersionCode(AppContextHolder.getAppContext());
        int currentSeconds = DeviceUtils.currentTimeSeconds();
        JSONArray events = new JSONArray();
        JSONObject request = new JSONObject();
        String buildRequestUrl;
        String response;
        try {
            Iterator<ReportTask> it = list.iterator();
            long timestamp = getServerTimestamp();
            long lastStartTime = timestamp;
            while (it.hasNext()) {
                ReportTask next = it.next();
                // Counts attempts per task; handleResponse treats a count of 1 as a first attempt.
                next.setRetryCount(next.getRetryCount() + 1);
                if (next.getStartTime() == 0) {
                    timestamp++;
                    setServerTimestamp(timestamp);
                    next.setStartTime(timestamp);
                }
                lastStartTime = next.getStartTime();
                JSONObject eventJson = new JSONObject();
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), next.getStartTime());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), next.getCreatedSeconds());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), next.getKey());
                eventJson.put(StringDecoder.decode(new byte[]{}, ""), next.getEvent().getPayload());
                events.put(eventJson);
            }
            request.put(StringDecoder.decode(new byte[]{}, ""), storedLong);
            request.put(StringDecoder.decode(new byte[]{}, ""), StoredIds.getStoredValue());
            request.put(StringDecoder.decode(new byte[]{}, ""), lastStartTime);
            request.put(StringDecoder.decode(new byte[]{}, ""), currentSeconds);
            request.put(StringDecoder.decode(new byte[]{}, ""), versionName);
            request.put(StringDecoder.decode(new byte[]{}, ""), versionCode);
            // The events array is stored as a JSON string inside the request, not as a nested
            // array.
            request.put(StringDecoder.decode(new byte[]{}, ""), events.toString());
            // Request timestamp must be strictly increasing and never behind the clock.
            this.requestTimestamp++;
            long currentTimeMillis = System.currentTimeMillis();
            // For example, 1000 becomes 1001, but if the clock reads 5000 it jumps to 5000.
            if (this.requestTimestamp < currentTimeMillis) {
                this.requestTimestamp = currentTimeMillis;
            }
            request.put(StringDecoder.decode(new byte[]{}, ""), this.requestTimestamp);
            String batchText = StringDecoder.decode(new byte[]{}, "") + lastStartTime
                    + StringDecoder.decode(new byte[]{}, "") + this.requestTimestamp;
            String body = request.toString();
            if (AppLog.isDebugEnabled()) {
                AppLog.d(tag, StringDecoder.decode(new byte[]{}, "") + body);
            }
            // An empty extra query means only the query already in the base URL is used.
            buildRequestUrl = buildRequestUrl("");
            response = Crypto.post(buildRequestUrl, body);
            if (AppLog.isDebugEnabled()) {
                AppLog.d(tag, StringDecoder.decode(new byte[]{}, "") + response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (response == null) {
            try {
                NetworkClient.logMessage(AppContextHolder.getAppContext(),
                        StringDecoder.decode(new byte[]{}, "") + buildRequestUrl);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return false;
        }
        try {
            JSONObject reply = new JSONObject(response);
            // A nonzero reply code fails the whole batch, and flushEvents requeues all of it.
            if (reply.getLong(StringDecoder.decode(new byte[]{}, "")) != 0) {
                return false;
            }
            // true is returned even if handleResponse catches an exception of its own.
            handleResponse(reply.getJSONObject(StringDecoder.decode(new byte[]{}, "")), list);
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    @Override
    public void enqueue(String key, Event event, boolean immediate) {
        this.enqueueCount++;
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(new ReportTask(key, event));
        }
        AppLog.d(tag, StringDecoder.decode(new byte[]{}, "") + key);
        if (this.enqueueCount >= 10 || immediate) {
            this.enqueueCount = 0;
            requestFlush();
        }
    }

    @Override
    public void flush() {
        // Resets retryAttempts and then posts a flush message.
        this.retryAttempts = 0;
        requestFlush();
    }

    public void requestFlush() {
        postFlushMessage(1);
    }

    @Override
    public void start() {
        scheduleRetry();
    }

    @Override
    public void stop() {
        requestFlush();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        requestFlush();
    }

    /**
     * Removing pending messages first coalesces bursts: many requests before the handler runs
     * yield one flushEvents pass.
     */
    public void postFlushMessage(int what) {
        this.handler.removeMessages(what);
        this.handler.sendEmptyMessage(what);
    }

    // Tasks the server rejected on their first attempt are queued again at the front.
    private void handleResponse(JSONObject data, List<ReportTask> list) {
        try {
            // Any required field that is missing throws, and the catch skips both the requeue and
            // the timestamp update.
            long replyTimestamp = data.getLong(StringDecoder.decode(new byte[]{}, ""));
            // The result only checks that the field is present: getString throws when it is
            // absent, aborting the method.
            data.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray results = data.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<ReportTask> rejected = new LinkedList<>();
            if (results != null && results.length() > 0 && list != null && list.size() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    long startTime = result.getLong(StringDecoder.decode(new byte[]{}, ""));
                    // A status of -1 marks a rejected event, matched back to its task by start
                    // time.
                    if (result.getInt(StringDecoder.decode(new byte[]{}, "")) == -1) {
                        String rejectedText = StringDecoder.decode(new byte[]{}, "") + startTime;
                        for (ReportTask next : list) {
                            if (next.getStartTime() == startTime) {
                                String retryText = StringDecoder.decode(new byte[]{}, "") + startTime
                                        + StringDecoder.decode(new byte[]{}, "") + next.getRetryCount();
                                // Only tasks on their first attempt since a reset are requeued
                                // with numbering cleared; a task rejected on a later attempt is
                                // left out.
                                if (next.getRetryCount() == 1) {
                                    next.setStartTime(0L);
                                    next.setRetryCount(0);
                                    rejected.add(next);
                                }
                            }
                        }
                    }
                }
            }
            // Raising the timestamp after the scan makes the next numbering continue past the
            // server's value.
            setServerTimestamp(replyTimestamp);
            if (!rejected.isEmpty()) {
                synchronized (this.pendingTasks) {
                    this.pendingTasks.addAll(0, rejected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes tasks whose start time is nonzero and at most maxStartTime: with a max of 105, tasks
     * numbered 0, 103 and 107 keep 0 and 107 and lose 103.
     */
    private void pruneTasks(List<ReportTask> list, int maxStartTime) {
        Iterator<ReportTask> it = list.iterator();
        while (it.hasNext()) {
            ReportTask task = it.next();
            if (task.getStartTime() == 0 || maxStartTime < task.getStartTime()) {
                continue;
            }
            String removedText = StringDecoder.decode(new byte[]{}, "") + task.getStartTime();
            it.remove();
        }
    }

    /**
     * Prunes each entry's list the same way and removes entries whose lists become empty; a null
     * map is a no-op.
     */
    private void pruneTaskMap(Map<Long, List<ReportTask>> map, int maxStartTime) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<ReportTask>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            List<ReportTask> value = it.next().getValue();
            pruneTasks(value, maxStartTime);
            if (value.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Delegates to buildUrl with a fixed endpoint path.
     */
    private String buildConfigUrl(String query) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), query);
    }

    /**
     * Delegates to buildUrl with a fixed endpoint path.
     */
    private String buildRequestUrl(String query) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), query);
    }

    /**
     * Reads the base URL from a stored string (default empty), splits it and rebuilds scheme,
     * host, trimmed path, endpoint and query; port, user info and fragment are not carried over.
     * Any exception returns the empty string.
     */
    private String buildUrl(String endpoint, String extraQuery) {
        String url = "";
        try {
            String baseUrl = DeviceUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (AppLog.isDebugEnabled()) {
                String baseUrlText = StringDecoder.decode(new byte[]{}, "") + baseUrl;
            }
            Uri uri = Uri.parse(baseUrl);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(extraQuery)) {
                // An extra query is joined onto a non-empty base query unless that query equals a
                // fixed value; otherwise it replaces the base query.
                if (!TextUtils.isEmpty(query) && !TextUtils.equals(query, StringDecoder.decode(new byte[]{}, ""))) {
                    query = query + StringDecoder.decode(new byte[]{}, "") + extraQuery;
                } else {
                    query = extraQuery;
                }
            }
            if (AppLog.isDebugEnabled()) {
                String partsText = StringDecoder.decode(new byte[]{}, "") + scheme
                        + StringDecoder.decode(new byte[]{}, "") + host
                        + StringDecoder.decode(new byte[]{}, "") + path
                        + StringDecoder.decode(new byte[]{}, "") + query;
            }
            // Drop a trailing slash so the endpoint path can be appended.
            String trimmedPath = !TextUtils.isEmpty(path) && path.length() > 0 && path.charAt(path.length() - 1) == '/'
                    ? path.substring(0, path.length() - 1) : path;
            // An empty query leaves out the query separator entirely.
            url = new StringBuilder().append(scheme).append(StringDecoder.decode(new byte[]{}, "")).append(host)
                    .append(trimmedPath).append(endpoint)
                    .append(TextUtils.isEmpty(query) ? "" : StringDecoder.decode(new byte[]{}, "") + query).toString();
            if (AppLog.isDebugEnabled()) {
                String urlText = StringDecoder.decode(new byte[]{}, "") + endpoint
                        + StringDecoder.decode(new byte[]{}, "") + url;
            }
        } catch (Exception e) {
        }
        return url;
    }
}
