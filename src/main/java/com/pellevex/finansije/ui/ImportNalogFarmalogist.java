/*
 * Imports journal-entry rows from an .xlsx sheet, checks them against the database, shows them in
 * a table and then books them into the "nal" table. The user first gives a nalog number and a
 * date, then picks a file. "Prikaži" reads the sheet into pom_kartica, normalises amounts, codes
 * and dates, resolves partner, document type and account ids, flags rows whose lookups failed and
 * shows the column totals. "Knjiženje" walks the same pom_kartica and inserts one "nal" row per
 * line, then logs the run in "kontrola_prenos". Posting therefore depends on a prior "Prikaži"
 * having filled and numbered pom_kartica.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * saEkrana copies the text fields into nalog, datn and lokacija before any check or action reads
 * them, so these fields lag the screen until it runs.
 */
public class ImportNalogFarmalogist extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 3461800109820739575L;

    /**
     * brojDokumenata and brojProknjizenihDokumenata count rows loaded and rows inserted in the
     * last posting; upisKontrola writes both into the BROJDOK log text.
     */
    private int sklaid, brojDokumenata, brojProknjizenihDokumenata;
    private int godina = 0;
    /**
     * Only a starting value: saEkrana replaces it with the trimmed Lokacija field, or null when
     * that field is empty.
     */
    private String lokacija = "C:/Users/korisnik/Desktop/Farmalogist";
    private String ufif = "";
    /**
     * kontoid and ufif are reassigned per row from the "kont" lookup, so after a loop they hold
     * the last row's values.
     */
    private int kontoid = 0, komtid = 0;
    private JTextField txtLokacija;

    //nalog
    private int nalog = 0;
    private int vrsta = 0;
    private JTextField txtNalog;
    private Date datn = null;
    private JTextField txtDatn;

    //saldo
    private JTextField txtSaldo;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;

    /**
     * Sheet rows plus derived columns (Rbr, Komtid, Kontid, Kontrola1, Kontrola2); replaced on
     * every "Prikaži" and iterated by posting.
     */
    private CursorTableModel pom_kartica;

    public ImportNalogFarmalogist(Application aApp) {
        super(aApp, 860, 380);
        this.setTitle("Import podataka");
        godina = Procedure.godina_preduzeca;
        lokacija = "C:/Users/korisnik/Desktop/Farmalogist";
        pack();

        ProveraUnosaListener.odreagujZa(txtNalog);

    }

    @Override
    protected void initComponents() {
        // An empty model from the start means posting before any "Prikaži" loops over no rows
        // instead of meeting a null model.
        pom_kartica = new CursorTableModel();

        txtNalog = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        txtNalog.setDocument(new NumberDocument(9));

        txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT);
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));

        txtLokacija = SwingUtil.createSelectAllTextField(300, true);
        txtLokacija.setDocument(new StringDocument(400));
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));

        // Read-only totals; filled only at the end of "Prikaži".
        txtSaldo = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);;
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);;
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel pane = createGridPane(0, 1);
        pane.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
        aContainer.add(pane);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel pane = createFlowPane();
        // printPressed dispatches on the action's label and report: anything that is neither the
        // "izbor" report nor labelled "Prikaži" runs the posting branch.
        pane.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        pane.add(SwingUtil.createJLabel("SALDO:", 300));
        pane.add(txtSaldo);
        pane.add(txtSaldoDuguje);
        pane.add(txtSaldoPotraz);
        aContainer.add(pane);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer
    ) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer
    ) {
        JPanel pane = createGridPane(0, 1);

        JPanel pane1 = createFlowPane();

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Nalog:", 130));
        pane1.add(txtNalog);
        pane.add(pane1);

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Datum naloga:", 130));
        pane1.add(txtDatn);
        pane.add(pane1);

        pane1 = createFlowPane();
        pane1.add(SwingUtil.createJLabel("Lokacija:", 130));
        pane1.add(txtLokacija);
        // This default path is what saEkrana copies into lokacija, so the file dialog opens from
        // here until the user changes the field.
        txtLokacija.setText("C:/ImportNalog/Fajl.xlsx");
        pane1.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        pane.add(pane1);

        aContainer.add(pane);
    }

    /**
     * Checks run in field order, number first, then date; a control earlier in the chain returns
     * before later checks. Called with null, neither field-specific branch runs, so only the
     * "nalog is 0" and "datn is null" checks apply.
     */
    @Override
    public boolean unosIspravanDo(Component aControl
    ) {
        saEkrana();
        if (aControl == txtNalog) {
            ArrayList<Object> paramsNal = new ArrayList<Object>();
            paramsNal.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsNal.add(godina);
            }
            // Fills txtNalog with the first free NALOG in table NAL for the company and, when
            // Opcije.viseGodina is on, the year; paramsNal holds values in the order of the "?"
            // placeholders.
            PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
                    " where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : ""), paramsNal);
            SystemOut.println("txtNalog----------vrsta---" + vrsta);
            KeyListeners.poveziBrowseNal(txtNalog, application, godina, potvrda);
            return true;
        } else if (nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);
            return false;
        }

        if (aControl == txtDatn) {
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NALOG", nalog);
            // An existing nalog supplies its stored DATN; for a new number no row is found and the
            // date field is cleared, so the user must type it.
            CursorTableModel rs = readTab("nal");
            slogPronadjen = !rs.isEmpty();
            datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
            txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
        } else if (datn == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
            SwingUtil.setFocusTo(txtDatn, true);
            return false;
        } else if (aControl == txtLokacija) {

        }
        return true;
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text becomes 0, which unosIspravanDo treats as "no nalog entered".
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datn = Util.strToDate(txtDatn.getText().trim());
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());

    }

    @Override
    public void naEkran() {
    }

    /**
     * Returning false here means the frame has no record of its own to read, write or delete.
     */
    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public boolean upis() {
        return false;
    }

    @Override
    public boolean brisanje() {
        return false;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport
    ) {

        // Runs before every action, the file picker included, so a file can only be chosen once
        // nalog and datn are both set.
        if (!unosIspravanDo(null)) {
            return;
        }
        if (aReport.equalsIgnoreCase("izbor")) {
            // The dialog starts at lokacija (the field's current text) and filters on xlsx;
            // backslashes become forward slashes so the field keeps one path style.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xlsx");
            if (ifd.execute()) {
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
            }
        } else {
            if (!aName.equalsIgnoreCase("Prikaži")) {

                int mesecUFIFw = 0;
                // Date.getMonth is zero-based, so adding 1 gives the calendar month, e.g. a March
                // date gives 2 + 1 = 3, used as SIFRA to find the month row's ID.
                mesecUFIFw = datn.getMonth() + 1;

                if (Opcije.mesecpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", mesecUFIFw);
                CursorTableModel rs = findCol("mesec", "ID");
                // mesecidw stays 0 when no "mesec" row matches; it is still written as MESECID on
                // every row.
                int mesecidw = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                Date datnw = null;
                brojProknjizenihDokumenata = 0;
                this.brojDokumenata = pom_kartica.getRowCount();
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    dodajUslov("KONTO", pom_kartica.getStringAtCol(i, "Konto"));
                    rs = readTab("kont");
                    kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    // The account is looked up again here only to get its KUFKIF value for UFIF,
                    // since "Prikaži" kept only the id.
                    ufif = !rs.isEmpty() ? rs.getStringAtCol("KUFKIF") : "";

                    // Rows whose KONTID reads 0 are skipped without counting, so BROJDOK can show
                    // fewer booked than loaded.
                    if (pom_kartica.getIntAtCol(i, "KONTID") != 0) {
                        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                        dodajUslov("NALOG", nalog);
                        // RED is the Rbr assigned in "Prikaži", continuing after the highest RED
                        // already on this nalog.
                        dodajUslov("RED", pom_kartica.getIntAtCol(i, "Rbr"));

                        if (!Opcije.fin_vk) {
                            // Skracen_opis holds the numeric VRSTAD that "Prikaži" put in place of
                            // the sheet text, hence getIntAtCol.
                            dodajUpis("VRSTA", pom_kartica.getIntAtCol(i, "Skracen_opis"));
                        }

                        dodajUpis("DATD", pom_kartica.getStringAtCol(i, "Datum_dokumenta"));
                        dodajUpis("DATN", datn);
                        dodajUpis("KOMTID", pom_kartica.getIntAtCol(i, "Komtid"));
                        dodajUpis("OPIS", pom_kartica.getStringAtCol(i, "Opis"));
                        dodajUpis("KONTID", pom_kartica.getIntAtCol(i, "Kontid"));
                        dodajUpis("DUGUJE", pom_kartica.getDoubleAtCol(i, "Duguje"));
                        dodajUpis("POTRAZ", pom_kartica.getDoubleAtCol(i, "Potrazuje"));
                        // A cell whose text reads "null" is written as 0001-01-01 instead; the
                        // same rule applies to DATUM_RACUNA below.
                        dodajUpis("VALUTA", pom_kartica.getStringAtCol(i, "Valuta").equalsIgnoreCase("null") ? "0001-01-01" : pom_kartica.getStringAtCol(i, "Valuta"));
                        dodajUpis("RACUN", pom_kartica.getStringAtCol(i, "Broj_racuna"));
                        dodajUpis("DATUM_RACUNA", pom_kartica.getStringAtCol(i, "Datum_racuna").equalsIgnoreCase("null") ? "0001-01-01" : pom_kartica.getStringAtCol(i, "Datum_racuna"));
                        dodajUpis("UFIF", ufif);
                        dodajUpis("MESECID", mesecidw);
                        dodajUpis("PDV_DOD", "X");
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        // The first failed insert ends the loop: later rows are not tried, and the
                        // log row records "N" with the count booked so far.
                        boolean result = insertTab("nal");
                        if (!result) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
                            SwingUtil.setFocusTo(txtNalog, true);
                            upisKontrola(false);
                            return;
                        }
                        brojProknjizenihDokumenata++;
                    }
                }
                SwingUtil.prikaziObavjestenje(this, "Knjiženje je zavrseno!");
                upisKontrola(true);
            } else {
                if (!unosIspravanDo(aControl)) {
                    return;
                }
                saEkrana();
                // The check is case-sensitive, so a path ending in ".XLSX" is rejected with the
                // same message as an empty field.
                if (lokacija == null || !lokacija.endsWith(".xlsx")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
                    SwingUtil.setFocusTo(txtLokacija, true);
                    return;
                }

                File fileIzvod = new File(lokacija);
                // A missing or zero-length file ends the action silently, leaving the table and
                // totals as they were.
                if (fileIzvod.exists() && fileIzvod.length() > 0) {
                } else {
                    return;
                }
                // Names the ten sheet columns in the order they are read; the row loop and posting
                // address cells by these names.
                Vector<String> kolone = new Vector<>();
                kolone.add("Skracen_opis");
                kolone.add("Datum_dokumenta");
                kolone.add("Sifra_komitenta");
                kolone.add("Opis");
                kolone.add("Konto");
                kolone.add("Duguje");
                kolone.add("Potrazuje");
                kolone.add("Valuta");
                kolone.add("Broj_racuna");
                kolone.add("Datum_racuna");

                pom_kartica = new CursorTableModel(kolone);
                new XlsxRead(lokacija, pom_kartica, 0, 1, -1, 0, 10);
                pom_kartica.addColumn("Rbr");
                pom_kartica.addColumn("Komtid");
                pom_kartica.addColumn("Kontid");

                // Both helper columns start at 1 per row; each failed lookup sets Kontrola2 to 0,
                // and configureTable hands the pair to the renderer's comparison.
                pom_kartica.addColumn("Kontrola1");
                pom_kartica.addColumn("Kontrola2");

                dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                dodajUslov("NALOG", nalog);
                // New rows are numbered after the highest RED on this nalog for the company; e.g.
                // existing maximum 7 and three sheet rows give Rbr 8, 9 and 10, and a new nalog
                // starts at 1.
                CursorTableModel rs = findCol("nal", "max(RED)RED");
                int rbr_max = !rs.isEmpty() ? rs.getIntAtCol("RED") : 0;
                int nalog_redw = rbr_max + 1;

                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    SystemOut.println("Duguje 1- " + pom_kartica.getStringAtCol(i, "Duguje"));
                    // Comma decimals become dots before parsing, then the value is rounded to two
                    // places, e.g. "1234,567" becomes "1234.567" and then 1234.57.
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Duguje").replaceAll(",", "."), i, "Duguje");
                    SystemOut.println("Duguje 2- " + pom_kartica.getStringAtCol(i, "Duguje"));
                    pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "Duguje"), 2), i, "Duguje");
                    SystemOut.println("Duguje 3- " + pom_kartica.getStringAtCol(i, "Duguje"));

                    SystemOut.println("Potrazuje 1- " + pom_kartica.getStringAtCol(i, "Potrazuje"));
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Potrazuje").replaceAll(",", "."), i, "Potrazuje");
                    SystemOut.println("Potrazuje 2- " + pom_kartica.getStringAtCol(i, "Potrazuje"));
                    pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "Potrazuje"), 2), i, "Potrazuje");
                    SystemOut.println("Potrazuje 3- " + pom_kartica.getStringAtCol(i, "Potrazuje"));

                    // Removes the ".0" that numeric cells carry when read as text, e.g. "4330.0"
                    // becomes "4330", so the code matches the KONTO and SIFRA lookups.
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Konto").replaceAll("\\.0", ""), i, "Konto");
                    SystemOut.println("Konto- " + pom_kartica.getStringAtCol(i, "Konto"));
                    pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Sifra_komitenta").replaceAll("\\.0", ""), i, "Sifra_komitenta");
                    SystemOut.println("Sifra_komitenta - " + pom_kartica.getStringAtCol(i, "Sifra_komitenta"));
                    // Only the exact year-0001 strings for October, May and August are respelled
                    // before strMMMToDate parses them; each date is then stored as an SQL date.
                    pom_kartica.setValueAt(Util.dateToSQLDate(Util.strMMMToDate(pom_kartica.getStringAtCol(i, "Datum_dokumenta").replace("01-Oct-0001", "01-Okt-0001").replace("01-May-0001", "01-Maj-0001").replace("01-Aug-0001", "01-Avg-0001"))), i, "Datum_dokumenta"); // Datum dokumenta
                    pom_kartica.setValueAt(Util.dateToSQLDate(Util.strMMMToDate(pom_kartica.getStringAtCol(i, "Valuta").replace("01-Oct-0001", "01-Okt-0001").replace("01-May-0001", "01-Maj-0001").replace("01-Aug-0001", "01-Avg-0001"))), i, "Valuta"); // Datum valuta
                    SystemOut.println("datum-valuta" + pom_kartica.getStringAtCol(i, "Valuta"));
                    pom_kartica.setValueAt(Util.dateToSQLDate(Util.strMMMToDate(pom_kartica.getStringAtCol(i, "Datum_racuna").replace("01-Oct-0001", "01-Okt-0001").replace("01-May-0001", "01-Maj-0001").replace("01-Aug-0001", "01-Avg-0001"))), i, "Datum_racuna"); //Datum racuna

                    pom_kartica.setValueAt(nalog_redw, i, "Rbr");
                    nalog_redw++;
                    pom_kartica.setValueAt(1, i, "Kontrola1");
                    pom_kartica.setValueAt(1, i, "Kontrola2");

                    // A nonzero partner code with no "komt" match flags the row; code 0 leaves it
                    // unflagged with Komtid 0.
                    dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "Sifra_komitenta"));
                    SystemOut.println("komitennete" + pom_kartica.getIntAtCol(i, "Sifra_komitenta"));
                    rs = readTab("komt");
                    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (pom_kartica.getIntAtCol(i, "Sifra_komitenta") != 0 && komtid == 0) {
                        pom_kartica.setValueAt(0, i, "Kontrola2");
                    }
                    pom_kartica.setValueAt(komtid, i, "Komtid");

                    // The short name is resolved to VRSTAD through "dok", and the cell is
                    // overwritten with that number; 0 (no match) flags the row.
                    dodajUslov("SKRNAZ", pom_kartica.getStringAtCol(i, "Skracen_opis"));
                    rs = findCol("dok", "VRSTAD");
                    int vrstad = !rs.isEmpty() ? rs.getIntAtCol("VRSTAD") : 0;
                    if (vrstad == 0) {
                        pom_kartica.setValueAt(0, i, "Kontrola2");
                    }
                    pom_kartica.setValueAt(vrstad, i, "Skracen_opis");

                    dodajUslov("KONTO", pom_kartica.getStringAtCol(i, "Konto"));
                    rs = readTab("kont");
                    kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    // An account with no "kont" match gets Kontid 0, which both flags the row and
                    // makes posting skip it.
                    if (kontoid == 0) {
                        pom_kartica.setValueAt(0, i, "Kontrola2");
                    }
                    ufif = !rs.isEmpty() ? rs.getStringAtCol("KUFKIF") : "";
                    pom_kartica.setValueAt(kontoid, i, "Kontid");

                }
                // Sums each column over all rows; the balance is debit minus credit, e.g. 1500.00
                // and 1200.50 give 299.50.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"Duguje", "Potrazuje"});
                txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Duguje"), 2)).trim());
                txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Potrazuje"), 2)).trim());
                txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"), 2)).trim());

                configureTable();

            }
        }
    }

    @Override
    protected void configureTable() {
        // The empty model created in initComponents has no columns, so the table is only rebound
        // after a sheet has been loaded.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);
            getTable(pom_kartica.findColum("Kontrola1"), pom_kartica.findColum("Kontrola2"), 2.0).setModel(pom_kartica);

            // The Double renderer gets the indexes of the two helper columns, so rows where
            // Kontrola2 dropped to 0 can be told apart.
            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("Kontrola1"), pom_kartica.findColum("Kontrola2"), 2.0);

            SwingUtil.setColumn(tblSpisak, "Skracen_opis", 45, 200, 425);
            SwingUtil.setColumn(tblSpisak, "Datum_dokumenta", 45, 105, 425);
            SwingUtil.setColumn(tblSpisak, "Sifra_komitenta", 45, 60, 100);
            SwingUtil.setColumn(tblSpisak, "Opis", 45, 200, 425);
            SwingUtil.setColumn(tblSpisak, "Konto", 45, 60, 150);
            SwingUtil.setColumn(tblSpisak, "Duguje", 35, 75, 425);
            SwingUtil.setColumn(tblSpisak, "Potrazuje", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Valuta", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Broj_racuna", 45, 75, 235);
            SwingUtil.setColumn(tblSpisak, "Rbr", 45, 60, 100);
            SwingUtil.setColumn(tblSpisak, "Komtid", 45, 60, 100);
            SwingUtil.setColumn(tblSpisak, "Kontid", 45, 60, 100);
            // Zero widths hide the helper columns while keeping them in the model for the
            // renderer.
            SwingUtil.setColumn(tblSpisak, "Kontrola1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Kontrola2", 0, 0, 0);
        }
        // Called last so the base class setup runs after the columns above are sized.
        super.configureTable();
    }

    /**
     * Writes one "kontrola_prenos" row per posting attempt, with USPELO "D" or "N" and BROJDOK
     * such as "nal: 12 - 5 od 8" for five of eight rows booked.
     */
    private void upisKontrola(boolean aStatus) {
        dodajUpis("OZNAKA", "IMPORT");
        dodajUpis("APLIKACIJA", "FINANSIJE");
        dodajUpis("KORISNIK", Procedure.kor_javna);
        dodajUpis("RACUNAR", Procedure.computername);
        dodajUpis("VREME", new Date());
        dodajUpis("SKLAID", sklaid);
        dodajUpis("LOKACIJA", lokacija);
        dodajUpis("VRPROM", " ");
        dodajUpis("DATUMOD", pom_kartica.getStringAtCol("Datum_dokumenta"));
        dodajUpis("DATUMDO", pom_kartica.getStringAtCol("Datum_dokumenta"));

        dodajUpis("USPELO", aStatus ? "D" : "N");
        dodajUpis("BROJDOK", "nal: " + nalog + " - " + brojProknjizenihDokumenata + " od " + brojDokumenata);
        insertTab("kontrola_prenos", false);

    }

}
