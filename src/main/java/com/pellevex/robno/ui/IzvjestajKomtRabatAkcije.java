/*
 * Builds a Swing report of discount percentages from komt_rabat rows whose KOMTID is 0, filtered
 * by optional brand, group, subgroup, description and article codes. Focus listeners fill the
 * read-only caption fields with names looked up from the typed codes. On print, printPressed calls
 * unosIspravanDo, which reads the screen through saEkrana and turns codes into the keys the query
 * needs (group and subgroup IDs, article ID). It then runs a parameterised query and hands the
 * rows and captions to the report. An empty caption next to a non-zero code is what marks a code
 * as not found.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKomtRabatAkcije extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * parametri izvještaja
     */
    private int podgrupaid = 0, grupa = 0, nomenid = 0, brend = 0, opisn = 0,
            sklaid = 0, grupaid = 0, sifran = 0, godina = 0;
    /**
     * barStari holds the last barcode resolved in the constructor; the comparison ignores case.
     */
    private String barStari = "", podgrupa = "";

    private JTextField txtSifrak, txtPodgrupa, txtPodklNatpis, txtBar,
            txtSifran, txtSifranNatpis, txtGrupa, txtGrupaNatpis, txtOpisn,
            txtOpisnNatpis, txtBrend, txtBrendNatpis;

    /**
     * Prefills the filters: a zero number or empty string leaves a field blank, and podgrupa and
     * bar must not be null because isEmpty is called on them. Each prefilled field is passed to
     * NazivPoKljucuListener.odreagujZa so its caption is filled at once.
     */
    public IzvjestajKomtRabatAkcije(Application aApp, int brend, int grupa,
            String podgrupa, int opisn, String bar) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " akcija");
        // The argument matches none of the early-return controls in unosIspravanDo, so the whole
        // lookup chain runs; with blank fields every code is 0 and no error is shown.
        unosIspravanDo(txtSifrak);
        // A fresh model has no columns, so configureTable returns early until a report has been
        // run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
        if (brend > 0) {
            txtBrend.setText(brend + "");
            NazivPoKljucuListener.odreagujZa(txtBrend);
        }
        if (grupa > 0) {
            txtGrupa.setText(grupa + "");
            NazivPoKljucuListener.odreagujZa(txtGrupa);
        }
        if (!podgrupa.isEmpty()) {
            txtPodgrupa.setText(podgrupa);
            NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        }
        if (opisn > 0) {
            txtOpisn.setText(opisn + "");
            NazivPoKljucuListener.odreagujZa(txtOpisn);
        }
        if (!bar.isEmpty() && !bar.equalsIgnoreCase(barStari)) {
            barStari = bar;
            // The barcode is resolved to a nomen ID, then that row's SIFRA is read back. The
            // article fields are filled only when SIFRA is non-zero, but nomenid keeps the
            // resolved ID either way.
            nomenid = Procedure.nadjiNomenId(bar);
            dodajUslov("ID", nomenid);
            CursorTableModel rs = findCol("nomen", "SIFRA");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            if (sifran != 0) {
                txtBar.setText(bar + "");
                txtSifran.setText(sifran + "");
                NazivPoKljucuListener.odreagujZa(txtSifran);
            }
        }

    }

    /**
     * Each code field gets a ProveraUnosaListener for validation and a NazivPoKljucuListener that
     * looks up NAZIV by SIFRA in the named table. The documents cap input at 11 characters for
     * subgroup, 6 digits for brand and description, 6 characters for group and 16 for the barcode.
     */
    @Override
    protected void initComponents() {
        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis,
                "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        txtBrend = SwingUtil.createSelectAllTextField(80, true, 4);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND",
                "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, 4);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA",
                "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtOpisn = SwingUtil.createSelectAllTextField(80, true, 4);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN",
                "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, 4);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // The barcode field is wired to the article browser with the warehouse and year fields and
        // potvrda.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

        // The article code field is read-only, so it changes only through code such as the
        // constructor; its caption is looked up in NOMEN.
        txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN",
                "SIFRA", "NAZIV"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // A two-row grid holding one button that runs the report named IzvjestajPoRabatKomtAkcije.
        JPanel panelDugmad = createGridPane(2, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " za akcije", "IzvjestajPoRabatKomtAkcije")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void configureTable() {

        // No columns means no query has filled the model yet, and the column setup below would
        // have nothing to configure.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 45, 50, 55);
        SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Skla", 45, 50, 55);
        SwingUtil.setColumn(tblSpisak, "BREND", "Brend", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "P_NAZIV", "Podgrupa", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "PROCENAT", "%", 45, 50, 55);

        // Code columns get zero widths, so they are hidden but stay in the model for the report.
        SwingUtil.setColumn(tblSpisak, "SIFBREND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFGRUPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFOPISA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);

        super.configureTable();
    }

    @Override
    protected void layoutComponentsCenter(Container container) {
        // The first row pane is replaced at once; rows are added as brand, group, subgroup,
        // description, article.
        JPanel content = createGridPane(0, 1), row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend: ", 65));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa: ", 65));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa: ", 65));
        row.add(txtPodgrupa);
        row.add(txtPodklNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis: ", 65));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal: ", 65));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        container.add(content);
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtBrend)));
        container.add(red);
    }

    @Override
    public void printPressed(final Component aControl, final String aName, final String aReport) {
        // Validation also fills grupaid, podgrupaid and nomenid, which the query below uses; a
        // rejected code stops the print.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        String orderBy = "";
        // Only when the name contains "Akcije" are the inner rows sorted, and that sort decides
        // the RBR numbering.
        if (aName.contains("Akcije")) {
            orderBy = " order by KR.PODGRUPAID,KR.GRUPAID,KR.BREND,KR.OPISN,KR.NOMENID";
        }

        // Report captions show the code with its looked-up name, or an "all" phrase when the code
        // is zero or empty. Group shows the typed code, while the query filters on the resolved
        // grupaid.
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("podgrupa",
                podgrupa.length() != 0
                        ? "Podgrupa: " + podgrupa + " - " + txtPodklNatpis.getText().trim()
                        : "Sve podgrupe");
        paramsMap.put("grupa",
                grupa != 0 ? "Grupa: " + grupa + " - " + txtGrupaNatpis.getText().trim()
                        : "Sve grupe");
        paramsMap.put("brend",
                brend != 0 ? "Brend: " + brend + " - " + txtBrendNatpis.getText().trim()
                        : "Svi brendovi");
        paramsMap.put("opisn",
                opisn != 0 ? "Opis: " + opisn + " - " + txtOpisnNatpis.getText().trim()
                        : "Svi opisi");
        paramsMap.put("nomen",
                sifran != 0 ? "Artikal: " + sifran + " - " + txtSifranNatpis.getText().trim()
                        : "Svi artikli");

        // Parameters must follow the order of the placeholders in the WHERE clause: brend,
        // grupaid, podgrupaid, opisn, nomenid. For example, brend 5 and nomenid 120 give [5, 120]
        // with "AND KR.BREND = ? AND KR.NOMENID = ?".
        ArrayList<Object> params = new ArrayList<>();

        if (brend != 0) {
            params.add(brend);
        }
        if (grupaid != 0) {
            params.add(grupaid);
        }
        if (podgrupaid != 0) {
            params.add(podgrupaid);
        }
        if (opisn != 0) {
            params.add(opisn);
        }
        if (nomenid != 0) {
            params.add(nomenid);
        }

        // The outer select numbers rows through the user variable @b, which the joined (SELECT
        // @b:=0) resets for each run. coalesce turns names missing from the outer joins into a
        // blank.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SKLADISTE, T.SIFBREND, coalesce(T.BREND, ' ') as BREND, T.SIFGRUPA, coalesce(T.GRUPA, ' ') as GRUPA, T.SIFOPISA, T.PODGRUPA, coalesce(T.P_NAZIV, ' ') as P_NAZIV, coalesce(T.OPIS, ' ') as OPIS, T.SIFRA, coalesce(T.ARTIKAL, ' ') as ARTIKAL, T.PROCENAT  FROM (SELECT @b:=0)b, ";

        // Every join is a left outer join, so discount rows whose brand, group or other key has no
        // match still appear with null names. Only rows with KOMTID 0 are read, and each non-zero
        // filter adds one placeholder condition.
        sql += "(SELECT KOMT.SIFRA as SIFRAK, KOMT.NAZIV as NAZIV_KOMT, "
                + "coalesce(P.SIFRA,' ') as PODGRUPA,"
                + "P.NAZIV as P_NAZIV,"
                + "coalesce(B.SIFRA,0) AS SIFBREND,"
                + "B.NAZIV AS BREND,"
                + "coalesce(G.SIFRA,0) AS SIFGRUPA,"
                + "G.NAZIV AS GRUPA,"
                + "OP.SIFRA AS SIFOPISA,"
                + "OP.NAZIV AS OPIS,"
                + "N.FAB_BROJ SIFRA,"
                + "N.NAZIV ARTIKAL,"
                + "KR.PROCENAT, KR.CIJENA as CIJENA, S.SIFRA as SKLADISTE,  coalesce(N.SIFRA,0) AS N_SIFRA "
                + " FROM komt_rabat AS KR "
                + "LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
                + " LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
                + " LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
                + " LEFT OUTER JOIN komt as KOMT ON KR.KOMTID = KOMT.ID "
                + " LEFT OUTER JOIN podgrupa as P ON KR.PODGRUPAID = P.ID "
                + " LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
                + " LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
                + " WHERE KR.KOMTID=0 "
                + (brend != 0 ? " AND KR.BREND = ? " : "")
                + (grupaid != 0 ? " AND KR.GRUPAID = ? " : "")
                + (podgrupaid != 0 ? " AND KR.PODGRUPAID = ? " : "")
                + (opisn != 0 ? " AND KR.OPISN = ? " : "")
                + (nomenid != 0 ? " AND KR.NOMENID = ? " : "")
                + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

        // The result replaces pom_kartica, so configureTable below sees its columns.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

        report = aReport;
        // The report title comes from Procedure and is passed to the report as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();

        // The report is prepared with the rows and captions before the superclass print runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Reads the raw codes only, not the resolved keys. Empty or non-numeric text gives 0, so "A1"
     * typed as a group becomes 0 and means no group filter.
     */
    @Override
    public void saEkrana() {
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

    }

    /**
     * Checks fields in screen order and returns true on reaching aControl, so leaving a field
     * validates only the fields above it. Each findCol lookup uses the conditions set by
     * dodajUslov just before it. A non-zero code with an empty caption shows an error, moves focus
     * to that field and returns false.
     */
    @Override
    public boolean unosIspravanDo(final Component aControl) {
        if (aControl == txtBrend) {
            return true;
        }
        saEkrana();

        dodajUslov("SIFRA", brend);
        CursorTableModel rs = findCol("brend", "SIFRA");
        // If no brand row is found, the typed code is kept, and the empty-caption check below
        // rejects it.
        brend = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : brend;
        if (brend != 0 && txtBrendNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru brenda!");
            SwingUtil.setFocusTo(txtBrend, true);
            return false;
        }

        if (aControl == txtGrupa) {
            return true;
        }

        // With Opcije.grupapred set, the group lookup is also restricted to the current company
        // code.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", grupa);
        rs = findCol("grupa", "ID");
        // A group that is not found gives grupaid 0, which drops the group condition from the
        // query.
        grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }

        if (aControl == txtPodgrupa) {
            return true;
        }

        // With Opcije.podgrupapred set, the subgroup lookup is also restricted to the company
        // code.
        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        // The subgroup code is matched as text; an empty code yields no row and podgrupaid 0.
        dodajUslov("SIFRA", podgrupa);
        rs = findCol("podgrupa", "ID");
        podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (podgrupa.length() != 0 && txtPodklNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }

        if (aControl == txtOpisn) {
            return true;
        }

        dodajUslov("SIFRA", opisn);
        rs = findCol("opisn", "SIFRA");
        // An unknown description code is kept, so the caption check can reject it.
        opisn = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : opisn;
        if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru opisa!");
            SwingUtil.setFocusTo(txtOpisn, true);
            return false;
        }

        if (aControl == txtSifran) {
            return true;
        }

        // The article lookup is always restricted to the company code, unlike the group and
        // subgroup lookups.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifran);
        rs = findCol("nomen", "ID");
        nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (sifran != 0 && txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru artikla!");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;
        }

        return true;
    }
}
