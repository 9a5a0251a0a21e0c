package kotlin;

import functions.Initializer;

class c0_2 {
    /** A lazy value whose initializer runs at most once, under a lock. */
    static <T> z_2<T> a(final Initializer<? extends T> initializer) {
        return new z_2<T>() {
            private Initializer<? extends T> pending = initializer;
            private T value;

            @Override
            public synchronized T getValue() {
                if (pending != null) {
                    value = pending.invoke();
                    pending = null;
                }
                return value;
            }

            @Override
            public synchronized boolean isInitialized() {
                return pending == null;
            }
        };
    }
}
