/*
 * Joins every entry as key=value with '&', URL-encoding both sides; with UTF-8, the pair a and "1
 * 2" becomes a=1+2.
 */
package app.device;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** 把键值拼成 URL 查询串，charset 为值的编码。 */
public final class QueryBuilder {
    public static String buildQuery(HashMap<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        // Pair order follows HashMap iteration, so it need not match insertion order.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey(), charset)).append('=').append(encode(e.getValue(), charset));
        }
        return sb.toString();
    }

    private static String encode(String text, String charset) {
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the raw, unencoded text.
            return text;
        }
    }
}
