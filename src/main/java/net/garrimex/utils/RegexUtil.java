/*
 * Validates a regex by trying Pattern.compile. The compiled pattern is discarded, so callers
 * compile it again. For example, "([" fails.
 */
package net.garrimex.utils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexUtil {

    /**
     * False for null, empty or a pattern that does not compile.
     */
    public static boolean isRegexValid(String regex) {
        if (regex == null || regex.isEmpty()) {
            return false;
        }
        try {
            Pattern.compile(regex);
            return true;
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
