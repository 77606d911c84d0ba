package com.pellevex.basetools.prenos;

import org.json.JSONException;

/**
 * JSON niz (org.json) koji vracaju servisi (HttpClientConn, JsonTools).
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray(String aSource) throws JSONException {
        super(aSource);
    }
}
