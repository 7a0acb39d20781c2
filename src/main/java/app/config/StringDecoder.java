/*
 * decode, a and decrypt are identity functions: each returns its argument unchanged, including
 * null.
 */
package app.config;

/**
 * 字符串解码入口。
 *
 * <p>代码中被隐藏的字符串在此处不做解码：每个方法原样返回传入的参数。
 */
public final class StringDecoder {

  private StringDecoder() {}

  public static String decode(String value) {
    return value;
  }

  public static String a(String value) {
    return value;
  }

  public static String decrypt(String value) {
    return value;
  }
}
