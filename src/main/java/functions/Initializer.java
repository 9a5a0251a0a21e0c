package functions;

/** Makes the value of a lazy holder when it is first asked for. */
public interface Initializer<T> {
    T invoke();
}
