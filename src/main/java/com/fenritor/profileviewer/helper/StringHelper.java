/*
 * Rewrites backslash escapes into the characters they name, reading the input once and building
 * the result in a StringBuilder sized to the input's length.
 */
package com.fenritor.profileviewer.helper;

public class StringHelper {
    /**
     * Turns the escapes of a JSON string's content back into text, e.g. "A \u0026 B" gives
     * "A & B" and "http:\/\/x" gives "http://x".
     */
    public static String decode(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A backslash that is the last character has nothing after it to escape, so it is kept
            // as it is.
            if (c != '\\' || i + 1 == text.length()) {
                result.append(c);
                continue;
            }
            // The pre-increment moves i onto the escape letter, and the loop's own i++ then moves
            // past it.
            char escaped = text.charAt(++i);
            switch (escaped) {
                case 'u':
                    result.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                case 'n':
                    result.append('\n');
                    break;
                case 't':
                    result.append('\t');
                    break;
                case 'r':
                    result.append('\r');
                    break;
                case 'b':
                    result.append('\b');
                    break;
                case 'f':
                    result.append('\f');
                    break;
                // Any other escaped character, such as a quote, a slash or a backslash, is kept
                // without its backslash.
                default:
                    result.append(escaped);
            }
        }
        return result.toString();
    }
}
