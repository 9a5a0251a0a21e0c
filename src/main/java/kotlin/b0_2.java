package kotlin;

import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

public final class b0_2 {
    private b0_2() {
    }

    @NotNull
    public static <T> Lazy<T> a(@NotNull Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
