/*
 * Checks an EAN-13 reader built on Ean13Reader, with its middle decoded the way EAN-13 defines it.
 * The test draws a symbol with zxing's EAN13Writer and appends a two-digit add-on after it. It
 * then decodes the row. The result must give the 13 digits, the add-on, and the country from the
 * prefix.
 */
package barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;

public class Ean13ReaderTest {
    /** The EAN-13 middle, as a scanner that uses these readers supplies it. */
    static final class Ean13 extends Ean13Reader {
        /**
         * Each entry is the L/G parity mask of the six left digits for the leading digit equal to
         * its index.
         */
        private static final int[] FIRST_DIGIT = {0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A};

        @Override
        protected int decodeMiddle(BitArray row, int[] start, StringBuilder result) throws NotFoundException {
            // Holds the four bar and space widths of the digit just read.
            int[] counters = new int[4];
            int offset = start[1];
            int lg = 0;
            for (int x = 0; x < 12; x++) {
                // Before the seventh digit, the middle guard is located and skipped; its end is
                // where the right half starts.
                if (x == 6) {
                    offset = findGuardPattern(row, offset, true, MIDDLE_PATTERN)[1];
                }
                // The left six digits may be L- or G-coded; the right six are matched against L
                // patterns only.
                int match = decodeDigit(row, counters, offset, x < 6 ? L_AND_G_PATTERNS : L_PATTERNS);
                result.append((char) ('0' + match % 10));
                // A match of 10 or more is a G pattern, which sets bit 5 - x. Example: 901234
                // coded LGGLLG sets bits 4, 3 and 0, giving 0x19, which is FIRST_DIGIT[5].
                lg |= match >= 10 ? 1 << (5 - x) : 0;
                // The offset moves past the digit by the sum of its module widths.
                for (int c : counters) {
                    offset += c;
                }
            }
            // The index whose mask matches is prepended as the leading digit. With no match, only
            // 12 digits remain.
            for (int d = 0; d < 10; d++) {
                if (FIRST_DIGIT[d] == lg) {
                    result.insert(0, (char) ('0' + d));
                }
            }
            return offset;
        }

        @Override
        BarcodeFormat getBarcodeFormat() {
            return BarcodeFormat.EAN_13;
        }
    }

    @Test
    public void decodesWriterRowWithTwoDigitAddOn() throws Exception {
        BitMatrix symbol = new EAN13Writer().encode("5901234123457", BarcodeFormat.EAN_13, 0, 1);
        int width = symbol.getWidth();
        // The 30 spare bits past the symbol hold the 20-bit add-on, with room to spare after it.
        BitArray row = new BitArray(width + 30);
        for (int x = 0; x < width; x++) {
            if (symbol.get(x, 0)) {
                row.set(x);
            }
        }
        String addOn = "1011" + "0011001" + "01" + "0010011"; // guard, L-coded 1, separator, L-coded 2
        for (int i = 0; i < addOn.length(); i++) {
            if (addOn.charAt(i) == '1') {
                row.set(width + i);
            }
        }
        Result result = new Ean13().decodeRow(0, row, null);
        assertEquals("5901234123457", result.getText());
        assertEquals("12", result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        // The 590 prefix maps to PL.
        assertEquals("PL", result.getResultMetadata().get(ResultMetadataType.POSSIBLE_COUNTRY));
        assertEquals(result.getText().length(), new Ean13().getCodeLength());
    }
}
