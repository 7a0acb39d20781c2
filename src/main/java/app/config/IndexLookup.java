/*
 * Maps a target from 0 to 5 to target + 1 by scanning a fixed table; any other target, negatives
 * included, yields 1.
 */
package app.config;

/** 返回 1～6 中减 1 后等于 target 的值，找不到时返回 1 */
public final class IndexLookup {
  public static int findValueForIndex(final int target) {
    final int[] values = {1, 2, 3, 4, 5, 6};
    for (int index = 0; index < values.length; index++) {
      int value = values[index];
      if (value - 1 == target) {
        return value;
      }
    }
    return 1;
  }
}
