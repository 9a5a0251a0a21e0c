package app.response;

import static org.junit.Assert.assertEquals;

import com.appsflyer.JsonMapper;

import org.junit.Test;

public class ResponseDataTest {

    // the JSON names its JsonName annotations give are hidden (empty at run time): the fields keep their own
    @Test
    public void replyMapsOntoTheFields() {
        // Every field is set from the reply. A field left at its default would mean its JSON name
        // did not map.
        ResponseData data = JsonMapper.getInstance().fromJson("{\"errorCode\":3,\"errorMessage\":\"busy\",\"endpoint\":\"/next\",\"retryCount\":2,"
                + "\"token\":\"t1\"}", ResponseData.class);
        assertEquals(3, data.errorCode);
        assertEquals("busy", data.errorMessage);
        assertEquals("/next", data.endpoint);
        assertEquals(2, data.retryCount);
        assertEquals("t1", data.token);
    }
}
