/*
 * Runs a report window that filters warehouse documents by warehouse, optional client, document
 * number, VAT refund number and date range, then fills a grid and prepares a printable report from
 * the same rows. Each report button carries a button name and a report name. printPressed reads
 * the screen through saEkrana and checks it with unosIspravanDo. It then looks up warehouse and
 * client ids and builds an SQL string whose placeholders match a parameter list built in the same
 * order. The fetched cursor goes into the inherited pom_kartica, which configureTable and
 * PripremiReport both read. The instance fields hold the last values read from the screen and are
 * shared by these methods.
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The window's fields, layout, validation and query building all live here, on top of the
 * inherited grid, report name, parameter map and lookup helpers.
 */
public class IzvjestajPrikazPdvPovrata extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtBrPdv_P;
    /**
     * Company year, used as a query parameter only when Opcije.viseGodina is set.
     */
    private int godina = 0;
    /**
     * Numeric filters read by saEkrana; 0 means the field was blank or not a number, and for
     * document, refund number and client it drops that condition from the query.
     */
    private int sifras = 0;
    private int sifrak = 0;
    private int broj_dok = 0;
    /**
     * SQL amount expression spliced into the SELECT lists; printPressed resets it on every run
     * from the warehouse type.
     */
    private String opcije_iznmald = "";
    private int brPdv_p = 0;
    /**
     * Parsed dates from the screen; null is treated as missing by unosIspravanDo.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Table names keep a trailing space because they are concatenated directly before " as P" and
     * " AS PR"; if TABELA did not contain "promet", the item join would use PREDRACID instead of
     * PROMETID.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";

    /**
     * The date fields are used right after super(...), so they must already exist at that point.
     */
    public IzvjestajPrikazPdvPovrata(Application aApplication) {
        super(aApplication);
        setTitle("Prikaz dokumenata po pdv povratu");
        godina = Procedure.godina_preduzeca;
        // Defaults the range to the whole company year, giving "01.01.<year>" to "31.12.<year>".
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        pack();

    }

    /**
     * Builds the input fields and attaches lookups; the layout methods only place them.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(302);
        // Two name lookups share the warehouse code field: one fills the name, one fills the
        // warehouse type from the same SKLA row. The name field being filled is what
        // unosIspravanDo later takes as proof of a valid code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
                application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtSifrak = SwingUtil.createSelectAllTextField(55, true);
        txtSifrak.setDocument(new NumberDocument(6));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(328);
        // Client name is looked up in KOMT by SIFRA; an empty result leaves txtKomtNatpis blank,
        // which validation rejects only when a client code was typed.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
                txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,
                application));

        txtDok = SwingUtil.createSelectAllTextField(70, true);
        txtDok.setDocument(new NumberDocument(9));

        txtBrPdv_P = SwingUtil.createSelectAllTextField(70, true);
        txtBrPdv_P.setDocument(new NumberDocument(9));

        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        // Focus checks are attached to the warehouse code and both date fields only.
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    }

    /**
     * Four rows: warehouse, client, document number, and the date range together with the refund
     * number.
     */
    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(4, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 72));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 72));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dok.:", 72));
        row.add(txtDok);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 72));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 50));
        row.add(txtDatumDo);
        row.add(SwingUtil.createJLabel("Broj pdv povrata:", 122));
        row.add(txtBrPdv_P);

        panelPolja.add(row);

        container.add(panelPolja);
    }

    /**
     * printPressed branches on the button name and configureTable on the report name, so changing
     * either string here changes which query and which column layout are used.
     */
    protected void layoutComponentsEast(Container container) {
        JPanel panelDugmad = createGridPane(3, 1);
        panelDugmad
                .add(createButton(new DoActionMreza(this,
                        "Totali po komitentima i dokumentima",
                        "IzvTotaliPoDokSaPdvPovrat")));
        panelDugmad
                .add(createButton(new DoActionMreza(this,
                        "Totali po komt,dok i artiklima",
                        "IzvTotaliPoDokSaNomenPdvPovrat")));
        panelDugmad.add(createButton(new DoActionMreza(this,
                "PDV povrat - obrazac", "IzvPdvPovratObrazac1")));

        container.add(panelDugmad);
    }

    /**
     * Printer button, created with the warehouse code field.
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        container.add(row);
    }

    protected void layoutComponentsWest(Container container) {
        JPanel panelopcije = createGridPane(1, 1);
        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));
        container.add(panelopcije);
    }

    /**
     * Blank or non-numeric codes become 0 through strToIntDef, and unreadable dates are what
     * unosIspravanDo treats as null.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        broj_dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        brPdv_p = NumberUtil.strToIntDef(txtBrPdv_P.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        // Stops on the first failed check; unosIspravanDo shows the message and moves focus
        // itself.
        if (!unosIspravanDo(aControl))
            return;

        // The form report needs a single refund number, so 0 is rejected only for that button.
        if (aName.equalsIgnoreCase("PDV povrat - obrazac") && brPdv_p == 0) {
            SwingUtil
                    .prikaziNeispravanUnos(this,
                            "Broj dokumenta pdv povrata je obavezno unjeti");
            SwingUtil.setFocusTo(txtBrPdv_P, true);
            return;
        }

        String orderBy = " ";
        String groupBy = " ";

        // Each readTab here is preceded by its own dodajUslov calls for that lookup, so the
        // condition sets are kept separate.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel kursorSkla = readTab("skla");
        boolean rezultat = !kursorSkla.isEmpty();
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        // An unknown warehouse code yields an empty name instead of failing.
        paramsMap.put("naziv_skladista",
                rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        komtZaStampu = sifrak;

        report = aReport;
        // For "PDV povrat - obrazac" none of these names match, so groupBy and orderBy stay a
        // single space.
        if (aName.equalsIgnoreCase("Totali po komitentima i dokumentima")) {
            groupBy = " GROUP BY P.SKLAID, P.VRPROM, P.DOK";
            orderBy = " ORDER BY K.SIFRA,P.DOK,P.BRPDV_P";
        }
        if (aName.equalsIgnoreCase("Totali po komt,dok i artiklima")) {
            groupBy = " GROUP BY P.SKLAID, P.VRPROM, K.SIFRA,N.SIFRA";
            orderBy = " ORDER BY K.SIFRA,P.BRPDV_P,N.SIFRA";
        }
        if (aName.equalsIgnoreCase("Totali po komitentima")) {
            groupBy = " GROUP BY P.SKLAID, P.VRPROM, P.KOMTID";
            orderBy = " ORDER BY P.KOMTID";
        }
        // Second warehouse lookup, this time for its ID and type; sklaid falls back to 0 when no
        // row is found.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs
                .getStringAtCol("VRSTA_SKLADISTA") : "";

        // Clients are filtered by company only when Opcije.komtpred is set.
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs1 = readTab("komt");
        // When no client row matches, komtid is 0 and the client condition is left out of both the
        // SQL and params.
        int komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

        // za skladišta vrste M i Q iznos se umanjuje za PDV
        opcije_iznmald = "(PR.IZNMALD)";
        // The chosen expression goes inside SUM(...), so for a type M warehouse BEZ_PDV becomes
        // SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB).
        if (vrsta_skladista.equalsIgnoreCase("M")
                || vrsta_skladista.equalsIgnoreCase("Q"))
            opcije_iznmald = "(PR.IZNMALD-PR.IZPDV)";

        // redoslijed parametara prati redoslijed uslova u upitu
        ArrayList<Object> params = new ArrayList<Object>();
        // Example: with viseGodina off, broj_dok 0, brPdv_p 5 and komtid 12, params is [sklaid, 5,
        // 12, datumOd, datumDo], matching P.SKLAID, P.BRPDV_P, P.KOMTID and the two P.DPO bounds.
        params.add(sklaid);

        if (Opcije.viseGodina)
            params.add(godina);

        if (broj_dok != 0)
            params.add(broj_dok);

        if (brPdv_p != 0)
            params.add(brPdv_p);

        if (komtid != 0)
            params.add(komtid);

        params.add(datumOd);
        params.add(datumDo);

        // Stays empty when aName matches none of the branches below.
        String sqlZaMrezu = "";
        // Main query: only GR and IZ documents with a nonzero refund number, with amounts summed
        // per group. The cenovnik join also matches GODINA only when viseGodina is set, and that
        // join adds no placeholder.
        if (aName.equalsIgnoreCase("Totali po komitentima i dokumentima")
                || aName.equalsIgnoreCase("Totali po komt,dok i artiklima")
                || aName.equalsIgnoreCase("PDV povrat - obrazac"))

            sqlZaMrezu = "SELECT S.SIFRA AS SKLADISTE, P.VRPROM, LEFT(P.OPIS,1) as OPIS,"
                    + "P.DOK,P.DPO as DATUM,P.BRPDV_P,(K.SIFRA) as KOMT,(N.SIFRA) as SIFRA,(N.NAZIV)NAZIV_NOMEN,(S.SIFRA) as SIFRAS,"
                    + "(K.NAZIV) as NAZIV_KOMT,(M.NAZIV)MJESTO, P.ZBIRNI,P.DPOZBIRNI,SUM("
                    + opcije_iznmald
                    + ") AS IZNOS,"
                    + " SUM(PR.IZNOSRAB) as RABAT,SUM("
                    + opcije_iznmald
                    + "-PR.IZNOSRAB) as BEZ_PDV,SUM(PR.IZPDV) as PDV,"
                    + " SUM("
                    + opcije_iznmald
                    + "-PR.IZNOSRAB+PR.IZPDV) as SALDO,"
                    + " (S.SIFRA)PRS,"
                    + " P.RACUN,PR.MALCEN,PR.RBR,K.PDVBROJ,K.ADRESA "
                    + " from "
                    + TABELA
                    + " as P "
                    + " LEFT OUTER JOIN "
                    + TABELAS
                    + " AS PR ON "
                    + (TABELA.contains("promet") ? "PR.PROMETID = "
                            : "PR.PREDRACID = ")
                    + "P.ID "
                    + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                    + " left outer join komt AS K ON P.KOMTID=K.ID"
                    + " left outer join skla AS S ON P.SKLAID=S.ID"
                    + " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "
                    + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
                    + "  AND PR.NOMENID=C.NOMENID"
                    + " left outer join mesto AS M ON K.MESTO=M.SIFRA "
                    + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + ((broj_dok != 0) ? " and P.DOK = ? " : "")
                    + ((brPdv_p != 0) ? " and P.BRPDV_P = ? " : "")
                    + ((komtid != 0) ? " and P.KOMTID = ? " : "")
                    + " and P.DPO >= ? and P.DPO <= ? " + groupBy + orderBy;


        // Per-item listing of GR documents with a nonzero client, without sums. It reuses groupBy
        // and orderBy, and its added "P.KOMTID <> 0" has no placeholder, so the params order still
        // fits.
        if (aName.equalsIgnoreCase("Promet po komitentima"))
            sqlZaMrezu = "SELECT S.SIFRA AS SKLADISTE, P.VRPROM, (K.SIFRA) as KOMT,(K.NAZIV) as NAZIV_KOMT,(N.SIFRA) as SIFRA,"
                    + "(N.NAZIV)NAZIV_NOMEN,(M.NAZIV)MJESTO,P.DPO as DATUM,P.DOK,"
                    + "PR.RBR, PR.RABVEL as RAB,"
                    + " P.RACUN,PR.MALCEN,(S.SIFRA)PRS,"
                    + "(PR.IZNOSRAB) as RABAT,(PR.IZPDV-PR.IZPDV) as SALDO, ("
                    + opcije_iznmald
                    + "-PR.IZNOSRAB) as BEZ_PDV,(PR.IZPDV) as PDV,"
                    + " (PR.IZNOSRAB)IZNOSRAB_B,K.PUTNIK,V.STRANA,P.ZBIRNI,P.DPOZBIRNI,("
                    + opcije_iznmald
                    + ") AS IZNOS,(S.SIFRA) as SKLA,"
                    + "V.KOEF,LEFT(P.OPIS,1) as OPIS "
                    + " from "
                    + TABELA
                    + " as P "
                    + " LEFT OUTER JOIN "
                    + TABELAS
                    + " AS PR ON "
                    + (TABELA.contains("promet") ? "PR.PROMETID = "
                            : "PR.PREDRACID = ")
                    + "P.ID "
                    + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                    + " left outer join komt AS K ON P.KOMTID=K.ID"
                    + " left outer join skla AS S ON P.SKLAID=S.ID"
                    + " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "
                    + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
                    + "  AND PR.NOMENID=C.NOMENID"
                    + " left outer join mesto AS M ON K.MESTO=M.SIFRA "
                    + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " where P.SKLAID = ? AND P.VRPROM='GR' "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + ((broj_dok != 0) ? " and P.DOK = ? " : "")
                    + ((brPdv_p != 0) ? " and P.BRPDV_P = ? " : "")
                    + ((komtid != 0) ? " and P.KOMTID = ? " : "")
                    + " and P.KOMTID <> 0" + " and P.DPO >= ? and P.DPO <= ? "
                    + groupBy + orderBy;

        // The cursor is stored in the inherited pom_kartica, which both the grid and the printed
        // report read.
        pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, params);

        // configureTable picks the column layout from report, which was set earlier in this
        // method.
        configureTable();
        panelS.repaint();

        report = aReport;
        // The report title is looked up from the report and button names and passed in paramsMap
        // along with the warehouse and date values.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);

    }

    /**
     * Checks run in screen order and stop at the field named by aControl. That order is warehouse
     * code, warehouse name, client name if a client was entered, date from, date to, and then the
     * date order. Any other control runs every check.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras)
            return true;

        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");

        int i = rs.isEmpty() ? 0 : 1;

        // A code that the lookup could not resolve leaves the name field empty, so it is rejected
        // here.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtSifrak)
            return true;

        // The client is optional; a nonzero code must have resolved to a name.
        if (sifrak != 0) {
            if (txtKomtNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite ispravnu sifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }
        if (aControl == txtDok)
            return true;

        if (aControl == txtBrPdv_P)
            return true;

        // Checking the date-from field fills a date that cannot be read with the whole company
        // year, the same default the constructor sets.
        if (aControl == txtDatumOd) {
            if (datumOd == null)
                txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            if (datumDo == null)
                txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
        // Reached only when aControl is not one of the fields above, so a missing start date is an
        // error here.
        if (datumOd == null) {
            SwingUtil
                    .prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo)
            return true;

        if (datumDo == null) {
            SwingUtil
                    .prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // after is strict, so equal start and end dates pass.
        if (datumOd.after(datumDo)) {
            SwingUtil
                    .prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    /**
     * Lays out the grid from pom_kartica only when the query returned columns. Other report names
     * keep the default widths.
     */
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SystemOut.println("ddddd  " + report);
            // The totals report and the form report share one layout; columns set to 0, 0, 0 get
            // zero widths, leaving document, date, refund number and the amount columns in view.
            if (report.equalsIgnoreCase("IzvTotaliPoDokSaPdvPovrat") || report.equalsIgnoreCase("IzvPdvPovratObrazac1")) {
                SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 30, 40, 85);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 30, 40, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "BRPDV_P", 50, 80, 150);
                SwingUtil.setColumn(tblSpisak, "KOMT", 20, 30, 85);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BEZ_PDV", 30, 100, 120);
                SwingUtil.setColumn(tblSpisak, "PDV", 30, 85, 120);
                SwingUtil.setColumn(tblSpisak, "SALDO", 30, 85, 120);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
            }
            // The per-item layout shows item code and name and hides the client columns.
            if (report.equalsIgnoreCase("IzvTotaliPoDokSaNomenPdvPovrat")) {
                SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "NAZIV_NOMEN", 120, 180, 500);
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "BRPDV_P", 50, 80, 150);
                SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BEZ_PDV", 80, 100, 300);
                SwingUtil.setColumn(tblSpisak, "PDV", 80, 100, 300);
                SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 300);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
            }

        }
        // Runs even when the query returned no columns.
        super.configureTable();
    }

}
