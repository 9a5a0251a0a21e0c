/*
 * Checks that each RequestOptions factory builds options carrying the one setting it was given.
 */
package image.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestOptionsTest {
    @Test
    public void factoriesCarryWhatTheySet() {
        // The square-size factory is checked through its override height of 40.
        assertEquals(40, RequestOptions.ofSquareSize(40).getOverrideHeight());
        assertEquals(7, RequestOptions.ofPlaceholderRes(7).getPlaceholderId());
        assertEquals(Priority.HIGH, RequestOptions.ofPriority(Priority.HIGH).getPriority());
        assertEquals(DiskCacheStrategy.NONE, RequestOptions.ofDiskStrategy(DiskCacheStrategy.NONE).getDiskCacheStrategy());
        // Asking to skip the memory cache gives options that are not memory cacheable.
        assertFalse(RequestOptions.ofSkipMemory(true).isMemoryCacheable());
        // The no-transform options are one shared instance, returned again on each call, and they
        // disallow transformations.
        assertSame(RequestOptions.noTransform(), RequestOptions.noTransform());
        assertFalse(RequestOptions.noTransform().isTransformationAllowed());
    }
}
