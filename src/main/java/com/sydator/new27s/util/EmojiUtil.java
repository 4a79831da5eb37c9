package com.sydator.new27s.util;

/**
 * Escapes characters outside the Basic Multilingual Plane (most emoji) as a backslash, 'u' and
 * the hex code point in braces, so the server stores only plain text, and turns them back for
 * display. Text without such characters is left as it is; a backslash is doubled only where it
 * would otherwise be read as an escape (before another backslash, a 'u' or an escaped
 * character), so decode(encode(s)) equals s.
 */
public class EmojiUtil {

    public static String encode(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > 0xFFFF) {
                sb.append("\\u{").append(Integer.toHexString(cp)).append('}');
            } else if (cp == '\\' && i < text.length()
                    && (text.charAt(i) == '\\' || text.charAt(i) == 'u' || text.codePointAt(i) > 0xFFFF)) {
                sb.append("\\\\");
            } else {
                sb.append((char) cp);
            }
        }
        return sb.toString();
    }

    public static String decode(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && text.startsWith("\\", i + 1)) {
                sb.append('\\');
                i += 2;
                continue;
            }
            if (c == '\\' && text.startsWith("u{", i + 1)) {
                int end = text.indexOf('}', i + 3);
                int cp = end > i + 3 && end <= i + 9 ? parseHex(text.substring(i + 3, end)) : -1;
                if (cp > 0xFFFF && cp <= Character.MAX_CODE_POINT) {
                    sb.appendCodePoint(cp);
                    i = end + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static int parseHex(String hex) {
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
