/*
 * Helper methods for a goods document-entry form. They build the price-field row and an option
 * radio panel, fill two tables, and keep nomen_faktiz in step with document items for change type
 * "RZ" by queuing conditions and values on UnosFrame before each insert or delete. The first table
 * lists an article's past sales from nomen_faktiz, the rows zaUpisFaktIz writes. The second lists
 * a client's still-open debits for one year. zaPrintPressed marks the matching predrac record as
 * posted. The only state kept between calls is the shared row panel and the last radio panel
 * built.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class OpcijaTrend {
    private JPanel panelOpcije;

    /**
     * Shared across calls: each layOut call appends to this same panel, so calling it twice adds
     * the labels and fields again.
     */
    public JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));

    /**
     * Needs at least three fields, in the order MPC, PC, C50; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    public JPanel layOut(JTextField... polja) {

        row.add(SwingUtil.createJLabel("MPC:", 195));
        row.add(polja[0]);

        row.add(SwingUtil.createJLabel("PC:", 90));
        row.add(polja[1]);

        row.add(SwingUtil.createJLabel("C50:", 90));
        row.add(polja[2]);

        return row;
    }

    /**
     * Fills the table with the article's sales at the warehouse, newest date first.
     */
    public void zaTabelu1(int aSifraSkladista, int aSifraKomitenta, int aSifraArtikla, JTable aTblSpisak1, JTextField aTxtSifraKomitenta) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aSifraSkladista);
        // The client filter applies only for a positive code while the client field lacks focus.
        // The SQL below repeats the same test, so the "?" placeholders and params stay in the same
        // order.
        if (aSifraKomitenta > 0 && !aTxtSifraKomitenta.isFocusOwner()) {
            params.add(aSifraKomitenta);
        }
        params.add(aSifraArtikla);

        // CENA is the net price after the percentage discount, e.g. MALCEN 200 with RABVEL 10
        // gives 200-20 = 180.00.
        String sql = "select PS.DPO as DATUM, PS.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R,ROUND(PS.MALCEN-(PS.MALCEN*PS.RABVEL/100),2) as CENA "
                + " FROM nomen_faktiz as PS "
                + " LEFT OUTER JOIN skla AS S ON PS.SKLAID=S.ID "
                + " LEFT OUTER JOIN komt AS K ON PS.KOMTID=K.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " where S.SIFRA=? "
                + " " + (aSifraKomitenta > 0 && !aTxtSifraKomitenta.isFocusOwner() ? " AND K.SIFRA=? " : "") + " AND N.SIFRA=? "
                + " ORDER BY 1 DESC";
        CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql, params);

        // A result with no columns leaves the table's current model and column widths untouched.
        if (c_kartica.getColumnCount() == 0) {
            return;
        } else {
            aTblSpisak1.setModel(c_kartica);
        }
        aTblSpisak1.setName("tblSpisak1");
        SwingUtil.setColumn(aTblSpisak1, "DATUM", 55, 85, 90);
        SwingUtil.setColumn(aTblSpisak1, "DOK", 25, 35, 50);
        SwingUtil.setColumn(aTblSpisak1, "KOMT", 25, 35, 50);
        SwingUtil.setColumn(aTblSpisak1, "KOMT_NAZIV", 30, 110, 150);
        SwingUtil.setColumn(aTblSpisak1, "KOL", 35, 50, 75);
        SwingUtil.setColumn(aTblSpisak1, "NOM_CENA", ("NOM_" + Nazivi.CIJENA(false)), 35, 55, 90);
        SwingUtil.setColumn(aTblSpisak1, "PROC_R", "RAB%", 35, 40, 55);
        SwingUtil.setColumn(aTblSpisak1, "CENA", Nazivi.CIJENA(false), 35, 55, 90);

    }

    /**
     * Lists the client's debits for the given year on accounts whose konto starts with "2" that
     * payments have not yet covered.
     */
    public void zaTabelu2(int aSifraKomitenta, int aGodina, JTable aTblSpisak2) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(aSifraKomitenta);
        // The year becomes a full 01.01 to 31.12 date range for the BETWEEN test.
        params.add(Util.strToDate("01.01." + aGodina));
        params.add(Util.strToDate("31.12." + aGodina));

        // SALDO, ZATVOREN and OZNAKA are computed only so the result has these columns; the loop
        // below overwrites them per row.
        String sql = "SELECT NAL.DATD,NAL.OPIS, NAL.DUGUJE, NAL.POTRAZ, K.SIFRA AS KOMI, ROUND((NAL.DUGUJE-NAL.DUGUJE) , 2) AS SALDO"
                + ", ROUND((NAL.DUGUJE-NAL.DUGUJE), 2) AS ZATVOREN,('O') AS OZNAKA"
                + " FROM nal AS NAL"
                + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
                + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"
                + " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA "
                + " WHERE NAL.SIFRA=? "
                + " AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2') "
                + " AND DATD BETWEEN ? AND ? "
                + " ORDER BY DATD ";
        CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);
        double priv_duguje = 0;
        double priv_saldo = 0;
        double priv_potraz = 0;
        double suma_nakon_umanjenja = 0;
        int komiw = 0;
        // zatvaranje dugovanja ukupnim uplatama, redom po datumu
        for (int i = 0; i < c_racun.getRowCount(); i++) {
            // Runs on the first row and whenever the client code changes. It resets the running
            // values and loads the client's yearly totals to form the payment pool.
            if (c_racun.getIntAtCol(i, "KOMI") != komiw) {
                priv_saldo = 0;
                priv_potraz = 0;
                suma_nakon_umanjenja = 0;
                double neg_duguje = 0;
                double neg_potraz = 0;
                String sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE), 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) ,2)POTRAZ,ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) , 2) AS NEG_DUGUJE"
                        + ", ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) , 2) AS NEG_POTRAZ"
                        + " FROM nal AS NAL"
                        + " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                        + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"
                        + " WHERE NAL.SIFRA=? "
                        + " AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2') "
                        + " AND DATD BETWEEN ? AND ? "
                        + " GROUP BY KOMTID";
                // Reuses the same four params, so the totals cover exactly the rows of the main
                // query, grouped per client.
                CursorTableModel racun1 = DataCollector.vratiKursorZa(sql1, params);
                boolean result = !racun1.isEmpty();
                neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
                neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
                priv_potraz = result ? racun1.getDoubleAtCol("POTRAZ") : 0;
                // The pool is total POTRAZ plus the absolute values of negative DUGUJE and POTRAZ
                // amounts; negative entries count as payments.
                priv_potraz = priv_potraz + Math.abs(neg_duguje) + Math.abs(neg_potraz);
            }

            komiw = c_racun.getIntAtCol(i, "KOMI");
            // By default the pool carries to the next row unchanged; the branches below lower it
            // when this row's debit consumes it.
            suma_nakon_umanjenja = priv_potraz;
            // SALDO is a running balance: previous saldo plus this row's DUGUJE minus POTRAZ.
            c_racun.setValueAt(priv_saldo + (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
            priv_saldo = c_racun.getDoubleAtCol(i, "SALDO");
            priv_duguje = (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ"));

            if (priv_duguje > 0) {
                // Both sides are rounded to two decimals so floating-point residue does not decide
                // the comparison below.
                priv_duguje = NumberUtil.round(priv_duguje, 2);
                priv_potraz = NumberUtil.round(priv_potraz, 2);
                // Pool 150 with debits 100 then 80: the first row gets "Z", ZATVOREN 100, pool 50.
                // The second gets "D" with ZATVOREN 50 and the pool becomes 0. Later debits keep
                // "O".
                if (priv_potraz >= priv_duguje) {
                    c_racun.setValueAt(c_racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                    c_racun.setValueAt("Z", i, "OZNAKA");
                    suma_nakon_umanjenja = priv_potraz - priv_duguje;
                } //isplaceno prvim prometom i ostane neka sitnica u potrazi
                if (priv_potraz < priv_duguje && priv_potraz > 0) {
                    c_racun.setValueAt(priv_potraz, i, "ZATVOREN");
                    c_racun.setValueAt("D", i, "OZNAKA");
                    suma_nakon_umanjenja = 0;
                }
            }

            priv_potraz = suma_nakon_umanjenja;
        }

        // isprazniti tabelu od zatvorenih, tj ostavaviti samo dugovanja...
        for (int i = c_racun.getRowCount() - 1; i >= 0; i--) {
            if (c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") || (c_racun.getDoubleAtCol(i, "DUGUJE") > c_racun.getDoubleAtCol(i, "POTRAZ")) && !c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D") && !c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z")) {
                continue;
            } else {
                c_racun.removeRow(i);
            }
        }
        if (c_racun.getColumnCount() == 0) {
            return;
        } else {
            aTblSpisak2.setModel(c_racun);
        }

        aTblSpisak2.setName("tblSpisak2");
        SwingUtil.setColumn(aTblSpisak2, "DATD", 50, 70, 80);
        SwingUtil.setColumn(aTblSpisak2, "OPIS", 70, 90, 180);
        SwingUtil.setColumn(aTblSpisak2, "DUGUJE", 50, 75, 90);
        // POTRAZ, KOMI and SALDO get zero widths, so they stay in the model but are not visible.
        SwingUtil.setColumn(aTblSpisak2, "POTRAZ", 0, 0, 0);
        SwingUtil.setColumn(aTblSpisak2, "KOMI", 0, 0, 0);
        SwingUtil.setColumn(aTblSpisak2, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(aTblSpisak2, "ZATVOREN", 50, 75, 90);
        SwingUtil.setColumn(aTblSpisak2, "OZNAKA", "O", 10, 20, 25);
    }

    /**
     * Groups only the first two buttons passed in and keeps the resulting panel in panelOpcije.
     */
    public JPanel layOutRadioButton(JRadioButton... aRadio) {
        ArrayList<JRadioButton> nizopcija = new ArrayList<>();
        nizopcija.add(aRadio[0]);
        nizopcija.add(aRadio[1]);
        panelOpcije = SwingUtil.createRadioGroupPane(nizopcija, 0, 0, false);
        return panelOpcije;
    }

    /**
     * Calls the form's saEkrana before the lookup. The same params list serves both queries, so
     * the placeholder order must stay the same in each.
     */
    public void zaPrintPressed(IBlokZaUnosPodataka aFrame, int aSkladisteId, int aGodina, int aDokument, int aPrenosnoSkladisteId, String aVrstaPromjene) {
        aFrame.saEkrana();
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aSkladisteId);
        // GODINA is part of the key only when Opcije.viseGodina is set; the SQL adds "AND
        // GODINA=?" under the same flag.
        if (Opcije.viseGodina) {
            params.add(aGodina);
        }
        params.add(aVrstaPromjene);
        params.add(aDokument);
        params.add(aPrenosnoSkladisteId);
        CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT KNJIZENO FROM predrac WHERE SKLAID = ? " + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
        // The update runs only when a matching predrac row exists, and sets KNJIZENO to 'D'
        // whatever its current value.
        if (!rs_provjera.isEmpty()) {
            DataDoCode.izvrsiKod("UPDATE predrac SET KNJIZENO = 'D' WHERE SKLAID = ? " + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
        }
    }

    /**
     * For a found record, the first button is selected, and the second only when OPIS is
     * "MALOPRODAJA GOTOVINA" or "MALOPRODAJA", ignoring case. Otherwise the choice depends on
     * whether the DODATAKPOPREDUZECU option equals 1320. The panel shows only for "RZ" or "RO".
     */
    public JPanel vidljivosRadioButtona(boolean aSlogPronadjen, String aVrstaPromjene, CursorTableModel aModel, JPanel aPanel, JRadioButton... radio) {

        String opis = aSlogPronadjen ? aModel.getStringAtCol("OPIS") : "";
        radio[0].setSelected(aSlogPronadjen ? true : Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320);
        radio[1].setSelected(aSlogPronadjen ? (opis.equalsIgnoreCase("MALOPRODAJA GOTOVINA") || opis.equalsIgnoreCase("MALOPRODAJA")) : (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320));

        aPanel.setVisible(aVrstaPromjene.equalsIgnoreCase("RZ") || aVrstaPromjene.equalsIgnoreCase("RO"));
        return aPanel;
    }

    public void zaUpisString(String aVrstaPromjene, String aVrijednost) {
        // OPIS is queued for writing for every change type except "SA".
        if (!aVrstaPromjene.equalsIgnoreCase("SA")) {
            UnosFrame.dodajUpis("OPIS", aVrijednost);
        }
    }

    public void zaUpisFaktIz(String aVrstaPromjene, int aPredracunId, int aNomenId, int aSkladisteId, int aKomitentId, int aDokument, Date aDPO, double aMalcen, double aRabVel, double aIznosRab, double aKolicina) {
        // Only "RZ" items are mirrored into nomen_faktiz. PROMETID, VRPROM and NOMENID are
        // conditions; the remaining values are written by insertTab.
        if (aVrstaPromjene.equalsIgnoreCase("RZ")) {
            UnosFrame.dodajUslov("PROMETID", aPredracunId);
            UnosFrame.dodajUslov("VRPROM", aVrstaPromjene);
            UnosFrame.dodajUslov("NOMENID", aNomenId);
            UnosFrame.dodajUpis("SKLAID", aSkladisteId);
            UnosFrame.dodajUpis("KOMTID", aKomitentId);
            UnosFrame.dodajUpis("DOK", aDokument);
            // A missing date is written as 01.01.0001 rather than null.
            UnosFrame.dodajUpis("DPO", aDPO == null ? Util.strToDate("01.01.0001") : aDPO);
            UnosFrame.dodajUpis("MALCEN", aMalcen);
            UnosFrame.dodajUpis("RABVEL", aRabVel);
            UnosFrame.dodajUpis("IZNOSRAB", aIznosRab);
            UnosFrame.dodajUpis("KOL", aKolicina);
            UnosFrame.insertTab("nomen_faktiz");
        }
    }

    /**
     * Removes the single nomen_faktiz row for this item of an "RZ" document.
     */
    public void zaBrisanjeFaktIz(String aVrstaPromjene, int aPredracunId, int aNomenId) {
        if (aVrstaPromjene.equalsIgnoreCase("RZ")) {
            UnosFrame.dodajUslov("PROMETID", aPredracunId);
            UnosFrame.dodajUslov("VRPROM", aVrstaPromjene);
            UnosFrame.dodajUslov("NOMENID", aNomenId);
            UnosFrame.deleteTab("nomen_faktiz");
        }
    }

    public void zaCitanjeStavkeString(JTextField polje, boolean aStavkaPronadjena, CursorTableModel aModel) {
        // Shows KATBROJ only when the item was found and the model has rows; otherwise the field
        // is cleared.
        polje.setText((aStavkaPronadjena && !aModel.isEmpty()) ? "" + aModel.getStringAtCol("KATBROJ") : "");
    }

    public void zaCitanjeTab2String(JTextField polje, boolean aSpoljnaPronadjena, CursorTableModel aModel, String aBar) {
        // Reassigning aBar changes only the local copy, not the caller's string. When nothing was
        // found, the field keeps its text.
        aBar = aSpoljnaPronadjena ? aModel.getStringAtCol("KATBROJ") : "";
        if (aSpoljnaPronadjena) {
            polje.setText("" + aBar);
        }
    }

    public void naEkranTab2String(Potvrda aPotvrda, boolean aSpoljnaPronadjena, double aMalcen, JTextField aTxtCena1, JTextField aTxtCenaMP, JTextField aTxtCena15) {
        // Clears the odreaguj flag on the Potvrda object before the price fields are written.
        aPotvrda.odreaguj = false;
        // Prices are the input price marked up and rounded up, e.g. MALCEN 10 gives 13.5, shown as
        // "14.0"; the 1.5 markup gives "15.0".
        aTxtCena1.setText(aSpoljnaPronadjena ? "" + Math.ceil(aMalcen * 1.35) : "");
        // A nonzero Procedure.pom_prodajna_cenamp takes precedence over the 1.35 markup.
        aTxtCenaMP.setText(aSpoljnaPronadjena ? "" + ((Procedure.pom_prodajna_cenamp != 0.0) ? Procedure.pom_prodajna_cenamp : Math.ceil(aMalcen * 1.35)) : "");
        aTxtCena15.setText(aSpoljnaPronadjena ? "" + Math.ceil(aMalcen * 1.5) : "");
    }

    /**
     * Unlike zaBrisanjeFaktIz, there is no NOMENID condition, so every nomen_faktiz row of the
     * "RZ" document is deleted.
     */
    public void zaBrisanjeDok(String aVrstaPromjene, int aPredracunId) {
        if (aVrstaPromjene.equalsIgnoreCase("RZ")) {
            UnosFrame.dodajUslov("PROMETID", aPredracunId);
            UnosFrame.dodajUslov("VRPROM", aVrstaPromjene);
            UnosFrame.deleteTab("nomen_faktiz");
        }
    }

    public void provjeraZaliha(IBlokZaUnosPodataka aForm, int aSifraArtikla, String aNazovArtikla, double aZalihe, double aLagerKolRezervacije, JTable tblSpisak, JTextField aTxtKolicina) {
        // The cast to Component requires the form object to be a Swing component, or it throws
        // ClassCastException.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes((Component) aForm, "Artikla " + aSifraArtikla + "-" + aNazovArtikla + " ima na zalihama " + aZalihe + " ,rezervisano je " + aLagerKolRezervacije);
        // When the user declines, focus goes to the table and then to the quantity field, so the
        // quantity field ends up focused.
        if (!potvrda) {
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(aTxtKolicina, true);
        }
    }

}
