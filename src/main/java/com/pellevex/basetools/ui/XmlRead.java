package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cita XML izvod (npr. OFX) u kursor: svaki element aRed je jedan red, a tekst njegovih
 * elemenata (na bilo kojoj dubini) ide u kolone istog naziva, bez obzira na velika slova.
 * Elementi unutar elementa aPreskoci se ne citaju (npr. stanje availbal ima svoj dtasof).
 */
public class XmlRead {

    public XmlRead(File aFile, CursorTableModel aData, String aRed, String aPreskoci) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = factory.newDocumentBuilder().parse(aFile);
        NodeList redovi = doc.getElementsByTagName("*");
        for (int i = 0; i < redovi.getLength(); i++) {
            Element el = (Element) redovi.item(i);
            if (!ime(el).equalsIgnoreCase(aRed))
                continue;
            Vector<Object> red = new Vector<Object>();
            for (int j = 0; j < aData.getColumnCount(); j++)
                red.add("");
            popuni(el, aData, red, aPreskoci);
            aData.addRow(red);
        }
    }

    private static void popuni(Element aEl, CursorTableModel aData, Vector<Object> aRed, String aPreskoci) {
        NodeList djeca = aEl.getChildNodes();
        for (int i = 0; i < djeca.getLength(); i++) {
            Node n = djeca.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element e = (Element) n;
            if (ime(e).equalsIgnoreCase(aPreskoci))
                continue;
            for (int j = 0; j < aData.getColumnCount(); j++) {
                if (aData.getColumnName(j).equalsIgnoreCase(ime(e)))
                    aRed.set(j, e.getTextContent().trim());
            }
            popuni(e, aData, aRed, aPreskoci);
        }
    }

    private static String ime(Element aEl) {
        return aEl.getLocalName() != null ? aEl.getLocalName() : aEl.getTagName();
    }
}
