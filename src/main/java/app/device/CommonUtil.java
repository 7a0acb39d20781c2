/*
 * Groups mutable static debug flags with thin pass-throughs to DigestUtils hashing and
 * TimeFormatter date formatting.
 */
package app.device;

import java.util.Date;

/** 调试开关与通用的摘要、日期格式化。 */
public final class CommonUtil {
    public static boolean debugEnabled = false;
    public static boolean sqlDebugEnabled = false;

    public static String digestString(String text) {
        return DigestUtils.hashString(text);
    }

    public static String formatDate(Date date) {
        return TimeFormatter.formatDate(date);
    }
}
