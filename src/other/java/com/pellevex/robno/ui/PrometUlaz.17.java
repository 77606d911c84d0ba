/*
 * Runs the extra actions of a stock-document frame. printPressed looks at the button name, or at
 * the report name for the Excel import, and runs the matching branch. Each branch works on the
 * document key held in sklaid, vrprom, dok and prsid. Some branches export or mark the document
 * with direct SQL, and others open child frames that receive the key, prometid and txtRbr. The
 * rest change rows through the inherited dodajUslov and dodajUpis calls, each group followed by
 * its own readTab, findCol or insertTab. Copying builds a PI document at the source store and a
 * matching document at a chosen store from the rows that have enough free stock.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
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
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The fields below hold the loaded document's key and the selected row's values. printPressed only
 * reads them and assigns none of them, so each action works on whatever values the frame last
 * held.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {


    /**
     * Checked against 0 before the Excel import and passed first to the child forms; also the
     * SIFRA condition when the store row is read for the fiscal check.
     */
    private int sifras = 0;
    /**
     * Passed next to sifras to the child forms, while the SQL branches use prsid.
     */
    private int prs = 0;
    /**
     * Starts empty, so the length check before the Excel import fails until a kind is set; the
     * branches compare it with UL, PU and IS.
     */
    private String vrprom = "";
    /**
     * Together with vrprom, dok and prsid this forms the four-value key used by every SQL query in
     * printPressed.
     */
    private int sklaid = 0;
    /**
     * Zero makes the copy branch refuse to run; for a PU document the PI counterpart is found with
     * sklaid and prsid swapped.
     */
    private int prsid = 0;
    //到货单id
    private int prometid = 0;
    //商品id
    private int nomenid = 0;
    /**
     * Zero blocks the Excel import when the partner entity is INO.
     */
    private double odnos;
    //到货单号
    private int dok = 0;
    //到货日期
    private Date dpo;
    /**
     * Zero means no supplier is chosen, which blocks the Excel import.
     */
    private int sifrak;
    /**
     * Row number of the selected item, passed to the child price, margin and control-number forms.
     */
    private int rbr;
    /**
     * Passed with the trimmed item caption to the control-number form.
     */
    private int sifran;
    /**
     * Compared with INO and passed to upisExel; the Excel branch calls equalsIgnoreCase on it, so
     * it must be non-null before that branch runs.
     */
    private String komt_entitet;
    /**
     * Only read here: the dependent-costs form gets sum_iznfaktw1 minus this sum, rounded to 2
     * decimals, plus the excise and tax sums.
     */
    private double sum_iznrabatw1;
    private double sum_akcizaw1;
    private double sum_taksaw1;
    private double sum_iznfaktw1;
    /**
     * Passed with rok_trajanja to the control-number form.
     */
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    /**
     * Most validation errors move focus here, so the user starts again from the store.
     */
    private JTextField txtSifras;
    /**
     * Its trimmed text is passed as the store caption to the control-number form.
     */
    private JTextField txtSifrasNatpis;
    /**
     * Copying requires its trimmed text to be M, and the same text is passed to Procedure.upisCena
     * for each copied row.
     */
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtOdnos;
    /**
     * Gets focus when the copy query finds no rows.
     */
    private JTextField txtDok;
    /**
     * Gets focus after a successful Excel import and is passed to the margin form.
     */
    private JTextField txtDpo;
    private JTextField txtSifrak;
    /**
     * Passed to the price, discount, margin and posting frames.
     */
    private JTextField txtRbr;
    /**
     * Handed to DialogSkladista when the copy asks for the receiving store.
     */
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    /**
     * Rows of the loaded document. The Excel import requires it to be empty, and the Marža branch
     * reads its Kolicina, Iznos, IZPDV, Fakt_iznos, IZNRABAT and Rbr columns.
     */
    CursorTableModel kursorZaListu;
    /**
     * Passed to the child forms; added as a GODINA condition only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Both this and sklaProsNabCena must be true for the price, discount and dependent-costs forms
     * to get true as their last argument.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    /**
     * When true, posting opens KnjizenjeDragstes instead of Knjizenje, with the same arguments.
     */
    private boolean opcija_dragstes = false;



    /**
     * Chooses its action by comparing aName, or aReport for the Excel import, with fixed texts
     * while ignoring case. Validation failures show a message, move focus to the field to correct
     * and return. The Export USB branch and the child-form branches do not return, so the checks
     * after them are still evaluated, though those match other names.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

       if (aName.equalsIgnoreCase("Export USB")) {

            // Called before any of the key fields are read for the query.
            saEkrana();

            ArrayList<Object> params = new ArrayList<>();
            params.add(new Integer(sklaid));
            params.add(new String(vrprom));
            params.add(new Integer(dok));
            params.add(new Integer(prsid));

            // The left joins keep every promets row of the document, and the rows come out in RBR
            // order, which is the order written to the file.
            String sql = "select nomen.SIFRA,nomen.NAZIV,promets.KOL,promets.MALCEN  from promets " + "left outer join promet on promets.prometid=promet.id " + " left outer join nomen on promets.nomenid=nomen.id " + " where promet.sklaid=? and promet.vrprom=? and promet.dok=? and promet.prsid=? " + "ORDER BY promets.RBR ";

            CursorTableModel rs_kalk = DataCollector.vratiKursorZa(sql, params);


            // An empty document writes no file and shows no message.
            if (!rs_kalk.isEmpty()) {
                IzborLokacijeUSB id = new IzborLokacijeUSB(application.getMainFrame());
                // Nothing is written unless the location dialog is confirmed.
                if (id.execute()) {
                    try {

                        // The location value is followed by a colon and the fixed file name, so a
                        // location E gives E:/Kalkulacija.kal.
                        String filename = (new StringBuilder(String.valueOf(
                                        id.izabranaLokacija()))).append(
                                ":/Kalkulacija.kal").toString();// putanja i ime datoteke radi
                        // ispisa
                        // kalkulacije

                        PrintWriter out = TextPrinter.createPrintWriter(filename);

                        SystemOut.println(
                                "PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                        // Each row becomes one fixed-width line of 93 characters: the code
                        // right-aligned in 9, a space, the name left-aligned in 52, the quantity
                        // with 2 decimals right-aligned in 12, a space, and the price with 4
                        // decimals right-aligned in 18. The substring calls cut longer values to
                        // those widths, so a 60-character name keeps its first 52. Letters with
                        // diacritics in the name become plain ASCII letters.
                        for (int i = 0; i < rs_kalk.getRowCount(); i++) {

                            out.println((new StringBuilder(
                                    String.valueOf(TextUtil.padLeft(
                                                            rs_kalk.getStringAtCol(
                                                                    i,
                                                                    "SIFRA"),
                                                            9, " ").substring(
                                                            0, 9)))).append(" ").append(
                                            TextUtil.padRight(
                                                            rs_kalk.getStringAtCol(
                                                                    i,
                                                                    "NAZIV"),
                                                            52, " ").substring(
                                                            0, 52).replace(
                                                            'Đ', 'D').replace(
                                                            'Ž', 'Z').replace(
                                                            'Ć', 'C').replace(
                                                            'Č', 'C').replace(
                                                            'Š', 'S').replace(
                                                            'Ž', 'Z').replace(
                                                            'đ','d').replace('ž','z').replace('ć','c').replace('č', 'c').replace('š','s'))

                                    .append(
                                            TextUtil.padLeft(
                                                    NumberUtil.formatNumber(
                                                            rs_kalk.getDoubleAtCol(
                                                                    i,
                                                                    "KOL"),
                                                            "########0.00").toString(),
                                                    12, " ").substring(0, 12)).append(" ").append(
                                            TextUtil.padLeft(
                                                    NumberUtil.formatNumber(
                                                            rs_kalk.getDoubleAtCol(
                                                                    i,
                                                                    "MALCEN"),
                                                            "#########0.0000").toString(),
                                                    18, " ").substring(0, 18)).toString());
                        }

                        // PrintWriter reports write failures only through checkError, so throwing
                        // IOException here sends a failed write to the catch block's error dialog.
                        out.flush();
                        out.close();
                        if (out.checkError()) throw new IOException(filename);
                        JOptionPane.showMessageDialog(this,
                                "Prenos kalkulacije je završen.",
                                "Obavještenje", 2);
                    } catch (Exception x) {

                        SystemOut.println(x);
                        SwingUtil.prikaziNeispravanUnos(this,
                                "Desila se greška prilikom prenosa kalkulacije!");
                    }
                }
            }

        }

       // Selected by the report name, not the button name, and it always returns once its checks
       // run.
       if (aReport.equalsIgnoreCase("exel")) {
            saEkrana();

           // Example: a partner entity of ino in any case with a rate of 0 stops here and puts
           // focus on the rate field.
           if (komt_entitet.equalsIgnoreCase("INO") && odnos == 0) {
               SwingUtil.prikaziNeispravanUnos(this,
                       "Za INO komitenta potreban je kurs!");
               SwingUtil.setFocusTo(txtOdnos, true);
               return;
           }


            //PROVJERA JE LI  KURSOR ZA LISTU PRAZAN
            if (!kursorZaListu.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Za import kalkulacije mora biti učitan novi dokument!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            // The import needs a loaded UL document with store, number, date and supplier set; a
            // document of any other kind, such as IS, is refused here.
            if (sifras == 0 || vrprom.length() == 0 || dok == 0 || dpo == null || sifrak == 0 || !vrprom.equalsIgnoreCase("UL")) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Potrebno je učitati UL dokument na kalkulaciji i izabrati dobavljača!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }
            JFileChooser jFileChooser = new JFileChooser();
            // The chooser starts in the directory given by this option's text.
            jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
            // Only xlsx and xls files are offered in the chooser.
            FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
            jFileChooser.setFileFilter(filter);
            int option = jFileChooser.showOpenDialog(new JFrame());
            if (option == JFileChooser.APPROVE_OPTION) {
                File file = jFileChooser.getSelectedFile();
                // upisExel receives the full path and the partner entity, and focus moves to the
                // date only when it returns true.
                if (upisExel(file.getPath(), komt_entitet)) {

                    SwingUtil.setFocusTo(txtDpo, true);
                    SystemOut.println("Datoteka je upisana!");

                }
            }
            return;

        }

       // Export and Prenos MP perform the same marking, and only the final message text depends on
       // an option value.
       if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Prenos MP")) {
            saEkrana();


           ArrayList<Object> params = new ArrayList<>();
           params.add(new Integer(sklaid));
           params.add(new String(vrprom));
            params.add(new Integer(dok));
           params.add(new Integer(prsid));

           // NI_DOK is selected only when Opcije.nivelacija is on, and the later read of NI_DOK is
           // guarded by the same flag.
           CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA"+(Opcije.nivelacija ? ", NI_DOK" : "")+" FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

           // A non-empty RAZMENA means the document is already marked, so exporting again needs
           // the user's confirmation.
           if (!rs_provjera.getStringAtCol("RAZMENA").equals("")) {
               if (!SwingUtil.izmjenaPotvrdjenaNe(this,"Želite ponovo exportovati dokument?")) {
                   return;
               }
           }

           boolean result;
           // Sets RAZMENA to P using the same four key values as the check above.
           result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            // For a UL document with a linked levelling number, that NI document at the same store
            // is marked too; params is cleared and refilled in the same key order.
            if(vrprom.equalsIgnoreCase("UL") && Opcije.nivelacija && rs_provjera.getIntAtCol("NI_DOK") != 0) {

                params.clear();
                params.add(new Integer(sklaid));
                params.add("NI");
                params.add(new Integer(rs_provjera.getIntAtCol("NI_DOK")));
                params.add(new Integer(prsid));

                result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

            // A PU document's PI counterpart is marked with the stores swapped: SKLAID gets prsid,
            // PRSID gets sklaid, and the number is the same.
            if(vrprom.equalsIgnoreCase("PU")) {

                params.clear();
                params.add(new Integer(prsid));
                params.add("PI");
                params.add(new Integer(dok));
                params.add(new Integer(sklaid));

                result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

           // result holds only the last UPDATE that ran, so the message reflects the counterpart
           // update when there was one.
           if (result) {
               SwingUtil.prikaziInformaciju(this,  Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "Prenos MP!" : "Završen export podataka!");
           } else {
               SwingUtil.prikaziNeispravanUnos(this,  "Desila se greška prilikom export podataka!");
           }

            return;

        }

       if (aName.equalsIgnoreCase("Upis fakt. cene")) {       // JE LI UCITANA STAVKA NA DOKUMENTU

            // A nomenid of 0 means no row is selected, so the invoice-price form is not opened.
            if (nomenid == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Potrebno je ucitati stavku na kalkulaciji!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            // The form receives the document key, the selected rbr, prometid, txtRbr and the
            // combined average-price flag.
            Faktcena_upis_ulaz form = new Faktcena_upis_ulaz(application,
                
                    sifras,
                    godina,
                    vrprom, rbr, dok,
                    prs,
                    prometid, txtRbr,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            
            application.showFrame(form);
        }  // KRAJ AKO JE UPIS FAKT. CENA

       if (aName.equalsIgnoreCase("Rabat upis")) {



            // Takes the same arguments as the invoice-price form but without the selected-row
            // check.
            Rabat_upis_ulaz form = new Rabat_upis_ulaz(application,
                   
                    sifras,
                    godina,
                    vrprom, rbr, dok,
                    prs,
                    prometid, txtRbr,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            
            application.showFrame(form);
        }

       if (aName.equalsIgnoreCase("Marža upis")) {

            // The fiscal flag stays on only for a store whose OZNAKA is F or empty, so OZNAKA X
            // turns it off; a missing store row gives an empty OZNAKA and keeps it on.
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase(""))
                    opcKasaFiskal = false;
            }


            // Unlike the price forms, the margin form also gets sklaid and txtDpo.
            Marza_upis_ulaz form = new Marza_upis_ulaz(application,
                    sifras,
                    godina,
                    vrprom, rbr, dok,
                    prs,
                    sklaid,
                    prometid, txtRbr,txtDpo, opcKasaFiskal);
            
            application.showFrame(form);
        }//kraj marza upis



       if (aName.equalsIgnoreCase("Upis kontrolnog broja")) {
            // Captions and kinds go in as trimmed field text, together with the selected item,
            // series and expiry date.
            Ulaz_Unos_KontrolnogBroja frame =
                    new Ulaz_Unos_KontrolnogBroja(
                            application, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), prs, txtPrsNatpis.getText().trim(), txtPrsVrsta.getText().trim(), dok, rbr, sifran, txtSifranNatpis.getText().trim(), serija, rok_trajanja);
                            
            application.showFrame(frame);
        }

       if (aName.equalsIgnoreCase("Rbr izmjena") || aName.equalsIgnoreCase("Rbr izmena")) {

           // Renumbering is refused for PU documents, with no message.
           if (vrprom.equalsIgnoreCase("PU")) return;

            // Declining puts focus back on the row field and changes nothing.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,  "DA LI STE SIGURNI DA ZELITE PROMENE REDNIH BROJEVA?");
            if (potvrda) {
            } else {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }


            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("promets");

            // Every row, in the order readTab returns them, is renumbered to its index + 1,
            // matched on its old RBR.
            for (int i = 0; i < rs.getRowCount(); i++) {


                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(prometid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                // Example: rows with RBR 2, 5 and 9, read in that order, become 1, 2 and 3, each
                // update matched on its old number.
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);


            }

            if (vrprom.equalsIgnoreCase("PU")) {


                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina)
                    dodajUslov("GODINA",godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);

                rs = findCol("promet", "ID");
                boolean result = !rs.isEmpty() ? true : false;
                int prometid1 = result ? rs.getIntAtCol("PROMETID") : 0;

                dodajUslov("PROMETID", prometid1);
                rs = readTab("promets");


                for (int i = 1; i < rs.getRowCount(); i++) {

                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));

                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }
            }


            onShow();
            podesiSaldo();
        }

       if (aName.equalsIgnoreCase("Kalkulacije 2")) {
			// Opens the second costing report for the document key.
			IzvjestajKalkulacije2Trupci form = new IzvjestajKalkulacije2Trupci(
					application, sifras, godina,vrprom, dok, prs);
			application.showFrame(form);
		}
        
        // ZAVISNI TROSKOVI
        if (aName.equalsIgnoreCase("Zavisni troškovi")) {

            // The invoice value passed is the invoice sum minus the discount sum, rounded to 2
            // decimals; for example, 1000.456 minus 50.2 gives 950.26.
            ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(
                    application,
                    sifras,
                    godina,
                    vrprom,
                    dok, prs,
                    (NumberUtil.round(sum_iznfaktw1- sum_iznrabatw1, 2)), //trebaloi bi biti iznos od svih stavki na faktur sa rabatom
                    prometid, sum_akcizaw1, sum_taksaw1,
                    opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            
            application.showFrame(form);
        }
        // KNJIZENJE
        if (aName.equalsIgnoreCase("Knjiženje")) {


            // Both posting frames receive the document key, prometid, the date and txtRbr.
            if (opcija_dragstes) {
                application.showFrame(new KnjizenjeDragstes(application, sifras,
                        godina, vrprom,
                        dok, prs, prometid, dpo, txtRbr));
            }else {
                Knjizenje form = new Knjizenje(application,
                        sifras,
                        godina,
                        vrprom, dok,
                        prs,
                        prometid,
                        dpo,
                        txtRbr);
                application.showFrame(form);
            }

        }

       // Runs only for IS documents that have at least one listed row.
       if (aName.equalsIgnoreCase("Marža") && vrprom.equalsIgnoreCase("IS") && kursorZaListu.getRowCount() > 0) {


            HashMap<String, Double> usloviSumiranja = new HashMap<>();
            // The key names a column, a comparison and a bound of 0, and is passed as the filter
            // to Procedure.vratiSaldoZaKolone so that only negative-quantity rows are summed.
            usloviSumiranja.put("Kolicina<", 0d);
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(kursorZaListu, new String[]{"Fakt_iznos", "IZNRABAT"}, usloviSumiranja);
            // poništavanje storna
            double nabavniIznosStorniranih = NumberUtil.round((saldaKolona.get("Fakt_iznos") - saldaKolona.get("IZNRABAT")) * -1, 2);
            // When the negative rows cost nothing, no row is rewritten, and the division below
            // never gets a zero divisor.
            if(nabavniIznosStorniranih != 0) {
                usloviSumiranja.clear();
                usloviSumiranja.put("Kolicina>", 0d);
                saldaKolona = Procedure.vratiSaldoZaKolone(kursorZaListu, new String[]{"Iznos", "IZPDV"}, usloviSumiranja);
                double prodajniIznosDobijenih = NumberUtil.round(saldaKolona.get("Iznos"), 2);
                double izpdvDobijenih = NumberUtil.round(saldaKolona.get("IZPDV"), 2);
                // Markup over that cost: received rows with Iznos 270 and IZPDV 45 against a cost
                // of 180 give 100 * (270 - 45 - 180) / 180 = 25.000.
                double razcenUkupno = NumberUtil.round(100 * (prodajniIznosDobijenih - izpdvDobijenih - nabavniIznosStorniranih) / nabavniIznosStorniranih, 3);
                for(int i = 0; i < kursorZaListu.getRowCount(); i++) {
                    // Only rows with positive quantity are rewritten, and negative rows keep their
                    // values.
                    if(kursorZaListu.getDoubleAtCol(i, "Kolicina") > 0) {
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(new Integer(prometid));
                        params.add(new Integer(kursorZaListu.getIntAtCol(i, "Rbr")));
                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", kursorZaListu.getIntAtCol(i, "Rbr"));
                        dodajUpis("RAZCEN", razcenUkupno);
                        // The net sale value (Iznos minus IZPDV) is split by the markup: for net
                        // 225 and markup 25, IZNRAZD = 225 * 25 / 125 = 45, while IZND and IZNFAKT
                        // get 225 - 45 = 180.
                        dodajUpis("IZNRAZD", NumberUtil.round(((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno) / (100 + razcenUkupno), 2));
                        dodajUpis("IZND", NumberUtil.round((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) - (((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno) / (100 + razcenUkupno)), 2));
                        dodajUpis("IZNFAKT", NumberUtil.round((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) - (((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno) / (100 + razcenUkupno)), 2));
                        // The unit prices are that 180 divided by Kolicina, rounded to 3 decimals,
                        // so a quantity of 3 gives 60.
                        dodajUpis("NABCEN", NumberUtil.round((((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) - (((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno) / (100 + razcenUkupno)))) / kursorZaListu.getDoubleAtCol(i, "Kolicina"), 3));
                        dodajUpis("FAKTCEN", NumberUtil.round((((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) - (((kursorZaListu.getDoubleAtCol(i, "Iznos") - kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno) / (100 + razcenUkupno)))) / kursorZaListu.getDoubleAtCol(i, "Kolicina"), 3));
                        // The PROMETID and RBR conditions name the row being written, and
                        // insertTab is called with true for it.
                        insertTab("promets", true);
                        posleUspeleAkcije();
                    }
                   
                }
            }

        }// KRAJ RAZCEN

       if (aName.equalsIgnoreCase("Kopiraj")) {
           CursorTableModel kursorZaKopiranje = new CursorTableModel();
            CursorTableModel pom_karticaProvjere = new CursorTableModel();
            ArrayList<Object> params;

           // Rows come out in descending RBR order. Both filter loops below walk from the last
           // index down, so removeRow does not shift rows that are still to be checked.
           String SQLZaKopiranje = "SELECT P.SKLAID, P.DPO, P.DPOR, P.VALUTA, P.RACUN, P.KOMTID, P.OPIS, "+
                   "PS.RBR, PS.NOMENID, PS.SERIJA, PS.KOL, PS.FAKTCEN, PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,"+
                   "PS.RAZCEN,PS.IZNRAZD,PS.MALCEN,PS.IZNMALD,PS.NABCEN,PS.IZND,PS.AKCIZA,PS.TAKSA,"+
                   "PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.POREZID,PS.PDV,PS.OZN2,"+
                   "PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.SIFKOR, N.SIFRA AS SIFRAN, N.NAZIV "+
                   "FROM promets AS PS "+
                   "LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
                   "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "+
                   "WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ?  AND P.PRSID = ? "+
                   "ORDER BY PS.RBR DESC";

           params = new ArrayList<>();
           params.add(new Integer(sklaid));
           params.add(new String(vrprom));
           params.add(new Integer(dok));
           params.add(new Integer(prsid));

           // The same query fills two cursors: one is narrowed to the rows lacking stock for the
           // report, the other to the rows that can be copied.
           kursorZaKopiranje = DataCollector.vratiKursorZa(SQLZaKopiranje, params);
           pom_karticaProvjere = DataCollector.vratiKursorZa(SQLZaKopiranje, params);


            if (kursorZaKopiranje.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "NEMA DOKUMENTA ZA KOPIRANJE!");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }



            // A prsid of 0 leaves no source store to take stock from.
            if (prsid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "KOPIRANJE JE DOZVOLJENO SAMO U PRENOSNICAMA!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            }


            // Copying is allowed only when the store-kind field reads M.
            if (!txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
                SwingUtil.prikaziNeispravanUnos(this, "KOPIRANJE JE DOZVOLJENO SAMO ZA MP SKLADISTE!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }


            // Free stock at store prsid is KOLUL minus KOLIZ minus KOLREZ, or 0 when no lager row
            // exists. Rows whose KOL fits are removed, leaving only the shortages. Example: 10, 3
            // and 2 give 5, so a row with KOL 5 is removed and one with KOL 6 stays.
            for (int i = pom_karticaProvjere.getRowCount()-1; i >= 0; i--) {

                dodajUslov("SKLAID", prsid);
				if(Opcije.viseGodina)
					dodajUslov("GODINA",godina);
                dodajUslov("NOMENID", pom_karticaProvjere.getIntAtCol(i, "NOMENID"));

                CursorTableModel rs = readTab("lager");

                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;

                SystemOut.println("Kolicina lagera " + (lager_kolul-lager_koliz-lager_kolrez));
                SystemOut.println("Kolicina na dokumentu " + kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                if (pom_karticaProvjere.getDoubleAtCol(i, "KOL") <= (lager_kolul-lager_koliz-lager_kolrez)){

                    pom_karticaProvjere.removeRow(i);
                }

            }

            // When there are shortages, the user may view them in a report, which ends the copy;
            // declining continues with only the rows that are in stock.
            if (!pom_karticaProvjere.isEmpty()) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,  "DA LI ŽELITE PRIKAZ NEPOSTOJEĆEG LAGERA ARTIKALA?");

                if (potvrda) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    new PokreniReport("PrikazArtikalaBezLageraBonati", pom_karticaProvjere, null, application, false, true);
                    return;
                }

            }


            // This filter mirrors the one above: rows whose KOL exceeds free stock are removed, so
            // the KOL 6 row from that example is dropped here.
            for (int i = kursorZaKopiranje.getRowCount()-1; i >= 0; i--) {

                dodajUslov("SKLAID", prsid);
				if(Opcije.viseGodina)
					dodajUslov("GODINA",godina);
                dodajUslov("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));

                CursorTableModel rs = readTab("lager");

                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;

                SystemOut.println("Kolicina lagera " + (lager_kolul-lager_koliz-lager_kolrez));
                SystemOut.println("Kolicina na dokumentu " + kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                if (kursorZaKopiranje.getDoubleAtCol(i, "KOL") > (lager_kolul-lager_koliz-lager_kolrez)){

                    kursorZaKopiranje.removeRow(i);
                }

            }



            // When no row is in stock, nothing is created and no message is shown.
            if (!kursorZaKopiranje.isEmpty()) {

                // The dialog chooses the store that receives the copy, and declining ends the copy
                // without changes.
                DialogSkladista id = new DialogSkladista(application.getMainFrame(), application, txtBar, PrometUlaz.potvrda);

                if (id.execute()) {

                    int sklaidKnjizenog = id.izabranaVrijednostSkla();

                    SystemOut.println("Skladiste mp: " + sklaidKnjizenog);

                    ArrayList<Object> paramsDokPU = new ArrayList<>();
                    paramsDokPU.add(sklaidKnjizenog);
                    paramsDokPU.add(vrprom);
                    paramsDokPU.add(prsid);

                    // Next free number at the chosen store for this kind and source: the larger of
                    // the highest promet and kontrola numbers, plus one. For example, 41 and 45
                    // give 46, and the result is 1 when neither table has any.
                    String sqlSlobBrojPU = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P LEFT OUTER JOIN kontrola K ON P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM WHERE P.SKLAID=? AND P.VRPROM=? AND P.PRSID=?";

                    CursorTableModel cursorSqlSlobBrojPU = DataCollector.vratiKursorZa(sqlSlobBrojPU, paramsDokPU);
                    int dokument = !cursorSqlSlobBrojPU.isEmpty() ? cursorSqlSlobBrojPU.getIntAtCol("DOK") : 0;

                    // The first header is a PI document at the source store prsid that points to
                    // the chosen store. Its header values are read without a row index from a
                    // cursor whose rows all repeat the same promet header.
                    dodajUslov("SKLAID", prsid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);
                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));
                    // If the PI header cannot be inserted, nothing more runs and the second
                    // document is never created.
                    boolean result = insertTab("promet");

                    if (result) {

                        dodajUslov("SKLAID", prsid);
                        dodajUslov("VRPROM", "PI");
                        dodajUslov("DOK", dokument);
                        dodajUslov("PRSID", sklaidKnjizenog);
                        CursorTableModel rs = findCol("promet", "ID");
                        result = !rs.isEmpty() ? true : false;
                        // If the new header cannot be found again, the copy stops, leaving the PI
                        // header without rows.
                        if (!result) return;
                        // This local holds the id of the new PI document, so the frame's
                        // prometid field keeps the shown document's id.
                        int prometidPI = result ? rs.getIntAtCol("ID") : 0;

                       SystemOut.println("prometid PI " + prometidPI);

                        double nabcenw;
                        double velcenw;

                        for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {
                            // Procedure.cenaNomen puts the item's prices at store prsid into
                            // static fields. They are read right after the call, before the next
                            // row's call replaces them.
                            Procedure.cenaNomen(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), prsid, godina, "V");
                            nabcenw = Procedure.pom_nabavna_cena;
                            velcenw = Procedure.pom_prodajna_cena;

                            dodajUslov("PROMETID", prometidPI);
                            // PI rows keep the original RBR numbers.
                            dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));
                            dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                            dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                            dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                            double nabIznos = NumberUtil.round(nabcenw*kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                            double prodIznos = NumberUtil.round(velcenw*kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                            // Margin as a percentage of cost: cost 80 and sale 100 give (100 - 80)
                            // * 100 / 80 = 25.
                            double razcenw = NumberUtil.round(((prodIznos - nabIznos)*100) / nabIznos, 2);

                            dodajUpis("FAKTCEN", nabcenw);
                            dodajUpis("IZNFAKT", nabIznos);
                            dodajUpis("NABCEN",  nabcenw);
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



                        // The second header sits at the chosen store, with the current kind, the
                        // same number and prsid as its source.
                        dodajUslov("SKLAID", sklaidKnjizenog);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", dokument);
                        dodajUslov("PRSID", prsid);
                        dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                        dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                        dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                        dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                        dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                        dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));
                        result = insertTab("promet");

                        if (result) {

                            dodajUslov("SKLAID", sklaidKnjizenog);
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dokument);
                            dodajUslov("PRSID", prsid);
                            rs = findCol("promet", "ID");
                            result = !rs.isEmpty() ? true : false;
                            if (!result) return;
                            // This local shadows the prometid field, so the PU rows below use the
                            // new PU id while the field keeps the shown document's id.
                            int prometid = result ? rs.getIntAtCol("ID") : 0;

                            SystemOut.println("prometid PU " + prometid);

                            // These rows copy the original costs and prices, whereas the PI rows
                            // use the source store's current prices.
                            for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                                dodajUslov("PROMETID", prometid);
                                dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));
                                dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                                dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                                dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                                dodajUpis("FAKTCEN", kursorZaKopiranje.getDoubleAtCol(i, "FAKTCEN"));
                                dodajUpis("IZNFAKT", kursorZaKopiranje.getDoubleAtCol(i, "IZNFAKT"));
                                dodajUpis("RAZCEN",  kursorZaKopiranje.getDoubleAtCol(i, "RAZCEN"));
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

                                // After each row, the chosen store's item prices are set to the
                                // copied MALCEN and NABCEN, with 0.00 passed just before them.
                                Procedure.upisCena(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, godina, txtSifrasVrsta.getText().trim(), 0.00, kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"), kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                            }

                            // Shown only when the second header was found again.
                            SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                        }


                    } //rizultatuliz
                } //potvrdimpd

            } //prazankurs

        }



    }

}
