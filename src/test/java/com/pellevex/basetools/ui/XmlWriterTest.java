/*
 * Writes XML through XmlWriter into a StringWriter and compares the exact output. The test covers
 * the declaration, attributes, an empty element, text escaping, and closing while an element is
 * still open.
 */
package com.pellevex.basetools.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class XmlWriterTest {

    @Test
    void declarationElementsAttributesAndEscaping() throws IOException {
        StringWriter writer = new StringWriter();
        XmlWriter xml = new XmlWriter(writer);
        // The declaration is written as an element named ?xml. endEntity("?") then closes it with
        // ?> instead of an end tag.
        xml.writeEntity("?xml");
        xml.writeAttribute("version", "1.0");
        xml.endEntity("?");
        xml.writeEntity("COMMAND");
        xml.writeEntity("DATA");
        xml.writeAttribute("TEXT", "A&B \"1\"");
        // DATA has no content, so ending it gives the short form />. The & and quotes in its
        // attribute value are escaped.
        xml.endEntity();
        xml.writeEntity("Naziv");
        xml.writeText("<x>");
        xml.endEntity();
        // A bare endEntity closes the innermost open element; here the element to close is named.
        xml.endEntity("COMMAND");
        xml.close();
        assertEquals("<?xml version=\"1.0\"?><COMMAND><DATA TEXT=\"A&amp;B &quot;1&quot;\"/>"
                + "<Naziv>&lt;x&gt;</Naziv></COMMAND>", writer.toString());
    }

    @Test
    void closeWithOpenElementFails() throws IOException {
        XmlWriter xml = new XmlWriter(new StringWriter());
        xml.writeEntity("FOOTER");
        // FOOTER is still open, so close throws IOException.
        assertThrows(IOException.class, xml::close);
    }
}
