package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {
    private int godina = 0;
    private int prometid = 0, prometidDonja = 0;
    private int sifras = 0;
    private int sklaid = 0, prs = 0, prsid = 0, prs_pp = 0, prsid_pp = 0;
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvod_aid = 0;
    /**
     * Set by citanje once an existing document is found, so later calls skip the matching search.
     * prva means an inbound "TU" document, druga an outbound "TI" one, treca a transfer "PU" one.
     */
    private boolean prva, druga, treca;
    private int rbr = 0;
    private int prs_treb_pro = 0;
    private int sifran = 0;
    private String sifranNatpis = "", jedinicaMjere = "";
    private int proizvod_a = 0;
    private int faza_a = 0;
    private int faza_aid = 0;
    private double norKol = 0;
    private double zalihe = 0;
    private double malcen = 0, vrijednost = 0;
    private String var_akcija = "";
    private boolean brisanje;
    private JTextField txtPrsTrebPro, txtRbr, txtSifran, txtProizvod_a, txtFaza_a;
    private JTextField txtNorKol, txtZalihe, txtVredLager, txtMalcen, txtIznmald,
            txtSifranNatpis, txtJedinicaMjere;
    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;
    CursorTableModel zbir_treb,
            treb_pro;

    /**
     * Checks stock for every row and returns "Proizvod - Naziv" or "Artikal - Naziv_artikla" of
     * the first row that fails, or "OK" when all pass or both tables are empty.
     */
    public String kontrolaLagera() {
        // Running totals per item id, so each check covers this row plus all earlier rows with the
        // same id. For example, two rows of one id with Kol 3 and 2 make the second check use 5 -
        // 0.5 = 4.5.
        HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
        HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
        Double kolw;
        Double vredw;
        String keySumNumber;
        boolean result = false;
        // The product rows are checked as "UL" on sklaid, and the material rows as "IZ" on each
        // row's own SKLAID_PRS.
        if (vrprom == 1) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                // Rows marked "-" in OZNAKA skip the check but still add to the running totals.
                // Quantity is lowered by 0.5 and value by 1 before each check.
                result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-") ? true : Procedure.lagerKontrola(this, sklaid, godina, 0, zbir_treb.getIntAtCol(i, "Proizvodid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
                }
            }
            // The totals are cleared because the next loop keys on Nomenid instead of Proizvodid,
            // and the sums are kept per table.
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, 0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Each material row is checked twice with the same running totals: "PU" on sklaid with the
        // row's store as counterpart, then "PI" on that store with sklaid as counterpart.
        if (vrprom == 2) {
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "PU", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid, treb_pro.getIntAtCol(i, "Nomenid"), "PI", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Products are checked as "IZ" and materials as "UL" on sklaid.
        if (vrprom == 3) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid, zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
                }
            }
            // Cleared for the same reason as in the vrprom 1 branch, since the key changes from
            // Proizvodid to Nomenid.
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);
                result = Procedure.lagerKontrola(this, sklaid, godina, treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "UL", kolw - 0.5, vredw - 1, vredw - 1, var_akcija);
                if (!result) {
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        return "OK";
    }

    /**
     * When no item is found every field is emptied, except the store, product and phase fields,
     * which keep their previous text.
     */
    public void naEkranStavku() {
        SystemOut.println("citanjeStavke*******+" + norKol);
        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
        if (stavkaPronadjena) {
            txtPrsTrebPro.setText(stavkaPronadjena ? "" + prs_treb_pro : "");
            txtProizvod_a.setText(stavkaPronadjena ? "" + proizvod_a : "");
            txtFaza_a.setText(stavkaPronadjena ? "" + faza_a : "");


        }
        txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
        txtIznmald.setText(stavkaPronadjena ? "" + vrijednost : "");
        txtZalihe.setText(stavkaPronadjena ? "" + zalihe : "");
        txtVredLager.setText(stavkaPronadjena ? "" : "");
        txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
        txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
        // Utilisation is shown only for vrprom 3, matching citanjeStavke, which reads it only
        // then.
        if(vrprom==3){
        txtProcenatIskoristenja.setText(stavkaPronadjena ? "" + procenatIskoristenja : "");
        }
        txtNorKol.setText(stavkaPronadjena ? "" + norKol : "");

        SystemOut.println("citanjeStavke*******+" + norKol);
        txtPrsTrebPro.selectAll();

    }
    public void naEkranTab2(){
        
    }

    public boolean citanjeTab2(){
        return false;
    }
    @Override
    public void deletePressed(Component control) {
        // If the user declines, focus goes back to txtRbr and the base delete is never called.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);

    }

    /**
     * Removes the rows whose Rbr matches rbr. Returns true even when nothing matched, after
     * warning the user.
     */
    public boolean brisanje() {
        boolean nasaoZaBrisanje = false;
        int k, k1;
        for (k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                treb_pro.removeRow(k);
                nasaoZaBrisanje = true;
                stavkaPronadjena = false;
                naEkranStavku();
            }
        }
        if (!nasaoZaBrisanje) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
            nasaoZaBrisanje = true;
        }

        // The summary table is recalculated only when Opcije.cenakost is set or sifras equals prs
        // or prs_pp.
        if (Opcije.cenakost || sifras == prs || sifras == prs_pp) {
            int pom_iznmaldw1 = 0;
            for (k1 = 0; k1 < treb_pro.getRowCount(); k1++) {

                if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
                    pom_iznmaldw1 += treb_pro.getDoubleAtCol(k1, "Vrijednost");
                }
            }
            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
                    if (treb_pro.getIntAtCol(j, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(j, "Fazaid") == faza_aid) {
                        zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                        // Cijena is the summed value divided by the row's Kol. For example, 120
                        // over Kol 4 gives 30.
                        zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                    } else {
                        zbir_treb.removeRow(j);
                    }
                }
            }
            
        }
        return nasaoZaBrisanje;
    }

    @Override
    public boolean citanje() {
        SystemOut.println("citanje" + sklaid);
        SystemOut.println("citanje******" + prsid);
        saEkrana();
        boolean slogPronadjen2 = false, slogPronadjen1 = false;
        // The inbound document on sklaid is searched first. The outbound search runs only if no
        // inbound document was found.
        if (vrprom == 1 || vrprom == 3) {
            // ulazni dokument na skladistu
            if (!prva) {
                SystemOut.println("citanje1__________________________" + sklaid);
                dodajUslov("SKLAID", sklaid);
                // The year filter applies only when Opcije.viseGodina is set, here and in every
                // search below.
                if (Opcije.viseGodina) {
                     dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen2 = !rs.isEmpty();
                if (slogPronadjen2) {
                    prva = true;
                    prometid = (slogPronadjen2 ? rs.getIntAtCol("ID") : 0);
                    dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
                    radnal = (slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0);
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                }                
            }
            // izlazni dokument s prodajnog skladista, zatim sa skladista poluproizvoda
            if (!druga && !prva) {
                SystemOut.println("citanje2__________________________" + sklaid);
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID",0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen1 = !rs.isEmpty();
                if (slogPronadjen1) {
                    dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                    radnal = (slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0);
                    prometidDonja = (slogPronadjen1 ? rs.getIntAtCol("ID") : 0);
                    druga = true;
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VE\u0106 POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                }
                // The semi-product store prsid_pp is tried only when prs_pp is set and the main
                // store gave no result.
                if (prs_pp != 0 && !druga) {
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                         dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = readTab("promet");
                    slogPronadjen1 = !rs.isEmpty();
                    if (slogPronadjen1) {
                        dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                        radnal = (slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0);
                        prometidDonja = (slogPronadjen1 ? rs.getIntAtCol("ID") : 0);
                        druga = true;
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VE\u0106 POSTOJI IZLAZNI DOKUMENT SA POLUPROIZVODA SA DATIM BROJEM !");
                    }   
                }
            }
            // slogPronadjen is set to true only here. Otherwise it keeps the value it had before
            // the call.
            if (prva || druga) {
                slogPronadjen = true;
            }

        }
        // The transfer is looked up on sklaid with counterpart prsid, then with prsid_pp. The
        // first match sets treca and returns at once.
        if (vrprom == 2 && !treca) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            slogPronadjen = !rs.isEmpty();
            // prometidDonja, dpo and radnal are overwritten even on a miss, becoming 0 or null.
            prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
            dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
            radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
            if (slogPronadjen) {
                sumiranjeIzMalproma();
                SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                treca = true;
                return slogPronadjen;
            }
            if (prs_pp != 0 && !treca) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid_pp);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
                if (slogPronadjen) {
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                return slogPronadjen;
                } 
            }
        }
        return slogPronadjen;
    }

    /**
     * saEkrana runs first so that rbr holds the number now on screen. If several rows share that
     * Rbr, the last one's values are kept.
     */
    public boolean citanjeStavke() {
        int k;
        stavkaPronadjena = false;
        saEkrana();
        for (k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                stavkaPronadjena = true;
                prs_treb_pro = treb_pro.getIntAtCol(k, "Skla");
                sifran = treb_pro.getIntAtCol(k, "Artikal");
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                // Iskoristenost is read only for vrprom 3. Otherwise procenatIskoristenja keeps
                // its earlier value.
                if(vrprom==3){
                procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
                }
                malcen = treb_pro.getDoubleAtCol(k, "Cijena");
                norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
                vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
                zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
                sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
                jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
                SystemOut.println("citanjeStavke*******+" + norKol);
            }
        }
        SystemOut.println("citanjeStavke*******+" + norKol);
        return stavkaPronadjena;
    }
}
