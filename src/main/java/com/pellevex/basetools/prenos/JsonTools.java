package com.pellevex.basetools.prenos;

import com.google.gson.Gson;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers that write objects as JSON with Gson and copy org.json arrays into CursorTableModel
 * rows, matching model column names to JSON keys.
 */
public class JsonTools {

    /**
     * Kreira JSON tekst na osnovu prosledjenog objekta.
     *
     * @param aJsonObject objekat koji se serijalizuje
     * @return JSON tekst
     */
    public static String createJson(Object aJsonObject) {

        Gson gson = new Gson();
        return gson.toJson(aJsonObject);
    }

    /**
     * Kreira tekst oblika naziv=[json] na osnovu prosledjenog objekta.
     *
     * @param aJsonObject objekat koji se serijalizuje
     * @param aJsonName naziv parametra
     * @return tekst sa nazivom i JSON sadrzajem
     */
    public static String createJson(Object aJsonObject, String aJsonName) {

        // The Gson text is wrapped in brackets. For example, a map {"a":1} named "p" gives
        // p=[{"a":1}], and a list gives a doubly bracketed text.
        return aJsonName + "=" + "[" + new Gson().toJson(aJsonObject) + "]";
    }

    /**
     * Metoda koja iz JSONArray objekta preuzima podatke u CursorTableModel.
     *
     * @param aCursorTableModel model u koji se upisuju redovi
     * @param aJSONArray izvorni niz
     * @return popunjeni model
     */
    public static CursorTableModel fillCursorTableModelFromJSONArray(CursorTableModel aCursorTableModel, JSONArray aJSONArray) {
        // Each array element becomes one row, with values taken in model column order. At the
        // first element missing a column key, the method stops and keeps only the rows added
        // before it. A JSONException also ends the filling after logging, and the rows already
        // added stay.
        try {
            for (int i = 0; i < aJSONArray.length(); i++) {
                SystemOut.println("aJSONArray ---i=" + i);
                JSONObject jsonProductObject = aJSONArray.getJSONObject(i);
                Vector<Object> row = new Vector<Object>();
                for (int j = 0; j < aCursorTableModel.getColumnCount(); j++) {
                    String key = aCursorTableModel.getColumnName(j);
                    Object valueJSONArray = "";
                    if (!jsonProductObject.has(key)) {
                        System.err.println("fillCursorTableModelFromJSONArray: ne postoji objekat za kolonu " + key);
                        return aCursorTableModel;
                    } else {
                        valueJSONArray = jsonProductObject.get(key);
                        row.add(valueJSONArray);
                    }
                }
                aCursorTableModel.addRow(row);
            }

        } catch (JSONException e) {
            System.err.println("Greška pri preuzimanju podataka u CursorTableModel iz  JSONArray - " + e.getMessage());
        }
        return aCursorTableModel;
    }

    /**
     * Metoda koja iz JSONArray objekta preuzima podatke u CursorTableModel.
     *
     * @param aJSONArray izvorni niz
     * @param aCursorTableModel model u koji se upisuju redovi
     * @param jsonStavka indeks elementa niza koji se obradjuje
     * @param aName naziv podniza u elementu
     * @return popunjeni model
     */
    public static CursorTableModel fillCursorTableModelFromJSONArray(JSONArray aJSONArray, CursorTableModel aCursorTableModel, int jsonStavka, String aName) {
        // Only the element at index jsonStavka is read. Each object in its member aName becomes
        // one row. An index outside 0..length-1 adds nothing, and a missing aName member throws
        // JSONException, which ends the filling.
        try {
            SystemOut.println(" aJSONArray.length()" + aJSONArray.length());
            SystemOut.println(" jsonStavka" + jsonStavka);
            SystemOut.println(" aName" + aName);
            for (int i = 0; i < aJSONArray.length(); i++) {
                SystemOut.println("aJSONArray ---i=" + i);
                if (i == jsonStavka) {
                    JSONObject jsonProductObject = aJSONArray.getJSONObject(i);
                    Vector<Object> row = new Vector<Object>();
                    SystemOut.println("jsonProductObject.get(jsonStavka).toString() ---=" + jsonProductObject.keys());
                    JSONArray aJSONArrayStavka = JsonTools.createJsonArray(jsonProductObject.get(aName).toString());
                    SystemOut.println("jsonProductObject.get(jsonStavka).toString() ---=" + jsonProductObject.get(aName).toString());
                    Object valueJSONArrayStavka = "";
                    for (int k = 0; k < aJSONArrayStavka.length(); k++) {
                        JSONObject jsonProductObjectStavka = aJSONArrayStavka.getJSONObject(k);
                        // row is never filled in this method, so each added row holds only the
                        // item's own values.
                        Vector<Object> rowStavka = new Vector<Object>(row);
                        for (int l = 0; l < aCursorTableModel.getColumnCount(); l++) {
                            SystemOut.println("l ---=" + l);
                            String key = aCursorTableModel.getColumnName(l);

                            if (!jsonProductObjectStavka.has(key)) {
                                System.err.println("fillCursorTableModelFromJSONArray: ne postoji objekat za kolonu " + key);
                                return aCursorTableModel;
                            } else {
                                valueJSONArrayStavka = jsonProductObjectStavka.get(key);
                                SystemOut.println("valueJSONArrayStavka ---=" + valueJSONArrayStavka);
                                rowStavka.add(valueJSONArrayStavka);
                            }
                        }
                        aCursorTableModel.addRow(rowStavka);
                    }
                }
            }

        } catch (JSONException e) {
            System.err.println("Greška pri preuzimanju podataka u CursorTableModel iz  JSONArray - " + e.getMessage());
        }
        return aCursorTableModel;
    }

    /**
     * Metoda koja iz JSONArray objekta preuzima podatke u CursorTableModel.
     *
     * @param aCursorTableModel model u koji se upisuju redovi
     * @param aJSONArray izvorni niz
     * @param jsonPodStavka naziv podniza sa stavkama
     * @return popunjeni model
     */
    public static CursorTableModel fillCursorTableModelFromJSONArray(CursorTableModel aCursorTableModel, JSONArray aJSONArray, String jsonPodStavka) {

        return fillCursorTableModelFromJSONArray(aCursorTableModel, aJSONArray, jsonPodStavka, false);
    }

    /**
     * Metoda koja iz JSONArray objekta preuzima podatke u CursorTableModel.
     *
     * @param aCursorTableModel model u koji se upisuju redovi
     * @param aJSONArray izvorni niz
     * @param jsonPodStavka naziv podniza sa stavkama
     * @param addArray da li se red dodaje i posle svake procitane kolone zaglavlja
     * @return popunjeni model
     */
    public static CursorTableModel fillCursorTableModelFromJSONArray(CursorTableModel aCursorTableModel, JSONArray aJSONArray, String jsonPodStavka, boolean addArray) {
        // Header values are collected left to right while the header has the column. At the first
        // column it lacks, the sub-array jsonPodStavka fills that column and all later ones, one
        // row per item, with the header values in front. Example: for columns A,B,C and {A:1,
        // items:[{B:2,C:3},{B:4,C:5}]}, the rows are [1,2,3] and [1,4,5].
        try {
            for (int i = 0; i < aJSONArray.length(); i++) {
                SystemOut.println("aJSONArray ---i=" + i);
                JSONObject jsonProductObject = aJSONArray.getJSONObject(i);
                Vector<Object> row = new Vector<Object>();

                for (int j = 0; j < aCursorTableModel.getColumnCount(); j++) {
                    String key = aCursorTableModel.getColumnName(j);
                    Object valueJSONArray = "";
                    Object valueJSONArrayStavka = "";
                    if (!jsonProductObject.has(key)) {
                        // If the header lacks both the column and jsonPodStavka, a JSONException
                        // ends the filling.
                        JSONArray aJSONArrayStavka = JsonTools.createJsonArray(jsonProductObject.get(jsonPodStavka).toString());
                        SystemOut.println("jsonProductObject.get(jsonStavka).toString() ---=" + jsonProductObject.get(jsonPodStavka).toString());
                        for (int k = 0; k < aJSONArrayStavka.length(); k++) {
                            JSONObject jsonProductObjectStavka = aJSONArrayStavka.getJSONObject(k);
                            Vector<Object> rowStavka = new Vector<Object>(row);
                            for (int l = j; l < aCursorTableModel.getColumnCount(); l++) {
                                SystemOut.println("l ---=" + l);
                                key = aCursorTableModel.getColumnName(l);
                                if (!jsonProductObjectStavka.has(key)) {
                                    System.err.println("fillCursorTableModelFromJSONArray: ne postoji objekat za kolonu " + key);
                                    return aCursorTableModel;
                                } else {
                                    valueJSONArrayStavka = jsonProductObjectStavka.get(key);
                                    SystemOut.println("valueJSONArrayStavka ---=" + valueJSONArrayStavka);
                                    rowStavka.add(valueJSONArrayStavka);
                                }
                            }
                            aCursorTableModel.addRow(rowStavka);
                        }
                        // Ends the column loop, because the item rows have already filled every
                        // remaining column.
                        j = aCursorTableModel.getColumnCount();

                    } else {
                        // When the header holds every column and addArray is false, that element
                        // adds no row at all.
                        valueJSONArray = jsonProductObject.get(key);
                        SystemOut.println("valueJSONArray ---=" + valueJSONArray);
                        row.add(valueJSONArray);
                        if (addArray) {
                            aCursorTableModel.addRow(row);
                        }
                    }
                }

            }

        } catch (JSONException e) {
            System.err.println("Greška pri preuzimanju podataka u CursorTableModel iz  JSONArray - " + e.getMessage());
        }
        return aCursorTableModel;
    }

    /**
     * Kreira JSONArray iz teksta.
     *
     * @param source JSON tekst
     * @return niz, ili null ako tekst nije ispravan
     */
    public static JSONArray createJsonArray(String source) {
        JSONArray jarr;
        try {
            // The text must be a JSON array such as [{...}]. Object text {...} or invalid text
            // prints the stack trace and yields null.
            jarr = new JSONArray(source);
            return jarr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
