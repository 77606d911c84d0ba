package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Browser;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.osnova.registri.KnjizenjeDragstes;
import com.pellevex.osnova.ui.DialogSkladista;
import com.pellevex.osnova.ui.IzborLokacijeUSB;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Form for stock receipt documents. A document is found by warehouse, type (vrprom), number and
 * source warehouse (prsid), plus the year where several years are kept. The other forms it opens
 * receive these same values.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    private int sifras = 0;
    private int prs = 0;
    private String vrprom = "";

    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int nomenid = 0;
    private int brojnaloga = 0;
    /**
     * Exchange rate from the rate field. It must be non-zero for a foreign partner before an Excel
     * import.
     */
    private double odnos;

    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private int rbr;
    private int sifran;
    private String komt_entitet;
    /**
     * Item totals kept for the dependent costs form.
     */
    private double sum_iznrabatw1;
    private double sum_akcizaw1;
    private double sum_taksaw1;
    private double sum_iznfaktw1;

    double lager;
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;

    private JTextField txtSifrak;
    private JTextField txtRbr;
    private JTextField txtBar;

    private JTextField txtSifranNatpis;

    CursorTableModel kursorZaListu;

    private int godina = 0;
    private boolean opcija_trigma = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private boolean opcijaDvaRabata = false;

    /**
     * Dispatches the form's actions by button name. The Excel import is chosen by report name and
     * ends the call. The other actions are separate checks on distinct names, so at most one runs
     * per name.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Export USB")) {
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(this.sklaid);
            params.add(this.vrprom);
            params.add(this.dok);
            params.add(this.prsid);
            String sql = "select nomen.SIFRA,nomen.NAZIV,promets.KOL,promets.MALCEN "
                    + " from promets left outer join promet on promets.prometid=promet.id "
                    + " left outer join nomen on promets.nomenid=nomen.id "
                    + " where promet.sklaid=? and promet.vrprom=? and promet.dok=? and promet.prsid=? ORDER BY promets.RBR ";
            CursorTableModel rs_kalk = DataCollector.vratiKursorZa(sql, params);

            // Nothing is written and no message is shown when the document has no items.
            if (!rs_kalk.isEmpty()) {
                IzborLokacijeUSB id = new IzborLokacijeUSB(application.getMainFrame());
                if (id.execute()) {
                    try {
                        // The file goes to the root of the chosen drive letter under a fixed name.
                        // An existing file there is written over by the new one.
                        String filename = id.izabranaLokacija() + ":/Kalkulacija.kal";
                        PrintWriter out = TextPrinter.createPrintWriter(filename);
                        SystemOut.println("PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                        for (int i = 0; i < rs_kalk.getRowCount(); i++) {
                            //upisuje stavke kalkulacije u fajl
                            out.println(TextUtil.padLeft(rs_kalk.getStringAtCol(i, "SIFRA"), 9, " ").substring(0, 9)
                                    + " " + TextUtil.padRight(rs_kalk.getStringAtCol(i, "NAZIV"), 52, " ").substring(0, 52).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's')
                                    + TextUtil.padLeft(NumberUtil.formatNumber(rs_kalk.getDoubleAtCol(i, "KOL"), "########0.00").toString(), 12, " ").substring(0, 12)
                                    + " " + TextUtil.padLeft(NumberUtil.formatNumber(rs_kalk.getDoubleAtCol(i, "MALCEN"), "#########0.0000").toString(), 18, " ").substring(0, 18));
                        }
                        out.flush();
                        out.close();
                    } catch (Exception x) {
                        SystemOut.println(x);
                    }
                    JOptionPane.showMessageDialog(this, "Prenos kalkulacije je završen.", "Obavještenje", JOptionPane.WARNING_MESSAGE);
                }
            }
        }

        if (aReport.equalsIgnoreCase("exel")) {
            saEkrana();
            // A foreign (INO) partner needs an exchange rate before an Excel import, because the
            // rate field is the one focused.
            if (komt_entitet.equalsIgnoreCase("INO") && odnos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Za INO komitenta potreban je kurs!");
                SwingUtil.setFocusTo(txtOdnos, true);
                return;
            }
            // Import fills only a new document, so any items already on screen stop it.
            if (!kursorZaListu.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Za import kalkulacije mora biti učitan novi dokument!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            // Warehouse, type, number, date and supplier must all be set, and the type must be UL.
            if (sifras == 0 || vrprom.length() == 0 || dok == 0 || dpo == null || sifrak == 0 || !vrprom.equalsIgnoreCase("UL")) {
                SwingUtil.prikaziNeispravanUnos(this, "Potrebno je učitati UL dokument na kalkulaciji i izabrati dobavljača!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            JFileChooser jFileChooser = new JFileChooser();
            //Definiše se početni direktorij koji se prikazuje na formi za pretraživanje
            jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
            //Podešava se Extension filter na pretraživanju i izabrani ekstenzija za pretraživanje foldera.
            FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
            jFileChooser.setFileFilter(filter);
            //Otvori Prozor za pretraživanje file okvir
            int option = jFileChooser.showOpenDialog(new JFrame());
            //provjera da li je korisnik izabrao okej
            if (option == JFileChooser.APPROVE_OPTION) {
                //Uzeti putanju selektovane file na file okviru
                File file = jFileChooser.getSelectedFile();
                // Each enabled add-on runs its own import on the chosen file. After a successful
                // import focus goes to the date field.
                if (Dodatak.trend()) {
                    if (upisExelTrend(file.getPath(), komt_entitet)) {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SystemOut.println("Datoteka je upisana!");
                    }
                }
                if (Dodatak.dragstes()) {
                    if (upisExelDragstes(file.getPath(), komt_entitet)) {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SystemOut.println("Datoteka je upisana!");
                    }
                }
                if (Dodatak.msprom()) {
                    if (upisExelMsProm(file.getPath(), komt_entitet)) {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SystemOut.println("Datoteka je upisana!");
                    }
                }
            }
            return;
        }

        if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Prenos MP")) {
            saEkrana();
            ArrayList paramss = new ArrayList();
            paramss.add(this.sklaid);
            paramss.add(this.vrprom);
            paramss.add(this.dok);
            paramss.add(this.prsid);

            String sqlrv = "SELECT RAZMENA";
            if (Opcije.nivelacija)
                sqlrv += ", NI_DOK";
            sqlrv += " FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?";
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(sqlrv, paramss);

            // A non-empty RAZMENA means the document was already exported, so the user must
            // confirm a repeat.
            if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")) {
                return;
            }

            boolean rez = DataDoCode.izvrsiKod(
                    "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                    paramss);
            //za TU dokument se TU i TI oznacavaju za server
            if (Dodatak.bp_petric() && vrprom.equalsIgnoreCase("TU")) {
                paramss.clear();
                paramss.add(this.sklaid);
                paramss.add("TU");
                paramss.add(this.dok);
                paramss.add(this.prsid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET SERVER = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
                paramss.clear();
                paramss.add(this.sklaid);
                paramss.add("TI");
                paramss.add(this.dok);
                paramss.add(this.prsid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET SERVER = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
            }
            // NI_DOK is read only under the same option that adds it to the select above. The
            // linked levelling (NI) document is marked together with the receipt.
            if (vrprom.equalsIgnoreCase("UL") && Opcije.nivelacija && rs_provjera.getIntAtCol("NI_DOK") != 0) {
                paramss.clear();
                paramss.add(this.sklaid);
                paramss.add("NI");
                paramss.add(rs_provjera.getIntAtCol("NI_DOK"));
                paramss.add(this.prsid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
            }
            //ukoliko imamo PU dokument potrebno je izvrsiti update na dokumentu koji prati
            //i on se postavlja na exportovan, ima vrprom PI
            if (vrprom.equalsIgnoreCase("PU")) {
                // The paired PI document lives in the other warehouse, so SKLAID and PRSID swap
                // places in the parameters.
                paramss.clear();
                paramss.add(this.prsid);
                paramss.add("PI");
                paramss.add(this.dok);
                paramss.add(this.sklaid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' "
                        + "WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
            }
            if (rez) {
                SwingUtil.prikaziInformaciju(this, Dodatak.hermes() ? "Prenos MP!" : "Završen export podataka!");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
        }

        if (aName.equalsIgnoreCase("Upis fakt. cene")) {
            if (this.nomenid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Potrebno je ucitati stavku na kalkulaciji!");
                SwingUtil.setFocusTo(this.txtSifras, true);
                return;
            }
            Faktcena_upis_ulaz form = new Faktcena_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.prometid, this.txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            this.application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Rabat upis")) {
            // The two-discount form is used when that option is on or for this add-on.
            if (opcijaDvaRabata || Dodatak.siki()) {
                Rabat2_upis_ulaz form = new Rabat2_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.prometid, this.txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            } else {
                Rabat_upis_ulaz form = new Rabat_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.prometid, this.txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            }
        }
        if (aName.equalsIgnoreCase("Marža upis")) {
            //DA LI POSTOJI OPCIJA I DA LI JE SKLADISTE FISKALNA KASA
            boolean opc_kasa_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

            //ukoliko je ukljucena opcija proveravamo da li je skladiste fiskalne kase
            if (opc_kasa_fiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", this.sifras);
                CursorTableModel rs = readTab("skla");
                // With the fiscal option on, it stays on only when the warehouse is marked F or
                // has no mark, and also when the warehouse row is not found.
                String skla_ozn = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                if (!skla_ozn.equalsIgnoreCase("F") && !skla_ozn.equalsIgnoreCase("")) {
                    opc_kasa_fiskal = false;
                }
            }

            Marza_upis_ulaz form = new Marza_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.sklaid, this.prometid, this.txtRbr, this.txtDpo, opc_kasa_fiskal);
            this.application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Upis kontrolnog broja")) {
            Ulaz_Unos_KontrolnogBroja frame = new Ulaz_Unos_KontrolnogBroja(this.application, this.sifras, this.txtSifrasNatpis.getText().trim(), this.txtSifrasVrsta.getText().trim(), this.vrprom, this.txtVrpromNatpis.getText().trim(), this.prs, this.txtPrsNatpis.getText().trim(), this.txtPrsVrsta.getText().trim(), this.dok, this.rbr, this.sifran, this.txtSifranNatpis.getText().trim(), this.serija, this.rok_trajanja);
            this.application.showFrame(frame);
        }
        if (aName.equalsIgnoreCase("Knjiži u magacin otpreme")) {
            CursorTableModel kursorZaKopiranje = new CursorTableModel();
            String SQLZaKopiranje = "";
            ArrayList paramz = new ArrayList();
            paramz.add(this.sklaid);
            paramz.add(this.vrprom);
            paramz.add(this.dok);

            // Items are read by warehouse, type and number without PRSID. Header fields (dates,
            // partner, invoice, description) are copied from the cursor's current row.
            SQLZaKopiranje = "SELECT P.SKLAID, P.DPO, P.DPOR, P.VALUTA, P.RACUN, P.KOMTID, P.OPIS,"
                    + " PS.RBR, PS.NOMENID, PS.SERIJA, PS.KOL, PS.FAKTCEN,"
                    + " PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,PS.RAZCEN,PS.IZNRAZD,PS.MALCEN,PS.IZNMALD,PS.NABCEN,PS.IZND,PS.AKCIZA,PS.TAKSA,PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.POREZID,PS.PDV,PS.OZN2,PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.SIFKOR,"
                    + " N.SIFRA AS SIFRAN, N.NAZIV"
                    + " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                    + " WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ?  "
                    + " ORDER BY PS.RBR DESC";

            kursorZaKopiranje = DataCollector.vratiKursorZa(SQLZaKopiranje, paramz);

            if (!kursorZaKopiranje.isEmpty()) {
                DialogSkladista id = new DialogSkladista(this.application.getMainFrame(), this.application, txtBar, PrometUlaz.potvrda);

                if (id.execute()) {
                    int sklaidKnjizenog = id.izabranaVrijednostSkla();
                    SystemOut.println("Skladiste mp: " + sklaidKnjizenog);

                    ArrayList params1 = new ArrayList();
                    params1.add(sklaidKnjizenog);
                    params1.add("PU");
                    params1.add(this.sklaid);
                    // The next free number is one above the highest DOK used for that warehouse,
                    // type and source, counting numbers held in kontrola as well. Example: promet
                    // max 12 and kontrola max 15 give 16. An empty result leaves 0.
                    String sql_slob_br_pu = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P "
                            + "LEFT OUTER JOIN kontrola K ON P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM "
                            + "WHERE P.SKLAID=? AND P.VRPROM=? AND P.PRSID=?";
                    CursorTableModel c_sql_slob_br_pu = DataCollector.vratiKursorZa(sql_slob_br_pu, params1);
                    int dokument = !c_sql_slob_br_pu.isEmpty() ? c_sql_slob_br_pu.getIntAtCol("DOK") : 0;

                    // The PI header stays in this warehouse with PRSID pointing to the chosen
                    // warehouse. The matching PU header below is written the other way round, and
                    // both use the same number.
                    dodajUslov("SKLAID", this.sklaid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    // When the header insert fails nothing else is written.
                    boolean result = insertTab("promet");

                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", this.sklaid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    // From here on the form's own prometid holds the ID of the new PI header, not
                    // of the document on screen.
                    this.prometid = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PI " + this.prometid);
                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {
                        dodajUslov("PROMETID", this.prometid);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                        dodajUpis("FAKTCEN", kursorZaKopiranje.getDoubleAtCol(i, "FAKTCEN"));
                        dodajUpis("IZNFAKT", kursorZaKopiranje.getDoubleAtCol(i, "IZNFAKT"));
                        dodajUpis("RAZCEN", kursorZaKopiranje.getDoubleAtCol(i, "RAZCEN"));
                        dodajUpis("IZNRAZD", kursorZaKopiranje.getDoubleAtCol(i, "IZNRAZD"));
                        dodajUpis("MALCEN", kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"));
                        dodajUpis("IZNMALD", kursorZaKopiranje.getDoubleAtCol(i, "IZNMALD"));
                        dodajUpis("NABCEN", kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZND", kursorZaKopiranje.getDoubleAtCol(i, "IZND"));
                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("IZPDV", kursorZaKopiranje.getDoubleAtCol(i, "IZPDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");
                    }

                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.sklaid);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    result = insertTab("promet");

                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.sklaid);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PU " + prometid);

                    // PU items take prices from the chosen warehouse's price list. Where that
                    // price is 0, the source item's NABCEN or MALCEN is used instead.
                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                        Procedure.cenaNomen(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, this.godina, "V");

                        double nabcenw = Procedure.pom_nabavna_cena;
                        double velcenw = Procedure.pom_prodajna_cena;

                        if (nabcenw == 0) {
                            nabcenw = kursorZaKopiranje.getDoubleAtCol(i, "NABCEN");
                        }
                        if (velcenw == 0) {
                            velcenw = kursorZaKopiranje.getDoubleAtCol(i, "MALCEN");
                        }

                        SystemOut.println("nabcenw " + nabcenw);
                        SystemOut.println("velcenw  " + velcenw);

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                        // Amounts are rounded to 2 decimals, and the margin is a percentage of
                        // purchase value. Example: purchase 10, selling 12.5, quantity 4 give
                        // 40.00, 50.00, a margin of 25.00 and IZNRAZD 10.00.
                        double nabIznos = NumberUtil.round(nabcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double prodIznos = NumberUtil.round(velcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double razcenw = NumberUtil.round((((prodIznos - nabIznos) * 100) / nabIznos), 2);

                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", nabIznos);

                        dodajUpis("NABCEN", nabcenw);
                        dodajUpis("IZND", nabIznos);

                        dodajUpis("RAZCEN", razcenw);
                        dodajUpis("IZNRAZD", prodIznos - nabIznos);

                        dodajUpis("MALCEN", velcenw);
                        dodajUpis("IZNMALD", prodIznos);

                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");

                        // The prices used are written back to the chosen warehouse's price list.
                        Procedure.upisCena(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, this.godina, txtSifrasVrsta.getText().trim(), 0.0, velcenw, nabcenw);
                    }

                    SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                }
            }
        }
        if (aName.equalsIgnoreCase("Rbr izmjena") || aName.equalsIgnoreCase("Rbr izmena")) {

            // Numbers on a PU document are not changed from here.
            if (this.vrprom.equalsIgnoreCase("PU")) {
                return;
            }

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE PROMENE REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(this.txtRbr, true);
                return;
            }

            //redni brojevi se prvo privremeno pomjeraju za 10000, pa se zatim upisuju redom od 1
            ArrayList params = new ArrayList();
            params.add(this.prometid);
            CursorTableModel rs = DataCollector.vratiKursorZa("select * from promets where prometid=? order by rbr asc", params);

            for (int i = 0; i < rs.getRowCount(); i++) {
                ArrayList params1 = new ArrayList();
                int redniBroj = rs.getIntAtCol(i, "RBR");
                params1.add(this.prometid);
                params1.add(redniBroj);
                IzmjenaPoljaZaDokument.izmjeniPolje(
                        (10000 + redniBroj), //VRIJEDNOST KOJU UPISUJEMO
                        "PROMETS", //IME TABELE KOJA SE IZMJENJUJE/UPISUJE
                        "RBR", //IME POLJA KOJE UPISUJEMO(ISTO KAO VRIJEDNOST)
                        " where PROMETID=? AND RBR=?", //STRING ZA POMOCNI SELECT ILI UPDATE
                        params1 //ULAZNI PARAMETRI ZA POMOCNI SELECT I UPDATE
                );
            }

            ArrayList params3 = new ArrayList();
            params3.add(this.prometid);
            CursorTableModel rs3 = DataCollector.vratiKursorZa("select * from promets where prometid=? order by rbr asc", params3);
            for (int i = 0; i < rs3.getRowCount(); i++) {
                ArrayList params2 = new ArrayList();
                int redniBroj = rs3.getIntAtCol(i, "RBR");
                params2.add(this.prometid);
                params2.add(redniBroj);
                IzmjenaPoljaZaDokument.izmjeniPolje(
                        (i + 1), //VRIJEDNOST KOJU UPISUJEMO
                        "PROMETS", //IME TABELE KOJA SE IZMJENJUJE/UPISUJE
                        "RBR", //IME POLJA KOJE UPISUJEMO(ISTO KAO VRIJEDNOST)
                        " where PROMETID=? AND RBR=?", //STRING ZA POMOCNI SELECT ILI UPDATE
                        params2 //ULAZNI PARAMETRI ZA POMOCNI SELECT I UPDATE
                );
            }
            if (this.vrprom.equalsIgnoreCase("PU")) {
                //ukoliko se radi prenosnica potrebno je uraditi i izmjenu na mp skladistu
                dodajUslov("SKLAID", this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", this.godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", this.dok);
                dodajUslov("PRSID", this.prsid);
                CursorTableModel rs2 = findCol("promet", "ID");
                boolean result2 = !rs2.isEmpty();
                int prometid2 = result2 ? rs2.getIntAtCol("PROMETID") : 0;

                dodajUslov("PROMETID", prometid2);
                CursorTableModel rs4 = readTab("promets");

                for (int i = 1; i < rs4.getRowCount(); i++) {
                    ArrayList params2 = new ArrayList();
                    params2.add(prometid2);
                    params2.add(rs4.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            (i + 1), //VRIJEDNOST KOJU UPISUJEMO
                            "PROMETS", //IME TABELE KOJA SE IZMJENJUJE/UPISUJE
                            "RBR", //IME POLJA KOJE UPISUJEMO(ISTO KAO VRIJEDNOST)
                            " where PROMETID=? AND RBR=?", //STRING ZA POMOCNI SELECT ILI UPDATE
                            params2 //ULAZNI PARAMETRI ZA POMOCNI SELECT I UPDATE
                    );
                }
            }
            // The list and totals are reloaded to show the new numbers.
            onShow();
            podesiSaldo();
        }
        if (aName.equalsIgnoreCase("Kalkulacije 2")) {
            IzvjestajKalkulacije2Trupci form = new IzvjestajKalkulacije2Trupci(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs);
            this.application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Zavisni troškovi")) {
            if (Opcije.verzija.equalsIgnoreCase("M")) {
                // Dependent costs are spread over the invoice value less discount. Example:
                // 1000.00 invoiced with 50.00 discount gives a base of 950.00. Excise and tax
                // totals are passed separately.
                ZavisniTroskoviUnosNMK form = new ZavisniTroskoviUnosNMK(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2), this.prometid, sum_akcizaw1, sum_taksaw1, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            } else {
                ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2), this.prometid, sum_akcizaw1, sum_taksaw1, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            }
        }
        if (aName.equalsIgnoreCase("Knjiženje TI")) {
            SystemOut.println("Knjiženje TI");
            this.application.showFrame(new PrometUlazKnjizenjeTi(application, sifras, godina, vrprom, dok, prs, prometid, dpo));
        }
        if (aName.equalsIgnoreCase("Knjiženje RM")) {
            SystemOut.println("Knjiženje RM");
            this.application.showFrame(new PrometUlazKnjizenjeRM(application, sifras, godina, vrprom, dok, prometid, dpo));
        }
        if (aName.equalsIgnoreCase("Učitavanje INFOR")) {
            // Import runs only for a TU document, while item 1 is the current item, and only for
            // warehouse codes 15 and 25.
            if (this.vrprom.equalsIgnoreCase("TU") && this.rbr == 1 && (sifras == 15 || this.sifras == 25)) {
                // Interface rows for the posting date are read from the ORACLE connection. Each
                // one is copied into the local infor table under its IK as ID, and the quantities
                // are parsed with 0 as the fallback.
                ArrayList param = new ArrayList();
                param.add(Util.formatDateSql(dpo));
                CursorTableModel ctm = DataCollector.vratiKursorZa("select  * from infor.US_INTERFACE_IN42PELLEVEX where BOOKINGDATE=? ", param, "ORACLE");
                //upis podataka iz INFOR interfejsa u tabelu infor
                for (int d = 0; d < ctm.getRowCount(); d++) {

                    String idw = ctm.getStringAtCol(d, "IK");
                    String procesw = ctm.getStringAtCol(d, "PROCESS");
                    String datumw = ctm.getStringAtCol(d, "BOOKINGDATE");
                    String katbrojw = ctm.getStringAtCol(d, "ITEMNO");
                    String kolw = ctm.getStringAtCol(d, "BOOKINGAMOUNT");
                    String lagerw = ctm.getStringAtCol(d, "STOCKLEVEL");
                    double kolicina = NumberUtil.strToDoubleDef(kolw.trim(), 0.0);
                    double lager = NumberUtil.strToDoubleDef(lagerw.trim(), 0.0);
                    dodajUslov("ID", idw);
                    dodajUpis("PROCES", procesw);
                    dodajUpis("DATUM", datumw);
                    dodajUpis("KATBROJ", katbrojw);
                    dodajUpis("KOL", kolicina);
                    dodajUpis("LAGER", lager);

                    insertNewTab("infor");
                }

                dodajUslov("SKLAID", this.sklaid);
                dodajUslov("GODINA", this.godina);
                dodajUslov("VRPROM", this.vrprom);
                dodajUslov("DPO", this.dpo);
                CursorTableModel rs = findCol("promet", "max(BR_NAL)IK");
                // The highest BR_NAL among this warehouse's TU documents on the same date marks
                // the last interface row already booked. Only infor rows with ID1 above it are
                // used below, so rows on an earlier document of that day are not booked again. An
                // empty result starts from 0.
                long ik = rs.isEmpty() ? 0 : rs.getLongAtCol("IK");
                param = new ArrayList();
                param.add(ik);
                param.add(this.dpo);
                // Any product here blocks the import. These are products with no matching nomen
                // row, no selling price in this warehouse's price list, or a zero purchase price.
                // Catalogue numbers ending in XX are left out. Items are split between the two
                // warehouses by the first four characters of FAB_BROJ.
                String sql = "SELECT I.KATBROJ,N.ID,N.FAB_BROJ,N.NAZIV,SUM(I.KOL)KOL,MAX(I.ID1)MAX_IK,C.NABCENA,C.PRODCENA"
                        + " FROM infor I "
                        + " LEFT OUTER JOIN nomen N ON N.KATBROJ=I.KATBROJ and N.PROIZVOD='P' AND LENGTH(N.FAB_BROJ)>2 "
                        + " LEFT OUTER JOIN cenovnik C ON C.NOMENID=N.ID and C.GODINA= " + this.godina + " and C.SKLAID=" + this.sklaid
                        + " where I.ID1>? AND I.DATUM=? and I.PROCES='PRODUCTION' and RIGHT(I.KATBROJ,2)<>'XX' AND ((N.ID IS NULL) || (C.PRODCENA IS NULL) || (C.NABCENA =0 ))   "
                        + (this.sifras == 15 ? " and (LEFT(N.FAB_BROJ,4)=4015 or N.ID IS NULL) " : " and (LEFT(N.FAB_BROJ,4)<>4015 or N.ID IS NULL ) ")
                        + " GROUP BY 1 ORDER BY 3";
                rs = DataCollector.vratiKursorZa(sql, param);
                if (!rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Postoje proizvodi koje nije moguce naći u bazi ili nemaju cijenu!");
                    Browser.mreza(rs, "Proizvodi koji nemaju u bazi");
                    return;
                }

                sql = "SELECT MAX(I.ID1)MAX_IK"
                        + " FROM infor I "
                        + " LEFT OUTER JOIN nomen N ON N.KATBROJ=I.KATBROJ and N.PROIZVOD='P' AND LENGTH(N.FAB_BROJ)>2 "
                        + " where I.ID1>? AND I.DATUM=?  "
                        + (this.sifras == 15 ? " and LEFT(N.FAB_BROJ,4)=4015 " : " and LEFT(N.FAB_BROJ,4)<>4015 ");
                CursorTableModel rs_max = DataCollector.vratiKursorZa(sql, param);

                sql = "SELECT I.KATBROJ,N.ID NOMENID,N.FAB_BROJ,N.NAZIV,N.POREZID,SUM(I.KOL)KOL"
                        + " FROM infor I "
                        + " LEFT OUTER JOIN nomen N ON N.KATBROJ=I.KATBROJ and N.PROIZVOD='P' AND LENGTH(N.FAB_BROJ)>2 "
                        + " where I.ID1>? AND I.DATUM=?  and RIGHT(I.KATBROJ,2)<>'XX'  "
                        + (this.sifras == 15 ? " and LEFT(N.FAB_BROJ,4)=4015 " : " and LEFT(N.FAB_BROJ,4)<>4015 ")
                        + " GROUP BY 1 ORDER BY 3";
                rs = DataCollector.vratiKursorZa(sql, param);
                if (rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za upis u bazi!");
                    return;
                }
                //Provjera stanja radnih naloga
                Vector<String> kolone = new Vector();
                kolone.add("SIFRA");
                kolone.add("KATALOSKI");
                kolone.add("NAZIV");
                CursorTableModel kontrola_rn = new CursorTableModel(kolone);
                // Every product must have a work order whose period covers the document date dpor.
                // Products without one are collected and shown together, and nothing is written
                // while any are missing.
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList params1 = new ArrayList();
                    params1.add(rs.getIntAtCol(i, "NOMENID"));
                    params1.add(this.dpor);
                    if (Opcije.viseGodina) {
                        params1.add(this.godina);
                    }
                    // With several years enabled, the year is also matched and the highest work
                    // order number is taken.
                    String sql_radnal = "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "
                            + (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");
                    CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params1);
                    boolean result = !c_radnal.isEmpty();
                    this.brojnaloga = result ? c_radnal.getIntAtCol("BROJ") : 0;
                    if (this.brojnaloga == 0) {
                        Vector<Object> red = new Vector();
                        red.add(rs.getStringAtCol(i, "FAB_BROJ"));
                        red.add(rs.getStringAtCol(i, "KATBROJ"));
                        red.add(rs.getStringAtCol(i, "NAZIV"));
                        kontrola_rn.addRow(red);
                    }
                }
                if (!kontrola_rn.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Proizvodi ne postoje na radnom nalogu za taj period!");
                    Browser.mreza(kontrola_rn, "Proizvodi koji nemaju radni nalog");
                    return;
                }
                dodajUslov("SKLAID", this.sklaid);
                dodajUslov("VRPROM", this.vrprom);
                dodajUslov("GODINA", this.godina);
                dodajUslov("DOK", this.dok);
                dodajUpis("DPO", this.dpo);
                dodajUpis("DPOR", this.dpor);
                dodajUpis("VALUTA", this.valuta);
                dodajUpis("KOMTID", 0);
                dodajUpis("RACUN", this.racun);
                dodajUpis("OPIS", "INFOR");
                // The highest ID1 taken into this document is stored as BR_NAL. It becomes the
                // starting point for the next import on the same date.
                dodajUpis("BR_NAL", rs_max.getLongAtCol("MAX_IK"));

                boolean result = insertTab("promet");
                if (!result) {
                    return;
                }

                dodajUslov("SKLAID", this.sklaid);
                dodajUslov("VRPROM", this.vrprom);
                // The generated header ID is fetched by the same key and used as PROMETID of every
                // item.
                dodajUslov("GODINA", this.godina);
                dodajUslov("DOK", this.dok);
                CursorTableModel rs1 = findCol("promet", "ID");
                if (rs1.isEmpty()) {
                    return;
                }
                this.prometid = result ? rs1.getIntAtCol("ID") : 0;

                // The same work order lookup runs again here so each item can carry its
                // RADNI_NALOG number. Items are numbered 1..n in FAB_BROJ order, and prices come
                // from this warehouse's price list.
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList params1 = new ArrayList();
                    params1.add(rs.getIntAtCol(i, "NOMENID"));
                    params1.add(this.dpor);
                    if (Opcije.viseGodina) {
                        params1.add(this.godina);
                    }
                    String sql_radnal = "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "
                            + (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");
                    CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params1);
                    result = !c_radnal.isEmpty();
                    this.brojnaloga = result ? c_radnal.getIntAtCol("BROJ") : 0;
                    Procedure.cenaNomen(rs.getIntAtCol(i, "NOMENID"), this.sklaid, this.godina, "V");

                    double nabcenw = Procedure.pom_nabavna_cena;//pristup promenljivoj nabavna_cena iz Procedure za upis u promets
                    double velcenw = Procedure.pom_prodajna_cena;

                    dodajUslov("PROMETID", this.prometid);
                    dodajUslov("RBR", i + 1);

                    dodajUpis("NOMENID", rs.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));

                    double nabIznos = NumberUtil.round(nabcenw * rs.getDoubleAtCol(i, "KOL"), 2);
                    double prodIznos = NumberUtil.round(velcenw * rs.getDoubleAtCol(i, "KOL"), 2);
                    double razcenw = NumberUtil.round((((prodIznos - nabIznos) * 100) / nabIznos), 2);

                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", nabIznos);

                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", nabIznos);

                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", prodIznos - nabIznos);

                    dodajUpis("MALCEN", velcenw);
                    dodajUpis("IZNMALD", prodIznos);

                    dodajUpis("POREZID", rs.getIntAtCol(i, "POREZID"));
                    // Items from the interface are written with PDV 0.
                    dodajUpis("PDV", 0);
                    dodajUpis("RADNI_NALOG", this.brojnaloga);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                }
                SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                posleUspeleAkcije();
            }
        }

        if (aName.equalsIgnoreCase("Knjiženje")) {
            if (Dodatak.dragstes()) {
                this.application.showFrame(new KnjizenjeDragstes(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, this.prometid, this.dpo, this.txtRbr));
            } else {
                Knjizenje form = new Knjizenje(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, this.prometid, this.dpo, this.txtRbr);
                this.application.showFrame(form);
            }
        }
        if (aName.equalsIgnoreCase("Vozac/Mjesto Utovara")) {
            if (this.dok != 0) {
                KalkVM form = new KalkVM(this.application, this.prometid);
                this.application.showFrame(form);
            } else {
                SwingUtil.prikaziInformaciju(this, "Unesite dokument.");
                SwingUtil.setFocusTo(txtDok);
            }
        }
        if (aName.equalsIgnoreCase("Marža") && this.vrprom.equalsIgnoreCase("IS")) {
            if (this.kursorZaListu.getRowCount() > 0) {
                HashMap<String, Double> usloviSumiranja = new HashMap<>();
                // Prvo se obračuna ukupni nabavni iznos stavki sa negativnom količinom
                usloviSumiranja.put("Kolicina<", 0.0);

                // Saldo kolona Fakt_iznos i IZNRABAT za stavke sa negativnom količinom
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.kursorZaListu, new String[]{"Fakt_iznos", "IZNRABAT"}, usloviSumiranja);
                // This is the cost of the returned (negative quantity) items. Their invoice and
                // discount totals are negative, so the difference is flipped to a positive amount.
                // Example: Fakt_iznos −200 and IZNRABAT −20 give (−200 − −20) × −1 = 180.00.
                double nabavniIznosStorniranih = NumberUtil.round((
                        saldaKolona.get("Fakt_iznos")
                        - saldaKolona.get("IZNRABAT"))
                        * -1, 2);

                // The whole recalculation is skipped when there is no cost of returned items. That
                // keeps the division by nabavniIznosStorniranih below away from zero.
                if (nabavniIznosStorniranih != 0) {
                    // Obračunava se ukupni iznos fakturisanih stavki i PDV fakturisanih artikala
                    usloviSumiranja.clear();
                    // Positive items give the selling amount and the VAT inside it.
                    usloviSumiranja.put("Kolicina>", 0.0);
                    saldaKolona = Procedure.vratiSaldoZaKolone(this.kursorZaListu, new String[]{"Iznos", "IZPDV"}, usloviSumiranja);
                    double prodajniIznosDobijenih = NumberUtil.round(saldaKolona.get("Iznos"), 2);
                    double izpdvDobijenih = NumberUtil.round(saldaKolona.get("IZPDV"), 2);

                    // Marža se računa iz iznosa fakturisanih stavki bez PDV i nabavnog iznosa storniranih stavki
                    double razcenUkupno = NumberUtil.round(
                            ((prodajniIznosDobijenih - izpdvDobijenih - nabavniIznosStorniranih) * 100)
                            / nabavniIznosStorniranih, 3
                    );

                    // Only rows with positive quantity are rewritten. Each one gets the same
                    // percentage, and its net amount is split into margin and cost. Rows with
                    // negative quantity keep their values.
                    for (int i = 0; i < this.kursorZaListu.getRowCount(); i++) {
                        if (this.kursorZaListu.getDoubleAtCol(i, "Kolicina") > 0) {
                            ArrayList paramsUpdate = new ArrayList();
                            paramsUpdate.add(this.prometid);
                            paramsUpdate.add(this.kursorZaListu.getIntAtCol(i, "Rbr"));
                            dodajUslov("PROMETID", this.prometid);
                            dodajUslov("RBR", this.kursorZaListu.getIntAtCol(i, "Rbr"));
                            dodajUpis("RAZCEN", razcenUkupno);
                            // The margin is carved out of the net amount as net × p / (100 + p),
                            // so cost plus margin equals net. Example: 250 × 38.889 / 138.889 =
                            // 70.00 margin, which leaves 180.00 as IZND and IZNFAKT. The unit
                            // prices are that cost divided by Kolicina, rounded to 3 decimals.
                            dodajUpis("IZNRAZD", NumberUtil.round(
                                    (this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno / (100 + razcenUkupno), 2
                            ));
                            dodajUpis("IZND", NumberUtil.round(
                                    (this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ), 2
                            ));
                            dodajUpis("IZNFAKT", NumberUtil.round(
                                    (this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ), 2
                            ));
                            dodajUpis("NABCEN", NumberUtil.round(
                                    ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ))
                                    / this.kursorZaListu.getDoubleAtCol(i, "Kolicina"), 3
                            ));
                            dodajUpis("FAKTCEN", NumberUtil.round(
                                    ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ))
                                    / this.kursorZaListu.getDoubleAtCol(i, "Kolicina"), 3
                            ));
                            insertTab("promets", true);
                            posleUspeleAkcije();
                        }
                    }
                }
            }
        }
        if (aName.equalsIgnoreCase("Kopiraj")) {
            CursorTableModel kursorZaKopiranje = new CursorTableModel();
            CursorTableModel pom_karticaProvjere = new CursorTableModel();
            ArrayList param = new ArrayList();
            param.add(this.sklaid);
            param.add(this.vrprom);
            param.add(this.dok);
            param.add(this.prsid);
            String SQLZaKopiranje = "SELECT P.SKLAID, P.DPO, P.DPOR, P.VALUTA, P.RACUN, P.KOMTID, P.OPIS,"
                    + " PS.RBR, PS.NOMENID, PS.SERIJA, PS.KOL, PS.FAKTCEN,"
                    + " PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,PS.RAZCEN,PS.IZNRAZD,PS.MALCEN,PS.IZNMALD,PS.NABCEN,PS.IZND,PS.AKCIZA,PS.TAKSA,PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.POREZID,PS.PDV,PS.OZN2,PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.SIFKOR,"
                    + " N.SIFRA AS SIFRAN, N.NAZIV"
                    + " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                    + " WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ?  AND P.PRSID = ? ORDER BY PS.RBR DESC";
            kursorZaKopiranje = DataCollector.vratiKursorZa(SQLZaKopiranje, param);
            pom_karticaProvjere = DataCollector.vratiKursorZa(SQLZaKopiranje, param);
            if (kursorZaKopiranje.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "NEMA DOKUMENTA ZA KOPIRANJE!");
                SwingUtil.setFocusTo(this.txtDok, true);
                return;
            }
            // Copy works only on a transfer, that is a document with a source warehouse (prsid),
            // and only for a retail (vrsta M) warehouse.
            if (this.prsid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "KOPIRANJE JE DOZVOLJENO SAMO U PRENOSNICAMA!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            }
            if (!this.txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
                SwingUtil.prikaziNeispravanUnos(this, "KOPIRANJE JE DOZVOLJENO SAMO ZA MP SKLADISTE!");
                SwingUtil.setFocusTo(this.txtSifras, true);
                return;
            }
            // Both checks walk backwards because removeRow shifts later rows. Going from the end
            // means no unvisited index moves.
            for (int i = pom_karticaProvjere.getRowCount() - 1; i >= 0; i--) {
                dodajUslov("SKLAID", this.prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", this.godina);
                }
                dodajUslov("NOMENID", pom_karticaProvjere.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs = readTab("lager");
                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));

                SystemOut.println("Kolicina na dokumentu " + kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                // Available stock in the source warehouse is KOLUL − KOLIZ − KOLREZ, and a missing
                // lager row counts as 0. This copy keeps only items the stock cannot cover, to
                // report them.
                if (pom_karticaProvjere.getDoubleAtCol(i, "KOL") <= (lager_kolul - lager_koliz - lager_kolrez)) {
                    pom_karticaProvjere.removeRow(i);
                }
            }
            // If the user declines the report, copying goes on with the covered items only, which
            // the next loop keeps.
            if (!pom_karticaProvjere.isEmpty()) {
                // Choosing the report stops the copy.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆEG LAGERA ARTIKALA?");
                if (potvrda) {
                    SwingUtil.setFocusTo(this.txtSifrak, true);
                    new PokreniReport("PrikazArtikalaBezLageraBonati", pom_karticaProvjere, null, this.application, false, true);
                    return;
                }
            }
            for (int i = kursorZaKopiranje.getRowCount() - 1; i >= 0; i--) {
                dodajUslov("SKLAID", this.prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", this.godina);
                }
                dodajUslov("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs = readTab("lager");
                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));

                SystemOut.println("Kolicina na dokumentu " + kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                // Items whose quantity exceeds available stock are dropped from the copy. If none
                // remain, nothing is written.
                if (kursorZaKopiranje.getDoubleAtCol(i, "KOL") > (lager_kolul - lager_koliz - lager_kolrez)) {
                    kursorZaKopiranje.removeRow(i);
                }
            }
            if (!kursorZaKopiranje.isEmpty()) {
                DialogSkladista id = new DialogSkladista(this.application.getMainFrame(), this.application, txtBar, PrometUlaz.potvrda);
                if (id.execute()) {
                    int sklaidKnjizenog = id.izabranaVrijednostSkla();
                    SystemOut.println("Skladiste mp: " + sklaidKnjizenog);

                    // The number is sought in the chosen warehouse for this document type and
                    // source.
                    ArrayList params1 = new ArrayList();
                    params1.add(sklaidKnjizenog);
                    params1.add(this.vrprom);
                    params1.add(this.prsid);
                    String sql_slob_br_pu = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P "
                            + "LEFT OUTER JOIN kontrola K ON P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM "
                            + "WHERE P.SKLAID=? AND P.VRPROM=? AND P.PRSID=?";
                    CursorTableModel c_sql_slob_br_pu = DataCollector.vratiKursorZa(sql_slob_br_pu, params1);
                    int dokument = !c_sql_slob_br_pu.isEmpty() ? c_sql_slob_br_pu.getIntAtCol("DOK") : 0;

                    dodajUslov("SKLAID", this.prsid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    boolean result = insertTab("promet");

                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", this.prsid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);

                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    this.prometid = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PI " + this.prometid);

                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                        // The PI copy in the source warehouse is priced from the source
                        // warehouse's price list.
                        Procedure.cenaNomen(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), this.prsid, this.godina, "V");

                        double nabcenw = Procedure.pom_nabavna_cena;
                        double velcenw = Procedure.pom_prodajna_cena;

                        dodajUslov("PROMETID", this.prometid);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                        double nabIznos = NumberUtil.round(nabcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double prodIznos = NumberUtil.round(velcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double razcenw = NumberUtil.round((((prodIznos - nabIznos) * 100) / nabIznos), 2);

                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", nabIznos);

                        dodajUpis("NABCEN", nabcenw);
                        dodajUpis("IZND", nabIznos);

                        dodajUpis("RAZCEN", razcenw);
                        dodajUpis("IZNRAZD", prodIznos - nabIznos);

                        dodajUpis("MALCEN", velcenw);
                        dodajUpis("IZNMALD", prodIznos);

                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");
                    }

                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", this.vrprom);
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.prsid);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    result = insertTab("promet");

                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", this.vrprom);
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.prsid);

                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PU " + prometid);

                    // The document in the chosen warehouse keeps the original item prices, and
                    // those prices are written into its price list.
                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                        dodajUpis("FAKTCEN", kursorZaKopiranje.getDoubleAtCol(i, "FAKTCEN"));
                        dodajUpis("IZNFAKT", kursorZaKopiranje.getDoubleAtCol(i, "IZNFAKT"));
                        dodajUpis("RAZCEN", kursorZaKopiranje.getDoubleAtCol(i, "RAZCEN"));
                        dodajUpis("IZNRAZD", kursorZaKopiranje.getDoubleAtCol(i, "IZNRAZD"));
                        dodajUpis("MALCEN", kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"));
                        dodajUpis("IZNMALD", kursorZaKopiranje.getDoubleAtCol(i, "IZNMALD"));
                        dodajUpis("NABCEN", kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZND", kursorZaKopiranje.getDoubleAtCol(i, "IZND"));
                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("IZPDV", kursorZaKopiranje.getDoubleAtCol(i, "IZPDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");

                        // MALCEN and NABCEN of the source item become the chosen warehouse's
                        // prices.
                        Procedure.upisCena(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, this.godina, txtSifrasVrsta.getText().trim(), 0.0, kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"), kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                    }

                    SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                }
            }
        }
    }

    @Override
    public void onClose() {
        if (Dodatak.milojevic()) {
            saEkrana();
            ArrayList paramsev = new ArrayList();
            paramsev.add(this.sklaid);
            paramsev.add(this.vrprom);
            paramsev.add(this.dok);
            paramsev.add(this.prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
                    "SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", paramsev);

            // For this add-on, closing marks the document for exchange unless RAZMENA is Z. A
            // missing header changes nothing.
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {

                DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramsev);
            }

            if (this.vrprom.equalsIgnoreCase("PU")) {
                paramsev.clear();
                paramsev.add(this.prsid);
                paramsev.add("PI");
                paramsev.add(this.dok);
                paramsev.add(this.sklaid);
                // The paired PI document is marked only while its RAZMENA is still empty, so an
                // existing mark is kept.
                DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK=? AND PRSID = ? AND RAZMENA='' ",
                        paramsev);
            }
        }
        // Closing clears this computer's number reservations in kontrola for the document type and
        // source. The warehouse condition is left out under these two options, so reservations of
        // every warehouse go. Rows with DOK 0 are kept.
        if (!this.opcija_trigma && !Dodatak.pass()) {
            dodajUslov("SKLAID", this.sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", this.vrprom);
        dodajUslov("PRSID", this.prsid);
        if (Dodatak.mmdBrcko()) {
            // Under this add-on the receipt form's reservations are stored with ULAZ after the
            // computer name, so the same key is used to remove them.
            dodajUslov("SIFKOR", Procedure.computername + "ULAZ");
        } else {
            dodajUslov("SIFKOR", Procedure.computername);
        }
        // Only real reservations are removed.
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }


}
