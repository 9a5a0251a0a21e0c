/*
 * Holds one event report entry: its id, campaign id and type, amount, time, status and detail
 * text, as public fields.
 */
package report;

public class EventReport {

    public static class Item {
        public int id;
        public int campaignId;
        public String campaignType;
        public int amount;
        public long time;
        public String status;
        public String detailText;
    }
}
