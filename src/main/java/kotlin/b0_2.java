package kotlin;

import functions.Initializer;
import nullability.NotNull;

public final class b0_2 extends d0_2 {
    private b0_2() {
    }

    @NotNull
    public static <T> z_2<T> a(@NotNull Initializer<? extends T> initializer) {
        return c0_2.a(initializer);
    }
}
