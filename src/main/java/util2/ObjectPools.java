package util2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.SynchronizedPool;

import crypto.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/** Provides useful {@link Pool}-related functionality. */
public final class ObjectPools {
  private static final String logTag = StringDecoder.decodeString(new byte[]{}, "");

  private static final int DEFAULT_SIZE = 20;

  private ObjectPools() {}


  /**
   * Creates new {@link Pool} backed by a {@link SimplePool} with the given max capacity.
   * <p>
   * Since the underlying pool used here is a {@link SimplePool}, the returned pool
   * has no synchronization guarantees. See {@link #createSynchronizedPool} for a safe version.
   */
  @NonNull
  public static <T extends Poolable> Pool<T> createSimplePool(
      int capacity, @NonNull Factory<T> factory) {
    return createManagedPool(new SimplePool<>(capacity), factory);
  }

  /**
   * Creates new {@link Pool} backed by a {@link SynchronizedPool} with the given max capacity.
   * <p>
   * Since the underlying pool used here is a {@link SynchronizedPool}, the returned pool
   * synchronizes {@link Pool#acquire}/{@link Pool#release}. See {@link #createSimplePool}
   * for a unsafe (wrt synchronization), but more efficient pool.
   */
  @NonNull
  public static <T extends Poolable> Pool<T> createSynchronizedPool(
      int capacity, @NonNull Factory<T> factory) {
    return createManagedPool(new SynchronizedPool<>(capacity), factory);
  }

  /**
   * Creates new {@link Pool} for {@link List}s backed by a {@link SynchronizedPool} with 
   * the given max capacity. Released lists are cleared.
   */
  @NonNull
  public static <T> Pool<List<T>> createListPool(int capacity) {
    return createResettingPool(
        new SynchronizedPool<>(capacity),
        new Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return createList();
          }

          @NonNull
          public List<T> createList() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> list) {
            list.clear();
          }
        });
  }

  /**
   * Creates new {@link Pool} for {@link List}s backed by a {@link SynchronizedPool} with 
   * a default max capacity and default list size.
   */
  @NonNull
  public static <T> Pool<List<T>> createDefaultListPool() {
    return createListPool(DEFAULT_SIZE);
  }

  /**
   * Creates a managed {@link Pool} with the given underlying {@link Pool} implementation and 
   * {@link Factory}.
   */
  @NonNull
  private static <T extends Poolable> Pool<T> createManagedPool(
      @NonNull Pool<T> delegate, @NonNull Factory<T> factory) {
    return createResettingPool(delegate, factory, ObjectPools.<T>getNoOpResetter());
  }

  /**
   * Creates a managed {@link Pool} with the given underlying {@link Pool} implementation, 
   * {@link Factory}, and {@link Resetter}.
   */
  @NonNull
  private static <T> Pool<T> createResettingPool(
      @NonNull Pool<T> delegate, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new ManagedPool<>(delegate, factory, resetter);
  }

  /**
   * Returns a {@link Resetter} that has no effect on any given object.
   */
  @NonNull
  @SuppressWarnings({ "unchecked", "RawUseOfParameterizedType" })
  private static <T> Resetter<T> getNoOpResetter() {
    return (Resetter<T>) noOpResetter;
  }

  private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) { }
  };

  /**
   * Represents an object that can be recycled via {@link Pool}.
   */
  public interface Poolable {

    /**
     * Returns a {@link Tripwire} corresponding to this instance.
     *
     * <p>This method should return the same {@link Tripwire} instance every time
     * it is invoked.
     */
    @NonNull
    Tripwire getTripwire();

  }

  /**
   * Represents a factory that create instances of an object.
   *
   * @param <T>  The type of object to be created.
   */
  public interface Factory<T> {

    /**
     * Creates an instance of an object.
     */
    T create();

  }

  /**
   * Represents an object that can reset an instance of an object back
   * to being "new" again.
   *
   * @param <T>  The type of object to reset.
   */
  public interface Resetter<T> {

    /**
     * Resets the given object back to being "new".
     *
     * @param object  The object to reset.
     */
    void reset(@NonNull T object);

  }

  private static final class ManagedPool<T> implements Pool<T> {
    private final Pool<T> delegate;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    ManagedPool(@NonNull Pool<T> delegate, @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter) {
      this.delegate = delegate;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    @SuppressWarnings({ "unchecked", "RawUseOfParameterizedType" })
    public T acquire() {
      T result = delegate.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(logTag, Log.VERBOSE)) {
          // The message is built but not written out.
          final String msg = StringDecoder.decodeString(new byte[]{}, "")
              + result.getClass();
        }
      }

      if (result instanceof Poolable) {
        // This poolable now out of the pool.
        ((Poolable) result).getTripwire().setTripped(false);
      }
      return result;
    }

    @Override
    @SuppressWarnings("RawUseOfParameterizedType")
    public boolean release(@NonNull T object) {
      if (object instanceof Poolable) {
        // This poolable is going to be a part of the pool.
        ((Poolable) object).getTripwire().setTripped(true);
      }

      resetter.reset(object);

      return delegate.release(object);
    }
  }
}
