package app.response;

import static org.junit.Assert.assertEquals;

import com.appsflyer.n_2;

import org.junit.Test;

public class ResponseDataTest {

    // the JSON names its JsonName annotations give are hidden (empty at run time): the fields keep their own
    @Test
    public void replyMapsOntoTheFields() {
        ResponseData data = n_2.a().a("{\"errorCode\":3,\"errorMessage\":\"busy\",\"endpoint\":\"/next\",\"retryCount\":2,"
                + "\"token\":\"t1\"}", ResponseData.class);
        assertEquals(3, data.errorCode);
        assertEquals("busy", data.errorMessage);
        assertEquals("/next", data.endpoint);
        assertEquals(2, data.retryCount);
        assertEquals("t1", data.token);
    }
}
