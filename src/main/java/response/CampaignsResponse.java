/*
 * A reply whose data wraps a list of campaigns, each with an id, delay, interval and numeric type.
 */
package response;

import java.util.List;

import model.BaseResponse;

public class CampaignsResponse extends BaseResponse<CampaignsResponse.Payload> {

    public static class Payload {
        public List<Campaign> campaigns;
    }

    public static class Campaign {
        public int id;
        public long delay;
        public long interval;
        public int type;
    }
}
