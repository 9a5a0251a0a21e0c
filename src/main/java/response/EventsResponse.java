/*
 * A reply whose data is a list of events, each with an id, its campaign, amount, time, numeric
 * state and a text detail.
 */
package response;

import java.util.List;

import model.BaseResponse;

public class EventsResponse extends BaseResponse<List<EventsResponse.Event>> {

    public static class Event {
        public int id;
        public CampaignsResponse.Campaign campaign;
        public int amount;
        public long time;
        public int state;
        public Detail detail;
    }

    public static class Detail {
        public String text;
    }
}
