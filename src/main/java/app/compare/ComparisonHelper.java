package app.compare;

import java.util.Collections;
import java.util.Comparator;

final class ComparisonHelper {
    private ComparisonHelper() {
    }

    static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
        return Collections.reverseOrder();
    }

    /** Nulls come first; otherwise the values' own order. */
    @SuppressWarnings("unchecked")
    static <T extends Comparable<?>> int compareValues(T a, T b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
