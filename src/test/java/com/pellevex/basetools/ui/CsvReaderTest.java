/*
 * Checks CsvReader on a small file written to a temporary folder. readHeaders consumes the header
 * line first, and the ';' delimiter is set after that call. Each readRecord then advances one
 * record. Inside a quoted field, doubled quotes become single quotes. Asking for a column past the
 * end of a record gives an empty string.
 */
package com.pellevex.basetools.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import of clients reads a header line, then records split on ';'. */
class CsvReaderTest {

    @Test
    void headerSkippedQuotedValuesAndMissingColumns(@TempDir Path dir) throws Exception {
        Path csv = Files.write(dir.resolve("KOMIT_20240305.csv"),
                ("SIFRA;NAZIV;MESTO\n12;\"Kupac; \"\"Sjever\"\"\";3\n;Bez sifre\n").getBytes(Charset.defaultCharset()));
        CsvReader r = new CsvReader(csv.toString());
        assertTrue(r.readHeaders());
        r.setDelimiter(';');
        assertTrue(r.readRecord());
        assertEquals("12", r.get(0));
        // The quoted field keeps its inner ';', and each doubled quote pair collapses to one
        // quote.
        assertEquals("Kupac; \"Sjever\"", r.get(1));
        assertEquals("3", r.get(2));
        assertTrue(r.readRecord());
        assertEquals("", r.get(0));
        // Index 10 is far past the two fields of this record, yet get returns an empty string
        // instead of failing.
        assertEquals("", r.get(10));
        assertFalse(r.readRecord());
        r.close();
    }
}
