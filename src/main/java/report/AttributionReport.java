/*
 * Holds one attribution report entry: a code, type, event id and message, as public fields.
 */
package report;

public class AttributionReport {

    public static class Item {
        public int code;
        public String type;
        public int eventId;
        public String message;
    }
}
