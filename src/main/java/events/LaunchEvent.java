/*
 * Builds the "launch" event, whose payload gets its creation time in ms and the device's
 * manufacturer, model and Android release.
 */
package events;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's launch: when, and on which device and Android version
 */
public class LaunchEvent extends Event {
    /**
     * Fixed at construction, so a payload written later still carries the moment the event was
     * created.
     */
    private final long time = System.currentTimeMillis();

    public LaunchEvent() {
        super("launch");
    }

    @Override
    protected void putFields(JSONObject payload) throws JSONException {
        payload.put("time", time);
        payload.put("manufacturer", Build.MANUFACTURER);
        payload.put("model", Build.MODEL);
        payload.put("os", Build.VERSION.RELEASE);
    }
}
