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

/**
 * Entry frame for a requisition with semi-products. vrprom picks the mode (1, 2 or 3), which
 * decides the movement codes used for lookup and stock checks. zbir_treb holds per-product totals
 * and treb_pro holds material lines.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {
    private int godina = 0;
    private int prometid = 0;
    private int prometidDonja = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prs = 0;
    private int prsid = 0;
    private int prs_pp = 0;
    private int prsid_pp = 0;
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvod_aid = 0;
    private boolean prva, druga, treca;
    private int rbr = 0;
    private int prs_treb_pro = 0;
    private int sifran = 0;
    private String sifranNatpis = "";
    private String jedinicaMjere = "";
    private int proizvod_a = 0;
    private int faza_a = 0;
    private int faza_aid = 0;
    private double norKol = 0;
    private double zalihe = 0;
    private double malcen = 0;
    private double vrijednost = 0;
    private String var_akcija = "";
    private boolean brisanje;
    private String opis = "";

    private JTextField txtPrsTrebPro;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtProizvod_a;
    private JTextField txtFaza_a;
    private JTextField txtNorKol;
    private JTextField txtZalihe;
    private JTextField txtVredLager;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtSifranNatpis;
    private JTextField txtJedinicaMjere;
    private double procenatIskoristenja = 0;
    private JTextField txtProcenatIskoristenja;

    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;

    public String kontrolaLagera() {
        // kolicine i vrijednosti se sabiraju po artiklu prije kontrole lagera
        HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
        HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
        boolean result = false;
        String keySumNumber;
        Double kolw, vredw;

        if (vrprom == 1) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                // Totals are kept per product, so each check uses the sum of all rows seen so far,
                // not just this row. Example: rows with Kol 3 and 4 for the same product make the
                // second check pass 7 - 0.50 = 6.5.
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                // Rows marked "-" skip the stock check but still add to the running totals, so a
                // later row of the same product is checked against the full sum.
                result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-") ? true :
                        Procedure.lagerKontrola(this, sklaid, godina, 0,
                                zbir_treb.getIntAtCol(i, "Proizvodid"), "UL",
                                kolw - 0.50, vredw - 1, vredw - 1, var_akcija);

                // Stops at the first failed check and returns that article's code and name. The
                // caller gets "OK" only if every check passed.
                if (!result) return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i,"Naziv");
            }

            // The maps are cleared because the next loop keys by Nomenid instead of Proizvodid.
            // Leftover totals would be added to unrelated articles whose ids happen to match.
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();

            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina,
                        0, treb_pro.getIntAtCol(i, "Nomenid"), "IZ",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");
            }
        }
        // For a transfer, each line is checked on both sides: "PU" at sklaid and "PI" at the
        // line's own store. Both checks use the same running totals.
        if (vrprom == 2) {
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, sklaid, godina,treb_pro.getIntAtCol(i, "SKLAID_PRS"),
                        treb_pro.getIntAtCol(i, "Nomenid"), "PU",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");

                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid,
                        treb_pro.getIntAtCol(i, "Nomenid"), "PI",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");

            }

        }
        if (vrprom == 3) {
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Kol");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") : zbir_treb.getDoubleAtCol(i, "Vrijednost");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, sklaid,
                        zbir_treb.getIntAtCol(i, "Proizvodid"), "IZ",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);
                if (!result) return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i,"Naziv");
            }

            sumRedKolMap.clear();
            sumRedVrijedMap.clear();

            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
                vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
                kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result = Procedure.lagerKontrola(this, sklaid, godina,
                        treb_pro.getIntAtCol(i, "SKLAID_PRS"), treb_pro.getIntAtCol(i, "Nomenid"), "UL",
                        kolw - 0.50, vredw - 1, vredw - 1, var_akcija);

                if (!result)
                    return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i,"Naziv_artikla");

            }

        }

        // Also returned when vrprom is not 1-3 or the tables are empty.
        return "OK";

    }

    /**
     * Shows the current line, or blanks the fields when stavkaPronadjena is false. The store,
     * product and phase fields are only written when a line was found. txtVredLager is always
     * cleared.
     */
    public void naEkranStavku() {
        SystemOut.println("citanjeStavke*******+" + norKol);
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        if (stavkaPronadjena) {
            txtPrsTrebPro.setText(stavkaPronadjena ? prs_treb_pro + "" : "");
            txtProizvod_a.setText(stavkaPronadjena ? proizvod_a + "" : "");
            txtFaza_a.setText(stavkaPronadjena ? faza_a + "" : "");

        }
        txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
        txtIznmald.setText(stavkaPronadjena ? vrijednost + "" : "");
        txtZalihe.setText(stavkaPronadjena ? zalihe + "" : "");
        txtVredLager.setText(stavkaPronadjena ? "" : "");
        txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
        txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
        // The yield percentage exists only in mode 3.
        if(vrprom == 3) txtProcenatIskoristenja.setText(stavkaPronadjena ? procenatIskoristenja+"" : "");
        txtNorKol.setText(stavkaPronadjena ? norKol + "" : "");
        SystemOut.println("citanjeStavke*******+" + norKol);
        txtPrsTrebPro.selectAll();
    }

    public void naEkranTab2() {

    }

    public boolean citanjeTab2() {
        boolean slogPronadjen1 = false;

        return slogPronadjen1;
    }

    /**
     * If the user declines, focus returns to the line number and the superclass delete is never
     * called.
     */
    @Override
    public void deletePressed(Component control) {

        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);

    }

    /**
     * Removes every row of treb_pro whose Rbr matches and clears the line display. If nothing
     * matched, it shows a message but still returns true.
     */
    public boolean brisanje() {
        boolean nasaoZaBrisanje = false;
        int pom_iznmaldw1;

        for (int k = 0; k < treb_pro.getRowCount(); k++) {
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


        // Material value is recalculated only when Opcije.cenakost is set or sifras equals prs or
        // prs_pp.
        if (Opcije.cenakost || (sifras == prs) || (sifras == prs_pp)) {

            pom_iznmaldw1 = 0;

            //rekalkulacija vrijednosti materijala

            for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
                // Sums the values of the remaining lines that belong to the current product and
                // phase (proizvod_aid, faza_aid).
                if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid &&
                        treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
                    pom_iznmaldw1 += treb_pro.getDoubleAtCol(k1, "Vrijednost");
                }

            }

            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid &&
                        zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
                    if (treb_pro.getIntAtCol(j, "Proizvodid") == proizvod_aid &&
                            treb_pro.getIntAtCol(j, "Fazaid") == faza_aid) {
                        zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                        // The price is derived from the summed value. Example: a value of 120 over
                        // Kol 4 gives a Cijena of 30.
                        zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                    } else {
                        zbir_treb.removeRow(j);
                    }

                }

            }
        }
        return nasaoZaBrisanje;
    }

    /**
     * Looks up an existing document header for the number on screen. The flags prva, druga and
     * treca record that a header was already found, so later calls skip that lookup.
     */
    @Override
    public boolean citanje() {
        SystemOut.println("citanje" + sklaid);
        SystemOut.println("citanje******" + prsid);
        // Reads the screen first, so sklaid, prsid, dok and godina hold the current input before
        // the conditions are built.
        saEkrana();

        boolean slogPronadjen2 = false;
        boolean slogPronadjen1 = false;
        if ((vrprom == 1) || (vrprom == 3)) {
            if (!prva) {
                SystemOut.println("citanje1__________________________" + sklaid);
                dodajUslov("SKLAID", sklaid);
                // The year is part of the key only when several years are kept.
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                // Modes 1 and 3 first look for a "TU" document at sklaid. Only this lookup sets
                // prometid.
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);

                CursorTableModel rs = readTab("promet");

                slogPronadjen2 = !rs.isEmpty();
                if (slogPronadjen2) {
                    prva = true;
                    prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
                    opis = slogPronadjen2 ? rs.getStringAtCol("OPIS") : "";
                    // Loads the existing lines and warns that the number is already used.
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");

                }
            }
            if (!druga) {
                // The "TI" lookup runs only when no "TU" header was found. It tries prsid first,
                // then prsid_pp if prs_pp is set. The result goes to prometidDonja.
                if (!prva) {
                    SystemOut.println("citanje2__________________________" + sklaid);
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);

                    CursorTableModel rs = readTab("promet");

                    slogPronadjen1 = !rs.isEmpty();
                    if (slogPronadjen1) {
                        dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                        radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
                        opis = slogPronadjen1 ? rs.getStringAtCol("OPIS") : "";

                        prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
                        druga = true;
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    }
                    if (prs_pp != 0 && !druga) {
                        dodajUslov("SKLAID", prsid_pp);
                        if (Opcije.viseGodina)
                            dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "TI");
                        dodajUslov("DOK", dok);
                        dodajUslov("PRSID", 0);

                        rs = readTab("promet");

                        slogPronadjen1 = !rs.isEmpty();
                        if (slogPronadjen1) {
                            dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                            radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
                            opis = slogPronadjen1 ? rs.getStringAtCol("OPIS") : "";

                            prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
                            druga = true;
                            sumiranjeIzMalproma();
                            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA POLUPROIZVODA SA DATIM BROJEM !");
                        }
                    }

                }
            }

            // Either found header counts as a found record.
            if (prva || druga) {
                slogPronadjen = true;
            }
        }
        // Mode 2 looks for a "PU" document at sklaid that is tied to prsid, then to prsid_pp.
        if (vrprom == 2) {
            if (!treca) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina)
                    dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);

                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                // When nothing is found, prometidDonja, dpo and radnal are reset to 0/null.
                prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                if (slogPronadjen) {
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    // Returns as soon as a transfer header is found, so the prsid_pp lookup does
                    // not overwrite it.
                    return slogPronadjen;
                }
                if (prs_pp != 0 && !treca) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);

                    rs = readTab("promet");
                    slogPronadjen = !rs.isEmpty();
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                    if (slogPronadjen) {
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                        treca = true;
                        return slogPronadjen;
                    }
                }
            }
        }
        return slogPronadjen;
    }

    /**
     * Finds the line whose Rbr matches. The loop does not stop at a match, so if several rows
     * share an Rbr the last one wins. It returns false when none match.
     */
    public boolean citanjeStavke() {
        stavkaPronadjena = false;

        saEkrana();
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                stavkaPronadjena = true;
                prs_treb_pro = treb_pro.getIntAtCol(k, "Skla");
                sifran = treb_pro.getIntAtCol(k, "Artikal");
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                // Outside mode 3, procenatIskoristenja keeps its previous value.
                if(vrprom==3) procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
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
