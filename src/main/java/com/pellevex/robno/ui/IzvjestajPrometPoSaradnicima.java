/*
 * Collects a warehouse code, an optional partner code, an optional card code and a date range,
 * then runs a query that lists the 'GR' turnover documents of that warehouse with summed points,
 * weight and amount, and hands the rows to a report. initComponents builds the input fields, and
 * focus listeners fill their name labels from lookup tables. The layout methods place the fields
 * and buttons. unosIspravanDo checks the input step by step as focus moves. printPressed checks it
 * again, reads the warehouse row, builds the report parameters and SQL, fills pom_kartica,
 * reconfigures the table and prepares the report. saEkrana writes the screen values into the
 * fields sifras, saradnik, kartica, datumOd and datumDo, which the later steps read.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometPoSaradnicima extends IzvjestajMrezaFrame {

    /**
     * The warehouse code field has three read-only companions (name, type, currency), each filled
     * by its own lookup listener on the code field.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtValuta;
    private JTextField txtKartica;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Values copied from the screen by saEkrana; blank codes end up as 0 and a blank card as null.
     */
    private String kartica = "";
    private int godina = 0;
    private int sifras = 0;
    private int saradnik = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    private int saradnikid = 0;
    CursorTableModel pom_kartica_stampa = new CursorTableModel();

    private static final long serialVersionUID = 1L;

    public IzvjestajPrometPoSaradnicima(Application aApp) {
        // Passes the frame's initial width and height, 750 by 360, to the base frame.
        super(aApp, 750, 360);

        setTitle("Promet po saradnicima");
        godina = Procedure.godina_preduzeca;

        // With txtSifras as the control, validation returns true at once, before reading the
        // screen.
        unosIspravanDo(txtSifras);

        // The empty model gives the table a model before any query; configureTable sets no columns
        // while it has none.
        pom_kartica = new CursorTableModel();
        pom_kartica_stampa = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);
        // Validation, name, type and currency lookups all fire on focus events of the same field,
        // each reading SKLA by SIFRA.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtValuta = SwingUtil.createReadOnlyTextField(50);//Nije u queriju
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.setDocument(new StringDocument(5));
        // The currency label is filled from the VALUTA column of the selected warehouse.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtValuta, "SKLA", "SIFRA", "VALUTA"));

        txtSaradnik = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtSaradnik.addFocusListener(new ProveraUnosaListener(this));

        txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(327);
        // The partner label shows surname then first name, while the report query builds
        // SARADNIK_N as first name then surname.
        txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(PREZIME,' ',IME)"));
        txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));

        txtKartica = SwingUtil.createSelectAllTextField(30, true);
        txtKartica.setDocument(new StringDocument(2));
        txtKartica.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // Builds three stacked rows: warehouse with its labels, partner with its name, then card
        // and date range.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(txtValuta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Saradnik:", 97));
        row.add(txtSaradnik);
        row.add(txtSaradnikNatpis);
        content.add(row);
        //Datum
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kartica:", 97));
        row.add(txtKartica);
        row.add(SwingUtil.createJLabel("Datum:", 100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 30));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        // The single button asks for report "IzvSaradniciBodovi", the only name printPressed runs
        // its query for.
        panelDugmad.add(createButton(new DoActionMreza(this, "Promet po saradniku", "IzvSaradniciBodovi")));
        aContainer.add(panelDugmad);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void saEkrana() {
        // A blank or non-numeric code becomes 0, which later means "no partner filter" for
        // saradnik.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
        // The card is kept as null when blank, so the query and parameter list can test it against
        // null.
        kartica = TextUtil.nullIfEmpty(txtKartica.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    protected void configureTable() {

        // Columns are set up only after a query has produced a model with columns; until then the
        // base configuration is applied alone.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh: for fh 1.2 it is 25 × 1.2 = 30, and the cast
            // drops any fraction.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SKLA", "Skla", 30, 40, 85);
            // Columns given 0, 0, 0 are carried in the data for the report rather than sized for
            // reading in the grid.
            SwingUtil.setColumn(tblSpisak, "NAZIV_SKLA", "Skla_naz", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 35, 50, 125);
            SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 70, 95, 100);
            SwingUtil.setColumn(tblSpisak, "KARTICA", "Kartica", 50, 80, 125);
            SwingUtil.setColumn(tblSpisak, "SARADNIK", "Saradnik", 60, 70, 95);
            SwingUtil.setColumn(tblSpisak, "SARADNIK_N", "Ime i prezime", 200, 550, 750);
            SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NOMEN", "Nomen", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TEZINA", "Težina", 80, 200, 300);
            SwingUtil.setColumn(tblSpisak, "BOD", "Bodovi", 45, 80, 125);
            SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 80, 200, 300);
            SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POSTBROJ", 0, 0, 0);
        }

        super.configureTable();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Runs the full validation, with the button as control, before any query; on failure
        // nothing is printed.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        // Reads the warehouse by company and code; sklaid stays 0 when no row matches.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        int sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        boolean result = !rs.isEmpty();//*Za uslov
        String naziv_skladista = (result ? rs.getStringAtCol("NAZIV") : "");
        String valuta = (result ? rs.getStringAtCol("VALUTA") : "");
        // sifras is replaced by the stored code, or 0 if the warehouse was not found.
        sifras = (result ? rs.getIntAtCol("SIFRA") : 0);
        // A fresh parameter map is built on every print, so values from an earlier run are not
        // carried over.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);
        paramsMap.put("valuta", valuta);
        paramsMap.put("valuta", valuta);
        paramsMap.put("kartica", kartica);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        if (aReport.equalsIgnoreCase("IzvSaradniciBodovi")) {
            // The list is filled in the same order as the SQL placeholders: warehouse id, optional
            // partner id, optional card, then both dates. For example, partner 0 and card "A1"
            // give [sklaid, "A1", datumOd, datumDo].
            ArrayList<Object> params = new ArrayList();
            params.add(sklaid);
            SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
            // Looks up the partner's database ID from the entered code; an unknown code yields 0.
            dodajUslov("SIFRA", saradnik);
            CursorTableModel komt = findCol("saradnici", "ID");
            saradnikid = (!komt.isEmpty() ? komt.getIntAtCol("ID") : 0);
            if (saradnik != 0) {
                params.add(saradnikid);
            }
            if (kartica != null) {
                params.add(kartica);
            }
            params.add(datumOd);
            params.add(datumDo);
            // The inner select joins document headers to warehouse, items, articles, partners and
            // places. It keeps one warehouse and type 'GR' and groups by document, so BOD sums
            // KOL×BOD and IZNOS sums IZNMALD−IZNOSRAB per document. The outer select numbers the
            // rows through @b, starting at 0 in derived table b, so RBR runs 1, 2, 3….
            String sql = ""
                    + "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SKLA,T.NAZIV_SKLA,T.DOK,T.DATUM,T.KARTICA,T.SARADNIK,T.SARADNIK_N,T.SIFRA,T.NOMEN,T.TEZINA,T.BOD,T.IZNOS,T.ADRESA,T.MJESTO,T.POSTBROJ "
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT SI.SIFRA AS SKLA,SI.NAZIV AS NAZIV_SKLA,P.KARTICA,P.DOK,S.SIFRA AS SARADNIK,concat(S.IME,' ',S.PREZIME)SARADNIK_N,P.DPO AS DATUM, SUM(PS.KOL*PS.BOD)BOD,N.SIFRA SIFRA,N.NAZIV AS NOMEN,SUM(N.TEZINA)TEZINA,SUM(PS.IZNMALD-PS.IZNOSRAB)IZNOS,S.ADRESA, M.NAZIV AS MJESTO, M.POSTBROJ "
                    + " FROM promet AS " + " P  " + " LEFT OUTER JOIN skla AS SI ON  P.SKLAID=SI.ID" + " LEFT OUTER JOIN promets AS PS ON  P.ID=PS.PROMETID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN saradnici AS S ON  P.SARADNIKID=S.ID"
                    + " left outer join mesto M on S.MJESTO=M.SIFRA "
                    + " WHERE P.SKLAID=? and P.VRPROM='GR'"
                    + ((saradnikid != 0) ? " AND P.SARADNIKID=? " : "") + ((kartica != null) ? " AND P.KARTICA = ? " : "") + ((datumDo != null) ? " AND (P.DPO BETWEEN ? AND ?) " : "") + " GROUP BY P.DOK" + ")T ";

            SystemOut.println(sql);
            // The result replaces pom_kartica, so the table and the report both read the new rows.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            report = aReport;
            // The report title is resolved from the report name and button caption and passed to
            // the report as izv_naslov.
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);

            // Reapplies column setup now that the new model has columns.
            configureTable();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }
        // The base print handling runs for every report name, after the query when there is one.
        super.printPressed(aControl, aName, aReport);
    }

    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel row = createFlowPane();
        // Printer button bound to this frame, with txtSifras passed as its control.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel(" ", 670));
        aContainer.add(row);

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();//*Za uslov
        String oznaka = ((!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "");
        // The warehouse passes if found and either authority level 4 or its OZNAKA is not "C"
        // (case ignored); for example, OZNAKA "c" at level 3 goes to the error branch.
        if (result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C"))) {
            // An empty name label means the lookup listener found no warehouse name for the
            // entered code.
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");	// izbaci poruku
                SwingUtil.setFocusTo(txtSifras, true);	// setuj focus na txtSifras
                return false;
            }
            if (aControl == txtSaradnik) {
                // Leaving the partner field sets the range to the whole company year, replacing
                // any dates already typed.
                txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
                return true;
            }
            // Re-reads the partner by code, setting saradnikid and rewriting the name label, which
            // becomes a lone space when not found.
            dodajUslov("SIFRA", saradnik);
            rs = readTab("saradnici");
            result = !rs.isEmpty();//*Za uslov
            saradnikid = result ? rs.getIntAtCol("ID") : 0;
            String prezime = (result ? rs.getStringAtCol("PREZIME") : "");
            String ime = (result ? rs.getStringAtCol("IME") : "");
            txtSaradnikNatpis.setText(prezime + " " + ime);
            // A partner code of 0 means "all partners", so only a non-zero code must match a
            // partner.
            if (saradnik != 0) {
                // the label always holds at least the separating space
                if (txtSaradnikNatpis.getText().trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra saradnika !");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                }
            }
            if (aControl == txtKartica) {
                return true;
            }

            if (aControl == txtDatumOd) {
                return true;
            }
            // Both dates are required, checked in order, so leaving txtDatumOd never complains
            // about the end date.
            if (datumOd == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }
            if (aControl == txtDatumDo) {
                return true;
            }

            if (datumDo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDatumDo, true);
                return false;
            }
            // Equal start and end dates pass; only a start after the end is rejected.
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }
        } else {
            // Reached when the warehouse is missing or marked "C" for a user below level 4.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");	// izbaci poruku
            SwingUtil.setFocusTo(txtSifras, true);	// setuj focus na txtSifras
            return false;

        }
        return true;
    }

}
