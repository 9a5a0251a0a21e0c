/*
 * Lets a value encoder write one value for a single field of a DataEncoderContext. bind sets the
 * target field descriptor and tagged flag, and then exactly one add call forwards its value, with
 * that field and flag, to the outer encoder. A second add before the next bind throws
 * EncodingException, so one instance can be reused across fields by rebinding it each time.
 */
package encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

class GuardedEncoderContext implements com.google.firebase.encoders.ValueEncoderContext {

  /**
   * Records whether this binding already produced its one value, and only bind clears it.
   */
  private boolean valueWritten = false;
  private boolean tagged = false;
  private com.google.firebase.encoders.FieldDescriptor field;
  private final DataEncoderContext outerEncoder;

  GuardedEncoderContext(DataEncoderContext encoder) {
    this.outerEncoder = encoder;
  }

  /**
   * Must run before each field is written, because it resets the single-value guard and replaces
   * the field and flag that every add forwards.
   */
  void bind(com.google.firebase.encoders.FieldDescriptor field, boolean tagged) {
    valueWritten = false;
    this.field = field;
    this.tagged = tagged;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(int value) throws IOException {
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(@NonNull byte[] value) throws IOException {
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }

  /**
   * Called before the outer encoder, so a rejected second value never reaches the output.
   */
  private void checkNotEncoded() {
    if (valueWritten) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    // Set before forwarding, so if the outer add throws IOException the binding still counts as
    // used until bind runs again.
    valueWritten = true;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(@Nullable String value) throws IOException {
    // A null string is passed on unchanged, and the outer encoder decides how it is written.
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(float value) throws IOException {
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(double value) throws IOException {
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(long value) throws IOException {
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }

  @NonNull
  @Override
  public com.google.firebase.encoders.ValueEncoderContext add(boolean value) throws IOException {
    checkNotEncoded();
    outerEncoder.add(field, value, tagged);
    return this;
  }
}
