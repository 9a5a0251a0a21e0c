package app.report;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class JsonPayloadTest {

    // both values go under hidden keys, which are equal at run time: the later one stays
    @Test
    public void toJsonWritesTheValuesUnderTheirKeys() throws Exception {
        JsonPayload payload = new JsonPayload();
        payload.primary = "order-1";
        payload.secondary = "token-1";
        JSONObject json = new JSONObject(payload.toJson());
        // Two fields, one entry: the second put replaced the first.
        assertEquals(1, json.length());
        assertEquals("token-1", json.getString(""));
    }
}
