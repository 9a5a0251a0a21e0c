/*
 * Checks that the default list pool hands back a released list emptied of its contents.
 */
package util2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools.Pool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {
    @Test
    public void poolHandsBackWhatWasReleasedCleared() {
        Pool<List<String>> pool = ObjectPools.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("x");
        assertTrue(pool.release(list));
        // The pool returns the very list that was released, and that list is now empty.
        assertSame(list, pool.acquire());
        assertTrue(list.isEmpty());
    }
}
