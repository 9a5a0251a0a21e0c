/*
 * Decodes one scanned row of a UPC/EAN barcode. It finds the start guard behind a white quiet
 * zone, lets the subclass read the digits through decodeMiddle, then finds the end guard and its
 * quiet zone and verifies the mod-10 check digit. Last, it tries to read an optional extension
 * after the end guard. Guard search and digit matching both measure alternating run widths and
 * score them against width tables with OneDReader's patternMatchVariance. Subclasses supply
 * decodeMiddle and getBarcodeFormat.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public abstract class UpcEanReader extends OneDReader {
    /**
     * Five one-module runs, space first, that separate the two digit halves.
     */
    static final int[] MIDDLE_PATTERN;
    /**
     * Indices 0 to 9 are the L width tables and 10 to 19 the same tables reversed, so a match at
     * index 10+d means digit d in its reversed form.
     */
    static final int[][] L_AND_G_PATTERNS;
    static final int[][] L_PATTERNS;
    /**
     * Bar, space, bar of one module each; it serves for both the start and the end guard.
     */
    static final int[] START_END_PATTERN;
    static final int[] EXTENSION_START_PATTERN;
    private static final float MAX_AVG_VARIANCE;
    private static final float MAX_INDIVIDUAL_VARIANCE;
    private final UpcEanExtensionReader extensionReader;
    /**
     * One builder per reader is reused by every decode, so calls on one instance must not overlap.
     */
    private final StringBuilder resultBuilder;
    private final CountryCodeFinder countryCodeFinder;

    protected UpcEanReader() {
        this.resultBuilder = new StringBuilder(20);
        this.extensionReader = new UpcEanExtensionReader();
        this.countryCodeFinder = new CountryCodeFinder();
    }

    static {
        START_END_PATTERN = new int[]{1, 1, 1};
        MIDDLE_PATTERN = new int[]{1, 1, 1, 1, 1};
        EXTENSION_START_PATTERN = new int[]{1, 1, 2};
        L_PATTERNS = new int[][]{{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
        L_AND_G_PATTERNS = new int[20][];
        // The first ten entries share the L_PATTERNS arrays themselves; only the reversed entries
        // are new arrays.
        System.arraycopy(UpcEanReader.L_PATTERNS, 0, UpcEanReader.L_AND_G_PATTERNS, 0, 10);
        for (int i = 10; i < 20; ++i) {
            final int[] widths = UpcEanReader.L_PATTERNS[i - 10];
            final int[] reversedWidths = new int[widths.length];
            for (int j = 0; j < widths.length; ++j) {
                // Reverses the widths: digit 0, {3,2,1,1}, becomes {1,1,2,3} at index 10.
                reversedWidths[j] = widths[widths.length - j - 1];
            }
            UpcEanReader.L_AND_G_PATTERNS[i] = reversedWidths;
        }
    }

    /**
     * Returns {start, endExclusive} of the first guard that has white pixels before it at least as
     * wide as the guard. When no guard qualifies, findGuardPattern throws NotFoundException, which
     * ends the loop.
     */
    static int[] findStartGuard(final BitArray row) throws NotFoundException {
        final int[] counters = new int[UpcEanReader.START_END_PATTERN.length];
        int[] startRange = null;
        boolean foundStart = false;
        int nextStart = 0;
        // a guard only counts when a quiet zone as wide as the guard precedes it
        while (!foundStart) {
            // The counters are cleared before each attempt because findGuardPattern adds to them
            // in place.
            Arrays.fill(counters, 0, UpcEanReader.START_END_PATTERN.length, 0);
            startRange = findGuardPattern(row, nextStart, false, UpcEanReader.START_END_PATTERN, counters);
            final int start = startRange[0];
            nextStart = startRange[1];
            // For a guard at [100,103) the quiet zone must cover pixels 97 to 99. A guard starting
            // at 2 gives -1, so it is skipped and the search resumes after it.
            final int quietStart = start - (nextStart - start);
            if (quietStart >= 0) {
                foundStart = row.isRange(quietStart, start, false);
            }
        }
        return startRange;
    }

    /**
     * Runs the mod-10 sum with weight 3 on every second digit counting from the right, starting at
     * the last one. Any character outside 0 to 9 throws FormatException.
     */
    static int computeChecksumDigit(final CharSequence s) throws FormatException {
        final int length = s.length();
        int sum = 0;
        for (int index = length - 1; index >= 0; index -= 2) {
            final int digit = s.charAt(index) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        // Applies the weight of 3 to the positions summed so far. For 400638133393 that sum is
        // 3+3+3+8+6+0=23, which becomes 69.
        sum *= 3;
        for (int index = length - 2; index >= 0; index -= 2) {
            final int digit = s.charAt(index) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        // Adding the other positions gives 69+20=89, and (1000-89)%10 is 1, the check digit of
        // 4006381333931. The 1000 keeps the left operand non-negative for sums of this size.
        return (1000 - sum) % 10;
    }

    /**
     * Looks for the start guard first, then hands its range to the full decode.
     */
    @Override
    public Result decodeRow(final int rowNumber, final BitArray row, final Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        return this.decodeRowWithStartGuard(rowNumber, row, findStartGuard(row), hints);
    }

    /**
     * The steps run in a fixed order: middle digits, end guard, trailing quiet zone, length and
     * checksum, then the optional extension, the allowed-extension filter and country metadata.
     * The first failure throws, and no result is returned.
     */
    public Result decodeRowWithStartGuard(final int rowNumber, final BitArray row, final int[] startGuardRange, final Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        ResultPointCallback resultPointCallback;
        if (hints == null) {
            resultPointCallback = null;
        } else {
            resultPointCallback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        }

        if (resultPointCallback != null) {
            // Reports the centre of the start guard as a candidate point before any digit is
            // decoded.
            resultPointCallback.foundPossibleResultPoint(new ResultPoint((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
        }
        final StringBuilder result = this.resultBuilder;
        result.setLength(0);
        // decodeMiddle appends the digits to the shared builder and returns the offset just past
        // the middle section, where the end guard search begins.
        final int endStart = this.decodeMiddle(row, startGuardRange, result);
        if (resultPointCallback != null) {
            resultPointCallback.foundPossibleResultPoint(new ResultPoint(endStart, rowNumber));
        }
        final int[] endRange = findStartGuardAt(row, endStart);
        if (resultPointCallback != null) {
            resultPointCallback.foundPossibleResultPoint(new ResultPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
        }
        final int end = endRange[1];
        // The quiet zone after the guard must be as wide as the guard: an end guard at [180,183)
        // needs pixels 183 to 185 white, and 186 must still lie inside the row.
        final int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
            throw NotFoundException.getNotFoundInstance();
        }
        final String resultString = result.toString();
        // Anything shorter than 8 characters is rejected before the checksum is tried.
        if (resultString.length() < 8) {
            throw FormatException.getFormatInstance();
        }
        if (!checkChecksum(resultString)) {
            throw ChecksumException.getChecksumInstance();
        }
        // The two result points are the centres of the start and end guards, on this row.
        final float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
        final float right = (endRange[1] + endRange[0]) / 2.0f;
        final BarcodeFormat format = this.getBarcodeFormat();
        final Result decodeResult = new Result(resultString, null, new ResultPoint[]{new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)}, format);
        int extensionLength = 0;
        try {
            // The extension search starts at the end of the end guard. Any ReaderException means
            // there is no extension, and extensionLength stays 0.
            final Result extensionResult = this.extensionReader.decodeRow(rowNumber, row, endRange[1]);
            decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
            decodeResult.putAllMetadata(extensionResult.getResultMetadata());
            decodeResult.addResultPoints(extensionResult.getResultPoints());
            extensionLength = extensionResult.getText().length();
        } catch (final ReaderException ignored) {
        }
        int[] allowedExtensions;
        if (hints == null) {
            allowedExtensions = null;
        } else {
            allowedExtensions = (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
        }

        boolean valid = true;
        // When the hint is present, the extension length must be listed: {5} rejects a row with no
        // extension, while {0,5} also accepts one without.
        if (allowedExtensions != null) {
            valid = false;
            for (final int length : allowedExtensions) {
                if (extensionLength == length) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        // Country metadata is added only for these two formats, and only when the finder
        // recognises the prefix.
        if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
            final String countryID = this.countryCodeFinder.getCountryCode(resultString);
            if (countryID != null) {
                decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
            }
        }
        return decodeResult;
    }

    /**
     * Instance hook for subclasses; the default defers to the static check.
     */
    boolean checkChecksum(final String s) throws FormatException {
        return checkChecksum((CharSequence) s);
    }

    static boolean checkChecksum(final CharSequence s) throws FormatException {
        final int length = s.length();
        // An empty string fails rather than throwing.
        if (length == 0) {
            return false;
        }
        // Character.digit returns -1 for a non-digit, and -1 can never equal a computed digit from
        // 0 to 9, so such input fails the check.
        final int check = Character.digit(s.charAt(length - 1), 10);
        return computeChecksumDigit(s.subSequence(0, length - 1)) == check;
    }

    /**
     * The end guard uses the same bar-space-bar pattern as the start and is searched from
     * rowOffset, with no quiet-zone check here.
     */
    int[] findStartGuardAt(final BitArray row, final int rowOffset) throws NotFoundException {
        return findGuardPattern(row, rowOffset, false, UpcEanReader.START_END_PATTERN);
    }

    static int[] findGuardPattern(final BitArray row, final int rowOffset, final boolean whiteFirst, final int[] pattern) throws NotFoundException {
        return findGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
    }

    /**
     * Slides a window of pattern.length alternating runs along the row and returns {patternStart,
     * i}, where i is the first pixel after the match. The counters array is added to in place, so
     * callers pass a zeroed one.
     */
    private static int[] findGuardPattern(final BitArray row, final int rowOffset, final boolean whiteFirst, final int[] pattern, final int[] counters) throws NotFoundException {
        final int width = row.getSize();
        int patternStart;
        int counterPosition;
        if (whiteFirst) {
            patternStart = row.getNextUnset(rowOffset);
        } else {
            patternStart = row.getNextSet(rowOffset);
        }
        // Tracks which colour is currently being counted, beginning with the colour the pattern
        // starts with.
        boolean isWhite = whiteFirst;
        counterPosition = 0;
        int patternLength = pattern.length;
        for (int i = patternStart; i < width; ++i) {
            // True when the pixel has the colour being counted, so the current run grows.
            if (row.get(i) ^ isWhite) {
                ++counters[counterPosition];
            } else {
                if (counterPosition == patternLength - 1) {
                    // patternMatchVariance scores the measured widths against the pattern scaled
                    // to the same total, and a score below 0.48 is a match.
                    if (patternMatchVariance(counters, pattern, UpcEanReader.MAX_INDIVIDUAL_VARIANCE) < UpcEanReader.MAX_AVG_VARIANCE) {
                        return new int[]{patternStart, i};
                    }
                    // On a miss the window drops one bar and one space so it still starts on the
                    // same colour. Runs 2,2,5 move the start by 4 and continue as 5,1.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    --counterPosition;
                } else {
                    ++counterPosition;
                }
                // A colour change starts the next run with this pixel already counted.
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // Reached when the row ends before any window matches.
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Returns the index of the best-matching table entry, which the caller maps to a digit. The
     * counters are filled with the widths of the next runs from rowOffset.
     */
    static int decodeDigit(final BitArray row, final int[] counters, final int rowOffset, final int[][] patterns) throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        final int length = patterns.length;
        // Starting the best score at the limit means only entries scoring under 0.48 can win, and
        // an earlier entry wins a tie.
        float bestVariance = UpcEanReader.MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < length; ++i) {
            final int[] pattern = patterns[i];
            final float variance = patternMatchVariance(counters, pattern, UpcEanReader.MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch >= 0) {
            return bestMatch;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Must return the offset where the end guard search should begin.
     */
    protected abstract int decodeMiddle(final BitArray row, final int[] startRange, final StringBuilder resultString) throws NotFoundException;

    abstract BarcodeFormat getBarcodeFormat();

    static {
        // Assigned in a second static block; both are read only by methods, so they are set before
        // any search runs.
        MAX_AVG_VARIANCE = 0.48f;
        MAX_INDIVIDUAL_VARIANCE = 0.7f;
    }
}
