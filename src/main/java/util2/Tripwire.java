package util2;

import androidx.annotation.NonNull;

import crypto.StringDecoder;

/**
 * Represents a mechanism for detecting faulty code patterns.
 */
public abstract class Tripwire {
  private static final boolean ENABLED = false;

  /**
   * Returns a new tripwire.
   *
   * @return  The new tripwire
   */
  @NonNull
  public static Tripwire create() {
    return ENABLED
        ? new ExceptionTripwire()
        : new FlagTripwire();
  }

  private Tripwire() { }

  /**
   * Checks whether this tripwire is tripped.
   *
   * @throws IllegalStateException  if this tripwire is in the tripped state.
   */
  public abstract void check();

  /**
   * Sets whether or not this tripwire should be in the tripped state.
   */
  abstract void setTripped(boolean tripped);

  private static class ExceptionTripwire extends Tripwire {
    private volatile RuntimeException failure;

    ExceptionTripwire() { }

    @Override
    public void check() {
      if (failure != null) {
        throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, ""), failure);
      }
    }

    @Override
    void setTripped(boolean tripped) {
      if (tripped) {
        failure = new RuntimeException(StringDecoder.decodeString(new byte[]{}, ""));
      } else {
        failure = null;
      }
    }
  }

  private static class FlagTripwire extends Tripwire {
    private volatile boolean tripped;

    FlagTripwire() { }

    @Override
    public void check() {
      if (tripped) {
        throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, ""));
      }
    }

    @Override
    public void setTripped(boolean tripped) {
      this.tripped = tripped;
    }
  }
}
