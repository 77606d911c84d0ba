/*
 * Only narrows the text argument to a JTextPane; choosing and inserting the field is inherited
 * unchanged.
 */
package com.pellevex.basetools.ui;

import java.awt.Frame;

import javax.swing.JTextPane;

/** TextAreaInsert for a text pane. */
public class TextPaneInsert extends TextAreaInsert {

    private static final long serialVersionUID = 1L;

    public TextPaneInsert(Frame owner, JTextPane aTekst, int aPozicija, String[] aPolja) {
        super(owner, aTekst, aPozicija, aPolja);
    }
}
