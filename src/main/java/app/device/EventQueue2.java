package app.device;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.appsflyer.l_2;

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

public class EventQueue2 implements LifecycleCallback {
    private static String tag = "";
    private HandlerThread handlerThread;
    private Handler handler;
    private final List<ReportTask> pendingTasks = new LinkedList<>();
    private boolean reportingEnabled = true;
    private final Map<String, List<ReportTask>> tasksByKey = new HashMap<>();
    private int enqueueCount = 0;
    private final Object lock = new Object();
    private boolean configLoaded = false;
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
    private long requestTimestamp = System.currentTimeMillis();
    private long serverTimestamp = 0;
    private final Context context = AppContextHolder.getAppContext();

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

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

    private void cancelRetry() {
        try {
            AppContextHolder.getMainHandler().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
    }

    private void fetchConfig() {
        if (this.configLoaded) {
            return;
        }
        try {
            String signPayload = signPayload(StringDecoder.decode(new byte[]{}, "") + StoredIds.getStoredLong()
                    + StringDecoder.decode(new byte[]{}, "") + StoredIds.getStoredValue()
                    + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis());
            String response = Crypto.fetch(signPayload);
            if (response != null) {
                JSONObject jSONObject = new JSONObject(response);
                long code = jSONObject.getLong(StringDecoder.decode(new byte[]{}, ""));
                if (code == 0) {
                    long timestamp = jSONObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                            .getLong(StringDecoder.decode(new byte[]{}, ""));
                    setServerTimestamp(timestamp);
                    this.configLoaded = true;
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
                            StringDecoder.decode(new byte[]{}, "") + signPayload);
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

    private void setServerTimestamp(long timestamp) {
        if (this.serverTimestamp < timestamp) {
            this.serverTimestamp = timestamp;
        } else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    @Override
    public void setReportingEnabled(boolean z) {
        this.reportingEnabled = z;
        if (z) {
            requestFlush();
        }
    }

    private void flushEvents() {
        if (!DeviceInfo.isNetworkConnected(this.context) || TextUtils.isEmpty(StoredIds.getStoredValue()) || StoredIds.getStoredLong() <= 0) {
            l_2.d(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!this.configLoaded) {
            fetchConfig();
            return;
        }
        synchronized (this.lock) {
            if (this.reportingEnabled) {
                String timestampText = "" + this.requestTimestamp;
                List<ReportTask> linkedList;
                synchronized (this.pendingTasks) {
                    if (this.pendingTasks.size() == 0) {
                        return;
                    }
                    linkedList = new LinkedList<>();
                    String batchTimestampText = "" + this.requestTimestamp;
                    Iterator<ReportTask> it = this.pendingTasks.iterator();
                    while (it.hasNext()) {
                        linkedList.add(it.next());
                        it.remove();
                    }
                }
                if (!linkedList.isEmpty()) {
                    List<ReportTask> linkedList2 = new LinkedList<>(linkedList);
                    if (!sendBatch(linkedList)) {
                        for (ReportTask reportTask : linkedList2) {
                            reportTask.setStartTime(0L);
                            reportTask.setRetryCount(0);
                        }
                        synchronized (this.pendingTasks) {
                            this.pendingTasks.addAll(0, linkedList2);
                        }
                        linkedList.clear();
                    }
                }
                return;
            }
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    private boolean sendBatch(List<ReportTask> list) {
        long storedLong = StoredIds.getStoredLong();
        String versionName = AppInfo.getVersionName(AppContextHolder.getAppContext());
        int versionCode = AppInfo.getVersionCode(AppContextHolder.getAppContext());
        int currentSeconds = DeviceUtils.currentTimeSeconds();
        JSONArray jSONArray = new JSONArray();
        JSONObject jSONObject = new JSONObject();
        String buildRequestUrl;
        String response;
        try {
            Iterator<ReportTask> it = list.iterator();
            long j = getServerTimestamp();
            long j2 = j;
            while (it.hasNext()) {
                ReportTask next = it.next();
                next.setRetryCount(next.getRetryCount() + 1);
                if (next.getStartTime() == 0) {
                    j++;
                    setServerTimestamp(j);
                    next.setStartTime(j);
                }
                j2 = next.getStartTime();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(StringDecoder.decode(new byte[]{}, ""), next.getStartTime());
                jSONObject2.put(StringDecoder.decode(new byte[]{}, ""), next.getInterval());
                jSONObject2.put(StringDecoder.decode(new byte[]{}, ""), next.getKey());
                jSONObject2.put(StringDecoder.decode(new byte[]{}, ""), next.getEvent().getPayload());
                jSONArray.put(jSONObject2);
            }
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), storedLong);
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), StoredIds.getStoredValue());
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), j2);
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), currentSeconds);
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), versionName);
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), versionCode);
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), jSONArray.toString());
            // Request timestamp must be strictly increasing and never behind the clock.
            this.requestTimestamp++;
            long currentTimeMillis = System.currentTimeMillis();
            if (this.requestTimestamp < currentTimeMillis) {
                this.requestTimestamp = currentTimeMillis;
            }
            jSONObject.put(StringDecoder.decode(new byte[]{}, ""), this.requestTimestamp);
            String batchText = StringDecoder.decode(new byte[]{}, "") + j2
                    + StringDecoder.decode(new byte[]{}, "") + this.requestTimestamp;
            String jSONObject3 = jSONObject.toString();
            if (l_2.a()) {
                l_2.d(tag, StringDecoder.decode(new byte[]{}, "") + jSONObject3);
            }
            buildRequestUrl = buildRequestUrl("");
            response = Crypto.post(buildRequestUrl, jSONObject3);
            if (l_2.a()) {
                l_2.d(tag, StringDecoder.decode(new byte[]{}, "") + response);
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
            JSONObject jSONObject4 = new JSONObject(response);
            if (jSONObject4.getLong(StringDecoder.decode(new byte[]{}, "")) != 0) {
                return false;
            }
            handleResponse(jSONObject4.getJSONObject(StringDecoder.decode(new byte[]{}, "")), list);
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    @Override
    public void enqueue(String str, Event event, boolean z) {
        this.enqueueCount++;
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(new ReportTask(str, event));
        }
        l_2.d(tag, StringDecoder.decode(new byte[]{}, "") + str);
        if (this.enqueueCount >= 10 || z) {
            this.enqueueCount = 0;
            requestFlush();
        }
    }

    @Override
    public void flush() {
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

    public void postFlushMessage(int i) {
        this.handler.removeMessages(i);
        this.handler.sendEmptyMessage(i);
    }

    // Tasks the server rejected on their first attempt are queued again at the front.
    private void handleResponse(JSONObject jSONObject, List<ReportTask> list) {
        try {
            long j = jSONObject.getLong(StringDecoder.decode(new byte[]{}, ""));
            jSONObject.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<ReportTask> linkedList = new LinkedList<>();
            if (jSONArray != null && jSONArray.length() > 0 && list != null && list.size() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    long j2 = jSONObject2.getLong(StringDecoder.decode(new byte[]{}, ""));
                    if (jSONObject2.getInt(StringDecoder.decode(new byte[]{}, "")) == -1) {
                        String rejectedText = StringDecoder.decode(new byte[]{}, "") + j2;
                        for (ReportTask next : list) {
                            if (next.getStartTime() == j2) {
                                String retryText = StringDecoder.decode(new byte[]{}, "") + j2
                                        + StringDecoder.decode(new byte[]{}, "") + next.getRetryCount();
                                if (next.getRetryCount() == 1) {
                                    next.setStartTime(0L);
                                    next.setRetryCount(0);
                                    linkedList.add(next);
                                }
                            }
                        }
                    }
                }
            }
            setServerTimestamp(j);
            if (!linkedList.isEmpty()) {
                synchronized (this.pendingTasks) {
                    this.pendingTasks.addAll(0, linkedList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    private String signPayload(String str) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), str);
    }

    private String buildRequestUrl(String str) {
        return buildUrl(StringDecoder.decode(new byte[]{}, ""), str);
    }

    private String buildUrl(String str, String str2) {
        String str4 = "";
        try {
            String baseUrl = DeviceUtils.getString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (l_2.a()) {
                String baseUrlText = StringDecoder.decode(new byte[]{}, "") + baseUrl;
            }
            Uri parse = Uri.parse(baseUrl);
            String scheme = parse.getScheme();
            String host = parse.getHost();
            String path = parse.getPath();
            String query = parse.getQuery();
            if (!TextUtils.isEmpty(str2)) {
                if (!TextUtils.isEmpty(query) && !TextUtils.equals(query, StringDecoder.decode(new byte[]{}, ""))) {
                    query = query + StringDecoder.decode(new byte[]{}, "") + str2;
                } else {
                    query = str2;
                }
            }
            if (l_2.a()) {
                String partsText = StringDecoder.decode(new byte[]{}, "") + scheme
                        + StringDecoder.decode(new byte[]{}, "") + host
                        + StringDecoder.decode(new byte[]{}, "") + path
                        + StringDecoder.decode(new byte[]{}, "") + query;
            }
            // Drop a trailing slash so the endpoint path can be appended.
            String str3 = !TextUtils.isEmpty(path) && path.length() > 0 && path.charAt(path.length() - 1) == '/'
                    ? path.substring(0, path.length() - 1) : path;
            str4 = new StringBuilder().append(scheme).append(StringDecoder.decode(new byte[]{}, "")).append(host)
                    .append(str3).append(str)
                    .append(TextUtils.isEmpty(query) ? "" : StringDecoder.decode(new byte[]{}, "") + query).toString();
            if (l_2.a()) {
                String urlText = StringDecoder.decode(new byte[]{}, "") + str
                        + StringDecoder.decode(new byte[]{}, "") + str4;
            }
        } catch (Exception e) {
        }
        return str4;
    }
}
