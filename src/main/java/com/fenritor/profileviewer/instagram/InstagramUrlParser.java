/*
 * Extracts the first path segment of an Instagram link as a username after normalizing http and
 * bare-domain forms to the https www form. It returns an empty string for null input, no match, or
 * a post link.
 */
package com.fenritor.profileviewer.instagram;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstagramUrlParser {

    public static String extractUsername(String url) {

        String username = "";

        Pattern pattern = Pattern.compile("https:\\/\\/www.instagram\\.com\\/(.+?)[\\/\\?]");
        Matcher matcher = pattern.matcher(normalizeUrl(url));
        if (matcher.find()) {
            username = matcher.group(1);
            // post links ("/p/...") carry no username
            if (username.equalsIgnoreCase("p")) {
                return "";
            }
        }
        return username;
    }

    private static String normalizeUrl(String url) {
        if(url==null) {
            return "";
        }

        // Input that already starts with https is unaffected by the first replacement; both
        // replacements apply to every occurrence in the string.
        return url.replace("http:", "https:")
                .replace("https://instagram.com", "https://www.instagram.com");
    }

}
