/*
 * Holds one campaign report entry: an id with delay and interval values, as public fields.
 */
package report;

public class CampaignReport {

    public static class Item {
        public int id;
        public long delay;
        public long interval;
    }
}
