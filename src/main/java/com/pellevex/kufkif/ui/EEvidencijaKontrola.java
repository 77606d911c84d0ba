/*
 * Shows a result grid from a supplied cursor model under a short message and a red "Provjerite:"
 * heading. The two-argument constructor stores the model, sets the message and then builds the
 * table. It relies on initComponents having created the label beforehand. The center, east and
 * saldo layout hooks add nothing.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EEvidencijaKontrola extends IzvjestajMrezaFrame {

    CursorTableModel c_greske;
    private JLabel poruka;
    private static final long serialVersionUID = 1L;

    public EEvidencijaKontrola(Application aApp) {
        super(aApp, 700, 400);
        setTitle("Provjera");
        pack();
    }

    public EEvidencijaKontrola(Application aApp, CursorTableModel c_parGreske, String parPoruka) {
        super(aApp, 700, 350);
        setTitle("Provjera");
        c_greske = c_parGreske;
        // poruka must already be non-null here, so initComponents has to have run during the
        // superclass constructor.
        poruka.setText(parPoruka);
        configureTable();
        pack();
    }

    protected void initComponents() {
        poruka = SwingUtil.createJLabel(" ");
    }

    protected void layoutComponentsWest(Container aContainer) {
        // The grid has four rows: a blank spacer label, the message, another spacer, then the red
        // heading.
        JPanel content = createGridPane(4, 1);
        content.add(SwingUtil.createJLabel(""));
        content.add(poruka);
        content.add(SwingUtil.createJLabel(""));
        content.add(SwingUtil.createJLabel("Provjerite:", 0, 12, Color.red, SwingConstants.LEFT));
        aContainer.add(content);
    }

    protected void layoutComponentsCenter(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {
    }

    public void saEkrana() {
    }

    @Override
    protected void configureTable() {
        // A model with no columns leaves the table untouched and only logs its column count.
        if (c_greske.getColumnCount() != 0) {
            tblSpisak.setModel(c_greske);
            // The base row height of 25 is scaled by Procedure.fh and truncated to int.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 40, 600, 1200);

            // Called after the model is set, so the base configuration applies to the error model.
            super.configureTable();
        } else {
            SystemOut.println("CONFIGURE NEMA: " + c_greske.getColumnCount());
        }
    }

}
