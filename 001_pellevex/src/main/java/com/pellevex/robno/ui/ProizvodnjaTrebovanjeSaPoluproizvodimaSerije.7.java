package com.pellevex.robno.ui;

import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosDoubleDialog;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

/**
 * Screen with two grids: zbir_treb is shown in the upper table and treb_pro in the lower one. Both
 * are looked up by column name, so renaming a column here means renaming it in every lookup and
 * setColumn call.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {

    private int vrprom = 0;

    private int rbr_zbir_treb = 0;
    private int proizvod = 0;
    private String proizvodNaziv = "";
    private String oznakaArtikla = "";
    private int proizvodid = 0;
    private int faza = 0;
    private int fazaid = 0;
    private String serijaP = "";
    private Date rok_trajanjaP;
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;
    private double saldoVrijednost = 0.0;
    private double saldoKolicina = 0.0;

    private JTextField txtSaldoKol;
    private JTextField txtSaldoVred;

    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;

    public void konstruisiZbir_treb() {
        Vector<String> kolone = new Vector();
        kolone.add("Rbr");
        kolone.add("Proizvod");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Serija");
        kolone.add("Rok");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("OZNAKA");
        kolone.add("Porezid");
        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    public void konstruisiTreb_pro() {
        Vector<String> kolone = new Vector();
        kolone.add("Rbr");
        kolone.add("Skla");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Serija");
        kolone.add("Rok");
        kolone.add("KontrolniBr");
        kolone.add("Proizvod");
        kolone.add("Faza");
        // This condition must match the one in configureTable, so that the column exists whenever
        // its width is set.
        if (vrprom == 3) {
            kolone.add("Iskoristenost");
        }
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe_Uk");
        kolone.add("Razduzenje_Do");
        kolone.add("ZaliheS");
        kolone.add("RazduzenjeS_Do");
        kolone.add("Razduzenje");
        kolone.add("Ost");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Dpo");

        kolone.add("Dok");
        kolone.add("Radnal");
        kolone.add("Jm");
        kolone.add("Porezid");
        kolone.add("Nomenid");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("SKLAID_PRS");
        kolone.add("VRSTA_PRS");
        // KONTROLA1 and KONTROLA2 are compared by the Double renderer to mark rows red, so they
        // stay in the model even though they are hidden.
        kolone.add("KONTROLA1");
        kolone.add("KONTROLA2");

        treb_pro = new CursorTableModel(kolone);
    }

    // Reads the current entry from the screen and appends it as a row of zbir_treb
    public void osvjeziGrid() {
        // Copies the screen inputs into the fields first; without it the row would carry the
        // previous entry's values.
        saEkrana();
        // Values must be added in the same order as the columns in konstruisiZbir_treb, because
        // the row is matched by position.
        Vector<Object> red = new Vector<>();
        red.add(Integer.valueOf(rbr_zbir_treb));
        red.add(Integer.valueOf(proizvod));
        red.add(proizvodNaziv);
        red.add(Integer.valueOf(faza));
        red.add(serijaP);
        red.add(Util.dateToSQLDate(rok_trajanjaP));
        red.add(Double.valueOf(kol));
        red.add(Double.valueOf(cijena));
        red.add(Double.valueOf(vred));
        red.add(Integer.valueOf(proizvodid));
        red.add(Integer.valueOf(fazaid));
        red.add("IZND");
        red.add(oznakaArtikla);
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);
    }

    @Override
    public void onShow() {
        getTable1().setModel(zbir_treb);
        configureTable1();
        // Must run before configureTable, which returns early while treb_pro has no columns.
        konstruisiTreb_pro();

        sumiranjeIzSastavnice();
        tblSpisak.setModel(zbir_treb);
        // When treb_pro has columns, this replaces the zbir_treb model set just above with
        // treb_pro.
        configureTable();

    }

    @Override
    protected void configureTable() {

        if (treb_pro.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(treb_pro);

        // The cast assumes the table's Double renderer is a ColRowRender; any other renderer
        // throws ClassCastException.
        ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(treb_pro.findColum("KONTROLA1"), treb_pro.findColum("KONTROLA2"), 2.0);

        SwingUtil.setColumn(tblSpisak, "Rbr", 10, 30, 50);
        SwingUtil.setColumn(tblSpisak, "Skla", 10, 30, 50);
        SwingUtil.setColumn(tblSpisak, "Artikal", 10, 90, 150);
        SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
        SwingUtil.setColumn(tblSpisak, "Serija", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Rok", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "KontrolniBr", 10, 20, 150);
        SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 80, 90);
        SwingUtil.setColumn(tblSpisak, "Faza", 10, 50, 90);
        if (vrprom == 3) {
            SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
        }
        SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Razduzenje_Do", 10, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Zalihe_Uk", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "ZaliheS", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "RazduzenjeS_Do", 10, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Razduzenje", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Ost", 10, 60, 150);
        SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        // A width of 0, 0, 0 hides the column but keeps its data in the model for lookups.
        SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SKLAID_PRS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "VRSTA_PRS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);

        super.configureTable();
    }

    @Override
    protected void configureTable1() {

        if (zbir_treb.getColumnCount() == 0) {
            return;
        }

        tblSpisak1.setModel(zbir_treb);
        SwingUtil.setColumn(tblSpisak1, "Rbr", 5, 30, 80);
        SwingUtil.setColumn(tblSpisak1, "Proizvod", 10, 80, 100);
        SwingUtil.setColumn(tblSpisak1, "Naziv", 10, 180, 355);
        SwingUtil.setColumn(tblSpisak1, "Faza", 10, 30, 150);
        SwingUtil.setColumn(tblSpisak1, "Serija", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Rok", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Kol", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak1, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "OZNAKA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak1, "Porezid", 0, 0, 0);

        super.configureTable1();
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        SystemOut.println("aTablename" + aTablename);
        // Only the upper grid ("Gornja") is editable here, and only when a real row is selected.
        if (aEditMode && aTablename.equals("Gornja") && aRow > -1) {

            double itemKol = zbir_treb.getDoubleAtCol(aRow, "Kol");
            UnosDoubleDialog udd = new UnosDoubleDialog(application.getMainFrame(), "Količina proizvoda", itemKol, 9, 3);
            if (udd.execute()) {
                double uddKol = udd.vratiDouble();
                // A zero or unchanged quantity leaves the row as it is. The grid is still
                // reconfigured and the totals recomputed.
                if (uddKol == 0 || uddKol == itemKol) {
                } else {
                    zbir_treb.setValueAt(uddKol, aRow, "Kol");
                    // The value follows the new quantity, rounded to 2 decimals; for example 3 ×
                    // 1.234 = 3.702 becomes 3.70.
                    zbir_treb.setValueAt(NumberUtil.round(uddKol * zbir_treb.getDoubleAtCol(aRow, "Cijena"), 2), aRow, "Vrijednost");
                }

                configureTable1();
                podesiSaldo();
            }

        }
        // Runs for every selection, whether or not a quantity was edited.
        super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
    }

    @Override
    public void podesiSaldo() {
        getTable1().setModel(zbir_treb);
        configureTable1();
        saldoVrijednost = 0.0;
        saldoKolicina = 0.0;
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        // Only the sum is rounded, not the single rows, so small per-row remainders still add up
        // in the total.
        txtSaldoVred.setText(NumberUtil.round(saldoVrijednost, 2) + "");
        SystemOut.println("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)" + NumberUtil.round(saldoVrijednost, 2));
        txtSaldoKol.setText(NumberUtil.round(saldoKolicina, 2) + "");
    }

}
