/*
 * Exchanges tracking data with the server through ApiClient and passes the results to
 * DeferredReporter as JSON strings. fetchConfig posts a query whose response becomes a list of
 * event items. fetchCampaigns posts a query whose campaigns are turned into items and cached by
 * id. trackEvent and trackEventWithValue post an event and report the server's code and message as
 * an attribution item, labelled with the cached campaign's type. reportEvent converts a single
 * pushed event through the same fillEvent mapping used for the fetched list.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Log;

import callback.ResponseCallback;

import com.appsflyer.JsonMapper;

import crypto.StringDecoder;

import events.EventListener;
import events.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.jsbridge.DeferredReporter;

import model.BaseResponse;
import model.ResponseContent;

import net.ApiClient;

import report.AttributionReport;
import report.CampaignReport;
import report.EventReport;

import request.EventRequest;
import request.QueryRequest;

import response.AttributionResponse;
import response.CampaignsResponse;
import response.EventsResponse;

public class TrackingManager2 implements EventListener {
    private static TrackingManager2 __instance = null;
    /**
     * Log tag for server error messages.
     */
    public final String tag = StringDecoder.decodeString(new byte[] {}, "");

    /**
     * Holds the campaigns from the latest non-empty campaign response, keyed by campaign id. The
     * tracking calls look it up by event id, so a type is found only when the two ids match.
     */
    private Map<Integer, CampaignsResponse.Campaign> campaignCache = new HashMap<Integer, CampaignsResponse.Campaign>();

    public static TrackingManager2 getInstance() {
        if (__instance == null) {
            __instance = new TrackingManager2();
        }
        return __instance;
    }

    private TrackingManager2() {}

    /**
     * Parses one event from JSON, maps it through fillEvent and passes it to
     * DeferredReporter.setReferrer; on a parse error the exception is printed and nothing is
     * passed.
     */
    public void reportEvent(String stringValue) {

        try {
            EventsResponse.Event value = JsonMapper.getInstance().fromJson(stringValue, EventsResponse.Event.class);
            EventReport.Item event = new EventReport.Item();
            fillEvent(value, event);
            String stringEvent = JsonMapper.getInstance().toJson(event);
            DeferredReporter.getInstance().setReferrer(stringEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts fetchConfig; the response reaches processEvents asynchronously.
     */
    public void refresh(String data) {
        fetchConfig();
    }

    public void onError(String error) {}

    public void release() {}

    @Override
    public void onEvent(EventType event, Object data) {}

    /**
     * Handles the fetchConfig response. A non-zero code is logged and stops processing, and null
     * data stops silently. An empty list sends a fixed string to setEmail, while a non-empty list
     * sends all events to setEmail as one JSON array.
     */
    private void processEvents(String data) {

        BaseResponse response = JsonMapper.getInstance().fromJson(data, EventsResponse.class);
        if (response.code != 0) {
            Log.e(tag, response.message);
            return;
        }

        if (response.data == null) {
            return;
        }
        List<EventsResponse.Event> list = (List<EventsResponse.Event>) response.data;
        if (list.size() > 0) {
            List<EventReport.Item> events = new LinkedList<EventReport.Item>();
            for (int i = 0;
                i < list.size();
                i++) {
                EventsResponse.Event entity = list.get(i);
                EventReport.Item event = new EventReport.Item();
                fillEvent(entity, event);
                events.add(event);
            }
            String stringEvent = JsonMapper.getInstance().toJson(events);
            DeferredReporter.getInstance().setEmail(stringEvent);
        } else {
            DeferredReporter.getInstance().setEmail(StringDecoder.decodeString(new byte[] {}, ""));
        }
    }

    /**
     * Handles the fetchCampaigns response: errors are logged and null data is ignored. A null or
     * empty campaign list changes nothing, so the cache keeps its earlier entries.
     */
    private void processCampaigns(String data) {
        BaseResponse response = JsonMapper.getInstance().fromJson(data, CampaignsResponse.class);
        if (response.code != 0) {
            Log.e(tag, response.message);
            return;
        }
        if (response.data == null) {
            return;
        }

        CampaignsResponse.Payload entity = (CampaignsResponse.Payload) response.data;
        List<CampaignsResponse.Campaign> campaigns = entity.campaigns;
        if ((campaigns != null) && (campaigns.size() > 0)) {
            List<CampaignReport.Item> items = new ArrayList<CampaignReport.Item>();
            // The cache is cleared only when new campaigns arrive and is then refilled; a repeated
            // id keeps the later campaign.
            campaignCache.clear();
            for (int i = 0;
                i < campaigns.size();
                i++) {
                CampaignReport.Item item = new CampaignReport.Item();
                item.id = campaigns.get(i).id;
                item.delay = campaigns.get(i).delay;
                item.interval = campaigns.get(i).interval;
                items.add(item);
                campaignCache.put(campaigns.get(i).id, campaigns.get(i));
            }
            String stringCampaigns = JsonMapper.getInstance().toJson(items);
            DeferredReporter.getInstance().setDeeplink(stringCampaigns);
        }
    }

    /**
     * Builds an attribution item from the tracking response. The code is always copied, but the
     * message only when the code is non-zero: code 0 gives no message, while code 5 carries the
     * server's message.
     */
    private void reportAttribution(final int eventId, String responseContent, final String type) {

        BaseResponse response = JsonMapper.getInstance().fromJson(responseContent,
        AttributionResponse.class);
        AttributionReport.Item event = new AttributionReport.Item();
        event.code = (int) response.code;
        event.type = type;
        event.eventId = eventId;
        if (event.code != 0) {
            event.message = response.message;
        }
        String dataCallback = JsonMapper.getInstance().toJson(event);
        DeferredReporter.getInstance().setLanguage(dataCallback);
    }

    /**
     * Copies the event fields. The campaign id and type are set only when the event has a
     * campaign, and the detail text only when it is non-empty.
     */
    private void fillEvent(EventsResponse.Event source, EventReport.Item target) {
        target.id = source.id;
        if (source.campaign != null) {
            target.campaignId = source.campaign.id;
            target.campaignType = getCampaignType(source.campaign);
        }
        target.amount = source.amount;
        target.time = source.time;
        // States 3 and 4 each map to their own status string; every other state, including 0, gets
        // the default one.
        switch (source.state) {
            case 3:
                target.status = StringDecoder.decodeString(new byte[] {}, "");
                break;
            case 4:
                target.status = StringDecoder.decodeString(new byte[] {}, "");
                break;
            default:
                target.status = StringDecoder.decodeString(new byte[] {}, "");
                break;
        }
        if (source.detail != null) {
            if (!TextUtils.isEmpty(source.detail.text)) {
                target.detailText = source.detail.text;
            }
        }
    }

    /**
     * Maps campaign types 1, 2 and 4 to their own labels; any other type, or a null campaign,
     * returns a fallback label.
     */
    private String getCampaignType(CampaignsResponse.Campaign campaign) {
        if (campaign != null) {
            switch (campaign.type) {
                case 1:
                    return StringDecoder.decodeString(new byte[] {}, "");
                case 2:
                    return StringDecoder.decodeString(new byte[] {}, "");
                case 4:
                    return StringDecoder.decodeString(new byte[] {}, "");
                default:
                    return StringDecoder.decodeString(new byte[] {}, "");
            }
        } else {
            return StringDecoder.decodeString(new byte[] {}, "");
        }
    }

    /**
     * Posts a query for one fixed key. A non-empty response body goes to processCampaigns, and an
     * empty one is dropped.
     */
    public void fetchCampaigns(List<Integer> list) {
        QueryRequest data = new QueryRequest();
        List<String> items = new LinkedList<String>();
        items.add(StringDecoder.decodeString(new byte[] {}, ""));
        data.keys = items;
        ApiClient.getInstance().post(StringDecoder.decodeString(new byte[] {}, ""), data, new ResponseCallback() {
            @Override
            public void onResponse(ResponseContent origContent) {
                if (!TextUtils.isEmpty(origContent.body)) {
                    processCampaigns(origContent.body);
                }
            }
        });
    }

    /**
     * Posts the event with the caller's params. On a non-empty response an attribution item is
     * reported, typed from the campaign cached under eventId; if fetchCampaigns has not cached
     * that id, the fallback type is used.
     */
    public void trackEvent(final int eventId, Map<String, String> events) {
        EventRequest data = new EventRequest();
        data.eventId = eventId;
        data.params = events;
        data.channel = StringDecoder.decodeString(new byte[] {}, "");
        ApiClient.getInstance().post(StringDecoder.decodeString(new byte[] {}, ""), data, new ResponseCallback() {
            @Override
            public void onResponse(ResponseContent origContent) {
                if (!TextUtils.isEmpty(origContent.body)) {
                    reportAttribution(eventId, origContent.body, getCampaignType(campaignCache.get(eventId)));
                }
            }
        });
    }

    public void trackEventWithValue(final int eventId,
    String value) {

        // A null or empty value is replaced by a fixed default, so the single param is always
        // present.
        String eventValue = StringDecoder.decodeString(new byte[] {}, "");
        Map<String, String> events = new HashMap<String, String>();

        if (!TextUtils.isEmpty(value)) {
            eventValue = value;
        }

        events.put(StringDecoder.decodeString(new byte[] {}, ""), eventValue);

        EventRequest data = new EventRequest();
        data.eventId = eventId;
        data.params = events;
        data.channel = StringDecoder.decodeString(new byte[] {}, "");
        ApiClient.getInstance().post(StringDecoder.decodeString(new byte[] {}, ""), data, new ResponseCallback() {
            @Override
            public void onResponse(ResponseContent origContent) {
                if (!TextUtils.isEmpty(origContent.body)) {
                    reportAttribution(eventId, origContent.body, getCampaignType(campaignCache.get(eventId)));
                }
            }
        });
    }

    /**
     * Posts an empty query; processEvents handles the response only when the body is non-empty.
     */
    public void fetchConfig() {
        QueryRequest data = new QueryRequest();
        ApiClient.getInstance().post(StringDecoder.decodeString(new byte[] {}, ""), data, new ResponseCallback() {
            @Override
            public void onResponse(ResponseContent origContent) {
                if (!TextUtils.isEmpty(origContent.body)) {
                    processEvents(origContent.body);
                }
            }
        });
    }

}
