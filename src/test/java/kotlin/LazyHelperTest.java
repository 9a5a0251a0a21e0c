/*
 * Checks that LazyHelper.lazy behaves like the Kotlin standard library's lazy, computing its value
 * once.
 */
package kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LazyHelperTest {
    @Test
    public void givesTheStdlibLazyResults() {
        // A one-element array serves as a counter the lambda can change, since a captured local
        // must be effectively final.
        int[] calls = {0};
        Lazy<String> ours = LazyHelper.lazy(() -> "v" + ++calls[0]);
        Lazy<String> stdlib = LazyKt.lazy(() -> "v1");
        assertEquals(stdlib.isInitialized(), ours.isInitialized());
        assertEquals(stdlib.getValue(), ours.getValue());
        assertEquals(stdlib.getValue(), ours.getValue());
        // Two reads ran the initializer only once, so the same value "v1" is returned both times.
        assertEquals(1, calls[0]);
        assertTrue(ours.isInitialized());
    }
}
