/*
 * Collects reporting events in memory and sends them in batches to a server on one background
 * thread. Callers add events with enqueue, which posts message 1 to the handler; the handler
 * thread runs flush, which takes the whole pending list under its lock and hands it to sendBatch.
 * buildPayload gives each unnumbered event the next sequence number from a stored counter, first
 * asking the server for a base value when the counter is 0. Failed batches go back to the front of
 * the pending list, so they are sent before newer events. start must run before enqueue, because
 * scheduleFlush uses the handler that start creates.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crypto.StringDecoder;
import events.Event;

class EventQueue {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Shared by caller threads and the handler thread, so every read and write locks on this list.
     */
    private final List<ReportTask> pendingEvents = new LinkedList();
    private Context context;
    private HandlerThread handlerThread;
    private Handler handler;

    EventQueue() {
        context = AppContextHolder.getAppContext();
    }

    private long getLastId() {
        return DeviceUtils.getLong(context, StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    private void flush() {
        // When offline or no stored id is present, the events stay queued and are only sent on a
        // later flush.
        if (!DeviceInfo.isNetworkConnected(context) || TextUtils.isEmpty(StoredIds.getStoredValueAlt())) {
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            List<ReportTask> batch;
            // The list is copied and cleared under the lock so the network calls run outside it
            // and new enqueues are not blocked.
            synchronized (pendingEvents) {
                if (pendingEvents.size() == 0) {
                    return;
                }
                batch = new LinkedList<>(pendingEvents);
                pendingEvents.clear();
            }

            sendBatch(batch);
        }
    }

    public void start() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    flush();
                }
            }
        };
    }

    void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(handler);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private JSONObject buildPayload(List<ReportTask> tasks) {
        String customerId = StoredIds.getStoredValueAlt();
        int time = DeviceUtils.currentTimeSeconds();
        JSONArray jsonEvents = new JSONArray();
        JSONObject requestBody = new JSONObject();
        try {
            long lastId = getLastId();
            // A stored value of 0 means no sequence exists yet, so the base number is requested
            // from the server first; a null reply or non-zero result aborts the whole batch.
            if (lastId == 0L) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), customerId);
                AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                String reply = DeviceUtils.httpPost(buildUrl(StringDecoder.decode(new byte[]{}, "")), jsonObject.toString());
                if (reply == null) {
                    AppLog.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                } else {
                    JSONObject replyJson = new JSONObject(reply);
                    int ret = replyJson.optInt(StringDecoder.decode(new byte[]{}, ""));
                    if (ret != 0) {
                        AppLog.e(TAG, StringDecoder.decode(new byte[]{}, "") + ret);
                        return null;
                    } else {
                        lastId =  replyJson.optLong(StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            }
            // The batch header carries the first number this batch may use.
            requestBody.put(StringDecoder.decode(new byte[]{}, ""), lastId + 1L);
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + (lastId + 1L) + StringDecoder.decode(new byte[]{}, "") + tasks.size());
            // Example: with lastId 10 and three new tasks, they get 11, 12 and 13, and 13 is
            // saved. A task that already has a number from a failed attempt keeps it and does not
            // advance the counter.
            for (ReportTask task : tasks) {
                if (task.getStartTime() == 0L) {
                    task.setStartTime(++lastId);
                }
                JSONObject jsonTask = new JSONObject();
                jsonTask.put(StringDecoder.decode(new byte[]{}, ""), task.getStartTime());
                jsonTask.put(StringDecoder.decode(new byte[]{}, ""), task.getCreatedSeconds());
                jsonTask.put(StringDecoder.decode(new byte[]{}, ""), task.getKey());
                jsonTask.put(StringDecoder.decode(new byte[]{}, ""), task.getEvent().getPayload());
                jsonEvents.put(jsonTask);
            }
            // The counter is saved before the send, so a failed send never hands out the same
            // numbers again.
            saveLastId(lastId);
            requestBody.put(StringDecoder.decode(new byte[]{}, ""), time);
            requestBody.put(StringDecoder.decode(new byte[]{}, ""), customerId);
            requestBody.put(StringDecoder.decode(new byte[]{}, ""), jsonEvents);
        } catch (JSONException  e) {
            e.printStackTrace();
            return null;
        }
        return requestBody;
    }


    void enqueue(String key, Event event) {
        synchronized (pendingEvents) {
            pendingEvents.add(new ReportTask(key, event));
        }
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        scheduleFlush(1);
    }

    void scheduleFlush(int what) {
        // Removing any queued message first merges repeated requests into a single pending flush.
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    private void sendBatch(final List<ReportTask> batch) {
        // Taken before buildPayload because buildPayload writes numbers into the tasks in place;
        // this list marks which tasks are numbered for the first time in this attempt.
        List<ReportTask> backup = new LinkedList<>();
        for (ReportTask e : batch) {
            if (e.getStartTime() == 0L) {
                backup.add(e);
            }
        }

        JSONObject json = buildPayload(batch);
        if (json == null) {
            AppLog.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pendingEvents) {
                // Put back at the front so these older events stay ahead of events enqueued
                // meanwhile.
                pendingEvents.addAll(0, batch);
            }

            return;
        }

        String body = json.toString();
        AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + body);
        String response = DeviceUtils.httpPost(buildUrl(StringDecoder.decode(new byte[]{}, "")), body);
        if (response == null) {
            AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + body);

            synchronized (pendingEvents) {
                pendingEvents.addAll(0, batch);
            }
        } else {
            try {
                JSONObject obj = new JSONObject(response);
                int ret = obj.getInt(StringDecoder.decode(new byte[]{}, ""));
                AppLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + response);
                if (ret != 0) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + response);
                }

                // Server rejected the ids: reset the stored id and requeue events that got a new one
                if (ret == -1) {
                    // A result of -1 resets the counter to 0, so the next batch fetches a new
                    // base. Only tasks numbered in this attempt are cleared and requeued; tasks
                    // that were numbered earlier are not requeued.
                    saveLastId(0L);

                    for (ReportTask task : backup) {
                        task.setStartTime(0L);
                    }

                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, backup);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveLastId(long id) {
        DeviceUtils.putLong(context, StringDecoder.decode(new byte[]{}, ""), id);
    }

    private String buildUrl(String path) {
        // The stored base address defaults to an empty string when it is absent.
        return DeviceUtils.getString(context, StringDecoder.decode(new byte[]{}, ""), "") + path;
    }
}
