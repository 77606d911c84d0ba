/*
 * Modal dialog listing field names. On OK or a double click, it inserts the selected name, wrapped
 * in §§, into the text component at the stored position and moves the caret after it. With no
 * selection, nothing is inserted and the dialog stays open.
 */
package com.pellevex.basetools.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Lists the fields a text template may hold; the chosen one goes into the text at aPozicija as
 * §§NAME§§, which the printing code later replaces with the value.
 */
public class TextAreaInsert extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    private JList<String> lista;
    private JTextComponent tekst;
    private int pozicija;

    public TextAreaInsert(Frame owner, JTextComponent aTekst, int aPozicija, String[] aPolja) {
        super(owner, true);
        setCaption("Umetanje polja");
        tekst = aTekst;
        pozicija = aPozicija;
        // lista is built in createDialogArea, so it must already exist here. With an empty aPolja,
        // nothing is preselected and OK does nothing.
        lista.setListData(aPolja);
        if (aPolja.length > 0) {
            lista.setSelectedIndex(0);
        }
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel();
        lista = new JList<String>();
        lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    okPressed();
                }
            }
        });
        JScrollPane sp = new JScrollPane(lista);
        sp.setPreferredSize(new Dimension(250, 300));
        panel.add(sp);
        return panel;
    }

    /** The placeholder of the chosen field, e.g. §§Komitent§§, or null. */
    public String izabranoPolje() {
        String s = lista.getSelectedValue();
        return s == null ? null : "§§" + s + "§§";
    }

    @Override
    protected void okPressed() {
        String polje = izabranoPolje();
        if (polje == null) {
            return;
        }
        try {
            // Clamps the position into the document: 50 in a 20-character document inserts at 20,
            // and -3 inserts at 0.
            int p = Math.max(0, Math.min(pozicija, tekst.getDocument().getLength()));
            tekst.getDocument().insertString(p, polje, null);
            // For example, inserting §§Komitent§§ (12 characters) at 20 leaves the caret at 32.
            tekst.setCaretPosition(p + polje.length());
        } catch (BadLocationException e) {
            SystemOut.println("TextAreaInsert: " + e.getMessage());
        }
        // This is also reached after a BadLocationException, so the dialog closes even when
        // nothing was inserted.
        super.okPressed();
    }
}
