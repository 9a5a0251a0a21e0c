package kotlin;

/** A value made on first use. */
public interface z_2<T> {
    T getValue();

    boolean isInitialized();
}
