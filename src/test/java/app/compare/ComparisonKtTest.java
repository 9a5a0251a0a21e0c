/*
 * Checks that ComparisonKt's maxOf, compareValues and reverseOrder give the same results as
 * Kotlin's standard ComparisonsKt for the same inputs, including a null first argument to
 * compareValues.
 */
package app.compare;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

import org.junit.Test;

public class ComparisonKtTest {
    @Test
    public void givesTheStdlibResults() {
        assertEquals(ComparisonsKt.maxOf("pear", "apple"), ComparisonKt.maxOf("pear", "apple"));
        assertEquals(ComparisonsKt.compareValues(null, "a"), ComparisonKt.compareValues(null, "a"));
        assertEquals(ComparisonsKt.compareValues("b", "a"), ComparisonKt.compareValues("b", "a"));
        // Two separate lists start in the same order, so each comparator sorts its own list and
        // the two results can be compared.
        List<String> ours = Arrays.asList("b", "c", "a");
        List<String> stdlib = Arrays.asList("b", "c", "a");
        ours.sort(ComparisonKt.reverseOrder());
        stdlib.sort(ComparisonsKt.reverseOrder());
        assertEquals(stdlib, ours);
    }
}
