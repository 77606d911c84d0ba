/*
 * Reads the whole response body at a URL as UTF-8 text and parses it into a JSON array; the stream
 * is closed even when parsing fails.
 */
package com.pellevex.basetools.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cita JSON niz sa adrese.
 */
public class JSONread {

    public static JSONArray readJsonFromUrl(String aUrl) throws IOException, JSONException {
        try (InputStream in = new URL(aUrl).openStream()) {
            String tekst = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            // A blank body gives an empty array rather than a parse error, while non-empty text
            // that is not a JSON array throws JSONException.
            return tekst.isEmpty() ? new JSONArray() : new JSONArray(tekst);
        }
    }
}
