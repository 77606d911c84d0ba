package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvod_a = 0;
    private int proizvod_aid = 0;
    private int faza_a = 0;
    private int faza_aid = 0;
    private int rbr = 0;
    private int prs_treb_pro = 0;
    private int prsid_treb_pro = 0;
    private String prsTrebProVrsta = "";
    private int sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String jedinicaMjere = "";
    private double norKol = 0.0;
    private double zalihe = 0.0;
    private double malcen = 0.0;
    private double vrijednost = 0.0;
    private int porezid = 0;
    CursorTableModel treb_pro;
    CursorTableModel zbir_treb;
    private double procenatIskoristenja = 0.0;
    private JTextField txtIznmald;
    private double pom_iznmaldw = 0;

    /*
     * Updates the requisition row with the current Rbr, or appends a new row
     * when none matches; with cost pricing the product/phase totals are recalculated.
     */
    public boolean upis() {
        boolean rezultat = false;
        // A blank or non-numeric amount counts as 0.
        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        boolean nasaoUlisti = false;
        saEkrana();
        for (int i = 0; i < treb_pro.getRowCount(); i++) {

            // The loop does not stop at the first match, so every row carrying this Rbr is
            // overwritten.
            if (treb_pro.getIntAtCol(i, "Rbr") == rbr) {
                SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
                nasaoUlisti = true;
                treb_pro.setValueAt(prs_treb_pro, i, "Skla");
                treb_pro.setValueAt(sifran, i, "Artikal");
                treb_pro.setValueAt(sifranNatpis, i, "Naziv_artikla");
                treb_pro.setValueAt(proizvod_a, i, "Proizvod");
                treb_pro.setValueAt(faza_a, i, "Faza");
                if (vrprom == 3) {
                    treb_pro.setValueAt(procenatIskoristenja, i, "Iskoristenost");
                }
                treb_pro.setValueAt(norKol, i, "Norm_Kolicina");
                treb_pro.setValueAt(zalihe, i, "Zalihe");
                treb_pro.setValueAt(malcen, i, "Cijena");
                treb_pro.setValueAt(vrijednost, i, "Vrijednost");
                treb_pro.setValueAt(nomenid, i, "Nomenid");
                treb_pro.setValueAt(jedinicaMjere, i, "Jm");
                treb_pro.setValueAt(proizvod_aid, i, "Proizvodid");
                treb_pro.setValueAt(faza_aid, i, "Fazaid");
                treb_pro.setValueAt(prsid_treb_pro, i, "SKLAID_PRS");
                treb_pro.setValueAt(prsTrebProVrsta, i, "VRSTA_PRS");
                rezultat = true;
            }
        }
        if (!nasaoUlisti) {
            SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
            Vector<Object> red = new Vector<Object>();
            red.add(rbr);
            red.add(prs_treb_pro);
            red.add(sifran);
            red.add(sifranNatpis);
            red.add(proizvod_a);
            red.add(faza_a);
            // Values are added in the cursor's column order, so Iskoristenost is present only for
            // vrprom 3; changing the order or this condition shifts every later column.
            if (vrprom == 3) {
                red.add(procenatIskoristenja);
            }
            red.add(norKol);
            red.add(zalihe);
            red.add(malcen);
            red.add(vrijednost);
            red.add(dpo);
            red.add(dok);
            red.add(radnal);
            red.add(jedinicaMjere);
            red.add(porezid);
            red.add(nomenid);
            red.add(proizvod_aid);
            red.add(faza_aid);
            red.add(prsid_treb_pro);
            red.add(prsTrebProVrsta);
            SystemOut.println("punjenje_kursora_treb_pro");
            treb_pro.addRow(red);

            // Totals are recalculated only after a new row is appended; updating an existing Rbr
            // leaves zbir_treb as it was.
            if (Opcije.cenakost) {
                // Each += narrows the sum back to int, so fractions are dropped as it goes: 2.6
                // then 1.7 give 2, then 3.
                int pom_iznmaldw1 = 0;
                for (int j = 0; j < treb_pro.getRowCount(); j++) {
                    // Sums Vrijednost over all rows of the same product and phase, the row just
                    // added included.
                    if ((treb_pro.getIntAtCol(j, "Proizvodid") == proizvod_aid) && (treb_pro.getIntAtCol(j, "Fazaid") == faza_aid)) {
                        pom_iznmaldw1 += treb_pro.getDoubleAtCol(j, "Vrijednost");
                    }
                }
                for (int k = 0; k < zbir_treb.getRowCount(); k++) {
                    if ((zbir_treb.getIntAtCol(k, "Proizvodid") == proizvod_aid) && (zbir_treb.getIntAtCol(k, "Fazaid") == faza_aid)) {
                        if (pom_iznmaldw != 0) {
                            zbir_treb.setValueAt(pom_iznmaldw1, k, "Vrijednost");
                            // Unit price is the phase total over Kol, e.g. 30 / 4 = 7.5; a Kol of
                            // 0 gives an infinite price.
                            zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(k, "Kol"), k, "Cijena");
                        } else {
                            zbir_treb.removeRow(k);
                        }
                    }
                }
            }

            rezultat = true;
        }
        return rezultat;
    }
}
