/*
 * Turns text into a Codabar module pattern where true marks a bar. It checks or adds the start and
 * stop guards, then sizes the array from the characters. Each character's seven-element code from
 * CodabarReader.CHARACTER_ENCODINGS is drawn with a set bit as a two-module element and a clear
 * bit as one module, and a one-module space goes between characters.
 */
package barcode;

import com.google.zxing.oned.OneDimensionalCodeWriter;

/**
 * This class renders CodaBar as {@code boolean[]}.
 */
public final class CodabarWriter extends OneDimensionalCodeWriter {

  public static final char[] START_END_CHARS_A = { 'A', 'B', 'C', 'D' };
  public static final char[] START_END_CHARS_B = { 'T', 'N', '*', 'E' };
  public static final char[] ALT_START_END_CHARS = { '/', ':', '+', '.' };
  public static final char DEFAULT_START_END = START_END_CHARS_A[0];

  @Override
  public final boolean[] encode(String contents) {
    int length = contents.length();
    // Start and stop guards together take 20 modules.
    int arrayLength = 20;
    // Text shorter than two characters is wrapped in A guards, and its middle still goes through
    // the character check below.
    if (length < 2) {
      // Add start/end symbols
      contents = DEFAULT_START_END + contents + DEFAULT_START_END;
    } else {
      // Verify input and calculate decoded length.
      char startsWith = Character.toUpperCase(contents.charAt(0));
      char endsWith = Character.toUpperCase(contents.charAt(contents.length() - 1));
      boolean isStartEndA = CodabarReader.containsChar(START_END_CHARS_A, startsWith);
      boolean isStartEndB = CodabarReader.containsChar(START_END_CHARS_A, endsWith);
      boolean isStartEndC = CodabarReader.containsChar(START_END_CHARS_B, startsWith);
      boolean isStartEndD = CodabarReader.containsChar(START_END_CHARS_B, endsWith);
      if (isStartEndA) {
        if (!isStartEndB) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
      } else if (isStartEndC) {
        if (!isStartEndD) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
      } else if (!(isStartEndB || isStartEndD)) {
        // does not start or end with START/STOP pairs
        // add them
        contents = DEFAULT_START_END + contents + DEFAULT_START_END;
      } else {
        // Reached when only the end is a guard, as in "123A".
        throw new IllegalArgumentException("Invalid start/end guards: " + contents);
      }
    }
    // Compute eventual length based on 2 * (start/end length(10) + sum(length of all chars -start -stop)+ sum (narrow gaps between characters))
    for (int i = 1; i < contents.length() - 1; i++ ) {
      if (Character.isDigit(contents.charAt(i)) ||  contents.charAt(i) ==  '-' ||  contents.charAt(i) == '$') {
        arrayLength += 9;
      } else if (CodabarReader.containsChar(ALT_START_END_CHARS, contents.charAt(i))) {
          arrayLength += 10;
      } else {
          throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + "'");
      }
    }
    // One narrow gap goes between each pair of adjacent characters; for "A1B" the total is 20 + 9
    // + 2 = 31.
    arrayLength += contents.length() - 1;
    boolean[] result = new boolean[arrayLength];
    int position = 0;
    for(int index = 0; index < contents.length(); index++ ) {
      char c = Character.toUpperCase(contents.charAt(index));
      // Only guard positions map T, N, * and E onto A–D, since CodabarReader.ALPHABET holds only
      // A–D.
      if(index == 0 || index == contents.length() - 1) {
        // The start/end chars are not in the CodabarReader.ALPHABET.
        switch (c) {
          case 'T': c = 'A'; break;
          case 'N': c = 'B'; break;
          case '*': c = 'C'; break;
          case 'E': c = 'D'; break;
        }
      }
      int code = 0;
      for (int i = 0; i < CodabarReader.ALPHABET.length; i++ ) {
        // Found any, because I checked above.
        if(c ==  CodabarReader.ALPHABET[i]) {
          code = CodabarReader.CHARACTER_ENCODINGS[i];
          break;
        }
      }
      boolean color = true;
      int counter = 0;
      int bit = 0;
      while (bit < 7) { // A character consists of 7 digit.
        result[position] = color;
        position++;
        // A clear bit flips the colour after one module; a set bit first writes a second module of
        // the same colour, with counter tracking that.
        if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
          color = !color; // Flip
          bit++;
          counter = 0;
        } else {
          counter++;
        }
      }
      // No gap follows the last character, matching the length minus one gaps counted above.
      if (index < contents.length() - 1) {
        result[position] = false;
        position++;
      }
    }
    return result;
  }
}
