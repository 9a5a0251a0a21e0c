/*
 * Writes encoded values to a Writer, one line per call. Every add overload passes its value to a
 * single write step, and each add returns this so calls can be chained.
 */
package encoding;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;
import java.io.Writer;
import java.util.Base64;

/**
 * Writes each value to its output as one line: "name=value" when tagged with its field's name, else the value
 * alone. Byte arrays are written in Base64.
 */
class DataEncoderContext {
  private final Writer output;

  DataEncoderContext(Writer output) {
    this.output = output;
  }

  DataEncoderContext add(FieldDescriptor field, int value, boolean tagged) throws IOException {
    return write(field, value, tagged);
  }

  DataEncoderContext add(FieldDescriptor field, byte[] value, boolean tagged) throws IOException {
    // Example: bytes {1, 2, 3} become "AQID". Tagged with a field named "data", the line written
    // is "data=AQID".
    return write(field, Base64.getEncoder().encodeToString(value), tagged);
  }

  DataEncoderContext add(FieldDescriptor field, String value, boolean tagged) throws IOException {
    return write(field, value, tagged);
  }

  DataEncoderContext add(FieldDescriptor field, float value, boolean tagged) throws IOException {
    return write(field, value, tagged);
  }

  DataEncoderContext add(FieldDescriptor field, double value, boolean tagged) throws IOException {
    return write(field, value, tagged);
  }

  DataEncoderContext add(FieldDescriptor field, long value, boolean tagged) throws IOException {
    return write(field, value, tagged);
  }

  DataEncoderContext add(FieldDescriptor field, boolean value, boolean tagged) throws IOException {
    return write(field, value, tagged);
  }

  private DataEncoderContext write(FieldDescriptor field, Object value, boolean tagged) throws IOException {
    // The value is turned into text by string concatenation, so a double 1.5 is written as "1.5",
    // a boolean as "true" and a null String as "null".
    output.write((tagged ? field.getName() + "=" : "") + value + "\n");
    return this;
  }
}
