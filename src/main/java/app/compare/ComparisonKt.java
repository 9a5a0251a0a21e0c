package app.compare;

import java.util.Comparator;

import annotations.NotNull;
import annotations.Nullable;
import kotlin.SinceKotlin;

public final class ComparisonKt extends StringUtil {
    private ComparisonKt() {
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static <T extends Comparable<? super T>> T maxOf(@NotNull T a, @NotNull T b) {
        return MaxHelper.maxOf(a, b);
    }

    @NotNull
    public static <T extends Comparable<? super T>> Comparator<T> reverseOrder() {
        return ComparisonHelper.reverseOrder();
    }

    public static <T extends Comparable<?>> int compareValues(@Nullable T t1, @Nullable T t2) {
        return ComparisonHelper.compareValues(t1, t2);
    }
}
