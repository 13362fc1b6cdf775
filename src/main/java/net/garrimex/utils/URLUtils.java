/*
 * UTF-8 form encoding and decoding of URL parts, plus a regex lookup of a single query parameter.
 */
package net.garrimex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtils {

    public static String encode(String s) {
        try {
            // Uses form encoding, so a space becomes "+": "report 2024.pdf" gives
            // "report+2024.pdf".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Null stays null.
     */
    public static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The decoded value of the first name parameter, or "" when absent.
     */
    public static String getQueryParam(String url, String name) {
        // Pattern.quote makes the name literal, and the value runs up to the next "&". For
        // "?a=1&b=x%20y", name b gives "x y".
        Matcher matcher = Pattern.compile("[?&]" + Pattern.quote(name) + "=([^&]*)").matcher(url);
        return matcher.find() ? decode(matcher.group(1)) : "";
    }
}
