/*
 * An event request: a numeric event id, text parameters and a channel, as public fields.
 */
package request;

import java.util.Map;

public class EventRequest {
    public int eventId;
    public Map<String, String> params;
    public String channel;
}
