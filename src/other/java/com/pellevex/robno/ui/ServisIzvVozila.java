/*
 * Builds and prints a service report of documents and vehicles for one warehouse. The filters are
 * an optional change type, vehicle, partner and document range, plus a required date range.
 * saEkrana copies the screen into plain fields and unosIspravanDo checks them in screen order.
 * printPressed then turns the warehouse and partner codes into database IDs and builds a
 * parameterised query over either the order tables or the turnover tables. It loads the rows into
 * pom_kartica, shows them through configureTable and hands them to the report. Validation runs
 * saEkrana first, so printPressed always works on values just read from the screen.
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Izvjestaj po dokumentima i vozilima za servis.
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
    private JRadioButton radioDpor;
    private JRadioButton radioDatumv;
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    /**
     * Names of the header table and the item table for the query. printPressed sets both from
     * radioPredrac before any SQL is built, so the initial blank is never part of a query.
     */
    private String TABELA = " ";
    private String TABELAS = " ";
    /**
     * Company year, read once in the constructor. It is bound as a query parameter only when
     * Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Database ID of the chosen warehouse, resolved in printPressed. It is 0 when no warehouse row
     * matches.
     */
    private int sklaid = 0;
    /**
     * Screen values filled by saEkrana. For the optional filters, 0 (or null for vrprom) means the
     * filter is left out of the query.
     */
    private int sifras = 0;
    private int vozilo = 0;
    private int komt = 0;
    /**
     * Database ID of the partner, resolved from komt in printPressed. A value of 0 drops the
     * partner condition from the WHERE clause.
     */
    private int komtid = 0;
    private String vrprom = "";
    private int dokOd = 0;
    private int dokDo = 0;
    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * Kreira formu.
     */
    public ServisIzvVozila(Application aApp) {
        super(aApp);
        setTitle("Prikaz po dokumentima i vozilima");
        godina = Procedure.godina_preduzeca;
        // An empty model gives the grid something to show before the first print replaces
        // pom_kartica with query results.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * Inicijalizuje komponente.
     */
    protected void initComponents() {
        // Each code field is paired with a read-only label that NazivPoKljucuListener fills from a
        // lookup on that code. The validation treats an empty label as an unknown code.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        // The browse list for warehouses is filtered by the current company code, so it offers
        // only this company's warehouses.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
                new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",
                new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // A second lookup listener on the same warehouse field fills a separate label with the
        // warehouse's VRSTA_SKLADISTA value.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,
                "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis,
                "VRSTA", "VRSTA", "NAZIV"));
        // The browse list for change types reads the VRSTA table, unfiltered, unlike the warehouse
        // browse.
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,
                "servis.vrste_prom"));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis,
                "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA",
                "NAZIV", application, "registar.automobila"));

        txtKomt = SwingUtil.createSelectAllTextField(50, true, 4);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(201);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis,
                "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(new BrowseListener(txtKomt, "KOMT", "SIFRA",
                "NAZIV", application, "registar.komitenti"));


        txtDokOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDokOd.setDocument(new NumberDocument(9));
        txtDokOd.addFocusListener(new ProveraUnosaListener(this));

        txtDokDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDokDo.setDocument(new NumberDocument(9));
        txtDokDo.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));


        // Nalog starts selected, so by default the query reads servis_nalog and servis_nalogs.
        // Promet switches it to promet and promets.
        radioPredrac = SwingUtil.createJRadioButton("Nalog", true);
        radioPromet = SwingUtil.createJRadioButton("Promet", false);
        // Datum starts selected, so by default the date range filters P.DPO. Datum valute switches
        // the filter to P.VALUTA.
        radioDpor = SwingUtil.createJRadioButton("Datum", true);
        radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
    }

    /**
     * Smješta komponente na zapad.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();

        // A two-column grid: the date-field choice on the left and, in the south of a border pane,
        // the choice of source tables.
        JPanel panelopcije = createGridPane(1, 2);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioDpor);
        nizopcija.add(radioDatumv);
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));

        nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioPredrac);
        nizopcija.add(radioPromet);
        glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);
        panelopcije.add(glavnipanel);

        aContainer.add(panelopcije);
    }

    /**
     * Smjesta komponente na istok.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(4, 1);
        // printPressed tests aName for these same captions to choose the ORDER BY and the query
        // branch. A caption changed here must also be changed there.
        content.add(createButton(new DoActionMreza(this, "Analitika po komitentu", "IzvAnalitikaVoziloKomitent")));
        content.add(createButton(new DoActionMreza(this, "Totali po komitentu", "IzvTotalVozilo")));
        content.add(createButton(new DoActionMreza(this, "Analitika po vozilu", "IzvAnalitikaVozilo")));
        aContainer.add(content);
    }

    /**
     * Dobija kao argument naziv reporta. Podatke setuje u paramsMap i poziva
     * super.printPressed.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation also runs saEkrana, so every field used below holds the current screen
        // values.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // The conditions added by dodajUslov are used by the next readTab. If no partner row
        // matches the code (including code 0), komtid becomes 0 and the query has no partner
        // filter.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komt);
        CursorTableModel rs = readTab("komt");
        boolean result = !rs.isEmpty();
        komtid = (result) ? rs.getIntAtCol("ID") : 0;
        // The same lookup is done for the warehouse. rs now holds the skla row, which also
        // supplies the warehouse code and name for the report header.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        result = !rs.isEmpty();
        sklaid = (result) ? rs.getIntAtCol("ID") : 0;
        // A new map is created for each print, so values from an earlier run do not carry over.
        paramsMap = new HashMap<>();
        paramsMap.put("sifra_skladista", (result) ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", (result) ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        komtZaStampu = komt;
        String sql = null;
        String order = "";
        // The surrounding spaces let the column name be placed straight between "AND" and
        // "between" in the SQL text.
        String opcije_datum = (radioDatumv.isSelected()) ? " P.VALUTA " : " P.DPO ";
        // Only the vehicle analysis is ordered by vehicle and item. The partner analysis gets no
        // ORDER BY here, so its row order is left to the database.
        if (aName.contains("Analitika po vozilu") || aName.contains("Analitika po vozilu")) {
            order = " ORDER BY P.VOZILO, N.SIFRA";
        }
        if (aName.contains("Totali po komitentu")) {
            order = " ORDER by K.SIFRA, P.VOZILO, P.DOK";
        }
        // The join column follows the same choice: PS.PREDRACID for order items and PS.PROMETID
        // for turnover items.
        if (radioPredrac.isSelected()) {
            TABELA = "servis_nalog";
            TABELAS = "servis_nalogs";
        } else {
            TABELA = "promet";
            TABELAS = "promets";
        }
        // Parameters must be added in the same order as the placeholders in the WHERE clause
        // below. For example, with viseGodina off, vrprom "IZ", no vehicle, no partner and dokDo
        // 0, the list is [sklaid, "IZ", datumOd, datumDo]. The clause is then P.SKLAID = ? and
        // P.VRPROM = ? AND P.DPO between ? and ?.
        ArrayList<Object> params = new ArrayList<Object>();
        if (aName.contains("Analitika po komitentu") || aName.contains("Analitika po vozilu")) {
            params.add(new Integer(sklaid));
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(new String(vrprom));
            }
            if (vozilo != 0) {
                params.add(new Integer(vozilo));
            }
            if (komtid != 0) {
                params.add(new Integer(komtid));
            }
            // The document range is applied only when dokDo is nonzero. An empty dokOd becomes 0,
            // so "do" 100 alone gives DOK BETWEEN 0 AND 100. A "from" value with no "to" value is
            // ignored.
            if (dokDo != 0) {
                params.add(new Integer(dokOd));
                params.add(new Integer(dokDo));
            }
            // Both dates are non-null here because unosIspravanDo rejects empty dates before
            // returning true.
            params.add(new java.sql.Date(datumOd.getTime()));
            params.add(new java.sql.Date(datumDo.getTime()));
            // Table names and the join column are joined in from fixed strings chosen above. All
            // user values go in as bound parameters. LEFT OUTER JOINs keep header rows even when
            // they have no items or no matching vehicle, partner or article.
            sql = "SELECT S.SIFRA SIFRAS, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, "
                    + "P.VOZILO AS SIFRAV, V.NAZIV AS NAZIVV, V.REGBR, P.VRPROM, P.DOK, P.DPO, "
                    + "PS.RBR, N.SIFRA SIFRAN, N.NAZIV AS NAZIVN, N.JM, "
                    + "N.TEZINA, N.ZAPREMINA, N.KOMPAK, PS.KOL, PS.MALCEN ,PS.IZNMALD, PS.IZNOSRAB "
                    + "FROM " + TABELA + " AS P "
                    + "LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID="
                    + ((radioPredrac.isSelected()) ? "PS.PREDRACID " : "PS.PROMETID ")
                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.id "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "LEFT OUTER JOIN vozila AS V ON P.VOZILO=V.SIFRA "
                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " WHERE P.SKLAID = ? "
                    + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    + ((vrprom != null) ? " and P.VRPROM = ? " : "")
                    + ((vozilo != 0) ? "and P.VOZILO = ? " : "")
                    + ((komtid != 0) ? "and P.KOMTID = ?" : "")
                    + ((dokDo != 0) ? " and (P.DOK BETWEEN ? and ? ) " : "")
                    + " AND " + opcije_datum + "between ? and ? " + order;
        }
        // The totals branch binds the same parameters in the same order and selects the same
        // columns as the analysis branch. It differs only in its ORDER BY, and there is no GROUP
        // BY, so no totals are computed in this query.
        if (aName.contains("Totali po komitentu")) {
            params.add(new Integer(sklaid));
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(new String(vrprom));
            }
            if (vozilo != 0) {
                params.add(new Integer(vozilo));
            }
            if (komtid != 0) {
                params.add(new Integer(komtid));
            }
            if (dokDo != 0) {
                params.add(new Integer(dokOd));
                params.add(new Integer(dokDo));
            }
            params.add(new java.sql.Date(datumOd.getTime()));
            params.add(new java.sql.Date(datumDo.getTime()));
            sql = "SELECT S.SIFRA AS SIFRAS, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, "
                    + "P.VOZILO AS SIFRAV, V.NAZIV AS NAZIVV, V.REGBR, P.VRPROM, P.DOK, P.DPO, PS.RBR, N.SIFRA AS SIFRAN, N.NAZIV AS NAZIVN, "
                    + "N.TEZINA, N.ZAPREMINA, N.JM, N.KOMPAK, PS.KOL, PS.MALCEN, PS.IZNMALD, PS.IZNOSRAB  "
                    + "FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID="
                    + ((radioPredrac.isSelected()) ? "PS.PREDRACID " : "PS.PROMETID ")
                    + " LEFT OUTER JOIN skla AS S on P.SKLAID=S.ID"
                    + " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN vozila AS V on P.VOZILO=V.SIFRA "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " WHERE  P.SKLAID = ? "
                    + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    + ((vrprom != null) ? " AND P.VRPROM = ? " : "")
                    + ((vozilo != 0) ? "AND P.VOZILO = ? " : "")
                    + ((komtid != 0) ? "AND P.KOMTID = ?" : "")
                    + ((dokDo != 0) ? " AND (P.DOK BETWEEN ? AND ? ) " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? " + order;
        }
        // Before the query, a statement sets the session variable @brojac to 0. The returned
        // cursor replaces pom_kartica and is used by both the grid and the report.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        // The title is chosen from the report and the button name, then passed to the report as
        // izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // The grid is refreshed with the new rows before the report is prepared from the same
        // cursor and parameter map.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Preuzima vrijednosti sa ekrana u polja forme.
     */
    public void saEkrana() {
        // strToIntDef turns empty or non-numeric text into 0, which the query treats as "no
        // filter". An empty change type becomes null for the same reason.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
        dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
        // Validation treats a null date as missing and stops on that field.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Konfigurise tabelu i njene kolone.
     */
    @Override
    protected void configureTable() {
        // Columns are set up only when the cursor has columns, because setColumn looks columns up
        // by the names the query returns.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height is scaled by Procedure.fh from a base of 25. For example, a factor of 1.2
            // gives 30.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "SIFRAS", "Skla.", 20, 30, 100);
            // Zero widths give the column no visible width while keeping it in the model, so the
            // report can still read values such as the partner code or item weight.
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVK", "Komitent", 50, 100, 300);
            SwingUtil.setColumn(tblSpisak, "SIFRAV", "Šifra", 20, 30, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIVV", "Vozilo", 50, 80, 300);
            SwingUtil.setColumn(tblSpisak, "REGBR", "Reg.Br.", 30, 50, 200);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", "Nalog", 20, 30, 150);
            SwingUtil.setColumn(tblSpisak, "DPO", "Datum", 40, 50, 100);
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 20, 30, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", "Šifra N", 20, 30, 120);
            SwingUtil.setColumn(tblSpisak, "NAZIVN", "Artikal", 50, 75, 350);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 30, 40, 100);
            // The price column header comes from Nazivi.Cijena instead of a fixed text.
            SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.Cijena(false), 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", "Iznos", 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);

        }
        super.configureTable();
    }

    /**
     * Provjerava da li su podaci uneseni u formu ispravni za dalji rad.
     *
     * @param aControl - komponenta koja je pozvala provjeru. Provjera se
     * zaustavlja na toj komponenti da ne bi doslo do beskonacnog kruga.
     * @return vraca true ako je unos ispravan, a false ako nije. U slucaju false
     * fokus ostaje na komponenti koja je pogresno popunjena.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

        CursorTableModel rs;
        String oznaka;
        boolean result;
        // Checks run in screen order and stop at the control that asked, so leaving a field never
        // complains about fields below it. Leaving the warehouse field is accepted at once.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // The warehouse row is read again here so its OZNAKA can decide whether this user may
        // report on it.
        rs = readTab("skla");
        result = !rs.isEmpty();
        oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
        // A warehouse is accepted when it exists and either ovlascenje is 4 or its OZNAKA is not
        // "C". equalsIgnoreCase means "c" blocks it too. A missing or blocked warehouse falls to
        // the else branch with the same message.
        if (result && ((Procedure.ovlascenje == 4) || !oznaka.equalsIgnoreCase("C"))) {
            // An empty label means the lookup listener found no warehouse for the typed code.
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
            // When the check is made for the change-type field, it fills in "IZ" and the whole
            // company year as the date range. For year Y this is 01.01.Y to 31.12.Y, and it
            // overwrites any dates already typed.
            if (aControl == txtVrprom) {
                txtVrprom.setText("IZ");
                txtVrprom.selectAll();

                txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
                txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
                return true;
            }
            // Optional codes are checked only when entered. A nonempty code whose label stayed
            // empty is rejected.
            if ((vrprom != null) && (txtVrpromNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
            if (aControl == txtVozilo) {
                return true;
            }
            if ((vozilo != 0) && (txtVoziloNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila !");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            if (aControl == txtKomt) {
                return true;
            }
            if ((komt != 0) && (txtKomtNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta !");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }
            if (aControl == txtDatumOd) {
                return true;
            }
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
            // Equal dates pass this check, so a one-day range is allowed.
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The warehouse is valid and every field up to the end of the form has passed.
        return true;
    }

    /**
     * Smjesta komponente na centar.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        // Six grid rows, one for each input row added below, in the same order the validation
        // checks them.
        JPanel content = createGridPane(6, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("", 114));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row);
        row = createFlowPane();
        // Every label gets width 92 so the input fields line up in one column.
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
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Smjesta dugme za stampu.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        // A single flow row holds the print action, which is built with this form and the
        // warehouse field.
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        aContainer.add(red);
    }
}
