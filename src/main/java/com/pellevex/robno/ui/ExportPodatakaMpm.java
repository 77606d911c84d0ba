/*
 * A Swing frame for exporting shipments. The user picks a storage, an optional movement kind, a
 * date range and a target folder. Then the frame either lists the matching documents in its table
 * or writes them to a semicolon-separated CSV file in that folder. Field text goes through
 * saEkrana into the shared fields, unosIspravanDo checks it, and printPressed resolves the storage
 * ID and builds a parameterized query whose bind list must follow its placeholders. On transfer,
 * the frame joins item names per document, writes the file, logs the attempt in kontrola_prenos
 * and flags each exported document in promet.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * Report frame whose inherited table, tblSpisak, shows either an empty model or the latest listing
 * query.
 */
public class ExportPodatakaMpm extends IzvjestajMrezaFrame{

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtLokacija, txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis, txtDatumOd, txtDatumDo;

    /**
     * Copied from lokacija in printPressed just before its null check, and read only by
     * upisKontrola for the LOKACIJA column.
     */
    private String putanja = ""; // putanja na kojoj je sacuvan export
    /**
     * Taken from the company year in the constructor and bound as P.GODINA only when
     * Opcije.viseGodina is set.
     */
    private int godina = 0;
    private String lokacija = "";
    private int sifras = 0;
    /**
     * ID of the skla row matching the company and the storage code, or 0 when the lookup returns
     * no row; it is bound first in every query and written to the control log.
     */
    private int sklaid = 0;
    /**
     * Null when the kind field is empty; null makes the queries filter on the two default kinds
     * instead of binding one kind.
     */
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * Result cursor that each button press replaces; the listing path also hands it to the table
     * through configureTable.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    private JProgressBar progressBar;

    /**
     * Initialises the year before any query can run, and starts focus on the storage code because
     * the other fields are validated relative to it.
     */
    public ExportPodatakaMpm(Application aApp) {
        super(aApp);
        setTitle("Export podataka");
        godina = Procedure.godina_preduzeca;
        // Binds the empty cursor so the table has a model before the first listing.
        tblSpisak.setModel(pom_kartica);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }
    
    /**
     * Creates the input fields and their listeners; the Document subclasses restrict what each
     * field accepts, so later parsing sees only field-shaped text.
     */
    protected void initComponents() {

        tblSpisak = getTable2(750, 400);

        // Lokacija
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));

        // Sifra
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // Fills the read-only name field from SKLA.NAZIV for the typed code; validation treats an
        // empty name as an unknown storage code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // Browsing of storages is limited to the current company through the WHERE SIFRAP
        // condition.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        // Vrsta promene
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(205);
        // Same name lookup for movement kinds; an empty name later means the entered kind does not
        // exist.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
        
        // Datum OD
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        // Datum DO
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text becomes 0, which validation then rejects as a missing storage
        // code.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // nullIfEmpty turns blank optional fields into null, which the queries and the control log
        // test for.
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    /**
     * Validates the fields in screen order, stopping at the control being left: storage, movement
     * kind, start date, end date. For example, leaving txtDatumOd checks the storage and kind but
     * no dates; a button press is none of the fields, so every check runs.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the storage field itself is accepted; its code is checked once focus leaves any
        // later field.
        if (aControl == txtSifras) return true;
            saEkrana();
            if (sifras == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else if (txtSifrasNatpis.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else if (aControl == txtVrprom) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                return true;
            } else {
                // The kind is optional, so it is checked only when something was entered.
                if (vrprom != null) {
                    if (txtVrpromNatpis.getText().length() == 0) {
                        JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu promjene !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
                        SwingUtil.setFocusTo(txtVrprom, true);
                        return false;
                    }
                }
                if (aControl == txtDatumOd) return true;
                if (datumOd == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return false;
                } else if (aControl == txtDatumDo) return true;
                else if (datumDo == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
                    SwingUtil.setFocusTo(txtDatumDo, true);
                    return false;
                } else if (datumOd.after(datumDo)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return false;
                } else return true;
            }
    }

    /**
     * Handles the folder icon, whose report name is "izbor", and the two buttons, which are told
     * apart by aName.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Resets the bar to near zero at the start of every press.
        progressBar.setValue(1);

        if (aReport.equalsIgnoreCase("izbor")) {
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
            if (ifd.execute()) {
                // Backslashes become forward slashes so that the later lokacija + "/export"
                // concatenation uses one separator style.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtSifras, true);
            }
        } else if (unosIspravanDo(aControl)) {
            // Resolves the storage ID again, because the storage may have changed since focus last
            // left the kind field.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = (!rs.isEmpty()) ? true : false;
            sklaid = (result) ? rs.getIntAtCol("ID") : 0;

            progressBar.setValue(10);

            // lokacija was refreshed by the saEkrana call inside unosIspravanDo.
            putanja = lokacija;
            if (lokacija == null) {
                JOptionPane.showMessageDialog(this, "Unesite lokaciju USB-a.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtLokacija, true);
                return;
            }
            
            // Default kinds used when no kind is entered; they are inlined into the SQL text
            // rather than bound.
            String vrpromZaPrenos = " 'IZ','GR' ";

            if (aName.equalsIgnoreCase("Prikaz podataka")) {
                // Bind order must match the placeholders: SKLAID, then GODINA if multi-year, then
                // VRPROM if given, then the two dates. With viseGodina off and no kind, the list
                // is [sklaid, datumOd, datumDo] for three placeholders.
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                if (Opcije.viseGodina) params.add(godina);
                if (vrprom != null) params.add(vrprom);
                params.add(datumOd);
                params.add(datumDo);
                // One row per document number, summing IZNMALD over item lines with positive
                // quantity; the column aliases are the names configureTable formats.
                String SQL_LIST = "SELECT S.SIFRA AS SKLADISTE, P.VRPROM AS VRSTA, P.DOK AS DOKUMENT, P.DPO AS DATUM, K.NAZIV AS KOMITENT, SUM(PS.IZNMALD) IZNMALD "
                        + " FROM promet AS P "
                        + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " WHERE P.SKLAID = ? and PS.KOL>0 "
                        + (Opcije.viseGodina?" AND P.GODINA=? ":"")
                        + ((vrprom != null)?" AND P.VRPROM = ? ":" AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
                        + " AND (P.DPO BETWEEN ? and ? )"
                        + " GROUP BY P.DOK"
                        + " ORDER BY P.DOK,P.DPO DESC ";

                pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
                // Rebinds the new cursor to the table and sets its column widths.
                configureTable();
                progressBar.setValue(80);
            }

            if (aName.equalsIgnoreCase("Prenos podataka")) {

                // Built with the same rule as the listing parameters, and reused unchanged for
                // every per-document description query, whose placeholders are identical.
                ArrayList<Object> params_xls = new ArrayList<>();
                params_xls = new ArrayList<>();
                params_xls.add(sklaid);
                if (Opcije.viseGodina) params_xls.add(godina);
                if (vrprom != null) params_xls.add(vrprom);
                params_xls.add(datumOd);
                params_xls.add(datumDo);

                // Returns one row per document, with aliases matching the CSV column names.
                // Constant columns are string literals, vrednost and iznosNaplatePouzecem both
                // hold the summed IZNMALD, and primaocAdresa is the place name, a comma and the
                // street address.
                String sql = "SELECT (P.DOK)broj,(P.VRPROM) vrstaPrenosa,'67249' as sifraKlijenta,'67249' as posiljaocSifra,'' as posiljaocNaziv,'' as posiljaocMestoPtt,'' as posiljaocAdresa,'' as posiljaocTelefon,'' as posiljaocKontakt,"
                        + " (K.SIFRA) primaocSifra,(K.NAZIV)primaocNaziv,(K.MESTO) primaocMestoPtt,CONCAT(M.NAZIV,',',K.ADRESA) primaocAdresa,(K.TEL) primaocTel,(K.OPIS1) as primaocKontakt, '1' as posiljkaTip,"
                        + "(N.NAZIV) posiljkaOpis, '1' as Tezina,'1' as brojPaketa, "
                        + " (SUM(PS.IZNMALD)) vrednost, '1' as obveznikPlacanja, '0' as nacinPlacanja,(P.DPO) datumslanja,'FALSE' as expressDostava,'0' as express_sati, 'FALSE' as dodatnoOsiguranje,'FALSE' as povratOtpremnice,"
                        + "'TRUE' as naplataPouzecem,(SUM(PS.IZNMALD)) iznosNaplatePouzecem, (P.DOK) as brojracuna,"
                        + "'0' as brojakontacije,'0' as avans,'0' as cena, '0' as nacinNaplatePouzecem, CONCAT(coalesce(OP.OPIS,'')) napomena,"
                        + " 'FALSE' AS 'povrat_Z_posiljke','FALSE' AS 'povrat_ambalaze','FALSE' AS 'otvaranje_posiljke','FALSE' AS 'dostava_vikendom' "
                        + " FROM promet AS P "
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN opis_rez AS OP ON P.ID=OP.PROMETID"
                        + " WHERE P.SKLAID = ? and PS.KOL>0 "
                        + (Opcije.viseGodina?" AND P.GODINA=? ":"")
                        + ((vrprom != null)?" AND P.VRPROM = ? ":" AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
                        + " AND (P.DPO BETWEEN ? and ? )"
                        + " GROUP BY P.DOK"
                        + " ORDER BY P.DOK,P.DPO ";

                pom_kartica = DataCollector.vratiKursorZa(sql, params_xls);

                // Opisi
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    // For the current document number, which is concatenated into the SQL, lists
                    // its item names in line order so they can replace the single grouped NAZIV
                    // value.
                    sql = "select N.NAZIV "
                        + " FROM promet AS P "
                        + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " WHERE P.SKLAID = ? "
                        + (Opcije.viseGodina?" AND P.GODINA=? ":"")
                        + ((vrprom != null) ? " AND P.VRPROM = ? " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
                        + " AND (P.DPO BETWEEN ? and ? )"
                        + " and P.DOK=" + pom_kartica.getIntAtCol(i, "broj")
                        + "  ORDER BY PS.RBR ";
                    CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params_xls);
                    String opis = "";
                    // Joins trimmed names with ", "; for names "Kabl " and "Utikač" the result is
                    // "Kabl, Utikač", and a document with no rows gets an empty description.
                    for (int j = 0; j < pom_kartica1.getRowCount(); j++) {
                        if (j == 0) {
                            opis = pom_kartica1.getStringAtCol(j, "NAZIV").trim();
                        } else {
                            opis = opis + ", " + pom_kartica1.getStringAtCol(j, "NAZIV").trim();
                        }
                    }
                    // Overwrites the grouped query's posiljkaOpis value in the cursor, which the
                    // CSV loop reads afterwards.
                    pom_kartica.setValueAt(opis, i, "posiljkaOpis");
                }

                progressBar.setValue(100);

                try {
                    String timeStamp = Util.formatDateTimeStamp(new Date());
                    // The timestamp in the name gives each export its own file in the chosen
                    // folder.
                    String filename = new File(lokacija + "/export" + timeStamp + ".csv").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    // Three header lines come before the data: summary labels, the column indices
                    // 0 to 37, and the field names.
                    out.println("sifraWebKlijenta;ukupnoPosiljki;ukupnaVrednostPosiljki;ukupnoPratecihPaketa;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;;");
                    out.println("0;1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18;19;20;21;22;23;24;25;26;27;28;29;30;31;32;33;34;35;36;37");
                    out.println("broj;sifraKlijenta;posiljaocSifra;posiljaocNaziv;posiljaocMestoPtt;posiljaocAdresa;posiljaocTelefon;posiljaocKontakt;primaocSifra;primaocNaziv;primaocMestoPtt;primaocAdresa;primaocTelefon;primaocKontakt;posiljkaTip;posiljkaOpis;Tezina;brojPaketa;vrednost;obveznikPlacanja;nacinplacanja;datumslanja;expressDostava;express_sati;dodatnoOsiguranje;povratOtpremnice;naplataPouzecem;iznosNaplatePouzecem;brojracuna;brojakontacije;avans;cena;nacinNaplatePouzecem;napomena;;;;");
                    for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                        // Writes 38 semicolon-separated values per document, in the order of the
                        // header names. Line breaks in napomena become spaces so each document
                        // stays on one CSV line.
                        out.println(pom_kartica.getIntAtCol(i, "broj") + ";" +
                                pom_kartica.getIntAtCol(i, "sifraKlijenta") + ";" +
                                pom_kartica.getIntAtCol(i, "posiljaocSifra") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljaocNaziv") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljaocMestoPtt") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljaocAdresa") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljaocTelefon") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljaocKontakt") + ";" +
                                pom_kartica.getIntAtCol(i, "primaocSifra") + ";" +
                                pom_kartica.getStringAtCol(i, "primaocNaziv") + ";" +
                                pom_kartica.getIntAtCol(i, "primaocMestoPtt") + ";" +
                                pom_kartica.getStringAtCol(i, "primaocAdresa") + ";" +
                                pom_kartica.getStringAtCol(i, "primaocTel") + ";" +
                                pom_kartica.getStringAtCol(i, "primaocKontakt") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljkaTip") + ";" +
                                pom_kartica.getStringAtCol(i, "posiljkaOpis") + ";" +
                                pom_kartica.getStringAtCol(i, "Tezina") + ";" +
                                pom_kartica.getStringAtCol(i, "brojPaketa") + ";" +
                                pom_kartica.getDoubleAtCol(i, "vrednost") + ";" +
                                pom_kartica.getStringAtCol(i, "obveznikPlacanja") + ";" +
                                pom_kartica.getStringAtCol(i, "nacinPlacanja") + ";" +
                                pom_kartica.getDateAtCol(i, "datumslanja") + ";" +
                                pom_kartica.getStringAtCol(i, "expressDostava") + ";" +
                                pom_kartica.getStringAtCol(i, "express_sati") + ";" +
                                pom_kartica.getStringAtCol(i, "dodatnoOsiguranje") + ";" +
                                pom_kartica.getStringAtCol(i, "povratOtpremnice") + ";" +
                                pom_kartica.getStringAtCol(i, "naplataPouzecem") + ";" +
                                pom_kartica.getDoubleAtCol(i, "iznosNaplatePouzecem") + ";" +
                                pom_kartica.getIntAtCol(i, "brojracuna") + ";" +
                                pom_kartica.getStringAtCol(i, "brojakontacije") + ";" +
                                pom_kartica.getStringAtCol(i, "avans") + ";" +
                                pom_kartica.getStringAtCol(i, "cena") + ";" +
                                pom_kartica.getStringAtCol(i, "nacinNaplatePouzecem") + ";" +
                                pom_kartica.getStringAtCol(i, "napomena").replaceAll("\n", " ") + ";" +
                                pom_kartica.getStringAtCol(i, "povrat_Z_posiljke") + ";" +
                                pom_kartica.getStringAtCol(i, "povrat_ambalaze") + ";" +
                                pom_kartica.getStringAtCol(i, "otvaranje_posiljke") + ";" +
                                pom_kartica.getStringAtCol(i, "dostava_vikendom"));
                    }
                    out.flush();
                    out.close();

                    // Rebuilds the same path to check that the file exists; the replace call drops
                    // a "\.\" segment from Windows-style absolute paths.
                    File csvFile = new File(lokacija + "/export" + timeStamp + ".csv");
                    File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\", "\\"));

                    // Whether the written file exists decides between the completion notice and
                    // the error message.
                    if (csvFileShow.exists() && lokacija == null) {
                        application.showFile(csvFileShow);
                    } else if (csvFileShow.exists() && lokacija != null) {
                        SwingUtil.prikaziObavjestenje(this, "Export je završen!");
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
                    }

                } catch (Exception e) {
                    // On any failure, the attempt is logged as unsuccessful and the method returns
                    // before any document is flagged as exported.
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
                    SystemOut.println(e);
                    upisKontrola(false);
                    return;
                }

                // Success is logged before the promet rows are flagged, so the control row exists
                // even if the flagging below fails.
                upisKontrola(true);
                //upisivanje u promet export_korisnik,export_datum_upisa i postavljanje EXPORTOVANO = D
                for (int m = 0; m < pom_kartica.getRowCount(); m++) {
                    // Each document is identified by the storage ID, its kind and its number
                    // taken from the export row.
                    dodajUslov("SKLAID", sklaid);
                    // Without an entered kind, each row's own kind is used, trimmed, because the
                    // export can mix both default kinds.
                    dodajUslov("VRPROM", (vrprom != null) ? vrprom : pom_kartica.getStringAtCol(m, "vrstaPrenosa").trim());
                    dodajUslov("DOK", pom_kartica.getIntAtCol(m, "broj"));
                    // Flag, user and time are written against the conditions above through
                    // insertTab for each exported document.
                    dodajUpis("EXPORTOVANO", "D");
                    dodajUpis("EXPORT_KORISNIK", Procedure.sifra_korisnika);
                    dodajUpis("EXPORT_DATUM_UPISA", new Date());
                    result = insertTab("promet");
                }

            }
        }
    }

    /**
     * Formats columns only when the cursor has columns, which the listing query provides; IZNMALD
     * is shown under the heading IZNOS.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", 10, 40, 60);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 10, 40, 60);
            SwingUtil.setColumn(tblSpisak, "DOKUMENT", 30, 50, 70);
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 50, 70);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 30, 220, 450);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", "IZNOS", 10, 120, 150);
        }
        super.configureTable();
    }

    /**
     * The button labels are the exact aName values that printPressed compares, ignoring case.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(2, 0);

        content.add(createButton(new DoAction(this, "Prikaz podataka", "")));
        content.add(createButton(new DoAction(this, "Prenos podataka", "")));

        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel row, content = createGridPane(4, 1);

        // Lokacija
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 100));
        row.add(txtLokacija);
        // Pre-fills the target folder from the saved transfer-location option.
        txtLokacija.setText(Opcije.lprenos);
        // Icon action whose report name "izbor" makes printPressed open the folder dialog instead
        // of running a query.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);

        // Sifra
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        // Vrsta promene
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 100));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        
        // Datum od
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row = createFlowPane();
        progressBar = new JProgressBar();
        Dimension size = progressBar.getPreferredSize();
        // Scales the bar's preferred size by the global width and height factors, then widens it
        // by 600 and heights it by 5.
        progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * size.width + 600), (int) (Procedure.fh * size.height + 5)));
        progressBar.setIndeterminate(false);
        progressBar.setVisible(true);
        row.add(progressBar);
        content.add(row);
        aContainer.add(content);
    }
    
    /**
     * Adds one audit row to kontrola_prenos with the user, computer, time, filters, location and a
     * D/N outcome. It is called once per transfer attempt that reaches the file-writing step, with
     * false from the catch block and true after it.
     */
    private void upisKontrola(boolean aStatus) {
        dodajUpis("OZNAKA", "EXPORT");
        dodajUpis("APLIKACIJA", "ROBNO");
        dodajUpis("KORISNIK", Procedure.kor_javna);
        dodajUpis("RACUNAR", Procedure.computername);
        dodajUpis("VREME", new Date());
        dodajUpis("SKLAID", sklaid);
        dodajUpis("LOKACIJA", putanja);
        dodajUpis("VRPROM", (vrprom != null) ? vrprom : "");
        dodajUpis("DATUMOD", datumOd);
        dodajUpis("DATUMDO", datumDo);
        dodajUpis("USPELO", aStatus ? "D" : "N");
        insertTab("kontrola_prenos", false);
    }
}
