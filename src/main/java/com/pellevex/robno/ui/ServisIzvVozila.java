/*
 * A filter form for vehicle service reports. saEkrana copies the text fields into plain fields,
 * and unosIspravanDo checks them in on-screen order. When a report button is pressed, printPressed
 * turns the warehouse, partner and mechanic codes into database IDs. It then builds a
 * parameterized SQL query over either the service-order tables or the transaction tables and loads
 * the rows into pom_kartica. configureTable lays out the grid, the IZNMALD column total goes into
 * the red sum field, and the same cursor and parameter map are handed to report preparation.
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
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report window with filters on the center panel, data-source and date options on the west, and
 * one button per report on the east.
 */
public class ServisIzvVozila extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtKomt;
    private JTextField txtKomtNatpis;
    private JTextField txtDokOd;
    private JTextField txtDokDo;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtUsluga;
    private JRadioButton radioDpor;
    private JRadioButton radioDatumv;
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    /**
     * Header and item table names, chosen in printPressed from the Nalog/Promet option and pasted
     * straight into the SQL text.
     */
    private String TABELA = " ";
    private String TABELAS = " ";
    /**
     * mehanicar is the code typed by the user and mehanicarid the row ID found for it; the query
     * filters on the ID, but whether that filter is added depends on the code being nonzero.
     */
    private int mehanicar = 0;
    private int mehanicarid = 0;
    /**
     * Company year, read once in the constructor and bound only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Database IDs resolved in printPressed; sifras, vozilo and komt are the typed codes, and 0 in
     * any of them means no filter.
     */
    private int sklaid = 0;
    private int sifras = 0;
    private int vozilo = 0;
    private int komt = 0;
    private int komtid = 0;
    /**
     * Null when the field is blank, which drops the P.VRPROM condition from the query.
     */
    private String vrprom = "";
    /**
     * The document range is applied only when dokDo is nonzero; dokOd may stay 0, so entering only
     * 500 as the upper bound gives 0 to 500.
     */
    private int dokOd = 0;
    private int dokDo = 0;
    /**
     * Validation does not let a report run while either date is null.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private JTextField txtMehanicar;
    private JTextField txtMehanicarNatpis;
    /**
     * One trimmed letter; U, R, P and A each add a PROIZVOD condition, and any other value adds
     * none.
     */
    private String usluga = "";
    /**
     * Shows the rounded IZNMALD total of the last loaded cursor.
     */
    private JTextField txtSaldoVrednost;

    /**
     * The year is captured here, so the year-based query parameter keeps this value for the life
     * of the window.
     */
    public ServisIzvVozila(Application aApp) {
        super(aApp);
        this.setTitle("Prikaz po dokumentima i vozilima");
        godina = Procedure.godina_preduzeca;
        // An empty model gives the table something to show before the first report is loaded.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * Each code field gets a ProveraUnosaListener that triggers validation, a
     * NazivPoKljucuListener that fills a read-only name field from a lookup table by key, and a
     * BrowseListener for picking a code. unosIspravanDo treats an empty name field as an unknown
     * code.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse browse list is restricted to the current company through the SIFRAP
        // condition.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},
                application, "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // A second name listener on the same field fills the warehouse-type column VRSTA_SKLADISTA
        // next to the name.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
        txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "REGBR"));
        txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "REGBR", application, "registar.automobila"));
        txtMehanicar = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtMehanicar.setDocument(new NumberDocument(6));
        txtMehanicar.addFocusListener(new ProveraUnosaListener(this));
        txtMehanicarNatpis = SwingUtil.createReadOnlyTextField(274);
        txtMehanicar.addFocusListener(new NazivPoKljucuListener(txtMehanicar, txtMehanicarNatpis, "reg_mehanicara", "SIFRA", "NAZIV"));
        txtMehanicar.addKeyListener(new BrowseListener(txtMehanicar, "reg_mehanicara", "SIFRA", "NAZIV", application, "registar.mehanicara"));
        // Only the mechanic field also registers this listener, on top of the usual lookup and
        // validation listeners.
        txtMehanicar.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(201);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(new BrowseListener(txtKomt, "KOMT", "SIFRA", "NAZIV", application, "registar.komitenti"));
        txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDokOd.setDocument(new NumberDocument(9));
        txtDokOd.addFocusListener(new ProveraUnosaListener(this));
        txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDokDo.setDocument(new NumberDocument(9));
        txtDokDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));
        // Defaults: the service-order tables and the document date P.DPO are selected until the
        // user changes them.
        radioPredrac = SwingUtil.createJRadioButton("Nalog", true);
        radioPromet = SwingUtil.createJRadioButton("Promet", false);
        radioDpor = SwingUtil.createJRadioButton("Datum", true);
        radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
        // Read-only, right-aligned, red text on white.
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
    }

    /**
     * Two radio groups: the date column choice goes in the first grid cell, and the data-source
     * choice sits at the south of a border pane in the second cell.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        /*Izbor datuma po kojem se filtrira: datum ili datum valute */
        nizopcija.add(radioDpor);
        nizopcija.add(radioDatumv);
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));
        /*Izvor podataka: nalog ili promet*/
        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioPredrac);
        nizopcija.add(radioPromet);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), "South");
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    /**
     * These captions are the same texts printPressed looks for in aName to choose the query and
     * the ordering. Keep them in step when changing either side.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(4, 1);
        content.add(createButton(new DoActionMreza(this, "Analitika po mehaničaru", "IzvTotalVoziloMehanicar")));
        content.add(createButton(new DoActionMreza(this, "Analitika po komitentu", "IzvAnalitikaVoziloKomitent")));
        content.add(createButton(new DoActionMreza(this, "Totali po komitentu", "IzvTotalVozilo")));
        content.add(createButton(new DoActionMreza(this, "Analitika po vozilu", "IzvAnalitikaVozilo")));
        aContainer.add(content);
    }

    /**
     * Runs validation, resolves IDs, builds one of two queries, loads the cursor, fills the grid
     * and sum, and prepares the report. It stops early if validation fails.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Partner code to ID; if the lookup returns no row, komtid becomes 0 and the partner
        // condition is left out of the query.
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", komt);
        CursorTableModel rs = this.readTab("komt");
        boolean result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") : 0;
        // Warehouse ID; rs and result keep pointing at this warehouse row because the mechanic
        // lookup below uses its own variable, rsMeh. Lines after it read the warehouse code and
        // name from rs.
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifras);
        rs = this.readTab("skla");
        result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Mechanic code to ID, or 0 when no row is found.
        this.dodajUslov("SIFRA", mehanicar);
        CursorTableModel rsMeh = this.readTab("reg_mehanicara");
        mehanicarid = !rsMeh.isEmpty() ? rsMeh.getIntAtCol("ID") : 0;

        // A fresh map on every print carries the report header values: warehouse code and name,
        // the formatted date range, the company name and later the title.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", (result == true) ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", (result == true) ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        komtZaStampu = komt;
        String sql = null;
        String order = "";
        // The date condition runs on P.VALUTA when "Datum valute" is selected, otherwise on P.DPO.
        String opcije_datum = radioDatumv.isSelected() ? " P.VALUTA " : " P.DPO ";
        // Vehicle analytics sorts by vehicle and then article code; the partner totals below sort
        // by partner, vehicle and document. Other captions get no ORDER BY.
        if (aName.contains("Analitika po vozilu") || aName.contains("Analitika po vozilu")) {
            order = " ORDER BY P.VOZILO, N.SIFRA";
        }
        if (aName.contains("Totali po komitentu")) {
            order = " ORDER by K.SIFRA, P.VOZILO, P.DOK";
        }
        // Nalog reads servis_nalog with servis_nalogs, with items joined on PS.PREDRACID. Promet
        // reads promet with promets, joined on PS.PROMETID. The join column is chosen from the
        // same radio button inside the SQL.
        if (radioPredrac.isSelected()) {
            this.TABELA = "servis_nalog";
            this.TABELAS = "servis_nalogs";
        } else {
            this.TABELA = "promet";
            this.TABELAS = "promets";
        }

        // Parameters must be added in exactly the order of the ? marks. Each optional add below
        // tests the same condition as its SQL fragment. For example, with viseGodina off, vrprom
        // IZ, mechanic 12 and no vehicle, partner or document range, the list is sklaid, IZ,
        // mehanicarid, datumOd, datumDo.
        ArrayList<Object> params = new ArrayList<Object>();
        // First query form, used for partner and vehicle analytics; it carries no IZPDV or UKUPNO
        // columns.
        if (aName.contains("Analitika po komitentu") || aName.contains("Analitika po vozilu")) {

            params.add(sklaid);
            /*pri radu s više godina dodaje se i godina*/
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            // The condition tests the code, but the ID is bound, matching the MEHANICARID fragment
            // in the SQL.
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (vozilo != 0) {
                params.add(vozilo);
            }
            if (mehanicar != 0) {
                params.add(mehanicarid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            // Both bounds are bound only when dokDo is set, matching the single BETWEEN fragment.
            if (dokDo != 0) {
                params.add(dokOd);
                params.add(dokDo);
            }
            // The two dates are always the last placeholders before any PROIZVOD condition, which
            // uses literals and takes no parameter.
            params.add(datumOd);
            params.add(datumDo);

            // Every table is LEFT OUTER JOINed to the header, so a header with no items still
            // appears. The PROIZVOD conditions filter on the joined article: U keeps services, R
            // keeps a blank PROIZVOD, P keeps P, and A keeps everything but U.
            sql = new StringBuilder("SELECT ")
                    .append("S.SIFRA SIFRAS, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, P.VOZILO AS SIFRAV, V.NAZIV AS NAZIVV, V.REGBR,RM.NAZIV AS MEHANICAR, P.VRPROM, P.DOK, P.DPO, PS.RBR, N.SIFRA SIFRAN, N.NAZIV AS NAZIVN, N.JM, N.TEZINA, N.ZAPREMINA, N.KOMPAK,"
                    + "N.PROIZVOD, PS.KOL, PS.MALCEN ,PS.IZNMALD, PS.IZNOSRAB FROM ").append(this.TABELA).append(" AS P ").append("LEFT OUTER JOIN ").append(this.TABELAS)
                    .append(" AS PS ON P.ID=").append((radioPredrac.isSelected()) ? "PS.PREDRACID " : "PS.PROMETID ")
                    .append("LEFT OUTER JOIN skla AS S ON P.SKLAID=S.id ")
                    .append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                    .append("LEFT OUTER JOIN vozila AS V ON P.VOZILO=V.SIFRA ")
                    .append("LEFT OUTER JOIN reg_mehanicara AS RM ON P.MEHANICARID=RM.ID ")
                    .append("LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                    .append(" WHERE P.SKLAID = ? ")
                    .append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    .append((vrprom != null) ? " and P.VRPROM = ? " : "")
                    .append((vozilo != 0) ? "and P.VOZILO = ? " : "")
                    .append((mehanicar != 0) ? "and P.MEHANICARID = ? " : "")
                    .append((komtid != 0) ? "and P.KOMTID = ?" : "")
                    .append((dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) " : "")
                    .append(" AND ").append(opcije_datum).append("between ? and ? ")
                    .append((usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : ""))
                    .append((usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : ""))
                    .append((usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : ""))
                    .append((usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : ""))
                    .append(order).toString();
        }

        // Second query form, for partner totals and mechanic analytics. It binds the same
        // parameter sequence as the first branch and adds IZPDV and UKUPNO. UKUPNO is IZNMALD
        // minus IZNOSRAB, so 100 and 15 give 85.
        if (aName.contains("Totali po komitentu")
                || aName.contains("Analitika po mehaničaru")) {
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (vozilo != 0) {
                params.add(vozilo);
            }
            if (mehanicar != 0) {
                params.add(mehanicarid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            if (dokDo != 0) {
                params.add(dokOd);
                params.add(dokDo);
            }
            params.add(datumOd);
            params.add(datumDo);
            sql = new StringBuilder("SELECT S.SIFRA AS SIFRAS, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, P.VOZILO AS SIFRAV, V.NAZIV AS NAZIVV, V.REGBR AS REGBR,"
                    + "RM.NAZIV AS MEHANICAR, P.VRPROM, P.DOK, P.DPO, PS.RBR, N.SIFRA AS SIFRAN, N.NAZIV AS NAZIVN, N.TEZINA, N.ZAPREMINA, N.JM, N.KOMPAK,N.PROIZVOD, PS.KOL,"
                    + "PS.IZPDV, PS.MALCEN, PS.IZNMALD, PS.IZNOSRAB,"
                    // vehicle, article name and amount: fields of the design shared with IzvjestajTotalPoVozilima
                    + " P.VOZILO, N.NAZIV, (PS.IZNMALD - PS.IZNOSRAB) AS UKUPNO  FROM ")
                    .append(this.TABELA).append(" AS P ")
                    .append(" LEFT OUTER JOIN ").append(this.TABELAS).append(" AS PS ON P.ID=")
                    .append((radioPredrac.isSelected()) ? "PS.PREDRACID " : "PS.PROMETID ")
                    .append(" LEFT OUTER JOIN skla AS S on P.SKLAID=S.ID")
                    .append(" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID")
                    .append(" LEFT OUTER JOIN vozila AS V on P.VOZILO=V.SIFRA ")
                    .append("LEFT OUTER JOIN reg_mehanicara AS RM ON P.MEHANICARID=RM.ID ")
                    .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                    .append(" WHERE  P.SKLAID = ? ")
                    .append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    .append((vrprom != null) ? " AND P.VRPROM = ? " : "")
                    .append((vozilo != 0) ? "AND P.VOZILO = ? " : "")
                    .append((mehanicar != 0) ? "and P.MEHANICARID = ? " : "")
                    .append((komtid != 0) ? "AND P.KOMTID = ?" : "")
                    .append((dokDo != 0) ? " AND (P.DOK BETWEEN ? AND ? ) " : "")
                    .append(" AND ").append(opcije_datum).append(" BETWEEN ? AND ? ")
                    .append((usluga.equalsIgnoreCase("U")) ? " and N.PROIZVOD = 'U' " : "")
                    .append((usluga.equalsIgnoreCase("R")) ? " and N.PROIZVOD = ' ' " : "")
                    .append((usluga.equalsIgnoreCase("P")) ? " and N.PROIZVOD = 'P' " : "")
                    .append((usluga.equalsIgnoreCase("A")) ? " and N.PROIZVOD <> 'U' " : "")
                    .append(order)
                    .toString();
        }

        // The loaded cursor replaces pom_kartica, which the grid, the sum and report preparation
        // below all read. The statement that sets @brojac to 0 is passed ahead of the query.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        // The title is looked up from the report and caption, then stored both in the field and in
        // the report parameters.
        this.naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", this.naslov);
        configureTable();

        // Sums the IZNMALD column of the new cursor. The total is rounded to two decimals before
        // formatting, so 1234.567 is shown as 1234.57.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNMALD"});
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"), 2)).trim());

        // The report is prepared from the same cursor and map shown on screen before the inherited
        // print handling runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Re-reads every filter field; blank or non-numeric codes become 0, a blank transaction type
     * becomes null, and usluga is never null because it is trimmed text.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        mehanicar = NumberUtil.strToIntDef(txtMehanicar.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
        dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        usluga = txtUsluga.getText().trim();
    }

    /**
     * Column settings are applied only when the cursor has columns. They are keyed by the SQL
     * aliases, so renaming an alias in either query means changing the name here too.
     */
    @Override
    protected void configureTable() {
        if (this.pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; a factor of 1.2 gives 30 pixels.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "SIFRAS", "Skla.", 20, 30, 100);
            // Columns such as SIFRAK, REGBR and VRPROM get zero widths. They stay in the model for
            // the report but take no visible space in the grid.
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVK", "Komitent", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAV", "Šifra", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIVV", "Vozilo", 50, 80, 300);
            SwingUtil.setColumn(tblSpisak, "REGBR", "Reg", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MEHANICAR", "Reg.Br.", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", "Nalog", 20, 30, 150);
            SwingUtil.setColumn(tblSpisak, "DPO", "Datum", 40, 50, 100);

            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 20, 30, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", "Šifra N", 20, 30, 120);
            SwingUtil.setColumn(tblSpisak, "NAZIVN", "Artikal", 150, 75, 350);
            SwingUtil.setColumn(tblSpisak, "PROIZVOD", 20, 20, 20);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak,"TEZINA",0,0,0);
            SwingUtil.setColumn(tblSpisak,"ZAPREMINA",0,0,0);
            SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "IZPDV", "", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.Cijena(false), 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", "Iznos", 60, 40, 100);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);

        }
        // The inherited setup runs whether or not the cursor had columns.
        super.configureTable();
    }

    /**
     * Checks fields in on-screen order and stops with true at aControl, so leaving a field checks
     * only the fields above it. A component that matches none of the fields makes every check run,
     * including date order.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the warehouse field itself passes, because its code is checked once a later
        // field is reached.
        if (aControl == txtSifras) {
            return true;
        }
        // Refreshes the plain fields first, so every check below sees the current text.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Looks the warehouse up by company and code to confirm it exists and to read its OZNAKA
        // flag.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

        // skladište s oznakom C dozvoljeno je samo uz ovlašćenje 4
        if (!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name field means the lookup listener did not find the code, even if the row
        // check above passed.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Reaching the transaction type puts IZ into it and sets the dates to 01.01. and 31.12. of
        // the company year. This overwrites any dates already typed and returns before the type is
        // checked.
        if (aControl == txtVrprom) {
            txtVrprom.setText("IZ");
            txtVrprom.selectAll();
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
        // A typed type with no name found is rejected; a blank type is allowed and means no
        // filter.
        if (vrprom != null) {
            if (txtVrpromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }

        if (aControl == txtVozilo) {
            return true;
        }
        // The same rule applies to vehicle, mechanic and partner: 0 is allowed, but a nonzero code
        // needs a resolved name.
        if (vozilo != 0) {
            if (txtVoziloNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila !");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
        }

        if (aControl == txtMehanicar) {
            return true;
        }
        if (mehanicar != 0) {
            if (txtMehanicarNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mehaničara !");
                SwingUtil.setFocusTo(txtMehanicar, true);
                return false;
            }
        }

        if (aControl == txtKomt) {
            return true;
        }
        if (komt != 0) {
            if (txtKomtNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta !");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }
        }

        if (aControl == txtDatumOd) {
            return true;
        }
        // Both dates are required, unlike the other filters.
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
        // Equal dates pass, because only a start strictly after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * One grid row per filter, in the same order that unosIspravanDo checks them.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(7, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("", 114));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo:", 92));
        row.add(txtVozilo);
        row.add(txtVoziloNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mehaničar:", 92));
        row.add(txtMehanicar);
        row.add(txtMehanicarNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 92));
        row.add(txtKomt);
        row.add(txtKomtNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok od:", 92));
        row.add(txtDokOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDokDo);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        // The usluga field accepts one character. Only U and A are labelled here, though R and P
        // are also recognised by the queries.
        row.add(SwingUtil.createJLabel("Usluge:", 77));
        row.add(txtUsluga);
        row.add(SwingUtil.createJLabel("U-Usluge,", 42));
        row.add(SwingUtil.createJLabel("A-Artikli", 42));

        content.add(row);
        aContainer.add(content);
    }

    /**
     * Bottom row holding the print button and the total, which printPressed fills after each load.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel("Ukupno:", 565, 22, Color.red));
        row.add(txtSaldoVrednost);
        aContainer.add(row);
    }
}
