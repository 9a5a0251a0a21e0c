/*
 * Checks that the guarded context passes one value per bound field through to the wrapped writer
 * and rejects a second one.
 */
package encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

import java.io.StringWriter;

import org.junit.Test;

public class GuardedEncoderContextTest {
    @Test
    public void writesOneValuePerFieldAndRefusesASecond() throws Exception {
        StringWriter out = new StringWriter();
        GuardedEncoderContext context = new GuardedEncoderContext(new DataEncoderContext(out));
        context.bind(FieldDescriptor.of("level"), true);
        context.add(3);
        // A second add on the same field throws, and nothing more is written for it.
        assertThrows(EncodingException.class, () -> context.add("again"));
        context.bind(FieldDescriptor.of("name"), true);
        context.add("hero");
        // Only the first value of each field reaches the output, one "name=value" line per field
        // in bind order.
        assertEquals("level=3\nname=hero\n", out.toString());
    }
}
