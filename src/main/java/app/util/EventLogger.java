package app.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import crypto.StringDecoder;

/**
 * EventLogger - Event logging utility
 */
public class EventLogger {
    
    private static final Map<String, Long> timers = new HashMap<>();
    
    /**
     * Log error/exception
     * @param context Android context
     * @param throwable Exception to log
     */
    public static void logException(Context context, Throwable throwable) {
        com.appsflyer.d_2.a(context, throwable);
    }
    
    /**
     * Stop a timer and get its elapsed time
     * @param context Android context
     * @param eventName Event name
     * @return Elapsed time in milliseconds
     */
    public static long getElapsedTime(Context context, String eventName) {
        return stopTimer(context, eventName, 2147483);
    }
    
    /**
     * Log message
     * @param context Android context
     * @param message Message to log
     */
    public static void logInfo(Context context, String message) {
        com.appsflyer.d_2.a(context, message);
    }
    
    /**
     * Log message
     * @param context Android context
     * @param message Message to log
     */
    public static void logWarning(Context context, String message) {
        com.appsflyer.d_2.b(context, message);
    }
    
    /**
     * Log event with value
     * @param context Android context
     * @param eventName Event name
     * @param value Event value
     */
    public static void logEvent(Context context, String eventName, String value) {
        com.appsflyer.d_2.a(context, eventName, value);
    }
    
    /**
     * Log event with parameters
     * @param context Android context
     * @param eventName Event name
     * @param parameters Event parameters
     */
    public static void logEventWithParams(Context context, String eventName, Map<String, String> parameters) {
        com.appsflyer.d_2.a(context, eventName, parameters);
    }
    
    /**
     * Log event with parameters and count
     * @param context Android context
     * @param eventName Event name
     * @param parameters Event parameters
     * @param count Event count
     */
    public static void logEventWithParamsCount(Context context, String eventName, Map<String, String> parameters, int count) {
        com.appsflyer.d_2.a(context, eventName, parameters, count);
    }
    
    /**
     * Log limited event (only if count is within the limit)
     * @param context Android context
     * @param eventName Event name
     * @param parameters Event parameters
     * @param count Event count
     * @param limit Exclusive upper bound for count
     */
    public static void logEventLimited(Context context, String eventName, Map<String, String> parameters, int count, int limit) {
        if (count > 0 && count < limit) {
            com.appsflyer.d_2.a(context, eventName, parameters, count);
        } else {
            String TAG = StringDecoder.decode(new byte[]{}, "");
            String message = StringDecoder.decode(new byte[]{}, "");
            Log.e(TAG, message + eventName + StringDecoder.decode(new byte[]{}, "") + count);
        }
    }
    
    /**
     * Start timer for event
     * @param context Android context
     * @param eventName Event name
     */
    public static void startTimer(Context context, String eventName) {
        synchronized (timers) {
            timers.put(eventName, System.currentTimeMillis());
        }
    }
    
    /**
     * Stop timer and log event with elapsed time
     * @param context Android context
     * @param eventName Event name
     * @param maxDuration Maximum duration in seconds
     * @return Elapsed time
     */
    public static long stopTimer(Context context, String eventName, int maxDuration) {
        try {
            synchronized (timers) {
                Long startTime = timers.get(eventName);
                if (startTime != null) {
                    long endTime = System.currentTimeMillis();
                    int elapsed = (int)(endTime - startTime);
                    
                    if (elapsed > 0 && (elapsed / 1000) < maxDuration) {
                        logEventWithParamsCount(context, eventName, null, elapsed);
                    }
                    
                    timers.remove(eventName);
                    return elapsed;
                }
            }
        } catch (Exception e) {
            // Ignore timer errors
        }
        return 0;
    }
}
