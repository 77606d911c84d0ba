/*
 * Lets the user pick one of the print services the system reports. The chosen name goes into a
 * static field that all instances share, so it holds for the whole JVM run. The dialog preselects
 * the last choice, else the system default, else the first service listed.
 */
package com.pellevex.basetools.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The Štampač button of a report screen: picks the printer the reports of this session go to,
 * then puts focus back on aPolje.
 */
public class StampacAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    /** The chosen printer's name; null means the system default. */
    public static String izabraniStampac = null;
    private final Component frame;
    private final JTextField polje;

    public StampacAction(Component aFrame, String aNaziv, JTextField aPolje) {
        super(aNaziv);
        frame = aFrame;
        polje = aPolje;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Null flavor and null attributes ask for every installed service, not only those that
        // accept one document type.
        PrintService[] servisi = PrintServiceLookup.lookupPrintServices(null, null);
        if (servisi.length == 0) {
            JOptionPane.showMessageDialog(frame, "Nema instaliranih štampača.");
        } else {
            String[] nazivi = new String[servisi.length];
            for (int i = 0; i < servisi.length; i++) {
                nazivi[i] = servisi[i].getName();
            }
            PrintService podrazumijevani = PrintServiceLookup.lookupDefaultPrintService();
            // The names array both lists the choices and supplies the preselected entry, so the
            // default shown is always a plain name string.
            Object izbor = JOptionPane.showInputDialog(frame, "Štampač:", "Izbor štampača",
                    JOptionPane.QUESTION_MESSAGE, null, nazivi,
                    izabraniStampac != null ? izabraniStampac
                            : (podrazumijevani != null ? podrazumijevani.getName() : nazivi[0]));
            // Cancel returns null, which leaves the earlier choice, or null for the system
            // default, as it was.
            if (izbor != null) {
                izabraniStampac = izbor.toString();
            }
        }
        // Focus goes back to the field on every path, including when no printer exists or the
        // dialog was cancelled.
        if (polje != null) {
            polje.requestFocusInWindow();
        }
    }
}
