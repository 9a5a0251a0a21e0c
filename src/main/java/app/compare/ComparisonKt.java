/*
 * Java-callable static helpers that hand each comparison straight to Kotlin's standard
 * ComparisonsKt. Java code gets Kotlin's larger-of-two, reversed natural order and null-aware
 * compare without calling Kotlin top-level functions directly.
 */
package app.compare;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.SinceKotlin;
import kotlin.comparisons.ComparisonsKt;

public final class ComparisonKt {
    private ComparisonKt() {
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static <T extends Comparable<? super T>> T maxOf(@NotNull T a, @NotNull T b) {
        // Kotlin's maxOf returns the first argument when both compare as equal.
        return ComparisonsKt.maxOf(a, b);
    }

    @NotNull
    public static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
        return ComparisonsKt.reverseOrder();
    }

    /**
     * Kotlin's compareValues accepts nulls: null sorts before any non-null value, and two nulls
     * compare as 0.
     */
    public static <T extends Comparable<?>> int compareValues(@Nullable T t1, @Nullable T t2) {
        return ComparisonsKt.compareValues(t1, t2);
    }
}
