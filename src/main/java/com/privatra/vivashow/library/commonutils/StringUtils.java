/*
 * Turns Base64-encoded server text into a UTF-8 string and leaves the decoding error to the
 * caller.
 */
package com.privatra.vivashow.library.commonutils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text helpers for content that the server sends.
 */
public class StringUtils {

    /**
     * Decodes server content sent as Base64 text (UTF-8 inside; line breaks are allowed).
     * Throws IllegalArgumentException when the content is not Base64, so callers can fall back to
     * the raw text.
     */
    public static String decodeContent(String content) {
        // All whitespace is stripped first because the basic decoder rejects line breaks. content
        // must not be null, since replaceAll is called on it.
        byte[] bytes = Base64.getDecoder().decode(content.replaceAll("\\s", ""));
        // Byte runs that are not valid UTF-8 become replacement characters rather than raising an
        // error.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
