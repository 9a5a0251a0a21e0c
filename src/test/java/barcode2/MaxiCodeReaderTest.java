/*
 * Builds a MaxiCode image by hand and checks that the reader returns its text. The message
 * codewords get Reed-Solomon error correction in the MaxiCode layout. Each codeword bit is placed
 * on a module using zxing's own bit-to-module table, and the modules are painted as hexagon-like
 * offset cells. The image is decoded once with the pure-barcode hint and once without any hints.
 */
package barcode2;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MaxiCodeReaderTest {
    @Test
    public void decodesSymbolLaidOutFromCodewords() throws Exception {
        // mode 4 message "HELLO" in code set A, padded; primary 10 + 10 EC, secondary 84 + 40 EC interleaved
        int[] data = new int[94];
        // 33 is the pad codeword that fills the unused message.
        Arrays.fill(data, 33);
        data[0] = 4;
        // Code set A values for H, E, L, L and O.
        int[] text = {8, 5, 12, 12, 15};
        System.arraycopy(text, 0, data, 1, text.length);
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] codewords = new int[144];
        // The primary message is the first 10 data codewords; encode fills the last 10 of the 20
        // slots with error correction.
        int[] primary = Arrays.copyOf(data, 20);
        rs.encode(primary, 10);
        System.arraycopy(primary, 0, codewords, 0, 20);
        // The 84 secondary codewords split into even and odd halves of 42. Each half gets 20 error
        // codewords, and the resulting 62 interleave back into codewords 20 to 143.
        for (int parity = 0; parity < 2; parity++) {
            int[] half = new int[62];
            for (int k = 0; k < 42; k++) {
                half[k] = data[10 + 2 * k + parity];
            }
            rs.encode(half, 20);
            for (int k = 0; k < 62; k++) {
                codewords[20 + 2 * k + parity] = half[k];
            }
        }
        // zxing's parser table gives, for each of the 33 by 30 modules, the bit number it carries,
        // or a negative value for none.
        Field field = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        field.setAccessible(true);
        int[][] bitnr = (int[][]) field.get(null);
        // modules 6x5 px, odd rows shifted half a module, 10 px margin
        int w = 200, h = 185;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // Bit n is bit n % 6 of codeword n / 6, counted from the high end.
                if (bit >= 0 && (codewords[bit / 6] & 1 << (5 - bit % 6)) != 0) {
                    for (int py = 0; py < 5; py++) {
                        for (int px = 0; px < 6; px++) {
                            // Row y starts 10 + 5y pixels down and column x starts 10 + 6x across,
                            // plus 3 on odd rows. The last cell ends at 193 by 175, inside 200 by
                            // 185.
                            pixels[(10 + y * 5 + py) * w + 10 + x * 6 + (y & 1) * 3 + px] = 0xFF000000;
                        }
                    }
                }
            }
        }
        BinaryBitmap image = new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(w, h, pixels)));
        String decoded = new MaxiCodeReader()
                .decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("HELLO", decoded);
        // The same image must also decode with no hints.
        assertEquals("HELLO", new MaxiCodeReader().decode(image).getText());
    }
}
