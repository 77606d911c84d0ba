/*
 * Streams XML into a Writer and keeps a stack of open element names, so endEntity knows what to
 * close. After writeEntity the start tag is left unterminated so attributes can still follow.
 * Buffered attributes are written with '>' when the next child or text starts, or with '/>' when
 * the element ends empty. The declaration is an element whose name starts with '?' and is closed
 * by endEntity("?"). close checks that the stack is empty and flushes the Writer without closing
 * it.
 */
package com.pellevex.basetools.ui;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Jednostavno pisanje XML-a u Writer: writeEntity otvara element, writeAttribute mu dodaje
 * atribut, writeText pise tekst, endEntity zatvara posljednji otvoreni element (prazan element
 * kao &lt;X .../&gt;). Deklaracija se pise kao writeEntity("?xml") ... endEntity("?").
 */
public class XmlWriter {

    private final Writer writer;
    /**
     * Names of open elements, innermost on top.
     */
    private final Deque<String> stack = new ArrayDeque<String>();
    /**
     * Attributes of the pending start tag; reset to null once they are written.
     */
    private StringBuilder attrs;
    /** pocetni tag posljednjeg elementa jos nije zatvoren znakom '>' */
    private boolean otvoren = false;
    /** posljednji element jos nema sadrzaja */
    private boolean prazan = false;

    public XmlWriter(Writer aWriter) {
        writer = aWriter;
    }

    public XmlWriter writeEntity(String aName) throws IOException {
        zatvoriPocetniTag();
        writer.write("<");
        writer.write(aName);
        stack.push(aName);
        otvoren = true;
        // Both flags describe only the innermost element. That is enough, because the parent
        // already got its '>' when this child started, so after the child closes the parent ends
        // with a full closing tag.
        prazan = true;
        return this;
    }

    public XmlWriter writeAttribute(String aAttr, String aValue) throws IOException {
        // Attributes are allowed only between writeEntity and the first child or text:
        // writeEntity("a").writeText("x").writeAttribute(...) throws.
        if (!otvoren)
            throw new IOException("Atribut " + aAttr + " van pocetnog taga");
        if (attrs == null)
            attrs = new StringBuilder();
        attrs.append(' ').append(aAttr).append("=\"").append(escape(aValue)).append('"');
        return this;
    }

    public XmlWriter writeText(String aText) throws IOException {
        zatvoriPocetniTag();
        prazan = false;
        writer.write(escape(aText));
        return this;
    }

    /** zatvara posljednji otvoreni element */
    public XmlWriter endEntity() throws IOException {
        if (stack.isEmpty())
            throw new IOException("endEntity bez otvorenog elementa");
        String name = stack.pop();
        // An element with nothing inside, such as writeEntity("br") then endEntity(), becomes
        // <br/>. writeText with an empty or null string still counts as content and gives
        // <br></br>.
        if (prazan && otvoren) {
            pisiAtribute();
            writer.write("/>");
        } else {
            zatvoriPocetniTag();
            writer.write("</");
            writer.write(name);
            writer.write(">");
        }
        otvoren = false;
        prazan = false;
        return this;
    }

    /**
     * Zatvara posljednji otvoreni element; "?" zatvara deklaraciju (&lt;?xml ...?&gt;), a naziv
     * elementa (moze i kao "/naziv") mora biti naziv posljednjeg otvorenog.
     */
    public XmlWriter endEntity(String aName) throws IOException {
        if (stack.isEmpty())
            throw new IOException("endEntity(" + aName + ") bez otvorenog elementa");
        if ("?".equals(aName)) {
            if (!stack.peek().startsWith("?"))
                throw new IOException("endEntity(?) za element " + stack.peek());
            stack.pop();
            pisiAtribute();
            writer.write("?>");
            otvoren = false;
            prazan = false;
            return this;
        }
        // The name must match the innermost open element, with or without a leading slash; a
        // mismatch throws before anything is written.
        if (!aName.equals(stack.peek()) && !aName.equals("/" + stack.peek()))
            throw new IOException("endEntity(" + aName + ") a otvoren je " + stack.peek());
        return endEntity();
    }

    /** provjerava da su svi elementi zatvoreni i prazni Writer */
    public void close() throws IOException {
        if (!stack.isEmpty())
            throw new IOException("Nije zatvoren element " + stack.peek());
        writer.flush();
    }

    private void zatvoriPocetniTag() throws IOException {
        if (otvoren) {
            pisiAtribute();
            writer.write(">");
            otvoren = false;
        }
    }

    private void pisiAtribute() throws IOException {
        if (attrs != null) {
            writer.write(attrs.toString());
            attrs = null;
        }
    }

    /**
     * Escapes the five XML special characters, for both text and attribute values, and turns null
     * into "": a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escape(String aText) {
        if (aText == null)
            return "";
        StringBuilder sb = new StringBuilder(aText.length());
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
