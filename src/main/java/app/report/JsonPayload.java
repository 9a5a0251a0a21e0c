/*
 * Holds two public strings and serializes them as a two-field JSON object, using keys from
 * StringDecoder.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.StringDecoder;

public class JsonPayload {
    public String secondary;
    public String primary;

    /**
     * A JSONException from either put is ignored, and whatever was built so far is still returned
     * as a string.
     */
    public String toJson() {
        JSONObject s = new JSONObject();
        try {
            s.put(StringDecoder.decode(new byte[]{}, ""), primary);
            s.put(StringDecoder.decode(new byte[]{}, ""), secondary);
        } catch (JSONException ignored) {
        }
        return s.toString();
    }
}
