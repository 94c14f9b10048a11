package barcode;

import java.util.Arrays;
import java.util.Map;

import com.google.zxing.common.BitArray;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.oned.OneDReader;

/**
 * <p>A reader that can read codabar as {@link BarcodeFormat#CODABAR}.</p>
 */
public final class CodabarReader extends OneDReader {
  /**
   * ALPHABET and CHARACTER_ENCODINGS are parallel arrays; decodeRow stores indices shared by both
   * and translates them to characters at the end.
   */
  public static final char[] ALPHABET =
    new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '$', ':', '/', '.', '+',
      'A', 'B', 'C', 'D' };

  /**
   * Each entry is a 7-bit pattern over bar, space, bar… elements, with the first element in the
   * highest bit. A set bit marks a wide element, as built by toNarrowWidePattern and read by
   * CodabarWriter.
   */
  public static final int[] CHARACTER_ENCODINGS = {
    0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
    0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
  };
  // minimal number of characters that should be present (including start and stop characters)
  // under normal circumstances this should be set to 3, but can be set higher
  // as a last-ditch attempt to reduce false positives.
  private static final int MIN_CHARACTER_LENGTH = 3;
  // official start and end patterns
  public static final char[] STARTEND_ENCODING = { 'A', 'B', 'C', 'D' };

  /**
   * Reused between rows and cleared per row, so one instance must not decode two rows at once.
   */
  public final StringBuilder decodedChars = new StringBuilder(20);
  /**
   * Run lengths of alternating white and black pixels, starting with white; only the first
   * counterLength entries are valid.
   */
  public int[] counters = new int[80];
  public int counterLength = 0;


  /**
   * Linear search; a null array gives false.
   */
  public static boolean containsChar(char[] charArray, char c) {
    if (charArray == null) {
      return false;
    }
    for (char ca : charArray) {
      if (ca == c) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final Result decodeRow(int rowNumber, BitArray row, Map hints)
      throws NotFoundException {

    // counters and decodedChars keep state from the previous row, so they are reset first.
    Arrays.fill(counters,0);
    counterLength = 0;
    setCounters(row);
    // start is always odd, so counters[start] is a black run.
    int start = findStartPattern();
    if (start < 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    int nextStart = start;

    decodedChars.setLength(0);
    do {
      // Needs 8 runs from nextStart, which are 7 for the character and one following space.
      // Otherwise it gives -1.
      int charOffset = toNarrowWidePattern(nextStart);
      if (charOffset == -1) {
        throw NotFoundException.getNotFoundInstance();
      }
      // Hack: We store the position in the alphabet table into a
      // StringBuilder, so that we can access the decoded patterns in
      // validatePattern. We'll translate to the actual characters later.
      decodedChars.append((char) charOffset);
      // Skips 7 character runs plus the inter-character space.
      nextStart += 8;
      // Stop as soon as we see the end character.
      if (decodedChars.length() > 1 &&
          containsChar(STARTEND_ENCODING, ALPHABET[charOffset])) {
        // The length check keeps the start character, which also comes from STARTEND_ENCODING,
        // from ending the loop.
        break;
      }
    } while (nextStart < counterLength); // no fixed end pattern so keep on reading while data is available

    // Look for whitespace after pattern:
    int trailingWhitespace = counters[nextStart - 1];
    // Sums the 7 runs of the last character, excluding its trailing space. With nextStart = 17
    // this is counters[9..15], and the whitespace is counters[16].
    int lastPatternSize = 0;
    for (int i = -8; i < -1; i++) {
      lastPatternSize += counters[nextStart + i];
    }

    // We need to see whitespace equal to 50% of the last pattern size,
    // otherwise this is probably a false positive. The exception is if we are
    // at the end of the row. (I.e. the barcode barely fits.)
    if (nextStart < counterLength && trailingWhitespace < lastPatternSize / 2) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Must run before translation, because validatePattern looks up CHARACTER_ENCODINGS by the
    // stored indices.
    validatePattern(start);

    // Translate character table offsets to actual characters.
    for (int i = 0; i < decodedChars.length(); i++) {
      decodedChars.setCharAt(i, ALPHABET[decodedChars.charAt(i)]);
    }
    // Ensure a valid start and end character
    char startchar = decodedChars.charAt(0);
    if (!containsChar(STARTEND_ENCODING, startchar)) {
      throw NotFoundException.getNotFoundInstance();
    }
    char endchar = decodedChars.charAt(decodedChars.length() - 1);
    // Fails when reading stopped at the end of the row without a stop character.
    if (!containsChar(STARTEND_ENCODING, endchar)) {
      throw NotFoundException.getNotFoundInstance();
    }

    // remove stop/start characters character and check if a long enough string is contained
    if (decodedChars.length() <= MIN_CHARACTER_LENGTH) {
          // Almost surely a false positive ( start + stop + at least 1 character)
          throw NotFoundException.getNotFoundInstance();
        }

    // Unless the hint is present, the start and stop characters are dropped. Deleting the last one
    // first leaves index 0 unchanged.
    if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
      decodedChars.deleteCharAt(decodedChars.length() - 1);
      decodedChars.deleteCharAt(0);
    }

    // left is the pixel offset of the start character's first bar. With runs 5,2,3 and start = 1,
    // left = 5. right ends at the stop character's last bar and excludes its trailing space.
    int runningCount = 0;
    for (int i = 0; i < start; i++) {
      runningCount += counters[i];
    }
    float left = runningCount;
    for (int i = start; i < nextStart - 1; i++) {
      runningCount += counters[i];
    }
    float right = runningCount;

    String resultString = decodedChars.toString();

    ResultPoint[] resultPoints = {
      new ResultPoint(left, rowNumber),
      new ResultPoint(right, rowNumber)};
    BarcodeFormat format = BarcodeFormat.CODABAR;

    return new Result(resultString, null, resultPoints, format);
  }

  /**
   * Tries only odd, black positions. A start/stop character is accepted if the space before it is
   * at least half its width, or if it follows the row's leading white run.
   */
  private int findStartPattern() throws NotFoundException {
    for (int i = 1; i < counterLength; i += 2) {
      int charOffset = toNarrowWidePattern(i);
      if (charOffset != -1 && containsChar(STARTEND_ENCODING, ALPHABET[charOffset])) {
        // Look for whitespace before start pattern, >= 50% of width of start pattern
        // We make an exception if the whitespace is the first element.
        int patternSize = 0;
        // Width of the 7 runs of the candidate character.
        for (int j = i; j < i + 7; j++) {
          patternSize += counters[j];
        }
        if (i == 1 || counters[i - 1] >= patternSize / 2) {
          return i;
        }
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }


  /**
   * Rejects the row if any stripe falls outside thresholds derived from the average narrow and
   * wide bar and space widths over all decoded characters, start and stop included.
   */
  void validatePattern(int start) throws NotFoundException {
    // First, sum up the total size of our four categories of stripe sizes;
    int[] sizes = {0, 0, 0, 0};
    int[] counts = {0, 0, 0, 0};
    int end = decodedChars.length() - 1;

    // We break out of this loop in the middle, in order to handle
    // inter-character spaces properly.
    int pos = start;
    // end is inclusive, so the stop character is measured too.
    for (int i = 0; true; i++) {
      int pattern = CHARACTER_ENCODINGS[decodedChars.charAt(i)];
      for (int j = 6; j >= 0; j--) {
        // Even j = bars, while odd j = spaces. Categories 2 and 3 are for
        // longer stripes, while 0 and 1 are for shorter stripes.
        int category = (j & 1) + (pattern & 1) * 2;
        sizes[category] += counters[pos + j];
        counts[category]++;
        pattern >>= 1;
      }
      if (i >= end) {
        break;
      }
      // Include inter-character space in pattern.
      pos += 8;
    }

    // Calculate our allowable size thresholds.
    float[] maxes = new float[4];
    float[] mins = new float[4];
    // Define the threshold of acceptability to be the midpoint between the
    // average small stripe and the average large stripe. No stripe lengths
    // should be on the "wrong" side of that line.
    for (int i = 0; i < 2; i++) {
      mins[i] = 0.0f; // Accept arbitrarily small "short" stripes.
      // With narrow bars averaging 2 and wide bars averaging 6 the midpoint is 4: narrow bars may
      // be at most 4 and wide bars at least 4. With 3 wide bars of total 18, the wide maximum is
      // (36 + 1.5) / 3 = 12.5.
      mins[i + 2] = ((float) sizes[i] / counts[i] + (float) sizes[i + 2] / counts[i + 2]) / 2.0f;
      maxes[i] = mins[i + 2];
      // Accept a bit more than the maximum "long" stripes.
      maxes[i + 2] = (sizes[i + 2] * 2.0f + 1.5f) / counts[i + 2];
    }
    // Now verify that all of the stripes are within the thresholds.
    pos = start; // Go back to start.
    for (int i = 0; true; i++) {
      int pattern = CHARACTER_ENCODINGS[decodedChars.charAt(i)];
      for (int j = 6; j >= 0; j--) {
        // Even j = bars, while odd j = spaces. Categories 2 and 3 are for
        // longer stripes, while 0 and 1 are for shorter stripes.
        int category = (j & 1) + (pattern & 1) * 2;
        float size = counters[pos + j];
        // One stripe outside its range rejects the whole row.
        if (size < mins[category] || size > maxes[category]) {
          throw NotFoundException.getNotFoundInstance();
        }
        pattern >>= 1;
      }
      if (i >= end) {
        break;
      }
      pos += 8;
    }
  }

  /**
   * Records the size of all runs of white and black pixels, starting with white,
   * into the "counters" member.
   * @param row row to count from
   */
  private void setCounters(BitArray row) {
    // Leading black pixels are skipped, so counters[0] is always a white run.
    counterLength = 0;
    // Start from the first white bit.
    int i = row.getNextUnset(0);
    int end = row.getSize();
    // A row with no white pixel leaves counterLength 0, and findStartPattern then finds nothing.
    if (i >= end) {
      return;
    }
    boolean isWhite = true;
    int count = 0;
    while (i < end) {
      // The XOR is true while the pixel still has the current color.
      if (row.get(i) ^ isWhite) { // Update counter
        count++;
      } else { // Advance to next color
        counters[counterLength] = count;
        counterLength++;
        // Grows before the next write, so counters[counterLength] stays in range.
        ensureCapacity(counterLength);
        count = 1;
        isWhite = !isWhite;
      }
      i++;
    }
    // The last run is recorded even though no color change closed it.
    counters[counterLength] = count;
    counterLength++;
    ensureCapacity( counterLength );
  }

  private void ensureCapacity( int atLeast ) {
    if (atLeast >= counters.length) {
      // Doubles the size and copies only the valid entries.
      int[] ncounters = new int[atLeast<<1];
      System.arraycopy(counters, 0, ncounters, 0, counterLength);
      counters = ncounters;
    }
  }

  /**
   * Classifies the 7 runs from position as narrow or wide and returns the matching ALPHABET index,
   * or -1 when there is no match or the run after them is missing.
   */
  public final int toNarrowWidePattern(int position) {
    int end = position + 7;
    if (end >= counterLength) {
      return -1;
    }

    int[] theCounters = counters;

    int elementWidth = Integer.MAX_VALUE;
    int maxWidth = 0;
    for (int i = position; i < end; i += 2) {
      int theCounter = theCounters[i];
      if (theCounter < elementWidth) {
        elementWidth = theCounter;
      }
      if (theCounter > maxWidth) {
        maxWidth = theCounter;
      }
    }

    // Bars 2,2,6,2 give (2+6)/2 = 4; only bars above 4 count as wide. When all bars have the same
    // width, all count as narrow.
    int averageWidthBar = (elementWidth + maxWidth) / 2;
    elementWidth = Integer.MAX_VALUE;
    maxWidth = 0;
    for (int i = position + 1; i < end; i+= 2) {
      int theCounter = theCounters[i];
      if (theCounter < elementWidth) {
        elementWidth = theCounter;
      }
      if (theCounter > maxWidth) {
        maxWidth = theCounter;
      }
    }

    int averageWidthSpace = (elementWidth + maxWidth) / 2;
    int pattern = 0;
    // The mask is shifted before its first use, so element 0 sets bit 6.
    int mask = 0x1 << 7;
    for (int i = 0; i < 7; i++) {
      int averageWidth;
      if ( (i & 0x1) == 0) {
        averageWidth = averageWidthBar;
      } else {
        averageWidth = averageWidthSpace;
      }
      mask >>= 1;
      if (theCounters[position + i] > averageWidth) {
        pattern |= mask;
      }
    }
    for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
      if (CHARACTER_ENCODINGS[i] == pattern) {
        return i;
      }
    }
    return -1;
  }
}
