/*
 * Reads a file in the platform's default charset one line per record, splitting each line into
 * values on a delimiter that can be changed. readHeaders keeps the first record's values as the
 * headers, each readRecord replaces the current values, and get reads them by index. A quoted
 * value cannot span lines, because each record is exactly one readLine.
 */
package com.pellevex.basetools.ui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Citanje CSV fajla red po red: readHeaders cita prvi red (zaglavlje), readRecord sledeci,
 * get(i) vraca i-tu vrijednost tekuceg reda. Vrijednosti pod navodnicima mogu sadrzati
 * separator; "" unutar navodnika je jedan navodnik.
 */
public class CsvReader {

    private final BufferedReader reader;
    /**
     * The delimiter is applied when a line is read, so it must be set before the readRecord or
     * readHeaders calls it is meant to affect.
     */
    private char delimiter = ',';
    private List<String> headers = new ArrayList<String>();
    private List<String> values = new ArrayList<String>();

    public CsvReader(String aFile) throws FileNotFoundException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(aFile), Charset.defaultCharset()));
    }

    public void setDelimiter(char aDelimiter) {
        delimiter = aDelimiter;
    }

    public boolean readHeaders() throws IOException {
        boolean procitan = readRecord();
        // headers takes the same list object as values, and later reads assign a new list to
        // values, so the headers are not overwritten.
        headers = values;
        return procitan;
    }

    public boolean readRecord() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            // At end of file the values are emptied, so get then returns "" for every index.
            values = new ArrayList<String>();
            return false;
        }
        values = split(line);
        return true;
    }

    /** vrijednost kolone tekuceg reda, "" kad je nema */
    public String get(int aIndex) throws IOException {
        return aIndex >= 0 && aIndex < values.size() ? values.get(aIndex) : "";
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            SystemOut.println("CsvReader: " + e);
        }
    }

    private List<String> split(String aLine) {
        List<String> rez = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean navodnici = false;
        for (int i = 0; i < aLine.length(); i++) {
            char c = aLine.charAt(i);
            if (navodnici) {
                // Inside quotes, a doubled quote adds one quote and skips the second character.
                if (c == '"' && i + 1 < aLine.length() && aLine.charAt(i + 1) == '"') {
                    sb.append('"');
                    i++;
                } else if (c == '"') {
                    // Characters after a closing quote and before the next delimiter are still
                    // appended, so "ab"c gives abc.
                    navodnici = false;
                } else {
                    sb.append(c);
                }
            } else if (c == '"' && sb.length() == 0) {
                navodnici = true;
            } else if (c == delimiter) {
                rez.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        // The last value is always added, so an empty line gives one empty value, and "a,,b,"
        // gives a, "", b and "".
        rez.add(sb.toString());
        return rez;
    }
}
