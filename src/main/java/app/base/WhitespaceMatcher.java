/*
 * Named matcher whose one shared WHITESPACE instance prints as CharMatcher.whitespace().
 */
package app.base;

public final class WhitespaceMatcher extends NamedState {
  public static final WhitespaceMatcher WHITESPACE;

  static {
    Integer.numberOfLeadingZeros(31);
    WHITESPACE = new WhitespaceMatcher("CharMatcher.whitespace()");
  }

  public WhitespaceMatcher(String name) {
    super(name);
  }
}
