/*
 * Drives a Swing document-entry screen for a pro-forma style document on top of PrometFrame. It
 * moves values between text fields and private fields, and configures up to three result tables.
 * saEkrana reads the text fields into the private fields. naEkran writes them back and fills
 * defaults when no record was found. The configureTable methods then lay out the tables from
 * cursors. When the DODATAKPOPREDUZECU option equals 1320, two extra tables are built: price
 * history for the current item, and open receivables for the current partner. The receivables
 * table is produced by matching the partner's total credits against debit rows in date order.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {

    /**
     * Each of these values mirrors one text field. saEkrana overwrites them from the screen, and
     * naEkran writes them back, so the two must stay in step when a field is added.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date dpo = null;
    private Date valuta = null;
    private String racun = "";
    private String avans = "";
    private int sifrak = 0;
    private int poslovna = 0;
    private boolean pdvDN = true;
    private double iznosrab = 0;
    private int rbr = 0;
    private Date rok_trajanja;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private double kol = 0;
    private double malcen = 0;
    private double rabvel = 0;
    private String vrsta_skla = "";
    private int godina = 0;
    private int predracid = 0;
    private int komtid = 0;
    
    private int poslovnaid = 0;
    private int vozilo = 0;
    private int kupac = 0;
    /**
     * Row model for the main table; configureTable does nothing when it has no columns.
     */
    CursorTableModel pom_kartica;

    private int putnik = 0;
    private int putnik1 = 0;
    private double akcRabat = 0;
    private double redRabat = 0;

    private JTextField txtPutnik;
    private JTextField txtPutnik1;

    private JTextField txtVozilo;
    private JTextField txtKupac;
    private JTextField txtAkcRabat;

    private JTextField txtSifras;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtAvans;
    private JTextField txtSifrak;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtIznosrab;
    private JTextField txtRbr;
    private JTextField txtSerija;
    private JTextField txtRokTrajanja;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtRabvel;
    private JTextField txtBar;

    private JTextField txtPdv_dod;
    private JButton btnDeleteDok;
    private JButton btnNapomena;
    private String pdv_dod = "";

    /**
     * Option flags that decide which columns are laid out and which optional fields saEkrana and
     * naEkran read or fill.
     */
    boolean opcAkcRabat = false;
    boolean opcija_putnik = false;
    boolean opcKasaFiskal = false;

    boolean fab_broj = false;
    boolean opcija_trigma = false;

    @Override
    protected void configureTable() {
        // An empty cursor has no columns, so the table keeps its previous model instead of being
        // laid out against missing columns.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(pom_kartica);
        tblSpisak.setName("tblSpisak");

        tblSpisak.setRowHeight((int) (25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 60);
        // SERIJA and FAB_BROJ columns are only sized when their options are on.
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, 55, 95);
        }

        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 70, 75, 110);
        }
        // Under option value 1320 the ARTIKAL column gets all-zero widths and KATBROJ is shown
        // instead, and the base layout is called with 0.86 below.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else {
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 210, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 60, 65, 150);
        SwingUtil.setColumn(tblSpisak, "NOM_" + Nazivi.CIJENA(false), 85, 90, 130);
        // With opcAkcRabat the two discount columns AKCIJSKI and REDRABAT replace the single
        // PROC_R column, matching how saEkrana stores the discount into redRabat instead of
        // rabvel.
        if (opcAkcRabat) {
            SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
        } else {
            SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
        }
        SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 130);
        SwingUtil.setColumn(tblSpisak, Nazivi.CIJENA(false), 85, 90, 150);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 150);
        // SALDO, PDV and MARZA are sized to zero width, so they stay in the model but take no
        // visible space.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            super.configureTable(0.86);
        } else {
            super.configureTable();
        }

    }

    @Override
    protected void configureTable1() {
        // The second table is only built under option value 1320; for any other value neither the
        // table nor super.configureTable1 is touched.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            CursorTableModel c_kartica = null;
            SystemOut.print("txtSifrak.hasFocus()----" + txtSifrak.hasFocus());
            SystemOut.print("txtSifrak.isFocusOwner()----" + txtSifrak.isFocusOwner());
            ArrayList<Object> params = new ArrayList<>();
            params.add(sifras);
            // The partner filter is added only when a partner code is set and the partner field is
            // not being edited. The parameter list must be built in the same order as the
            // placeholders: warehouse, optional partner, item.
            if (sifrak > 0 && !txtSifrak.isFocusOwner()) {
                params.add(sifrak);
            }
            params.add(sifran);

            // CENA is the list price less the percentage discount, rounded to two places. For
            // example, MALCEN 200 with RABVEL 10 gives 200 - 20 = 180.00. ORDER BY 1 DESC puts the
            // newest DATUM first.
            String sql = "select PS.DPO as DATUM, PS.DOK, K.SIFRA AS KOMT,"
                    + "K.NAZIV  as KOMT_NAZIV, PS.KOL as KOL, "
                    + "PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R,"
                    + "ROUND(PS.MALCEN-(PS.MALCEN*PS.RABVEL/100),2) as CENA "
                    + " FROM nomen_faktiz as PS "
                    + " LEFT OUTER JOIN skla AS S ON PS.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON PS.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=? "
                    + " " + ((sifrak > 0 && !txtSifrak.isFocusOwner()) ? " AND K.SIFRA=? " : "")
                    + " AND N.SIFRA=? "
                    + " ORDER BY 1 DESC";
            c_kartica = DataCollector.vratiKursorZa(sql, params);
            if (c_kartica.getColumnCount() == 0) {
                return;
            }
            tblSpisak1.setModel(c_kartica);
            tblSpisak1.setName("tblSpisak1");

            SwingUtil.setColumn(tblSpisak1, "DATUM", 55, 85, 90);
            SwingUtil.setColumn(tblSpisak1, "DOK", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "KOMT", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "KOMT_NAZIV", 30, 110, 150);
            SwingUtil.setColumn(tblSpisak1, "KOL", 35, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 35, 55, 90);
            SwingUtil.setColumn(tblSpisak1, "PROC_R", "RAB%", 35, 40, 55);
            SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.CIJENA(false), 35, 55, 90);
            super.configureTable1();
        }
    }

    @Override
    protected void configureTable2() {
        CursorTableModel c_racun = null;
        // Under option value 1320, builds the partner's open items for the year in godina.
        // super.configureTable2 runs in every case.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            params.add(sifrak);
            // The year range is built as the dates 01.01 and 31.12 of godina, so the BETWEEN
            // filter covers the whole calendar year.
            params.add(Util.strToDate("01.01." + godina));
            params.add(Util.strToDate("31.12." + godina));

            // SALDO and ZATVOREN are computed as DUGUJE minus itself, and OZNAKA starts as 'O'.
            // The loop below fills all three per row. Only accounts whose code starts with 2 are
            // taken.
            String sql = "SELECT "
                    + "NAL.DATD,"
                    + "NAL.OPIS, "
                    + "NAL.DUGUJE, "
                    + "NAL.POTRAZ, "
                    + "K.SIFRA AS KOMI, "
                    + "ROUND((NAL.DUGUJE-NAL.DUGUJE) , 2) AS SALDO, "
                    + "ROUND((NAL.DUGUJE-NAL.DUGUJE), 2) AS ZATVOREN,"
                    + "('O') AS OZNAKA "
                    + "FROM nal AS NAL "
                    + "LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "
                    + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                    + "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
                    + "LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "
                    + " WHERE NAL.SIFRA=?  "
                    + "AND K.SIFRA = ? "
                    + "AND LEFT(TRIM(KONT.KONTO),1) IN('2')  "
                    + "AND DATD BETWEEN ? AND ?  "
                    + "ORDER BY DATD ";

            c_racun = DataCollector.vratiKursorZa(sql, params);
            double priv_duguje = 0, priv_saldo = 0, priv_potraz = 0, suma_nakon_umanjenja = 0;
            int komiw = 0;
            // Running match over the rows in date order. priv_potraz is the credit still available
            // to close debit rows, and priv_saldo is the running balance.
            for (int i = 0; i < c_racun.getRowCount(); i++) {
                // The query is limited to one partner code, so this branch runs on the first row
                // and resets the running values. It would run again only if KOMI changed between
                // rows.
                if (c_racun.getIntAtCol(i, "KOMI") != komiw) {
                    //               u prvom redu citamo novi partnerrrr,koji se salje setval na suma_nakon_umanjena
                    priv_saldo = 0;
                    priv_potraz = 0;
                    suma_nakon_umanjenja = 0;

                    double neg_duguje = 0;
                    double neg_potraz = 0;
                    String sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE), 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) ,2)POTRAZ,"
                            + "ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) , 2) AS NEG_DUGUJE, "
                            + "ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) , 2) AS NEG_POTRAZ "
                            + "FROM nal AS NAL "
                            + "LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "
                            + "LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "
                            + "LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
                            + "WHERE NAL.SIFRA=?  "
                            + "AND K.SIFRA = ? "
                            + "AND LEFT(TRIM(KONT.KONTO),1) IN('2')  "
                            + "AND DATD BETWEEN ? AND ?  "
                            + "GROUP BY KOMTID";
                    // The totals query reuses the same four parameters, so it covers the same
                    // partner, accounts and year as the row query. An empty result leaves the
                    // credit pool at zero.
                    CursorTableModel racun1 = DataCollector.vratiKursorZa(sql1, params);
                    boolean result = !racun1.isEmpty();

                    neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
                    neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
//      sede u potraz neg stanje      
                    priv_potraz = result ? racun1.getDoubleAtCol("POTRAZ") : 0;
                    // Negative debit and credit entries are added to the credit pool by absolute
                    // value. For example, POTRAZ entries 200 and -50 sum to 150, and adding 50
                    // gives a pool of 200.
                    priv_potraz = priv_potraz + Math.abs(neg_duguje) + Math.abs(neg_potraz);

                }
                komiw = c_racun.getIntAtCol(i, "KOMI");
                //               suma_nakon_umanjena je ostatak nakon poravnjavanja dugovnog 
                suma_nakon_umanjenja = priv_potraz;

                // SALDO accumulates DUGUJE minus POTRAZ row by row. Debits of 100 then 80 with no
                // credits give 100, then 180.
                c_racun.setValueAt(priv_saldo + (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
                priv_saldo = c_racun.getDoubleAtCol(i, "SALDO");
                //akutelno stanje na kontu
                priv_duguje = c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ");
                // Only rows with a net debit can be closed. Credit rows leave the pool unchanged,
                // because suma_nakon_umanjenja was reset to it above.
                if (priv_duguje > 0) {
//ako se poklapaju zaokruzena dva decimana mesta cl radi precize
                    priv_duguje = NumberUtil.round(priv_duguje, 2);
                    // Both amounts are rounded to two places before comparing, so a pool that
                    // differs from the debit only in later decimals still counts as equal.
                    priv_potraz = NumberUtil.round(priv_potraz, 2);
                    // Worked example with a pool of 150 and debit rows of 100, 80 and 40. The
                    // first row is fully closed (Z, ZATVOREN 100) and leaves 50. The second row is
                    // partly closed (D, ZATVOREN 50) and leaves 0. The third row stays O.
                    if (priv_potraz >= priv_duguje) {
                        c_racun.setValueAt(c_racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                        c_racun.setValueAt("Z", i, "OZNAKA");
//neto ostatak
                        suma_nakon_umanjenja = priv_potraz - priv_duguje;
                    }
                    // A partial close uses up the whole pool, so any later debit rows stay open
                    // with mark O.
                    if (priv_potraz < priv_duguje && priv_potraz > 0) {
                        c_racun.setValueAt(priv_potraz, i, "ZATVOREN");
                        c_racun.setValueAt("D", i, "OZNAKA");
                        suma_nakon_umanjenja = 0;
                    }
                }
                priv_potraz = suma_nakon_umanjenja;
            }
            // Walks backwards so that removing a row does not shift rows not yet visited. Rows
            // marked D are kept, and rows marked O are kept only when DUGUJE exceeds POTRAZ.
            // Closed rows and credit rows are dropped.
            for (int i = c_racun.getRowCount() - 1; i >= 0; i--) {
                if (!c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")) {

                    if (!(c_racun.getDoubleAtCol(i, "DUGUJE") > c_racun.getDoubleAtCol(i, "POTRAZ")) || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z")) {
                        c_racun.removeRow(i);
                    }
                }
            }

            // The table is only replaced when the cursor has columns. Otherwise tblSpisak2 keeps
            // its previous model.
            if (c_racun.getColumnCount() != 0) {

                tblSpisak2.setModel(c_racun);
                tblSpisak2.setName("tblSpisak2");

                SwingUtil.setColumn(tblSpisak2, "DATD", 50, 70, 80);
                SwingUtil.setColumn(tblSpisak2, "OPIS", 70, 90, 180);
                SwingUtil.setColumn(tblSpisak2, "DUGUJE", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "POTRAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "KOMI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "SALDO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "ZATVOREN", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "OZNAKA", "O", 10, 20, 25);

            }

        }
        super.configureTable2();

    }

    /**
     * Copies every screen field into its private field. Numeric fields that are empty or not
     * numbers become 0, and an empty bar code becomes "0".
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        dpo = Util.strToDate(txtDpo.getText().trim());
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);

        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);

        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);

        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);

        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        avans = txtAvans.getText().trim();

        // serija is read when either serija or trigma is on, but rok_trajanja only with serija.
        // With both options off the previous values stay.
        if (Opcije.serija || opcija_trigma) {
            serija = txtSerija.getText().trim();
        }

        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }

        if (opcija_trigma || opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);

            // txtPutnik1 is read only when trigma is on and the putnik option is off.
            if (!opcija_putnik) {
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
            }
        }

        pdv_dod = txtPdv_dod.getText().trim();
        // Only the exact untrimmed text "D" sets pdvDN, so any other text, including surrounding
        // spaces, gives false.
        pdvDN = "D".equals(txtPdvDN.getText());
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        // With opcKasaFiskal the price is rounded to two decimals as it is read. Otherwise it is
        // kept as typed.
        malcen = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0), 2)
                : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
        // The discount field feeds redRabat when opcAkcRabat is on and rabvel otherwise, so only
        // one of the two changes per call.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
    }

    /**
     * Fills the screen from the private fields when slogPronadjen is set. Otherwise it shows
     * today's date in both date fields and blanks in the other text fields. The warehouse, type
     * and document fields are left untouched when no record was found.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(String.valueOf(vrprom));
            txtDok.setText(String.valueOf(dok));
        }
        SystemOut.println("naEkran + dok " + dok);
        SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen ? racun : "");
        txtAvans.setText(slogPronadjen ? avans : "");
        txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
        txtVozilo.setText(slogPronadjen ? vozilo + "" : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        // The listener is called after the text is set, so it acts on the value just written.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        }
        //da se odmah aktivira polje u koje se salje sifra partnera
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
            txtKupac.setText(slogPronadjen ? kupac + "" : "");
            NazivPoKljucuListener.odreagujZa(txtKupac);
        }
        txtPoslovna.setText(slogPronadjen ? poslovna + "" : "");

        // The VAT flag field is always reset to "D", whatever pdvDN held, and it cannot take focus
        // for ovlascenje 9.
        txtPdvDN.setText("D");

        if (Procedure.ovlascenje == 9) {
            txtPdvDN.setFocusable(false);
        }
        if (opcija_trigma || opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
            if (!opcija_putnik) {
                txtPutnik1.setText(slogPronadjen ? putnik1 + "" : "");
            }
        }
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        // Looks up the business unit by KOMTID and unit code. When no row matches, poslovnaid
        // becomes 0 and the label is cleared.
        this.dodajUslov("KOMTID", komtid);
        this.dodajUslov("SIFRA", poslovna);
        CursorTableModel rs = this.readTab("poslovna");
        boolean result = !rs.isEmpty();
        poslovnaid = result ? rs.getIntAtCol("ID") : 0;
        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

        NazivPoKljucuListener.odreagujZa(txtVozilo);

        if (opcija_trigma || opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            if (!opcija_putnik) {
                NazivPoKljucuListener.odreagujZa(txtPutnik1);
            }
        }
        // The note button is enabled and shown only for a saved document (predracid not 0) of type
        // RZ.
        btnNapomena.setEnabled(((predracid != 0) && vrprom.equalsIgnoreCase("RZ")));
        btnNapomena.setVisible(((predracid != 0) && vrprom.equalsIgnoreCase("RZ")));
        // Under option value 476, except for ovlascenje 4, the third component of pnlButtons and
        // the delete button are hidden for a found record and shown for a new one.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 476 && Procedure.ovlascenje != 4) {
            if (slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
    }
}
