/*
 * Offers a tag-based logging API in which nothing is logged: getLevel always returns -1 and every
 * log method has an empty body. VERBOSE is a compile-time false, so sequence is always null.
 */
package util2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logging helpers. Logging is disabled, so every method does nothing.
 */
public final class Logger {
  private static final boolean VERBOSE = false;
  private static final int MAX_TAG_LENGTH = 127;

  private Logger() {
  }

  /**
   * Tags longer than 127 characters are cut to their first 126, so a 130-character tag keeps 126.
   */
  private static String truncateTag(String tag) {
    return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH - 1) : tag;
  }

  private static final AtomicInteger sequence = VERBOSE ? new AtomicInteger() : null;

  public static int getLevel(final String tag) {
    return -1;
  }

  public static void flush() {
  }

  public static void logInt(final String specTag, final int specValue) {
  }

  public static void logObject(final String specTag, final Object specValue) {
  }

  public static void logPair(final String specTag, final Object value1, final Object value2) {
  }

  public static void logTriple(final String specTag, final Object value1, final Object value2,
      final Object value3) {
  }

  public static void logMessage(final String msg) {
  }


}
