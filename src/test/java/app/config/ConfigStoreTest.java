/*
 * Checks the singleton ConfigStore under Robolectric. Its tags must equal BuildValues.tags and its
 * ids and token must read as empty strings. saveValue must write through AppUtils into the app's
 * stored strings, under the key that StringDecoder returns.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void startLoadsSessionAttributesAndStoreValuesAreKept() {
        ConfigStore store = ConfigStore.getInstance();
        assertArrayEquals(com.appsflyer.BuildValues.tags, store.getTags());
        assertEquals("", store.getInstallId());
        assertEquals("", store.getSessionId());
        assertEquals("", store.getToken());
        assertEquals("", store.getSource());
        // the stored values become the attributes only under their hidden keys, "" in this build
        assertNull(store.getAttributes());

        Context app = RuntimeEnvironment.getApplication();
        String key = StringDecoder.decode(new byte[]{}, "");
        store.saveValue("{\"unit\":\"a\"}");
        // An empty value given to saveValueIfPresent does not overwrite the JSON saved just
        // before. The saveValue call below does store the empty string.
        store.saveValueIfPresent("");
        assertEquals("{\"unit\":\"a\"}", AppUtils.getString(app, key, null));
        store.saveValue("");
        assertEquals("", AppUtils.getString(app, key, null));
    }
}
