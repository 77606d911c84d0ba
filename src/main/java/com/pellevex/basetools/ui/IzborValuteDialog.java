package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the currency a document is printed in: the domestic KM (ratio 1) or one of the
 * currencies of table valuta (ratio its KURS), and whether two copies are printed.
 */
public class IzborValuteDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;
    public static final String DOMACA = "KM";

    private JComboBox<String> cmbValuta;
    private JCheckBox chkDvaPrimjerka;
    private ArrayList<Double> kursevi;

    public IzborValuteDialog(Frame owner) {
        this(owner, null);
    }

    /** aValuta is chosen at first when table valuta has it. */
    public IzborValuteDialog(Frame owner, String aValuta) {
        super(owner, true);
        setCaption("Izbor valute");
        kursevi = new ArrayList<Double>();
        cmbValuta.addItem(DOMACA);
        kursevi.add(1.0);
        CursorTableModel rs = DataCollector.vratiKursorZa("SELECT VALUTA, KURS FROM valuta ORDER BY VALUTA",
                new ArrayList<Object>());
        for (int i = 0; i < rs.getRowCount(); i++) {
            String v = rs.getStringAtCol(i, "VALUTA");
            if (v == null || v.trim().length() == 0 || v.trim().equalsIgnoreCase(DOMACA)) {
                continue;
            }
            cmbValuta.addItem(v.trim());
            double k = rs.getDoubleAtCol(i, "KURS");
            kursevi.add(k == 0 ? 1.0 : k);
            if (aValuta != null && v.trim().equalsIgnoreCase(aValuta.trim())) {
                cmbValuta.setSelectedIndex(cmbValuta.getItemCount() - 1);
            }
        }
        pack();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        cmbValuta = new JComboBox<String>();
        chkDvaPrimjerka = new JCheckBox("Dva primjerka");
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(new JLabel("Valuta:"));
        row.add(cmbValuta);
        panel.add(row);
        row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(chkDvaPrimjerka);
        panel.add(row);
        return panel;
    }

    /** The chosen currency's name. */
    public String izabranaValuta() {
        return (String) cmbValuta.getSelectedItem();
    }

    /** Its ratio to KM: 1 for KM, else KURS from table valuta. */
    public double izabraniOdnos() {
        int i = cmbValuta.getSelectedIndex();
        return i < 0 ? 1.0 : kursevi.get(i);
    }

    public boolean dvaPrimjerka() {
        return chkDvaPrimjerka.isSelected();
    }
}
