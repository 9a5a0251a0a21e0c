/*
 * Decodes the add-on digits after a UPC/EAN symbol. It tries five digits first and falls back to
 * two. The L or G parity of each digit must match the value the digits yield. The counters and
 * digits buffers are reused on every call, so an instance cannot serve concurrent decodes.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * Reads the 2- or 5-digit add-on that may follow a UPC/EAN symbol.
 */
final class UpcEanExtensionReader {
    private static final int[] CHECK_DIGIT_ENCODINGS = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};
    private final int[] counters = new int[4];
    private final StringBuilder digits = new StringBuilder(5);

    Result decodeRow(final int rowNumber, final BitArray row, final int rowOffset) throws NotFoundException {
        final int[] guard = UpcEanReader.findGuardPattern(row, rowOffset, false, UpcEanReader.EXTENSION_START_PATTERN);
        int end;
        try {
            // A failed five-digit read (too few digits, a parity mismatch, or a throw from
            // decodeDigit) retries as two digits from the same guard end. A second failure
            // propagates.
            end = decodeDigits(row, guard[1], 5);
        } catch (final NotFoundException e) {
            end = decodeDigits(row, guard[1], 2);
        }
        return new Result(digits.toString(), null, new ResultPoint[]{
                new ResultPoint((guard[0] + guard[1]) / 2.0f, rowNumber), new ResultPoint(end, rowNumber)},
                BarcodeFormat.UPC_EAN_EXTENSION);
    }

    // digits are L or G codes split by a 01 separator; their L/G choice carries the check
    private int decodeDigits(final BitArray row, int offset, final int count) throws NotFoundException {
        digits.setLength(0);
        int lgPattern = 0;
        int checksum = 0;
        // The loop can stop early at the row's end, and the length check then rejects the partial
        // read.
        for (int x = 0; x < count && offset < row.getSize(); x++) {
            final int bestMatch = UpcEanReader.decodeDigit(row, counters, offset, UpcEanReader.L_AND_G_PATTERNS);
            digits.append((char) ('0' + bestMatch % 10));
            // Five-digit weights alternate 3 and 9 from the first digit. The checksum is ignored
            // for two digits.
            checksum += bestMatch % 10 * (x % 2 == 0 ? 3 : 9);
            for (final int counter : counters) {
                offset += counter;
            }
            if (bestMatch >= 10) {
                // The first digit sets the highest bit, so for two digits the G flags read as a
                // two-bit number.
                lgPattern |= 1 << (count - 1 - x);
            }
            if (x != count - 1) {
                // Skips the separator's dark then light module to reach the next digit. The last
                // digit leaves offset at its own end.
                offset = row.getNextUnset(row.getNextSet(offset));
            }
        }
        if (digits.length() != count) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Example: add-on "34" gives 34 % 4 = 2, which is binary 10. The first digit must be G and
        // the second L.
        final int expected = count == 2 ? Integer.parseInt(digits.toString()) % 4 : CHECK_DIGIT_ENCODINGS[checksum % 10];
        if (lgPattern != expected) {
            throw NotFoundException.getNotFoundInstance();
        }
        return offset;
    }
}
