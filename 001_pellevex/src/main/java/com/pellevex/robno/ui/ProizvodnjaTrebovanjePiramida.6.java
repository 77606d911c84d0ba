package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Screen for production requisition documents. On the posting button it checks for documents that
 * already exist, checks stock and values, and then writes promet headers and promets items. The
 * items come from two row sets: zbir_treb (summed products) and treb_pro (one row per material).
 */
public class ProizvodnjaTrebovanjePiramida extends PrometFrame {

    /**
     * Runs on the MSSQL connection with one parameter. The Id bound to it is the string idw built
     * below, not a numeric promet ID.
     */
    private String SQL_MALALISTA = "SELECT * "
            + " FROM dbo.ErpExpRadniNalog "
            + " WHERE Id = ? ";
    private int godina = 0;
    private int prometid = 0;
    private int prometidDonja = 0;
    private int sifras = 0;
    private int sklaid = 0;
    private int prsid = 0;
    /**
     * Picks the branch. Values 1, 2 and 3 only select which existing documents are looked for
     * before posting. Values 1, 22 and 33 select what gets written.
     */
    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null;
    private int radnal = 0;
    private int proizvodid = 0;
    private int fazaid = 0;

    private String vrsta_skla = "";
    private boolean prva, druga, treca;
    /**
     * Treated as a gross amount that includes tax when the warehouse kind is M. Its tax part and
     * the margin are split off from it in the vrprom 1 branch.
     */
    private double saldoVrijednost = 0.00;
    /**
     * Read by the vrprom 1 branch for the margin base and for IZNVELD. The dorada loop lowers it,
     * and nothing in this method sets it back.
     */
    private double saldoVrijednost1 = 0.00;
    private JButton btnKnjizenje;
    private int nomen_sifra = 0;
    private String nomen_naziv = "";
    private String var_akcija = "";
    private int porezid = 0;
    private JTextField txtDpo, txtRbr;
    /**
     * Summed product rows. The posting code reads the columns Proizvodid, Kol, Vrijednost, IZND
     * and Fazaid by name.
     */
    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    /**
     * Material rows. The posting code reads SKLAID, SIFRAS, Rbr, Nomenid, Norm_Kolicina, Cijena,
     * Vrijednost, Porezid, Proizvodid, Fazaid and Iskoristenost by name.
     */
    CursorTableModel treb_pro;

    /**
     * Handles the report actions and the posting button. Every check comes before the first
     * insert, so a rejected posting writes nothing. Once inserts start, a failed header insert or
     * a failed ID lookup returns on the spot.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        //***** Knjizenje Fik **/
        if (aName.equalsIgnoreCase("Knjiženje Fik")) {
            // The Knjizenje Fik action is handled ahead of unosIspravanDo, so it opens even when
            // the input does not validate. saEkrana comes first so that sifras, godina, dok and
            // dpo hold the current screen values when they are passed on.
            saEkrana();
            Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
            application.showFrame(form);
            return;
        }

        // Every action past this point needs valid input.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        //****************  btnKnjizenje *****************/
        if (aControl == btnKnjizenje) {
            SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
            // For vrprom 1 and 3, posting is refused when a TU in sklaid, a TI in prsid, or a TI
            // in any item warehouse already carries the same dok. Each hit loads the found
            // document onto the screen and returns before anything is written.
            if (vrprom == 1 || vrprom == 3) {
                //****1. provjera da li postoji ulazni u skladiste
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                // All three lookups in this block use the same key shape, SKLAID, GODINA (only
                // with viseGodina), VRPROM, DOK and PRSID 0. The conditions are added again before
                // every read.
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
                    radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //************* 2. provjera da li postoji izlazni iz skladista
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                // This is reached only when no TI was found, so slogPronadjen is false here and
                // prometidDonja is set to 0. An empty treb_pro stops posting for vrprom 1 and 3.
                if (treb_pro.getRowCount() == 0) {
                    prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
                    prva = true;
                    druga = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
                //************* 3. provjera da li postoji izlazni dokument u skladistima stavki iz treb_pro
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    // Rows with SKLAID 0 are not looked up. The lookup uses the row's SKLAID,
                    // while the message shows its SIFRAS.
                    if (treb_pro.getIntAtCol(k, "SKLAID") > 0) {
                        dodajUslov("SKLAID", treb_pro.getIntAtCol(k, "SKLAID"));
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("VRPROM", "TI");
                        dodajUslov("DOK", dok);
                        dodajUslov("PRSID", 0);
                        rs = readTab("promet");
                        slogPronadjen = !rs.isEmpty();
                        if (slogPronadjen == true) {
                            prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                            naEkran();
                            sumiranjeIzMalproma();
                            SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM (Skladiste:"
                                    + treb_pro.getIntAtCol(k, "SIFRAS") + ")!");
                            prva = true;
                            druga = true;
                            SwingUtil.setFocusTo(txtDpo, true);
                            return;
                        }
                    }
                }
            }
            // For vrprom 2 the only check is for a PU in sklaid whose PRSID points at prsid.
            if (vrprom == 2) {
                //****1. provjera da li postoji prenosni dokument
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", dok);
                // The PU key carries prsid as PRSID. This is the same key the vrprom 22 branch
                // writes.
                dodajUslov("PRSID", prsid);
                CursorTableModel rs = readTab("promet");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen == true) {
                    prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
                    dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
                    radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);
                    naEkran();
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                    treca = true;
                    SwingUtil.setFocusTo(txtDpo, true);
                    return;
                }
            }
            //******1. provjera da li ima dovoljno na lageru
            var_akcija = "U";
            // var_akcija is set to U just before this, so it holds that value while kontrolaLagera
            // runs. Any answer other than OK (ignoring case) blocks posting, and that answer is
            // appended to the message.
            String kontrola = kontrolaLagera();
            if (!kontrola.equalsIgnoreCase("OK")) {
                SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            //******2. Kontrola vrijednosti
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (zbir_treb.getDoubleAtCol(i, "Vrijednost") == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER VREDNOST NE MOZE BITI 0 !");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return;
                }
            }

            //***skladiste dorade: stavka iz treb_pro sa skladistem razlicitim od prsid
            int doradaSkladisteID = 0;
            // A dorada warehouse is a treb_pro SKLAID that is above 0 and differs from prsid. When
            // several rows qualify, the last one wins.
            for (int k = 0; k < treb_pro.getRowCount(); k++) {
                if (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid) {
                    doradaSkladisteID = treb_pro.getIntAtCol(k, "SKLAID");
                }
            }
            // The NI, IT and IK documents are written only when a dorada warehouse was found. This
            // happens for every vrprom value that passed the checks.
            if (doradaSkladisteID != 0) {
                ArrayList<Object> paramsDok = new ArrayList();
                paramsDok.add(doradaSkladisteID);
                // The parameters must follow the placeholder order of the where text: SKLAID, then
                // GODINA only with viseGodina, then VRPROM, then PRSID.
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");
                paramsDok.add(0);
                // Each document type gets its own first free DOK within its warehouse, type and
                // PRSID 0. These numbers do not depend on dok.
                int dokNI = PrviSlobodanBrojListener.pronadji(0, null, "PROMET",
                        "DOK", " where  SKLAID=? AND "
                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND PRSID=? ",
                        paramsDok, "DOK");

                paramsDok = new ArrayList();
                paramsDok.add(doradaSkladisteID);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("IT");
                paramsDok.add(0);
                int dokIT = PrviSlobodanBrojListener.pronadji(0, null, "PROMET",
                        "DOK", " where  SKLAID=? AND "
                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND PRSID=? ",
                        paramsDok, "DOK");

                paramsDok = new ArrayList();
                paramsDok.add(prsid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("IK");
                paramsDok.add(0);
                // IK is numbered in prsid, while NI and IT are numbered in the dorada warehouse.
                int dokIK = PrviSlobodanBrojListener.pronadji(0, null, "PROMET",
                        "DOK", " where  SKLAID=? AND "
                        + (Opcije.viseGodina ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND PRSID=? ",
                        paramsDok, "DOK");

                //**NI** dokument u skladistu dorade
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", dokNI);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo);
                dodajUpis("DPOR", dpo);
                dodajUpis("VALUTA", dpo);
                dodajUpis("KOMTID", 0);
                dodajUpis("BR_NAL", radnal);
                dodajUpis("OPIS", "DoradaMES");
                // insertTab reports only success. The new header ID is read back next with the
                // same key values.
                boolean result = insertTab("promet");
                if (result == false) {
                    return;
                }
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", dokNI);
                dodajUslov("PRSID", 0);
                // The key must match the insert exactly, or a different header's ID would be
                // picked up.
                CursorTableModel rs = findCol("promet", "ID");
                result = !rs.isEmpty();
                if (result == false) {
                    return;
                }
                int prometidNI = (result ? rs.getIntAtCol("ID") : 0);

                //**IT** dokument u skladistu dorade
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IT");
                dodajUslov("DOK", dokIT);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo);
                dodajUpis("DPOR", dpo);
                dodajUpis("VALUTA", dpo);
                dodajUpis("KOMTID", 0);
                dodajUpis("BR_NAL", radnal);
                dodajUpis("OPIS", "DoradaMES");
                result = insertTab("promet");
                if (result == false) {
                    return;
                }
                dodajUslov("SKLAID", doradaSkladisteID);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IT");
                dodajUslov("DOK", dokIT);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                result = !rs.isEmpty();
                if (result == false) {
                    return;
                }
                int prometidIT = (result ? rs.getIntAtCol("ID") : 0);

                //**IK** dokument u skladistu prsid
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IK");
                dodajUslov("DOK", dokIK);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo);
                dodajUpis("DPOR", dpo);
                dodajUpis("VALUTA", dpo);
                dodajUpis("KOMTID", 0);
                dodajUpis("BR_NAL", radnal);
                dodajUpis("OPIS", "DoradaMES");
                result = insertTab("promet");
                if (result == false) {
                    return;
                }
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IK");
                dodajUslov("DOK", dokIK);
                dodajUslov("PRSID", 0);
                rs = findCol("promet", "ID");
                result = !rs.isEmpty();
                if (result == false) {
                    return;
                }
                int prometidIK = (result ? rs.getIntAtCol("ID") : 0);

                // Only rows in the chosen dorada warehouse get items. Each such row is written
                // under its own Rbr into all three documents: NI, IT and IK. The result of each
                // promets insert is not checked.
                for (int k = 0; k < treb_pro.getRowCount(); k++) {
                    if (treb_pro.getIntAtCol(k, "SKLAID") == doradaSkladisteID) {
                        // For example, dorada rows worth 30.00 and 20.00 lower saldoVrijednost1 by
                        // 50.00.
                        saldoVrijednost1 -= treb_pro.getDoubleAtCol(k, "Vrijednost");
                        //**NI** stavka
                        dodajUslov("PROMETID", prometidNI);
                        dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                        dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                        dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                        dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(k, "Cijena"));
                        dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(k, "Vrijednost"));
                        dodajUpis("RABAT", 0);
                        dodajUpis("IZNRABAT", 0);
                        dodajUpis("STARA", treb_pro.getDoubleAtCol(k, "Cijena"));
                        dodajUpis("NABCEN", 0);
                        dodajUpis("IZND", 0);
                        dodajUpis("RAZCEN", 0);
                        dodajUpis("IZNRAZD", 0);
                        // NI holds the retail side negated. For example, Cijena 2.50 and
                        // Vrijednost 25.00 give MALCEN -2.50 and IZNMALD -25.00.
                        dodajUpis("MALCEN", treb_pro.getDoubleAtCol(k, "Cijena") * -1);
                        dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(k, "Vrijednost") * -1);
                        dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                        dodajUpis("PDV", 0);
                        dodajUpis("IZPDV", 0);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                        dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                        insertTab("promets");

                        //**IT** stavka
                        dodajUslov("PROMETID", prometidIT);
                        dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                        dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                        dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                        // The IT and IK items carry only quantity, tax ID, product and phase.
                        // Every amount on them is 0.
                        dodajUpis("FAKTCEN", 0);
                        dodajUpis("IZNFAKT", 0);
                        dodajUpis("RABAT", 0);
                        dodajUpis("IZNRABAT", 0);
                        dodajUpis("NABCEN", 0);
                        dodajUpis("IZND", 0);
                        dodajUpis("RAZCEN", 0);
                        dodajUpis("IZNRAZD", 0);
                        dodajUpis("MALCEN", 0);
                        dodajUpis("IZNMALD", 0);
                        dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                        dodajUpis("PDV", 0);
                        dodajUpis("IZPDV", 0);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                        dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                        insertTab("promets");

                        //**IK** stavka
                        dodajUslov("PROMETID", prometidIK);
                        dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                        dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                        dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                        dodajUpis("FAKTCEN", 0);
                        dodajUpis("IZNFAKT", 0);
                        dodajUpis("RABAT", 0);
                        dodajUpis("IZNRABAT", 0);
                        dodajUpis("NABCEN", 0);
                        dodajUpis("IZND", 0);
                        dodajUpis("RAZCEN", 0);
                        dodajUpis("IZNRAZD", 0);
                        dodajUpis("MALCEN", 0);
                        dodajUpis("IZNMALD", 0);
                        dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                        dodajUpis("PDV", 0);
                        dodajUpis("IZPDV", 0);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                        dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                        insertTab("promets");
                    }
                }

            }
            // This writes a TU in sklaid from zbir_treb and a TI in prsid from treb_pro, then
            // reports the total charged quantity back to the work order.
            if (vrprom == 1) {

                double izpdvw = 0;
                double razcenw = 0;
                double pompdv = 0;
                double pomiznd = 0;

                // The tax rate comes from the Proizvodid read without a row index, and it is
                // applied to every zbir_treb row. A missing nomen row gives porezid 0, and a
                // missing porez row gives pdv 0, which leaves nothing to split off.
                dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
                CursorTableModel rs = readTab("nomen");
                porezid = (!rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0);
                dodajUslov("ID", porezid);
                CursorTableModel porez = readTab("porez");
                double pdv = (!porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0);
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    // This is the tax contained in a gross amount. For example, saldoVrijednost
                    // 121.00 and pdv 21 give 121 * 21 / 121 = 21.00.
                    izpdvw = NumberUtil.round(saldoVrijednost * pdv / (100 + pdv), 2);
                    // This is the margin percent over saldoVrijednost1. For example, 100 * (121.00
                    // - 21.00 - 80.00) / 80.00 = 25.00. The division is done in double, so a
                    // saldoVrijednost1 of 0 does not throw.
                    razcenw = NumberUtil.round(100 * (saldoVrijednost - izpdvw - saldoVrijednost1) / (saldoVrijednost1), 2);
                }

                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        // Outside warehouse kind M, pompdv and pomiznd stay 0.
                        pompdv = NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100 + pdv), 2);
                        // For example, Vrijednost 60.50 and pdv 21 give pompdv 10.50. With razcenw
                        // 25 that gives pomiznd (60.50 - 10.50) / 1.25 = 40.00.
                        pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + (razcenw / 100)), 2);
                    }
                    SystemOut.println("*pomiznd------" + pomiznd);

                    //****1. TU dokument u skladistu sklaid za stavke iz zbir_treb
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
                    // The sum at the end of this branch selects only TU headers with OPIS MES. If
                    // this value changes, those documents drop out of the work order total.
                    dodajUpis("OPIS", "MES");
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    // The header key does not depend on i. Every zbir_treb row attaches to the ID
                    // that this key lookup returns.
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    // zbir_treb items are numbered from 1 in row order. treb_pro items keep their
                    // own Rbr.
                    dodajUslov("RBR", i + 1);
                    SystemOut.println("KNJIZENJE1" + prometid1 + "-" + i);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // In this branch the amounts come from Vrijednost, and the unit prices are
                    // Vrijednost / Kol.
                    if (Opcije.apoteka == false && !vrsta_skla.equalsIgnoreCase("M")) {
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol")));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol")));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    } else {
                        // With warehouse kind M, the purchase amount is pomiznd. Otherwise, for
                        // example with apoteka set, it is Vrijednost.
                        dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
                        dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                        dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
                    }
                    // IZNVELD is written on the first item only, so the rounded saldoVrijednost1
                    // appears once per posting and not once per row.
                    if (i == 0) {
                        dodajUpis("IZNVELD", NumberUtil.round(saldoVrijednost1, 2));
                    }
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("RAZCEN", (vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0));
                    // For example, 60.50 - 10.50 - 40.00 = 10.00. The tax part, the margin and the
                    // purchase amount add back up to Vrijednost.
                    dodajUpis("IZNRAZD", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0));
                    // Kol is a double. A row with Kol 0 gives an infinite or NaN unit price
                    // instead of an exception.
                    dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
                    dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
                    dodajUpis("POREZID", 0);
                    dodajUpis("PDV", pdv);
                    dodajUpis("IZPDV", (vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
                    insertTab("promets");
                }

                //****2. TI dokument u skladistu prsid za stavke iz treb_pro
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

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
                    dodajUpis("OPIS", "MES");
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", treb_pro.getDoubleAtCol(k, "Rbr"));
                    dodajUpis("NOMENID", treb_pro.getIntAtCol(k, "Nomenid"));
                    dodajUpis("KOL", treb_pro.getDoubleAtCol(k, "Norm_Kolicina"));
                    // Rows from a warehouse other than prsid keep their quantity on the TI but get
                    // 0 for every amount. This is the same test used to find the dorada warehouse.
                    dodajUpis("FAKTCEN", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Cijena")));
                    dodajUpis("IZNFAKT", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Vrijednost")));
                    dodajUpis("RABAT", 0);
                    dodajUpis("IZNRABAT", 0);
                    dodajUpis("NABCEN", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Cijena")));
                    dodajUpis("IZND", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Vrijednost")));
                    dodajUpis("RAZCEN", 0);
                    dodajUpis("IZNRAZD", 0);
                    dodajUpis("MALCEN", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Cijena")));
                    dodajUpis("IZNMALD", (treb_pro.getIntAtCol(k, "SKLAID") > 0 && treb_pro.getIntAtCol(k, "SKLAID") != prsid ? 0 : treb_pro.getDoubleAtCol(k, "Vrijednost")));
                    dodajUpis("POREZID", treb_pro.getDoubleAtCol(k, "Porezid"));
                    dodajUpis("PDV", 0);
                    dodajUpis("IZPDV", 0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("PROIZVODID", treb_pro.getIntAtCol(k, "Proizvodid"));
                    dodajUpis("FAZAID", treb_pro.getIntAtCol(k, "Fazaid"));
                    insertTab("promets");
                }

                //***upis ukupno zaduzene kolicine u radni nalog (MSSQL)
                String idw = godina + TextUtil.padLeft(sifras + "", 2, "0") + radnal;
                ArrayList<Object> paramsMala = new ArrayList();
                paramsMala.add(idw);
                // This read goes to MSSQL, while the promet and nomen reads use the default
                // connection.
                pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala, "MSSQL");
                // Every product row of the work order writes to the same Id idw.
                for (int l = 0; l < pom_radnal.getRowCount(); l++) {

                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", pom_radnal.getIntAtCol(l, "Proizvod"));
                    rs = readTab("nomen");
                    proizvodid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                    nomen_sifra = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
                    nomen_naziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

                    dodajUslov("PROIZVODID", proizvodid);
                    dodajUslov("SIFRA", 1);//fiksno 1
                    rs = readTab("faza");
                    fazaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

                    ArrayList<Object> params = new ArrayList();
                    params.add(sklaid);
                    // GODINA is always bound here, even when viseGodina is off, because the query
                    // text always filters on it.
                    params.add(godina);
                    params.add(radnal);
                    params.add(proizvodid);
                    // The condition on PS.NOMENID turns the outer join into an inner one. Only TU
                    // items with OPIS MES from this work order and product are summed.
                    String sql = "select sum(PS.KOL)KOL from promet P left outer join promets PS ON P.ID=PS.PROMETID "
                            + " WHERE P.SKLAID=? AND P.GODINA=? AND P.VRPROM='TU' AND P.BR_NAL=? AND P.OPIS='MES' AND PS.NOMENID=? ";
                    CursorTableModel pom_zaduzeno = DataCollector.vratiKursorZa(sql, params);
                    // An aggregate without GROUP BY always returns one row, so this test does not
                    // skip products with nothing posted. In that case KOL is NULL.
                    if (!pom_zaduzeno.isEmpty()) {
                        dodajUslov("Id", idw);
                        dodajUpis("UkupnoZaduzeno", pom_zaduzeno.getDoubleAtCol("KOL"));
                        insertTab("ErpExpRadniNalog", true, "MSSQL");
                    }

                }
            }

            // This writes a PU in sklaid and a PI in prsid. Both carry the same dok, and each
            // one's PRSID names the other warehouse. The existing-document checks above do not
            // cover vrprom 22.
            if (vrprom == 22) {
                //***PU dokument u skladistu sklaid
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    // The PU carries prsid as PRSID. The mirrored PI below carries sklaid, which
                    // lets the two sides be matched.
                    dodajUslov("PRSID", prsid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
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

                //***PI dokument u skladistu prsid
                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    // This is the mirror of the PU key: the warehouse and PRSID are swapped.
                    dodajUslov("PRSID", sklaid);
                    dodajUpis("DPO", dpo);
                    dodajUpis("DPOR", dpo);
                    dodajUpis("VALUTA", dpo);
                    dodajUpis("KOMTID", 0);
                    dodajUpis("BR_NAL", radnal);
                    SystemOut.println("KNJIZENJE2" + dpo + k);
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", sklaid);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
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
            // The direction here is the reverse of vrprom 1. The TU in sklaid gets the treb_pro
            // rows, and the TI in prsid gets the zbir_treb rows. The existing-document checks
            // above do not cover vrprom 33.
            if (vrprom == 33) {

                for (int k = 0; k < treb_pro.getRowCount(); k++) {

                    //****1. TU dokument u skladistu sklaid za stavke iz treb_pro
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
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
                    // No OPIS is written on this TU. That keeps it out of the MES sum that feeds
                    // the work order total.
                    boolean result = insertTab("promet");
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TU");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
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

                //****2. TI dokument u skladistu prsid za stavke iz zbir_treb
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
                    if (result == false) {
                        return;
                    }
                    dodajUslov("SKLAID", prsid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "TI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", 0);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (result == false) {
                        return;
                    }
                    int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
                    dodajUslov("PROMETID", prometid1);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
                    dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
                    // Every unit price on this TI is Vrijednost / Kol, so a row with Kol 0 behaves
                    // as described for the vrprom 1 branch.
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
            // This message is shown once every header insert and ID lookup has succeeded. Item
            // insert results are not checked before it.
            JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
        }
    }

}
