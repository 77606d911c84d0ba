/*
 * Parses an XML file with SAX and appends one cursor row for each element named aRed, filling each
 * column from the trimmed text of the sub-element with the same name. The whole file is read
 * inside the constructor. Rows added before a parse error stay in the cursor, and every error
 * reaches the caller as a SAXException.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Cita XML fajl u kursor: svaki element aRed je jedan red kursora, a tekst njegovih
 * podelemenata ide u kolone istog naziva (bez obzira na velika slova); kolona bez podelementa
 * ostaje "". Podelementi za koje kursor nema kolonu se preskacu.
 */
public class SaxRead {

    public SaxRead(File aFile, CursorTableModel aData, String aRed) throws SAXException {
        // Maps each upper-cased column name to its index. When two names differ only in case, the
        // later column wins.
        final Map<String, Integer> kolone = new HashMap<String, Integer>();
        for (int j = 0; j < aData.getColumnCount(); j++)
            kolone.put(aData.getColumnName(j).toUpperCase(), j);
        // red is non-null only between the start and end of a row element. kolona is non-null only
        // inside a sub-element that maps to a column.
        DefaultHandler handler = new DefaultHandler() {
            private Vector<Object> red;
            private Integer kolona;
            private final StringBuilder tekst = new StringBuilder();

            public void startElement(String uri, String localName, String qName, Attributes atts) {
                if (qName.equalsIgnoreCase(aRed)) {
                    red = new Vector<Object>();
                    for (int j = 0; j < aData.getColumnCount(); j++)
                        red.add("");
                } else if (red != null) {
                    kolona = kolone.get(qName.toUpperCase());
                    tekst.setLength(0);
                }
            }

            public void characters(char[] ch, int start, int length) {
                // The parser may deliver one element's text in several pieces, so they are
                // collected until endElement.
                if (kolona != null)
                    tekst.append(ch, start, length);
            }

            public void endElement(String uri, String localName, String qName) {
                if (red == null)
                    return;
                if (qName.equalsIgnoreCase(aRed)) {
                    aData.addRow(red);
                    red = null;
                } else if (kolona != null) {
                    red.set(kolona, tekst.toString().trim());
                    kolona = null;
                }
            }
        };
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(aFile, handler);
        } catch (IOException | ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
