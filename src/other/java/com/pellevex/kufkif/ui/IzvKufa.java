/*
 * Swing form that reads rows of the kuf table for one company, filtered by warehouse, partner,
 * month, change type, a PDV flag and a date range. It then shows them, totals them and either
 * prints them or writes them to .xls workbooks. The base constructor runs initComponents and the
 * layout methods, and each button on the east side passes a report code to printPressed.
 * printPressed validates input through unosIspravanDo, which loads the screen into fields through
 * saEkrana, turns entered codes into row IDs and builds the SQL for that code. Results go to
 * pom_kartica, which configureTable sizes and the totals fields summarise; report and saldo_kuf
 * carry state between these steps.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report window over the kuf table. The filter fields, the resolved IDs and the last chosen report
 * code are instance state, and one printPressed call reads them all together.
 */
public class IzvKufa extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifram;
    private JTextField txtSiframNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JCheckBox chkPoDatumu;

    /**
     * Database IDs resolved from the codes the user types; the queries filter on these IDs, not on
     * the codes themselves.
     */
    private int sklaid = 0;
    /**
     * Codes read from the screen by saEkrana; 0 means the field was empty or not a number, and 0
     * also turns the matching SQL filter off.
     */
    private int sifras = 0;
    private int sifram = 0;
    private int mesecid = 0;
    private int sifrak = 0;
    /**
     * When on, an extra ULPDV1 column, its total field and the "Kuf11" button are added. This
     * initializer runs after the base constructor returns, so it overwrites the value
     * initComponents set, which is why both constructors read the option again at their end.
     */
    boolean opcija_pdv_po_posebnoj_semi = false;
    private int komtid = 0;
    /**
     * Null (not empty) means "no filter": saEkrana turns an empty field into null, and the SQL
     * builders add " AND KU.VRSTA = ? " only when this is non-null.
     */
    private String vrprom = "";
    private String pdv_dod = "";
    /**
     * Set only by saEkrana; printPressed dereferences both dates, so they must pass unosIspravanDo
     * first.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Holds the rows of one month while the per-month export loops. After the loop it still holds
     * the last month, which is written out at the end of printPressed.
     */
    CursorTableModel pom_kartica_xls_po_pmjesecu = new CursorTableModel();

    /**
     * txtSifras is the first control in the validation chain, so unosIspravanDo returns true for
     * it at once without reading the screen.
     */
    public IzvKufa(final Application aApp) {
        super(aApp, 500, 120 + (int) (190 * Procedure.fh));
        setTitle("Izvještaji KUF-a");
        unosIspravanDo(txtSifras);
        pom_kartica = new CursorTableModel();
        // Starts with an empty model; configureTable checks getColumnCount() and skips column
        // sizing until a query has filled it.
        tblSpisak.setModel(pom_kartica);
        saldo_kuf = new Vector();
        pack();
        opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
    }

    private JTextField txtSumiznd;
    private JTextField txtSump;
    private JTextField txtPdv_dod;
    private JTextField txtSumpaus;
    private JTextField txtSumulpdv;
    private JTextField txtSumulpdv_da;
    private JTextField txtSumulpdv_ne;
    private JTextField txtSumiznd_polj;
    private JTextField txtSumiznd_os;
    private JTextField txtSumulpdv1;

    /**
     * Same window, with the change-type field preset to aVrsta.
     */
    public IzvKufa(final Application aApp, String aVrsta) {
        super(aApp, 500, 120 + (int) (190 * Procedure.fh));
        setTitle("Izvještaji KUF-a");
        vrprom = aVrsta;
        // txtVrprom already exists here, so initComponents has already run inside the base
        // constructor. saEkrana later reads vrprom back from this text, so the field, not the
        // assignment above, decides the filter.
        txtVrprom.setText(vrprom);
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        saldo_kuf = new Vector();
        pack();
        opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
    }

    /**
     * Creates every input and total field; called while the base class constructs the window,
     * before this class's field initializers run.
     */
    @Override
    protected void initComponents() {
        // Read here as well because the layout methods, which also run during base construction,
        // test this flag before the constructor body can set it.
        opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // On focus change this looks up skla by SIFRA and shows NAZIV in the read-only field;
        // unosIspravanDo later treats an empty name field as an unknown warehouse code.
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(
                KeyListeners.browseSkla(txtSifras, application));

        txtSifrak = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifrak.addFocusListener(
                new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(
                KeyListeners.browseKomt(txtSifrak, application));

        txtSifram = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifram.setDocument(new NumberDocument(6));
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifram.addFocusListener(
                new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(
                KeyListeners.browseMesec(txtSifram, application));

        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
        txtVrprom.addFocusListener(
                new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(
                KeyListeners.browseVrprom(txtVrprom, application));

        txtPdv_dod = SwingUtil.createSelectAllTextField(50, true, 2);
        // Restricts the PDV flag to a single value from "1" to "9" or "X"; an empty field becomes
        // null and disables the PDV_DOD filter.
        txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "X"}, true));
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Read-only total fields, red on white. Which ones are visible depends on the report last
        // run, set at the end of printPressed.
        txtSumiznd = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSump = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumpaus = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumulpdv = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumulpdv_da = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumiznd_polj = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumiznd_os = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);
        txtSumulpdv1 = SwingUtil.createReadOnlyTextField(67, 20, 12, 4,
                Color.red, Color.white);

        // Chooses the sort order: when ticked, rows within each month are ordered by date before
        // REDBROJ.
        chkPoDatumu = SwingUtil.createJCheckBox("Po datumu", false);
        chkPoDatumu.addActionListener(this);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // One-column grid, so each flow row (label, code, looked-up name) sits under the previous
        // one in input order.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 102));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 102));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesec:", 102));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 102));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        // The PDV flag has no name field; its allowed values are fixed by its document.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pdv dod.:", 102));
        row.add(txtPdv_dod);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 102));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 30));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void configureTable() {

        // Column names differ per report, so sizing is done only once a query has produced
        // columns. A width of 0,0,0 collapses a column that the query still returns.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            // Column names here are the quoted aliases of the XSLPOR query. This branch returns
            // before super.configureTable is reached, while every other path calls it.
            if (report.equalsIgnoreCase("XSLPOR")) {
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
                SwingUtil.setColumn(tblSpisak, "BROJ FAKTURE", 55, 75, 95);
                SwingUtil.setColumn(tblSpisak, "DATUM FAKTURE", 60, 65, 85);
                SwingUtil.setColumn(tblSpisak, "NAZIV DOBAVLJACA", 200, 280, 500);

                SwingUtil.setColumn(tblSpisak, "IBD", 60, 65, 85);
                SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE BEZ POREZA", 60, 75, 95);
                SwingUtil.setColumn(tblSpisak, "IZNOS FAKTURE SA POREZOM", 60, 75, 95);
                SwingUtil.setColumn(tblSpisak, "IZNOS PAUSALNE NAKNADE", 60, 75, 95);
                SwingUtil.setColumn(tblSpisak, "UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA", 60, 75, 95);
                SwingUtil.setColumn(tblSpisak, "ULAZNI PDV KOJI SE MOZE ODBITI", 60, 75, 95);
                SwingUtil.setColumn(tblSpisak, "ULAZNI PDV KOJI SE NE MOZE ODBITI", 60, 75, 95);
                return;
            } else if (report.equalsIgnoreCase("XSL") || report.equalsIgnoreCase("XSLPOMJESECU")) {
                SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
                SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 30, 55);
                SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 55, 75, 95);
                SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);

                SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);

                SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 100, 120, 190);
                SwingUtil.setColumn(tblSpisak, "MESTO", Nazivi.MJESTO(false), 60, 65, 85);
                SwingUtil.setColumn(tblSpisak, "PDVDANE", 30, 40, 65);
                SwingUtil.setColumn(tblSpisak, "JIB", 55, 75, 95);
                SwingUtil.setColumn(tblSpisak, "PDVBROJ", 55, 75, 95);
                SwingUtil.setColumn(tblSpisak, "IZNBEZPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNSAPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "PAUSAL", "PAUŠAL", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "ULPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "ULPDV_DA", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "ULPDV_NE", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "BEZPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZND_OS", 75, 80, 100);

                SwingUtil.setColumn(tblSpisak, "MESEC", Nazivi.MJESEC(false), 30, 40, 65);
            } else {
                // The grouped total reports number rows per group, so the running number is
                // collapsed for them.
                if (report.equalsIgnoreCase("Kuf1_total_skla") || report.equalsIgnoreCase("Kuf1_total_komt")) {
                    SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                } else {
                    SwingUtil.setColumn(tblSpisak, "RBR", 25, 30, 55);
                }

                // Only the line-by-line reports show invoice number and date; in the grouped
                // reports these columns hold values from an arbitrary row of each group.
                if (report.equalsIgnoreCase("Kuf1") || report.equalsIgnoreCase("Kuf11")) {
                    SwingUtil.setColumn(tblSpisak, "REDBROJ", 25, 35, 55);
                    SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 55, 75, 95);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 60, 65, 85);
                } else {
                    SwingUtil.setColumn(tblSpisak, "REDBROJ", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "RACUN", "RAČUN", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
                }
                // Per-warehouse totals show the warehouse code and name; every other report here
                // shows partner code and name.
                if (report.equalsIgnoreCase("Kuf1_total_skla")) {
                    SwingUtil.setColumn(tblSpisak, "SKLA", 30, 40, 65);
                    SwingUtil.setColumn(tblSpisak, "NAZIV_SKLA", 100, 120, 190);
                } else {
                    SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);
                    SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 100, 120, 190);
                }

                SwingUtil.setColumn(tblSpisak, "IZND", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZNDPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "PAUSAL", "PAUŠAL", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "ULPDV", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "ULPDV_DA", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "ULPDV_NE", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 75, 80, 100);
                SwingUtil.setColumn(tblSpisak, "IZND_OS", 75, 80, 100);
                // IZND_POLJ and IZND_OS are set again here, overriding the sizing just above:
                // shown for every report except Kuf11, and collapsed for Kuf11. ULPDV1 exists in
                // the result only when the option is on, and it is visible only for Kuf11.
                if (!report.equalsIgnoreCase("Kuf11")) {
                    SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 75, 80, 100);
                    SwingUtil.setColumn(tblSpisak, "IZND_OS", 75, 80, 100);
                    if (opcija_pdv_po_posebnoj_semi) {
                        SwingUtil.setColumn(tblSpisak, "ULPDV1", 0, 0, 0);
                    }
                } else {
                    SwingUtil.setColumn(tblSpisak, "IZND_POLJ", 0, 0, 0);
                    SwingUtil.setColumn(tblSpisak, "IZND_OS", 0, 0, 0);
                    if (opcija_pdv_po_posebnoj_semi) {
                        SwingUtil.setColumn(tblSpisak, "ULPDV1", 75, 80, 100);
                    }
                }
                // The queries return these helper columns, but the on-screen table does not need
                // them.
                SwingUtil.setColumn(tblSpisak, "IZND_NE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDVDANE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "JIBKUPCA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);

            }
        }
        super.configureTable();
    }

    @Override
    protected void layoutComponentsWest(Container container) {
        // The only control on the west side is the "by date" sort checkbox.
        container.add(chkPoDatumu);
    }
    /**
     * Two labels with the same text at the same spot. printPressed shows exactly one of them,
     * depending on whether the total row for the report is six or eight fields wide.
     */
    JLabel lblOsamRedova;
    JLabel lblSedamReda;
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblSedamReda = SwingUtil.createJLabel("Ukupno:", 315, 14, Color.red);
        row.add(lblSedamReda);
        lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 315, 14, Color.red);
        row.add(lblOsamRedova);
        row.add(txtSumiznd);
        row.add(txtSump);
        row.add(txtSumpaus);
        row.add(txtSumulpdv);
        row.add(txtSumulpdv_da);
        row.add(txtSumulpdv_ne);
        row.add(txtSumiznd_polj);
        row.add(txtSumiznd_os);
        // The ULPDV1 total field is added only when the option is on and starts hidden;
        // printPressed reveals it only for Kuf11.
        if (opcija_pdv_po_posebnoj_semi) {
            row.add(txtSumulpdv1);
        }
        // Start with the eight-field label, matching the default total layout.
        lblSedamReda.setVisible(false);
        txtSumulpdv1.setVisible(false);
        aContainer.add(row);
    }

    /**
     * Each button's last argument is the report code that printPressed receives as aReport and
     * branches on. The "Kuf11" button exists only when the option is on.
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        content.add(createButton(
                new DoActionMreza(this, "Knjiga KUF-a", "Kuf1")));
        if (opcija_pdv_po_posebnoj_semi) {
            content.add(createButton(
                    new DoActionMreza(this, "Knjiga KUF-a sa PDV PPS", "Kuf11")));
        }
        content.add(createButton(
                new DoActionMreza(this, "Total komitenta", "Kuf1_total_komt")));
        content.add(createButton(
                new DoActionMreza(this, "Total skladišta ", "Kuf1_total_skla")));
        content.add(createButton(
                new DoActionMreza(this, "EXCEL za poresku ", "XSLPOR")));
        content.add(createButton(
                new DoActionMreza(this, "EXCEL ", "XSL")));
        content.add(createButton(
                new DoActionMreza(this, "EXCEL PO MJESECU", "XSLPOMJESECU")));
        aContainer.add(content);
    }
    /**
     * Total row appended as the last line of the exported sheets, padded with "" so each sum sits
     * under its own column.
     */
    Vector saldo_kuf;

    /**
     * Entry for every report button. The order is: validate, resolve IDs, collect bind values,
     * pick the sort, build the SQL, run it, size the table, fill the totals, then export or print.
     * XSLPOR exits early after writing its workbook.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // Runs the full validation chain; besides checking input, this also refreshes the filter
        // fields from the screen through saEkrana.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        String orderBy = " ";
        String sql = " ";
        // With the per-company month option, months are looked up by company code as well as month
        // code; the per-month export query below applies the same rule.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifram);

        CursorTableModel rs = findCol("mesec", "ID");
        // A month code that matches no row gives mesecid 0. The code is still non-zero, so the
        // query filters on ID 0.
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Conditions added through dodajUslov apply to the lookup that follows them, so each
        // lookup sets its own SIFRAP/SIFRA pair first.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        // A fresh map for each print; it carries the company name and, further down, the report
        // title to PripremiReport.
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Bind values must match the "?" placeholders one for one and in order: company,
        // warehouse, partner, month, change type, PDV flag, date from, date to. Each optional
        // value is added under the same test that adds its placeholder. Example: with warehouse
        // and month set and all else empty, the list is [company, sklaid, mesecid, from, to] and
        // the SQL gains " and S.ID = ? " and " and KU.MESECID = ? ".
        ArrayList<Object> params = new ArrayList();
        params.add(Procedure.sifra_preduzeca);

        if (sifras != 0) {
            params.add(new Integer(sklaid));
        }
        if (sifrak != 0) {
            params.add(new Integer(komtid));
        }
        // The per-month export sets the month itself inside its SQL and never adds a MESECID
        // placeholder, so the month ID must stay out of this list for that report, or the later
        // values would bind one position off.
        if ((sifram != 0) && (!aReport.equalsIgnoreCase("XSLPOMJESECU"))) {
            params.add(new Integer(mesecid));
        }

        if (vrprom != null) {
            params.add(vrprom);
        }
        if (pdv_dod != null) {
            params.add(pdv_dod);
        }

        // Converted to java.sql.Date for JDBC binding; both dates are non-null only because
        // validation rejected empty ones.
        params.add(new java.sql.Date(datumOd.getTime()));
        params.add(new java.sql.Date(datumDo.getTime()));

        if (aReport.equalsIgnoreCase("Kuf1")) {
            // ME.SIFRA is the leading sort key, so rows come out grouped by month code and then by
            // date or by REDBROJ.
            orderBy = chkPoDatumu.isSelected() ? "ME.SIFRA,KU.DATUM, KU.REDBROJ " : "ME.SIFRA,KU.REDBROJ ";
        }
        if (aReport.equalsIgnoreCase("XSLPOR") || aReport.equalsIgnoreCase("XSL") || aReport.equalsIgnoreCase("XSLPOMJESECU")) {
            orderBy = chkPoDatumu.isSelected() ? "ME.SIFRA, KU.DATUM, KU.REDBROJ " : "ME.SIFRA,KU.REDBROJ ";
        }

        if (aReport.equalsIgnoreCase("Kuf11")) {
            orderBy = chkPoDatumu.isSelected() ? "ME.SIFRA,KU.DATUM, KU.REDBROJ " : "ME.SIFRA,KU.REDBROJ ";
        }

        // For the two total reports this text is placed after "group by", so it both groups and
        // names the key of each total row.
        if (aReport.equalsIgnoreCase("Kuf1_total_komt")) {
            orderBy = "K.SIFRA ";
        }
        if (aReport.equalsIgnoreCase("Kuf1_total_skla")) {
            orderBy = "S.SIFRA";
        }

        // Empty strings when the option is off, so the select lists and sums do not ask for
        // ULPDV1.
        String ulpdv1 = opcija_pdv_po_posebnoj_semi ? ",KU.ULPDV1" : "";
        String ulpdv1_sum = opcija_pdv_po_posebnoj_semi ? ",sum(KU.ULPDV1)as Sumulpdv1" : "";
        if (aReport.equalsIgnoreCase("Kuf1") || aReport.equalsIgnoreCase("Kuf11")) {
            // @brojac is a MySQL session variable, raised by one for each row to number the lines.
            // vratiKursorZa receives "SET @brojac=0" first so that numbering restarts at 1 on
            // every run.
            sql = new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, ")
                    .append("KU.IZND,KU.IZNDPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE, ")
                    .append("KU.IZND_POLJ,KU.IZND_OS ")
                    .append(ulpdv1)
                    .append(",KU.IZND_NE,K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,S.SIFRA SIFRAS,S.NAZIV,")
                    .append(" (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC")
                    .append(" from kuf as KU ")
                    .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                    .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                    .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(sifram != 0 ? " and KU.MESECID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(" AND KU.DATUM between ? and ? ")
                    .append(" order by  ")

                    .append(orderBy)
                    .toString();
        }

        if (aReport.equalsIgnoreCase("XSLPOR")) {
            // Column aliases here become the sheet headers. IBD takes PDVBROJ when the partner's
            // PDV flag is 'D' and IDENTBROJ otherwise. The date prints as day.month.year with no
            // zero padding, so day 5 of month 3 starts "5.3.".
            sql = new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN AS 'BROJ FAKTURE',")
                    .append("CAST(CONCAT(DAY(KU.DATUM), '.', MONTH(KU.DATUM), '.', YEAR(KU.DATUM)) AS CHAR(50)) AS 'DATUM FAKTURE',K.NAZIV AS 'NAZIV DOBAVLJACA',(SELECT IF(K.PDV='D',K.PDVBROJ,K.IDENTBROJ)) AS 'IBD', ")
                    .append("KU.IZND AS 'IZNOS FAKTURE BEZ POREZA',KU.IZNDPDV AS 'IZNOS FAKTURE SA POREZOM',KU.PAUSAL AS 'IZNOS PAUSALNE NAKNADE',")
                    .append("KU.ULPDV AS 'UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA',KU.ULPDV_DA AS 'ULAZNI PDV KOJI SE MOZE ODBITI',KU.ULPDV_NE AS 'ULAZNI PDV KOJI SE NE MOZE ODBITI' ")
                    .append(" from kuf as KU ")
                    .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                    .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                    .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(sifram != 0 ? " and KU.MESECID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(" AND KU.DATUM between ? and ? ")
                    .append(" order by  ")
                    .append(orderBy)
                    .toString();

            // Sums over the same filters as the detail query. Only skla is joined, because S.ID is
            // the only joined column it filters on, so the params list built above fits it
            // unchanged.
            String sqlSaldo = new StringBuilder("select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,")
                    .append("sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE) AS Sumulpdv_ne ")
                    .append(" from kuf as KU LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(sifram != 0 ? " and KU.MESECID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(datumDo != null ? " AND KU.DATUM between ? and ? " : "")
                    .toString();

            CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);

            // Six blanks cover RBR, REDBROJ, BROJ FAKTURE, DATUM FAKTURE, NAZIV DOBAVLJACA and
            // IBD, so the six sums fall under the six amount columns.
            saldo_kuf = new Vector();
            saldo_kuf.add("");
            saldo_kuf.add("");
            saldo_kuf.add("");
            saldo_kuf.add("");
            saldo_kuf.add("");
            saldo_kuf.add("");
            saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd"));
            saldo_kuf.add(rs_saldo.getDoubleAtCol("Sump"));
            saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumpaus"));
            saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv"));
            saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_da"));
            saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));

            // The totals row is added to the model before writing, so the workbook ends with it.
            pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
            pom_kartica.addRow(saldo_kuf);
            XlsWrite.Write(pom_kartica, "./excel_java_kuf.xls", true, 0, "KUF");

            // Leaves printPressed here: for this report the total fields, PripremiReport and
            // super.printPressed are not reached.
            report = aReport;
            configureTable();
            return;
        }

        // Flat list for export: the same rows as Kuf1, under export-friendly aliases, with the
        // date formatted as text.
        if (aReport.equalsIgnoreCase("XSL")) {
            sql= new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,CAST(CONCAT(DAY(KU.DATUM), '.', MONTH(KU.DATUM), '.', YEAR(KU.DATUM)) AS CHAR(50)) AS DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, K.PDV PDVDANE,K.IDENTBROJ JIB,K.PDVBROJ,KU.IZND IZNBEZPDV,KU.IZNDPDV IZNSAPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE,KU.ULPDV_NE BEZPDV, KU.IZND_POLJ,KU.IZND_OS,ME.SIFRA MESEC from kuf as KU ")
                    .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                    .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                    .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(sifram != 0 ? " and KU.MESECID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(" AND KU.DATUM between ? and ? ")
                    .append(" order by  ")
                    .append(orderBy)
                    .toString();
        }

        if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
            // getMonth is 0-based and the two +1 terms cancel. From mid-March to mid-May gives 4 -
            // 2 + 1 = 3 months: March, April and May. Each year between the dates adds 12.
            int meseci = (datumDo.getYear() - datumOd.getYear()) * 12 + datumDo.getMonth() + 1 - (datumOd.getMonth() + 1) + 1;
            // Calendar month (1–12) of the start date; it is written as a literal into each
            // month's SQL and advanced after every pass.
            int trenutniMjesec = datumOd.getMonth() + 1;
            // Dropped here; each pass below builds its own totals row.
            saldo_kuf.clear();
            // one sheet per month; the last month of a multi-month range is written after the main query
            for (int i = 0; i < meseci; i++) {
                // Same columns as XSL plus IZND_NE. The month is picked by a subquery on the month
                // code, with the company code added when months are per company. The date range
                // still applies, so the first and last months contain only the days inside it.
                sql = new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,CAST(CONCAT(DAY(KU.DATUM), '.', MONTH(KU.DATUM), '.', YEAR(KU.DATUM)) AS CHAR(50)) AS DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, K.PDV PDVDANE,K.IDENTBROJ JIB,K.PDVBROJ,KU.IZND IZNBEZPDV,KU.IZNDPDV IZNSAPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE,KU.ULPDV_NE BEZPDV, KU.IZND_NE, KU.IZND_POLJ,KU.IZND_OS,ME.SIFRA MESEC from kuf as KU ")
                        .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                        .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                        .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                        .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                        .append(" where KU.SIFRAP = ? ")
                        .append(sifras != 0 ? " and S.ID = ? " : "")
                        .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                        .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                        .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                        .append(" AND KU.MESECID = (SELECT ID FROM mesec WHERE ").append(Opcije.mesecpred ? "SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "").append("SIFRA = ").append(trenutniMjesec).append(")")
                        .append(" AND KU.DATUM BETWEEN ? AND ? ")
                        .append(" order by  ")
                        .append(orderBy)
                        .toString();

                // Month sums in the order of the export columns; ulpdv1_sum may add Sumulpdv1, but
                // the totals row below does not use it.
                String sql_saldo = new StringBuilder("select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,")
                        .append("sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE) AS Sumulpdv_ne,")
                        .append("sum(KU.IZND_NE) AS Sumiznd_ne,sum(IZND_POLJ)AS Sumiznd_polj,sum(IZND_OS)AS Sumiznd_os").append(ulpdv1_sum)
                        .append(" from kuf as KU")
                        .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                        .append(" where KU.SIFRAP = ? ")
                        .append(sifras != 0 ? " and S.ID = ? " : "")
                        .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                        .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                        .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                        .append(" AND KU.MESECID = (SELECT ID FROM mesec WHERE ").append(Opcije.mesecpred ? "SIFRAP = " + Procedure.sifra_preduzeca + " AND " : "").append("SIFRA = ").append(trenutniMjesec).append(")")
                        .append(" AND KU.DATUM BETWEEN ? AND ? ")
                        .toString();
                // Reuses the shared bind list; it fits because neither month query has a MESECID
                // placeholder.
                CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql_saldo, params);
                // Ten blanks cover RBR through PDVBROJ. Sumulpdv_ne appears twice because BEZPDV
                // is a second alias of ULPDV_NE, and the closing "" sits under MESEC: 21 cells for
                // 21 columns.
                saldo_kuf = new Vector();
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add("");
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sump"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumpaus"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_da"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumulpdv_ne"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_ne"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_polj"));
                saldo_kuf.add(rs_saldo.getDoubleAtCol("Sumiznd_os"));
                saldo_kuf.add("");

                // Each pass resets @brojac, so every month's sheet is numbered from 1.
                pom_kartica_xls_po_pmjesecu = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params);
                // For a single month, that month is written now. Otherwise every month except the
                // last is written here, and the last month's rows and totals, still in the fields
                // after the loop, are added after the main query. Example: three months give
                // sheets 0 and 1 here and sheet 2 at the end.
                if (meseci == 1 ? i < meseci : i < (meseci - 1)) {
                    pom_kartica_xls_po_pmjesecu.addRow(saldo_kuf);
                    if (i == 0) {
                        // The first sheet goes through Write and later ones through addSheet. The
                        // third argument is true only for whichever sheet is written last: here
                        // only when this is the only month.
                        XlsWrite.Write(pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", meseci == 1, i, vratiMjesec(trenutniMjesec));
                    } else {
                        XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", false, i, vratiMjesec(trenutniMjesec));
                    }
                }
                // Wraps December to January: 12 % 12 + 1 gives 1, and 5 % 12 + 1 gives 6.
                trenutniMjesec = trenutniMjesec % 12 + 1;
            }
        }

        // One row per partner code, since orderBy holds "K.SIFRA " and follows "group by". Amount
        // columns are summed; the other columns come from some row of the group.
        if (aReport.equalsIgnoreCase("Kuf1_total_komt")) {
            sql = new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, ")
                    .append("sum(KU.IZND) as IZND,sum(KU.IZNDPDV) as IZNDPDV,sum(KU.PAUSAL) as PAUSAL,sum(KU.ULPDV) as ULPDV,sum(KU.ULPDV_DA) as ULPDV_DA,sum(KU.ULPDV_NE) as ULPDV_NE, ")
                    .append("sum(KU.IZND_POLJ) as IZND_POLJ,sum(KU.IZND_OS) as IZND_OS ")
                    .append(ulpdv1)
                    .append(",sum(KU.IZND_NE) as IZND_NE,K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,S.SIFRA SIFRAS,S.NAZIV,")
                    .append(" (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC")
                    .append(" from kuf as KU ")
                    .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                    .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                    .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(sifram != 0 ? " and KU.MESECID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(" AND KU.DATUM between ? and ? ")
                    .append(" group by  ")
                    .append(orderBy)
                    .toString();
        }
        // One row per warehouse code, grouped by S.SIFRA, with the warehouse code and name as the
        // leading columns.
        if (aReport.equalsIgnoreCase("Kuf1_total_skla")) {
            sql = new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM,S.SIFRA SKLA,S.NAZIV NAZIV_SKLA, ")
                    .append("sum(KU.IZND) as IZND,sum(KU.IZNDPDV) as IZNDPDV,sum(KU.PAUSAL) as PAUSAL,sum(KU.ULPDV) as ULPDV,sum(KU.ULPDV_DA) as ULPDV_DA,sum(KU.ULPDV_NE) as ULPDV_NE, ")
                    .append("sum(KU.IZND_POLJ) as IZND_POLJ,sum(KU.IZND_OS) as IZND_OS ")
                    .append(ulpdv1)
                    .append(",sum(KU.IZND_NE) as IZND_NE,K.PDV PDVDANE,K.IDENTBROJ JIBKUPCA,S.SIFRA SIFRAS,S.NAZIV,")
                    .append(" (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC")
                    .append(" from kuf as KU ")
                    .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                    .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                    .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(sifram != 0 ? " and KU.MESECID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(" AND KU.DATUM between ? and ? ")
                    .append(" group by  ")
                    .append(orderBy)
                    .toString();
        }

        if (!aReport.equalsIgnoreCase("XSLPOMJESECU")) {
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        } else {
            sql = new StringBuilder("select @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZIV,(COALESCE(M.NAZIV,' '))MESTO, K.PDV PDVDANE,K.IDENTBROJ JIB,K.PDVBROJ,KU.IZND IZNBEZPDV,KU.IZNDPDV IZNSAPDV,KU.PAUSAL,KU.ULPDV,KU.ULPDV_DA,KU.ULPDV_NE,KU.ULPDV_NE BEZPDV, KU.IZND_POLJ,KU.IZND_OS,ME.SIFRA MESEC from kuf as KU ")
                    .append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                    .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA ")
                    .append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
                    .append(" where KU.SIFRAP = ? ")
                    .append(sifras != 0 ? " and S.ID = ? " : "")
                    .append(sifrak != 0 ? " and KU.KOMTID = ? " : "")
                    .append(vrprom != null ? " AND KU.VRSTA = ? " : "")
                    .append(pdv_dod != null ? " AND KU.PDV_DOD = ? " : "")
                    .append(" AND KU.DATUM between ? and ? ")
                    .append(" order by  ")
                    .append(orderBy)
                    .toString();
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        }
        // Stored before configureTable, which picks column names and widths by this field.
        report = aReport;

        // Title built from the report code and the button caption; PripremiReport reads it from
        // paramsMap.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();

        if (aReport.equalsIgnoreCase("Kuf11")) {
            // Totals are summed from the loaded model, not queried again, then rounded to two
            // decimals and formatted. ULPDV1 is summed only when the option makes the query return
            // it.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, opcija_pdv_po_posebnoj_semi ? new String[]{"IZND", "IZNDPDV", "PAUSAL", "ULPDV", "ULPDV_DA", "ULPDV_NE", "ULPDV1"}
            : new String[]{"IZND", "IZNDPDV", "PAUSAL", "ULPDV", "ULPDV_DA", "ULPDV_NE"});
            txtSumiznd.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZND"), 2)).trim());
            txtSump.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNDPDV"), 2)).trim());
            txtSumpaus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PAUSAL"), 2)).trim());
            txtSumulpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV"), 2)).trim());
            txtSumulpdv_da.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV_DA"), 2)).trim());
            txtSumulpdv_ne.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV_NE"), 2)).trim());
            if (opcija_pdv_po_posebnoj_semi) {
                txtSumulpdv1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV1"), 2)).trim());
            }
            txtSumiznd.setVisible(true);
            txtSump.setVisible(true);
            txtSumpaus.setVisible(true);
            txtSumulpdv.setVisible(true);
            txtSumulpdv_da.setVisible(true);
            txtSumulpdv_ne.setVisible(true);
            if (opcija_pdv_po_posebnoj_semi) {
                txtSumulpdv1.setVisible(true);
            }

            // Kuf11 collapses the IZND_POLJ and IZND_OS columns, so their totals are hidden too;
            // the label switches to match the narrower totals row.
            txtSumiznd_polj.setVisible(false);
            txtSumiznd_os.setVisible(false);
            lblOsamRedova.setVisible(true);
            lblSedamReda.setVisible(false);
            super.panelS.repaint();

        }else if (aReport.equalsIgnoreCase("XSLPOR")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS FAKTURE BEZ POREZA", "IZNOS FAKTURE SA POREZOM", "IZNOS PAUSALNE NAKNADE", "UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA",
                    "ULAZNI PDV KOJI SE MOZE ODBITI", "ULAZNI PDV KOJI SE NE MOZE ODBITI"});

            txtSumiznd.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE BEZ POREZA"), 2)).trim());
            txtSump.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS FAKTURE SA POREZOM"), 2)).trim());
            txtSumpaus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS PAUSALNE NAKNADE"), 2)).trim());
            txtSumulpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNI IZNOS ULAZNOG PDV-a SADRZANOG U FAKTURAMA"), 2)).trim());
            txtSumulpdv_da.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULAZNI PDV KOJI SE MOZE ODBITI"), 2)).trim());
            txtSumulpdv_ne.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULAZNI PDV KOJI SE NE MOZE ODBITI"), 2)).trim());
            txtSumiznd.setVisible(true);
            txtSump.setVisible(true);
            txtSumpaus.setVisible(true);
            txtSumulpdv.setVisible(true);
            txtSumulpdv_da.setVisible(true);
            txtSumulpdv_ne.setVisible(true);

            txtSumiznd_polj.setVisible(false);
            txtSumiznd_os.setVisible(false);
            lblOsamRedova.setVisible(true);
            lblSedamReda.setVisible(false);
            super.panelS.repaint();

        } else {
            // The XSL reports alias the first two amounts IZNBEZPDV and IZNSAPDV, while the Kuf1
            // and total reports keep IZND and IZNDPDV; the same choice is made again when reading
            // the map.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{!aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU") ? "IZND" : "IZNBEZPDV", !aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU") ? "IZNDPDV" : "IZNSAPDV", "PAUSAL", "ULPDV", "ULPDV_DA", "ULPDV_NE", "IZND_POLJ", "IZND_OS"});

            txtSumiznd.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(!aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU") ? "IZND" : "IZNBEZPDV"), 2)).trim());
            txtSump.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(!aReport.equalsIgnoreCase("XSL") && !aReport.equalsIgnoreCase("XSLPOMJESECU") ? "IZNDPDV" : "IZNSAPDV"), 2)).trim());
            txtSumpaus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PAUSAL"), 2)).trim());
            txtSumulpdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV"), 2)).trim());
            txtSumulpdv_da.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV_DA"), 2)).trim());
            txtSumulpdv_ne.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV_NE"), 2)).trim());
            txtSumiznd_polj.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZND_POLJ"), 2)).trim());
            txtSumiznd_os.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZND_OS"), 2)).trim());
            txtSumiznd.setVisible(true);
            txtSump.setVisible(true);
            txtSumpaus.setVisible(true);
            txtSumulpdv.setVisible(true);
            txtSumulpdv_da.setVisible(true);
            txtSumulpdv_ne.setVisible(true);
            txtSumiznd_polj.setVisible(true);
            txtSumiznd_os.setVisible(true);
            // No report in this branch shows the ULPDV1 total, even with the option on.
            txtSumulpdv1.setVisible(false);
            lblSedamReda.setVisible(true);
            lblOsamRedova.setVisible(false);
            super.panelS.repaint();
        }

        // Line-by-line export goes to its own workbook. Kuf1, Kuf11 and the two total reports go
        // to PripremiReport with the title and company name.
        if (aReport.equalsIgnoreCase("XSL")) {
            XlsWrite.Write(pom_kartica, "./excel_java.xls");
        } else if (aReport.equalsIgnoreCase("XSLPOMJESECU")) {
            // One less than the month count from the loop, and so the sheet index of the last
            // month. Example: March to May gives 2, so MAJ becomes sheet 2 after MART (0) and
            // APRIL (1). A single month gives 0, and that month was already written in the loop.
            int mesec = (datumDo.getYear() - datumOd.getYear()) * 12 + datumDo.getMonth() + 1 - (datumOd.getMonth() + 1);
            if (mesec != 0) {
                pom_kartica_xls_po_pmjesecu.addRow(saldo_kuf);
                // Uses the rows and totals left by the last loop pass and passes true as the
                // last-sheet argument.
                XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_kuf_po_mjesecima.xls", true, mesec, vratiMjesec(datumDo.getMonth() + 1));
            }
        } else {
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Called after the report data is ready; every path except XSLPOR reaches this call.
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Turns a month number into the sheet name used by the per-month export; any value outside
     * 1–12 yields "".
     */
    public String vratiMjesec(int aMjesec) {
        String mjesec = "";
        switch (aMjesec) {
            case 1:
                mjesec = "JANAUR";
                break;
            case 2:
                mjesec = "FABRUAR";
                break;
            case 3:
                mjesec = "MART";
                break;
            case 4:
                mjesec = "APRIL";
                break;
            case 5:
                mjesec = "MAJ";
                break;
            case 6:
                mjesec = "JUNI";
                break;
            case 7:
                mjesec = "JULI";
                break;
            case 8:
                mjesec = "AVGUST";
                break;
            case 9:
                mjesec = "SEPTEMBAR";
                break;
            case 10:
                mjesec = "OKTOBAR";
                break;
            case 11:
                mjesec = "NOVEMBAR";
                break;
            case 12:
                mjesec = "DECEMBAR";
                break;
        }
        return mjesec;
    }

    /**
     * Copies the screen into the filter fields: empty or non-numeric codes become 0, and empty
     * change type or PDV flag become null. The dates are whatever Util.strToDate returns for the
     * text.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        pdv_dod = TextUtil.nullIfEmpty(txtPdv_dod.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Checks fields in screen order and stops with true on reaching aControl, so a focus change
     * validates only the fields before that control, while printPressed validates the whole form.
     * On failure it shows a message, focuses the bad field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        // A non-zero code whose name field stayed empty means the lookup showed no warehouse for
        // it; a code of 0 means "all warehouses" and is accepted.
        if (sifras != 0) {
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // sklaid is refreshed on every check past the warehouse field, so it tracks the code
        // currently on screen.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak != 0) {
            if (txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }

        // Month, change type and PDV flag get no checks of their own.
        if (aControl == txtSifram) {
            return true;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        if (aControl == txtPdv_dod) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required because every query binds a date range.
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
        // Equal dates pass, since after() is false for them; that gives a one-day range.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;

        }
        return true;
    }


}
