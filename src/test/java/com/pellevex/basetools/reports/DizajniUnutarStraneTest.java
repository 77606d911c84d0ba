/*
 * Parses every jrxml design under the reports resource folder and lists each element whose right
 * edge passes the printable width of its page. All offenders are collected first, and a single
 * equality with an empty list shows them all in the failure message.
 */
package com.pellevex.basetools.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Every element of every report design on the classpath stands inside the page, so that it prints. */
class DizajniUnutarStraneTest {

    @Test
    void elementiStojeUnutarStrane() throws Exception {
        // The folder is found on the classpath and walked as files, which needs it to be a
        // directory on disk rather than inside a jar.
        Path reports = Path.of(getClass().getClassLoader().getResource("reports").toURI());
        List<String> van = new ArrayList<String>();
        try (Stream<Path> dizajni = Files.walk(reports)) {
            // The cast turns the filtered stream into an Iterable, so a plain for loop can go
            // through it while the stream stays open in the try.
            for (Path p : (Iterable<Path>) dizajni.filter(d -> d.toString().endsWith(".jrxml"))::iterator) {
                Element r = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p.toFile()).getDocumentElement();
                // the defaults JasperReports takes where the design gives no value
                int sirina = broj(r, "pageWidth", 595) - broj(r, "leftMargin", 20) - broj(r, "rightMargin", 20);
                NodeList elementi = r.getElementsByTagName("reportElement");
                for (int i = 0; i < elementi.getLength(); i++) {
                    Element e = (Element) elementi.item(i);
                    // An element at x 500 with width 60 ends at 560 and is listed when the width
                    // is 555; one ending exactly at 555 passes.
                    if (broj(e, "x", 0) + broj(e, "width", 0) > sirina)
                        van.add(reports.relativize(p) + " x=" + e.getAttribute("x") + " width=" + e.getAttribute("width"));
                }
            }
        }
        assertEquals(List.of(), van);
    }

    /**
     * Reads an integer attribute, or returns the default when it is absent, since getAttribute
     * gives an empty string then; a value that is not an integer throws NumberFormatException.
     */
    static int broj(Element e, String aAtribut, int aPodrazumijevano) {
        String v = e.getAttribute(aAtribut);
        return v.isEmpty() ? aPodrazumijevano : Integer.parseInt(v);
    }
}
