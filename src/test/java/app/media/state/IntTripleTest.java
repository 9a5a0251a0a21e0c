/*
 * Checks that an IntTriple written with toBundle and read back through FROM_BUNDLE equals the
 * original.
 */
package app.media.state;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntTripleTest {
    @Test
    public void survivesBundleRoundTrip() {
        IntTriple triple = new IntTriple(1, 0, 15);
        assertEquals(triple, IntTriple.FROM_BUNDLE.fromBundle(triple.toBundle()));
    }
}
