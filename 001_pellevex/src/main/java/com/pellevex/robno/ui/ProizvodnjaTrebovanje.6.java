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
 * Frame that posts one document as paired promet headers and promets lines. vrprom chooses the
 * pairing: 1 and 3 give "TU" on sklaid with "TI" on prsid, and 2 gives "PU" on sklaid with "PI" on
 * prsid.
 */
public class ProizvodnjaTrebovanje extends PrometFrame {

    private int godina = 0;
    private int prometid = 0;
    private int prometidDonja = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private String vrsta_skla = "";
    private boolean prva;
    private boolean druga;
    private boolean treca;
    /**
     * Both are read only by the vrprom 1 "M" split and by IZNVELD.
     */
    private double saldoVrijednost = 0.00;
    private double saldoVrijednost1 = 0.00;
    private JButton btnKnjizenje;
    private String var_akcija = "";
    private int porezid = 0;
    private JTextField txtDpo;
    private JTextField txtRbr;
    /**
     * zbir_treb rows supply Proizvodid, Fazaid, Kol and Vrijednost. treb_pro rows supply Rbr,
     * Nomenid, Norm_Kolicina, Cijena, Vrijednost, Porezid, Proizvodid, Fazaid and Iskoristenost.
     */
    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // This label skips unosIspravanDo and opens the posting form for the "TU" document with
        // number dok.
        if (aName.equalsIgnoreCase("Knjiženje Fik")) {
            saEkrana();
            Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
            application.showFrame(form);
            return;
        }
        // When validation fails the method exits with no further message.
        if (unosIspravanDo(aControl) == false) return;
        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // For vrprom 1 and 3 both halves are checked before anything is written: "TU" on
            // sklaid and "TI" on prsid with the same DOK. If either one exists, it is shown and
            // posting stops.
            if (vrprom == 1 || vrprom == 3) {
                dodajUslov("SKLAID", sklaid);
                // GODINA is part of the document key only when viseGodina is set. Every lookup and
                // insert below adds it under the same condition, so all the keys agree.
                if (Opcije.viseGodina == true) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                // An existing document replaces prometid, dpo and radnal with its own ID, DPO and
                // BR_NAL before it is shown, and focus goes back to the date field.
                if (slogPronadjen == true) {
                    prometid = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen == true ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen == true ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // This check runs only when no "TU" document was found, and it looks on prsid.
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina == true) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // This is reached only when no "TI" was found, so slogPronadjen is false and
                // prometidDonja becomes 0. An empty treb_pro blocks posting for both vrprom 1 and
                // 3, since both write it.
                if (treb_pro.getRowCount() == 0) {
                    prometidDonja = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            // For vrprom 2 only the "PU" half is checked, keyed additionally on PRSID = prsid.
            if (vrprom == 2) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina == true) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = slogPronadjen == true ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen == true ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen == true ? rs.getIntAtCol("BR_NAL") : 0;
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            var_akcija = "U";
            // The stock check runs after the duplicate checks and before any insert. Any answer
            // other than "OK" (case ignored) is appended to the message, and nothing is written.
            String kontrola = kontrolaLagera();
            if (!kontrola.equalsIgnoreCase("OK")) {
                SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            if (vrprom == 1) {
                double izpdvw = 0.00;
                double razcenw = 0.00;
                double pompdv = 0.00;
                double pomiznd = 0.00;
                // The tax rate is looked up once and applied to every row. A missing nomen row
                // gives porezid 0, and a missing porez row gives pdv 0, which makes every VAT
                // share 0.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel rs = readTab("nomen");
                porezid = !rs.isEmpty() == true ? rs.getIntAtCol("POREZID") : 0;
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                double pdv = !porez.isEmpty() == true ? porez.getDoubleAtCol("PROCENAT") : 0.00;
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    // For "M" stores saldoVrijednost is treated as a VAT-inclusive total. izpdvw
                    // takes out the VAT share, and razcenw is the margin over saldoVrijednost1 in
                    // percent. With saldoVrijednost 117, pdv 17 and saldoVrijednost1 80, izpdvw is
                    // 17.00 and razcenw is 100 * (117 - 17 - 80) / 80 = 25.00. saldoVrijednost1 is
                    // the divisor, so it must be nonzero for a finite margin.
                    izpdvw = NumberUtil.round(saldoVrijednost * pdv / (100.00 + pdv), 2);
                    razcenw = NumberUtil.round(100.00 * (saldoVrijednost - izpdvw - saldoVrijednost1) / (saldoVrijednost1), 2);
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        // Each row is split the same way. With Vrijednost 58.5, pdv 17 and razcenw
                        // 25, pompdv is 8.50 and pomiznd is (58.5 - 8.5) / 1.25 = 40.00, which
                        // leaves 10.00 for IZNRAZD. Outside "M" both stay 0 for every row.
                        pompdv = NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100.00 + pdv), 2);//PDV U VRIJEDNOSTI
                        pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1.00 + (razcenw / 100)), 2);//IZNOS BEZ PDV i razlike u cijeni.
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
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
                    // A new promet header is inserted on every pass under the same key, and the ID
                    // for this row's promets line is read back by that key. The conditions of the
                    // lookup must stay identical to those of the insert. On failure the method
                    // returns without a message, and rows written in earlier passes are not undone
                    // here.
                    boolean result1 = insertTab("promet");
                    if (result1 == false) return;

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    // zbir_treb rows are numbered from 1 by their position, while treb_pro rows
                    // carry their own Rbr.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid1 + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    if (Opcije.apoteka == true || vrsta_skla.equalsIgnoreCase("M")) {
                        // For apoteka or "M" stores the unit prices are amount / Kol. With "M" the
                        // amount is pomiznd, which is net of VAT and margin; otherwise it is
                        // Vrijednost. A Kol of 0 gives a non-finite price.
                        dodajUpis("FAKTCEN", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") == true ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    } else {
                        dodajUpis("FAKTCEN", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                        dodajUpis("IZND", vrsta_skla.equalsIgnoreCase("M") == true ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    }
                    // The whole saldoVrijednost1, rounded to 2 places, is written on line 1 only,
                    // so the total is recorded once per document and not repeated on every row.
                    if (i == 0) {
                        dodajUpis("IZNVELD", (NumberUtil.round(saldoVrijednost1, 2)));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", vrsta_skla.equalsIgnoreCase("M") == true ? razcenw : 0.00);
                    // IZNRAZD is whatever remains after VAT and the net amount, so for "M" the
                    // row's IZND + IZPDV + IZNRAZD always equals its Vrijednost, as in 40 + 8.5 +
                    // 10 = 58.5.
                    dodajUpis("IZNRAZD", vrsta_skla.equalsIgnoreCase("M") == true ? (zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd) : 0.00);
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", pdv);                               //PDV je stopa PDV
                    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") == true ? pompdv : 0.00); //IZNOS PDV u IZPDV

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));

                    insertTab("promets");
                }
                // treb_pro lines go out of prsid as "TI" at their own Cijena and Vrijednost, with
                // PDV and IZPDV always 0.
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");                              //Ažuriranje tabele PROMET
                    if (result1 == false) return;
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");                                      //Dohvata ID
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }
            }
            if (vrprom == 2) {           //Knjiženje ako je PRENOSNICA
                // A transfer is written twice from the same treb_pro rows: first as "PU" on
                // sklaid, then as "PI" on prsid.
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");
                    if (result1 == false) return;
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();               //Dohvata ID
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;

                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    // PRSID names sklaid here, mirroring the "PU" header that names prsid, so each
                    // side of the transfer points to the other store under the same DOK.
                    dodajUslov("PRSID", sklaid);

                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    SystemOut.println("KNJIZENJE2" + dpo + k);
                    boolean result1 = insertTab("promet");
                    if (result1 == false) return;
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);

                    CursorTableModel rs = findCol("promet", "ID");            //Dohvata ID
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }
            }
            // This is the reverse of vrprom 1. treb_pro rows go in on sklaid as "TU", zbir_treb
            // rows go out of prsid as "TI", and no VAT or margin split is made.
            if (vrprom == 3) {
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    SystemOut.println("KNJIZENJE1" + dpo + k);

                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result1 = insertTab("promet");                              //Ažuriranje tabele PROMET
                    if (result1 == false) return;
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    SystemOut.println("KNJIZENJE1" + prometid1 + "-" + k);
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    if (vrprom == 3) {
                        dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(k, "Iskoristenost"));
                    }
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZND", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                    dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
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
                    boolean result1 = insertTab("promet");                              //Ažuriranje tabele PROMET
                    if (result1 == false) return;
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina == true) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);

                    CursorTableModel rs = findCol("promet", "ID");                     //Dohvata ID
                    boolean result = !rs.isEmpty();
                    if (result == false) return;
                    int prometid1 = result == true ? rs.getIntAtCol("ID") : 0;
                    dodajUslov("PROMETID", prometid1);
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
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);

                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }

            }
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }
}
