package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Posting of a production requisition with semi-finished products: it checks the existing
 * documents and stock, then writes the outgoing and incoming movements for the chosen posting type.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {

    private int godina = 0;//---> promet tabela
    private int prometid = 0;
    private int prometidDonja = 0;//--->Za promet u donjem delu gdje se unose sirovine
    private int sifras = 0; //---> promet tabela  varijabla za sifru firme    
    private int sklaid = 0;
    private int prsid = 0;
    /**
     * When nonzero, the duplicate checks also look at prsid_pp.
     */
    private int prs_pp = 0;
    private int prsid_pp = 0;
    private int vrprom = 0;
    private int dok = 0;//---> promet tabela  varijabla broja dokumenta
    private java.util.Date dpo = null;//---> promet tabela  
    private int radnal = 0;//---> promet tabela 
    private String vrsta_skla = "";//---> vrprom tabela
    /**
     * Totals used only for 'M' stores in type 1: the first as the gross value, the second as the
     * base of the margin percentage.
     */
    private double saldoVrijednost = 0d;
    private double saldoVrijednost1 = 0d;
    private JButton btnKnjizenje;
    private String var_akcija = "";
    private int porezid = 0;
    private JTextField txtDpo;
    private JTextField txtRbr;
    com.pellevex.basetools.table.CursorTableModel zbir_treb;
    com.pellevex.basetools.table.CursorTableModel treb_pro;//--->Za promet u donjem delu gdje se unose sirovine

    @Override
    public void printPressed(Component aControl, String aName, String aReport) { // ----------- KLIK NA STAMPANJE U MENIJU I NA TOOLBARU -------------
        // saEkrana runs before the form is built, because the form receives sifras, godina, dok
        // and dpo as they stand after the call. This branch skips the input check below.
        if (aName.equalsIgnoreCase("Knjiženje Fik")) { // ------- ISPISI --------

            saEkrana();

            com.pellevex.osnova.registri.Knjizenje form = new com.pellevex.osnova.registri.Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);

            application.showFrame(form);
            return;
        }


        // Input is checked before any duplicate check or posting. If it fails, nothing is read or
        // written.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Each posting type writes different movements. 1: products enter sklaid as TU and
        // materials leave their own stores as TI. 2: transfers PU into sklaid paired with PI out
        // of each source store. 3: materials enter sklaid as TU and products leave prsid as TI.
        // Any other vrprom value skips the duplicate checks and every loop but still runs the
        // stock check and shows the completion message.
        if (aControl == btnKnjizenje) { // ------- KNJIZENJE ----------
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // Types 1 and 3 refuse a document number that already exists as TU on sklaid, or as TI
            // on prsid or on prsid_pp. In each case the existing header is shown on screen and
            // nothing is written.
            if (vrprom == 1 || vrprom == 3) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                com.pellevex.basetools.table.CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                // On a duplicate, the existing header's ID, date and order number replace the
                // current fields before naEkran shows them.
                if (slogPronadjen) {
                    prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");

                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //ukoliko je zapisan polu-proizvod, izlazni dokument je na prsid_pp, pa provjeram i za to
                if (prs_pp != 0) {
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = readTab("promet");
                    slogPronadjen = !rs.isEmpty();
                    if (slogPronadjen) {
                        prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                        naEkran();
                        sumiranjeIzMalproma();
                        com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI NA SKLADIŠTU POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
                // Nothing is posted when there are no material rows, because the outgoing document
                // would be empty.
                if (treb_pro.getRowCount() == 0) { // --> ukoliko nemam podatke za donju tabelu 
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }

            // For transfers, the duplicate check is on a PU header in sklaid whose PRSID is the
            // source store, first prsid and then prsid_pp.
            if (vrprom == 2) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                com.pellevex.basetools.table.CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen) {
                    prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //ukoliko je zapisan polu-proizvod, provjeram i prenosni dokument prema prsid_pp
                if (prs_pp != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid_pp);
                    rs = readTab("promet");
                    slogPronadjen = !rs.isEmpty();
                    if (slogPronadjen) {
                        prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
                        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
                        radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
                        naEkran();
                        sumiranjeIzMalproma();
                        com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI IZ SKLADIŠTA POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
                        com.pellevex.util.SwingUtil.setFocusTo(txtDpo, true);
                        return;
                    }
                }
            }
            var_akcija = "U"; // oznaka akcije za kontrolu lagera pri unosu
            // The stock check runs after the duplicate checks and before any insert. If it fails,
            // nothing is written. It passes only when the returned text equals "OK" in any letter
            // case; any other text is appended to the message shown to the user.
            String kontrola = kontrolaLagera();
            if (!kontrola.equalsIgnoreCase("OK")) { //--->metoda za kontrolu postojecih kolicina na skladistu
                com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                com.pellevex.util.SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            if (vrprom == 1) {
                double izpdvw = 0d;
                double razcenw = 0d;
                double pompdv = 0d;
                double pomiznd = 0d;
                // The tax rate is looked up only once, for the Proizvodid read without a row
                // index, and that single pdv is applied to every zbir_treb row below. If the
                // product or its tax record is not found, pdv is 0.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                com.pellevex.basetools.table.CursorTableModel rs = readTab("nomen");
                porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                com.pellevex.basetools.table.CursorTableModel porez = readTab("porez");
                double pdv = !porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0d;
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    // For an 'M' store, saldoVrijednost is treated as a gross amount that includes
                    // VAT. izpdvw is the VAT part of it, and razcenw is the margin in percent over
                    // saldoVrijednost1. Example: saldoVrijednost 120, pdv 20 and saldoVrijednost1
                    // 80 give izpdvw = 120*20/120 = 20 and razcenw = 100*(120-20-80)/80 = 25.
                    izpdvw = com.pellevex.util.NumberUtil.round((saldoVrijednost * pdv) / (100 + pdv), 2);
                    razcenw = com.pellevex.util.NumberUtil.round(100 * (saldoVrijednost - izpdvw - saldoVrijednost1) / saldoVrijednost1, 2);
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        // Each row is split the same way as the totals. Example: Vrijednost 60,
                        // pdv 20 and razcenw 25 give pompdv = 60*20/120 = 10 and pomiznd =
                        // (60-10)/1.25 = 40. For stores other than 'M', pompdv and pomiznd stay 0.
                        pompdv = com.pellevex.util.NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv) / (100 + pdv), 2);
                        pomiznd = com.pellevex.util.NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + (razcenw / 100)), 2);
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
                    boolean result = insertTab("promet");
                    // Stops at the first failed header insert or lookup without any message.
                    // Headers and rows already written by earlier iterations or earlier loops are
                    // kept, and the completion message is not shown.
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
                    // insertTab only reports success or failure, so the new header's ID is found
                    // by searching promet on the same key that was used for the insert. The key
                    // must match it exactly, or the rows attach to a different header or the
                    // lookup finds none.
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    // Product rows are numbered 1, 2, 3… in loop order, while material rows keep
                    // the Rbr value from treb_pro.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
                    // A missing expiry date is written as 01.01.0001, so ROK_TRAJANJA is never
                    // left empty.
                    dodajUpis("ROK_TRAJANJA", zbir_treb.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : zbir_treb.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // Pharmacy mode or an 'M' store prices the row from its value. For 'M' the net
                    // value pomiznd is used, so FAKTCEN and NABCEN are pomiznd / Kol. Otherwise
                    // Vrijednost / Kol is used.
                    if (com.pellevex.basetools.db.Opcije.apoteka || vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    } else {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    }
                    // IZNVELD is added only for the first row (i == 0), as the rounded total
                    // saldoVrijednost1.
                    if (i == 0) {
                        dodajUpis("IZNVELD", com.pellevex.util.NumberUtil.round(saldoVrijednost1, 2));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    // RAZCEN is the single margin percentage razcenw, shared by all rows of the
                    // document.
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0);
                    // For 'M' this is the margin amount left after VAT and the net value are taken
                    // out of the row value. In the example above it is 60 - 10 - 40 = 10.
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
                // Materials are issued from the store given in each row's SKLAID_PRS, not from
                // prsid, so every row is filed under the TI header of its own store.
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
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    // The quantity written is the Razduzenje column, and all three prices come
                    // from Cijena. PDV and IZPDV are 0 for material rows.
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("RABAT", 0);//--->metoda dodaj upis metod se koristi za cuvanje podataka tek pri unosu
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
            }
            // All PU rows into sklaid are written before any PI row. Each PU header carries the
            // source store in PRSID, and the matching PI header in that source store carries
            // sklaid in PRSID. Both share dok. If the PI loop stops early, the PU rows stay
            // written.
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
            }
            // Type 3 reverses the direction of type 1: the treb_pro materials are received into
            // sklaid as TU, and the zbir_treb products are then issued from prsid as TI.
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
                    SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                    dodajUpis("SERIJA", treb_pro.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", treb_pro.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : treb_pro.getDateAtCol(i, "Rok"));
                    // This check is always true inside this block. Only type 3 rows carry the
                    // Iskoristenost percentage.
                    if (vrprom == 3) {
                        dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(i, "Iskoristenost"));
                    }
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Razduzenje"));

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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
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
                    com.pellevex.basetools.table.CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid;
                    prometid = result ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
                    dodajUpis("ROK_TRAJANJA", zbir_treb.getDateAtCol(i, "Rok") == null ? com.pellevex.util.Util.strToDate("01.01.0001") : zbir_treb.getDateAtCol(i, "Rok"));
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
                    insertTab("promets");//---> nije dovoljno samo koristiti dodajUpis da bih u tabelu upisala podatke
                }
            }
            // The results of the row inserts into promets are not checked, so this message appears
            // once every header insert and lookup has succeeded.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje",
                    JOptionPane.WARNING_MESSAGE);

        }
    }
}
