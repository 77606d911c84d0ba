/*
 * Feeds text into the program's own Swing documents, one character at a time or all at once
 * through JTextField.setText, and checks what each document keeps. Number documents limit integer
 * and decimal digits. Text documents enforce a length. The date, yes/no and choice documents
 * filter and complete the input. A last test checks two image names that each give an icon one
 * pixel wide, and a background image on the classpath.
 */
package com.pellevex.basetools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class DocumentTest {

    /** Types aText into the document one character at a time, as a user would. */
    private static String kucaj(Document aDoc, String aText) throws BadLocationException {
        for (char c : aText.toCharArray()) {
            // Each character is a separate insert at the end, so the document's filter sees the
            // input exactly as typed, and a refused character leaves the text unchanged.
            aDoc.insertString(aDoc.getLength(), String.valueOf(c), null);
        }
        return aDoc.getText(0, aDoc.getLength());
    }

    @Test
    void brojSaDecimalama() throws Exception {
        // three integer digits and two decimals, as for a percentage
        assertEquals("100.00", kucaj(new NumberDocument(3, 2), "100.001"));
        // Only three integer digits are allowed, so the fourth digit of 1234 is refused.
        assertEquals("123", kucaj(new NumberDocument(3, 2), "1234"));
        // A comma typed as the decimal separator is stored as a point.
        assertEquals("12.5", kucaj(new NumberDocument(3, 2), "12,5"));
        assertEquals("-7.25", kucaj(new NumberDocument(3, 2), "-7.25"));
        // NumberDocument(6) takes no decimals: the letter and the point are dropped, leaving six
        // digits.
        assertEquals("123456", kucaj(new NumberDocument(6), "12a3.456"));
        JTextField polje = new JTextField();
        polje.setDocument(new NumberDocument(9, 2));
        polje.setText("1250.5");
        assertEquals("1250.5", polje.getText());
        polje.setText("12.345");
        // setText inserts the whole string at once. Three decimals exceed the two allowed, so the
        // insert is refused as a whole and the field ends up empty.
        assertEquals("", polje.getText());
    }

    @Test
    void tekstDatumIIzbor() throws Exception {
        assertEquals("abc", kucaj(new StringDocument(3), "abcd"));
        JTextField polje = new JTextField();
        polje.setDocument(new StringDocument(5));
        // Unlike the number case, an overlong setText is cut to five characters rather than
        // refused.
        polje.setText("predugacko");
        assertEquals("predu", polje.getText());
        // Comma and slash become points, and the characters after the complete date are dropped.
        assertEquals("05.03.2024", kucaj(new DateDocument(), "05,03/2024x1"));
        DaNeDocument dn = new DaNeDocument();
        // Only one letter is kept, upper-cased: x is refused and the later n is not added.
        // getValue is true for D and false for an empty document.
        assertEquals("D", kucaj(dn, "xdn"));
        assertTrue(dn.getValue());
        assertFalse(new DaNeDocument().getValue());
        // Typing f then b follows the option FBH, upper-cased. x continues no option and is
        // refused; the option is not completed.
        assertEquals("FB", kucaj(new SelectOneDocument(new String[]{"RS", "FBH", "INO"}, true), "fbx"));
        // A single d is completed to the first option starting with it, DA.
        assertEquals("DA", kucaj(new SelectFirstStringDocument(new String[]{"DA", "NE"}, true), "d"));
    }

    @Test
    void slikaKojeNemaJePraznaIkona() {
        // An image name with no file behind it still gives an icon, one pixel wide.
        assertEquals(1, ImageCache.getIcon("osnova/nema_je.png").getIconWidth());
        assertEquals(1, ImageCache.getIcon("osnova/btn_check.png").getIconWidth());
        assertTrue(getClass().getClassLoader().getResource("images/osnova/tema1/back_blagajna.jpg") != null);
    }
}
