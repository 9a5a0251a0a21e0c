package annotations;

/**
 * Receives values of type {@code T}.
 */
public interface Sink<T> {

  void accept(T data);

}
