/*
 * Joins the parameters as key=value pairs separated by "&", with both sides URL-encoded as UTF-8.
 * The order follows the HashMap's iteration, which is not fixed.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Encodes request parameters as an application/x-www-form-urlencoded body; null values are sent empty. */
public final class FormDataEncoder {
    public static String encode(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            // URLEncoder turns a space into "+", so {"q": "a b"} gives "q=a+b".
            body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
