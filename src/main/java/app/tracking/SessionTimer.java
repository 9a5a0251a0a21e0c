/*
 * Keeps a clock that reports time relative to a start timestamp. start sets the start to now and
 * subscribes to TIME_SYNC events; each such event may carry a positive timestamp that becomes the
 * new start. getSyncedTime then returns the start plus the local time elapsed since it was set.
 */
package app.tracking;

import crypto.StringDecoder;

import events.EventBus;
import events.EventListener;
import events.EventType;

import model.ResponseContent;

import org.json.JSONObject;

public class SessionTimer implements EventListener {
    private static SessionTimer __instance = null;

    public static SessionTimer getInstance() {
        if (__instance == null)
            __instance = new SessionTimer();
        return __instance;
    }

    private long startTime;
    // offset between the local clock and the synced start time
    private long clockOffset = 0;

    private void syncStartTime(String json) {
        try{
            StringDecoder.decodeString(new byte[]{}, "");
            StringDecoder.decodeString(new byte[]{}, "");
            JSONObject object = new JSONObject(json);
            // Only a present, positive timestamp replaces the start; a missing key, zero, a
            // negative value or malformed JSON leaves it unchanged.
            if (object.has(StringDecoder.decodeString(new byte[]{}, ""))) {
                long timestamp = object.getLong(StringDecoder.decodeString(new byte[]{}, ""));
                if (timestamp > 0)
                    setStartTime(timestamp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void start() {
        setStartTime(currentTime());
        EventBus.getInstance().register(this, EventType.TIME_SYNC);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // Example: a start of 1000 set at local time 5000 gives an offset of 4000, so at local
        // time 5300 getSyncedTime returns 1300.
        clockOffset = currentTime() - this.startTime;
    }

    // current time shifted by the synced offset
    public long getSyncedTime() {
        return currentTime() - clockOffset;
    }

    @Override
    public void onEvent(EventType event, Object data) {
        switch (event){
            case TIME_SYNC:
                syncStartTime(((ResponseContent) data).body);
                break;
            default:
                break;
        }
    }

}
