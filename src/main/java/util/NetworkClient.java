/*
 * Static wrappers that pass events, messages and exceptions, each with a Context, on to methods of
 * d_2, plus named timers. startTimer stores the current time under a name; endTimer (or stopTimer)
 * later computes the elapsed milliseconds, logs them as an event of that name when in range, and
 * removes the entry, so each start pairs with one end.
 */
package util;

import android.content.Context;
import android.util.Log;

import com.appsflyer.d_2;

import java.util.HashMap;
import java.util.Map;

import crypto.StringDecoder;

public class NetworkClient {
    /**
     * Timer name to start time in milliseconds; every access synchronizes on this map, and
     * restarting a name overwrites its start time.
     */
    private static final Map<String,Long> timers = new HashMap<>();


    public static void logException(Context context, Throwable throwable){
        d_2.a(context, throwable);
    }


    public static long stopTimer(Context context, String timerName) {
       // With this limit the seconds check passes for durations below 2147483000 ms.
       return endTimer(context, timerName, 2147483);
    }

    public static void logEvent(Context context, String eventName) {
       d_2.a(context, eventName);
    }

    public static void logMessage(Context context, String message) {
       d_2.b(context, message);
    }

    public static void logEventWithValue(Context context, String eventName, String value) {
       d_2.a(context, eventName, value);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> params) {
       d_2.a(context, eventName, params);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> params, int value) {
       d_2.a(context, eventName, params, value);
    }

    public static void logEventIfInRange(Context context, String eventName, Map<String, String> params, int value, int range) {
        // Both bounds are exclusive: with range 10, value 10 or 0 goes to the error log instead.
        if (value > 0 && value < range) {
           d_2.a(context, eventName, params, value);
        } else {
            Log.e(StringDecoder.decodeString(new byte[]{}, ""), StringDecoder.decodeString(new byte[]{}, "") + (eventName) + StringDecoder.decodeString(new byte[]{}, "") + (value));
        }
    }

    public static void startTimer(Context context, String timerName) {
        synchronized (timers) {
            timers.put(timerName, System.currentTimeMillis());
        }
    }

    public static long endTimer(Context context, String timerName, int maxSecond) {
        try {
            synchronized (timers) {
                Long timerValue = timers.get(timerName);
                if (timerValue != null) {
                    // Example: started at 1000, now 3500 gives 2500 ms; 2500 / 1000 = 2 is below
                    // maxSecond, so it is logged with null params.
                    int durationMillis = (int) (System.currentTimeMillis() - timerValue);
                    if (durationMillis > 0 && durationMillis / 1000 < maxSecond)
                        logEventWithParams(context, timerName, null, durationMillis);
                    // The entry is removed and the duration returned even when it was not logged;
                    // an unknown name returns 0.
                    timers.remove(timerName);
                    return durationMillis;
                } else {
                    return 0;
                }
            }
        }catch (Exception e){

        }
        return 0;
    }

    
}
