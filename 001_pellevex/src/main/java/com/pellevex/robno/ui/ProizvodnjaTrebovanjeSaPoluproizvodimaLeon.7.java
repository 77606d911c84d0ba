package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Frame that posts a production requisition with semi-finished products. It checks that the
 * document number is free, checks stock, then writes promet headers and promets items according to
 * vrprom.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {

    private int godina = 0;
    private int prometid = 0;
    private int prometidDonja = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int prs_pp = 0; // 0 - normalan rezim, inace se teretilo skladiste poluproizvoda
    private int prsid_pp = 0; // prsid na kom se teretilo skladiste poluproizvoda
    /**
     * This selects the posting mode: 1 and 3 post TU and TI documents, and 2 posts PU and PI
     * transfer pairs.
     */
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    /**
     * The value M makes the vrprom 1 TU items split gross value into VAT, margin and cost.
     */
    private String vrsta_skla = "";
    private boolean prva, druga, treca;
    private double saldoVrijednost = 0;
    private double saldoVrijednost1 = 0;
    private JButton btnKnjizenje;
    private String var_akcija = "";
    private int porezid = 0;
    private String opis = "";
    private JTextField txtDpo;
    private JTextField txtRbr;
    /**
     * One row per product, read through Proizvodid, Kol, Vrijednost, Porezid and Fazaid.
     */
    CursorTableModel zbir_treb;
    /**
     * Requisition lines, read through SKLAID_PRS, Rbr, Nomenid, Norm_Kolicina, Cijena, Vrijednost,
     * Porezid, Proizvodid, Fazaid and, for vrprom 3, Iskoristenost.
     */
    CursorTableModel treb_pro;

    // Provjerava postojanje dokumenata i lager, pa knjizi promet i stavke prometa.
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // The Fik posting path runs before unosIspravanDo. It opens Knjizenje for document type TU
        // with the values taken from the screen, without any of the checks below.
        if (aName.equalsIgnoreCase("Knjiženje Fik")) {
            saEkrana();
            Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
            application.showFrame(form);
            return;
        }

        // Every path below, both the checks and the posting, requires valid input for the pressed
        // control.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // KONTROLA POSTOJANJA ULAZNOG DOKUMENTA
            if (vrprom == 1 || vrprom == 3) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    // GODINA is part of the key only when Opcije.viseGodina is on. Otherwise the
                    // document number is matched across all years.
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel trans = readTab("promet");
                slogPronadjen = !trans.isEmpty();
                if (slogPronadjen) {
                    prometid = trans.getIntAtCol("ID");
                    dpo = trans.getDateAtCol("DPO");
                    radnal = trans.getIntAtCol("BR_NAL");
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // KONTROLA POSTOJANJA IZLAZNOG DOKUMENTA
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                trans = readTab("promet");
                slogPronadjen = !trans.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = trans.getIntAtCol("ID");
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // KONTROLA POSTOJANJA IZLAZNOG DOKUMENTA NA SKLADISTU POLUPROIZVODA
                if (prs_pp != 0) {
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    trans = readTab("promet");
                    slogPronadjen = !trans.isEmpty();
                    if (slogPronadjen) {
                        prometidDonja = trans.getIntAtCol("ID");
                        naEkran();
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI NA SKLADIŠTU POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        prva = true;
                        druga = true;
                        SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
                // This is reached only when none of the duplicate checks found a record. Without
                // treb_pro rows there is nothing to post as output, so posting is refused.
                if (treb_pro.getRowCount() == 0) {
                    // Every earlier branch that found a record returned, so slogPronadjen is false
                    // here and prometidDonja becomes 0.
                    prometidDonja = slogPronadjen ? trans.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            // For vrprom 2 the transfer is checked as PU on sklaid with PRSID prsid. When prs_pp
            // is set it is also checked with PRSID prsid_pp.
            if (vrprom == 2) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel trans = readTab("promet");
                slogPronadjen = !trans.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = trans.getIntAtCol("ID");
                    dpo = trans.getDateAtCol("DPO");
                    radnal = trans.getIntAtCol("BR_NAL");
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // KONTROLA POSTOJANJA PRENOSNOG IZ SKLADISTA POLUPROIZVODA
                if (prs_pp != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);
                    trans = readTab("promet");
                    slogPronadjen = !trans.isEmpty();
                    if (slogPronadjen) {
                        prometidDonja = trans.getIntAtCol("ID");
                        dpo = trans.getDateAtCol("DPO");
                        radnal = trans.getIntAtCol("BR_NAL");
                        naEkran();
                        sumiranjeIzMalproma();
                        SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI IZ SKLADIŠTA POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        treca = true;
                        SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
            }
            // INICIJALIZACIJA VARIJABLI
            var_akcija = "U";
            //KONTROLA LAGERA
            String kontrola = kontrolaLagera();
            // kontrolaLagera returns OK when the stock allows the posting. Any other text is
            // appended to the message and nothing is posted.
            if (!kontrola.equalsIgnoreCase("OK")) {
                SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            // KNJIZENJE ULAZNOG I IZLAZNIH DOKUMENATA
            if (vrprom == 1) {
                double izpdvw = 0, razcenw = 0, pompdv = 0, pomiznd = 0, pdv = 0;
                // pdv is a single rate. It comes from the tax of the product read from zbir_treb
                // without a row index, and it is applied to every row below.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel nomen = readTab("nomen");
                porezid = !nomen.isEmpty() ? nomen.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                pdv = !porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0;
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    // With vrsta_skla M the total saldoVrijednost is treated as gross. izpdvw is
                    // the VAT inside it, and razcenw is the margin in percent over
                    // saldoVrijednost1. Example: saldoVrijednost 120, pdv 20 and saldoVrijednost1
                    // 80 give izpdvw 20 and razcenw 100*(120-20-80)/80 = 25. saldoVrijednost1 must
                    // be non-zero here.
                    izpdvw = NumberUtil.round(saldoVrijednost * pdv / (100 + pdv), 2);
                    razcenw = NumberUtil.round(100 * (saldoVrijednost - izpdvw - saldoVrijednost1) / saldoVrijednost1, 2);
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        // Each row's Vrijednost is split the same way, using the document-wide
                        // razcenw. Example: Vrijednost 60 gives pompdv 10 and pomiznd (60-10)/1.25
                        // = 40, which leaves 10 for IZNRAZD. For other warehouse kinds both values
                        // stay 0, because they are declared outside the loop.
                        pompdv = NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100 + pdv), 2);
                        pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + razcenw / 100), 2);
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + i);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    // A failed header insert returns at once. Later rows are then not posted and
                    // the completion message is never shown.
                    if (!result) {
                        return;
                    }
                    // The header key is built again for findCol, so the ID read belongs to the
                    // promet header with this SKLAID, VRPROM, DOK and PRSID. The items are linked
                    // to that header through PROMETID.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    // This local prometid shadows the field, so the field keeps the value found by
                    // the duplicate check.
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    // Items from zbir_treb are numbered 1, 2, 3 by position, while items from
                    // treb_pro keep their own Rbr column.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    // Kol is the divisor for the unit prices below, so a row with Kol 0 gives an
                    // infinite or NaN price.
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // Inside this branch vrsta_skla is never M, so every ternary below takes
                    // Vrijednost. The else branch covers M and the apoteka option, and only M uses
                    // pomiznd there.
                    if (!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    } else {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    }
                    // IZNVELD carries the whole saldoVrijednost1. It is written on the first item
                    // only, so the document total is not repeated on every row.
                    if (i == 0) {
                        dodajUpis("IZNVELD", NumberUtil.round(saldoVrijednost1, 2));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0);
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
                // Each treb_pro row opens a TI header on its own source warehouse SKLAID_PRS. Rows
                // from different warehouses therefore land in separate documents with the same
                // DOK.
                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // KNJIZENJE PRENOSNIH DOKUMENATA
            if (vrprom == 2) {
                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }

                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    SystemOut.println("KNJIZENJE2" + dpo + i);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // KNJIZENJE ULAZA STAVKI TREBOVANJA
            if (vrprom == 3) {
                for (int i = 0; i < treb_pro.getRowCount(); i++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + i);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    // This is always true inside this block, so PROCISKORISTENJA is written only
                    // on vrprom 3 items.
                    if (vrprom == 3) {
                        dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(i, "Iskoristenost"));
                    }
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
                // IZLAZ PROIZVODA
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    // Product output leaves prsid at the unit price Vrijednost / Kol, with no VAT
                    // or margin split.
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    dodajUpis("OPIS", opis);
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel res = findCol("promet", "ID");
                    if (res.isEmpty()) {
                        return;
                    }
                    int prometid = res.getIntAtCol("ID");
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("FAKTCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }
            }
            // This is shown only when every loop finished without an early return.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }

}
