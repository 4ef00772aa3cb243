/*
 * Checks a nickname by full-string regex match: matches() succeeds only if the whole input fits
 * the pattern, and the pattern is compiled again on every call.
 */
package com.zenbedex.ui.personal.util;

import java.util.regex.Pattern;

public final class RegexMatcher {

    public static boolean isValidNickName(final String input) {
        return matchesRegex("", input);
    }

    @SuppressWarnings("PMD.MethodArgumentCouldBeFinal")
    private static boolean matchesRegex(String regex, String candidateString) {
        final Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(candidateString).matches();
    }
}
