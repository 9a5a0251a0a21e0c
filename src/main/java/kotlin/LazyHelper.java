/*
 * Static-only wrapper that forwards an initializer to LazyKt.lazy, giving Java callers a Kotlin
 * Lazy.
 */
package kotlin;

import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

public final class LazyHelper {
    private LazyHelper() {
    }

    @NotNull
    public static <T> Lazy<T> lazy(@NotNull Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
