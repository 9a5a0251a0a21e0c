/*
 * Checks that Detector can find a Data Matrix symbol inside a larger scaled image and sample it
 * back to a grid that the ZXing decoder reads as the encoded text.
 */
package detector;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;

import org.junit.Test;

public class DetectorTest {
    @Test
    public void locatesAndSamplesWriterSymbol() throws Exception {
        BitMatrix symbol = new DataMatrixWriter().encode("HELLO 123", BarcodeFormat.DATA_MATRIX, 0, 0);
        int scale = 6, margin = 20;
        // Each module becomes a 6 by 6 block behind a 20-pixel margin, so a symbol W modules wide
        // gives an image W*6+40 pixels wide.
        BitMatrix image = new BitMatrix(symbol.getWidth() * scale + 2 * margin, symbol.getHeight() * scale + 2 * margin);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) {
                    image.setRegion(margin + x * scale, margin + y * scale, scale, scale);
                }
            }
        }
        BitMatrix sampled = new Detector(image).detect().getBits();
        // The sampled grid must have exactly one bit per module, as wide as the original symbol.
        assertEquals(symbol.getWidth(), sampled.getWidth());
        assertEquals("HELLO 123", new Decoder().decode(sampled).getText());
    }
}
