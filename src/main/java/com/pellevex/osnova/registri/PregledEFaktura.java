/*
 * Shows, in a Swing report window, the invoices that carry an e-invoice number for a date range,
 * optionally narrowed by warehouse, partner and transaction type. It lets the user refresh their
 * state from the web service, resend cancelled or draft ones, export several lists to xlsx files
 * and send not-yet-reported invoices to PDV evidence. Actions reach printPressed, which validates
 * the form through unosIspravanDo (which calls saEkrana), turns the warehouse and partner codes
 * into row IDs and builds a default SQL text with a matching positional parameter list before it
 * branches on the action. pom_kartica holds the shared result: list actions fill it and untick its
 * O column, and the send and resend actions work on the rows the user has ticked there, so a list
 * has to be loaded first. States and PDFs fetched from the service are stored in promet_efakt,
 * whose database prefix comes from the E_FAKTURA_BAZA option.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.HttpClientConn;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.E_FaktureXml;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.JsonNode;
import io.joshworks.restclient.http.Unirest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last parsed filter values in fields, so printPressed and all of its branches read the
 * same inputs that unosIspravanDo has just checked.
 */
public class PregledEFaktura extends IzvjestajMrezaFrame {

    /**
     * Static, so the two dates are shared by every open instance of this window; saEkrana
     * overwrites them on each validation, and unosIspravanDo treats null as a missing date.
     */
    public static Date datumOd = null;
    public static Date datumDo = null;

    /**
     * Warehouse code as typed; 0 is the fallback given to strToIntDef for an empty or non-numeric
     * field.
     */
    private int sifraSkladista = 0;
    /**
     * Database ID of the skla row found for sifraSkladista in printPressed; 0 leaves both the
     * SKLAID filter and its parameter out of every query.
     */
    private int sklaid = 0;
    /**
     * Transaction type code, null when the field is empty; AV (and in some queries KO or KZ) makes
     * the SQL read predrac/predracs instead of promet/promets.
     */
    private String vrprom = "";
    /**
     * Partner code as typed, 0 when empty or not a number; printPressed turns it into komtid.
     */
    private int sifrak = 0;

    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtSkladiste;
    private JTextField txtSkladisteNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JCheckBox checkGratis;
    private JCheckBox checkExel;

    private static final long serialVersionUID = 1L;


    /**
     * The text fields are used right after super(...) returns, and their declarations have no
     * initializers, so initComponents must have created them during the superclass constructor. An
     * empty CursorTableModel is installed so that pom_kartica is not null before the first query.
     * Both dates start as today.
     */
    public PregledEFaktura(Application aApp) {
        super(aApp, 1000, 450);
        setTitle("Pregled " + Nazivi.zahtjeva(false));
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        txtDatumOd.setText(Util.formatDate(new java.util.Date()) + "");
        txtDatumDo.setText(Util.formatDate(new java.util.Date()) + "");

        // Example: on a 1920x1080 screen the preferred size becomes 1620x930, and pack() then
        // sizes the window to it.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 150);
        setPreferredSize(newSize);
        pack();
    }


    /**
     * Each code field gets the same three listeners: a ProveraUnosaListener bound to this window,
     * a NazivPoKljucuListener given the table, key column and name column that fills the read-only
     * field beside it, and a key listener for browsing. unosIspravanDo relies on that name field
     * being empty when a typed code has no match.
     */
    protected void initComponents() {
        txtSkladiste = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
        txtSkladiste.setDocument(new NumberDocument(6));
        txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSkladiste.addKeyListener(KeyListeners.browseSala(txtSkladiste, application));

        txtSifrak = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(7));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));


        // The transaction type is a two-character text code, looked up in VRSTA and browsed from
        // servis.vrste_prom.
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(220);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));


        // GRATIS switches the PDV evidence query between invoices whose RACUN contains GRATIS and
        // those whose RACUN doesn't; Otvori exel makes that same query also write
        // efakturePDVEvidencija.xlsx.
        checkGratis = SwingUtil.createJCheckBox("GRATIS");
        checkExel = SwingUtil.createJCheckBox("Otvori exel");
    }


    /**
     * Nothing is placed in the west area.
     */
    protected void layoutComponentsWest(Container aContainer) {
    }


    /**
     * The filters are stacked one row per line in a single-column grid.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 120));
        row.add(txtSkladiste);
        row.add(txtSkladisteNatpis);
        row.add(SwingUtil.createJLabel("", 120));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 120));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        // The transaction type row is left out in the FAKT application. The FAKT query has no
        // VRPROM filter, so a type could not narrow that list anyway.
        if (!Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Vr.prom:", 120));
            row.add(txtVrprom);
            row.add(txtVrpromNatpis);
            content.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 120));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do:", 100));
        row.add(txtDatumDo);
        content.add(row);


        // This row holds the two checkboxes that only the PDV evidence list reads.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Za PDV evidenciju:", 120));
        row.add(checkGratis);
        row.add(checkExel);
        content.add(row);

        aContainer.add(content);
    }


    /**
     * Each button carries a caption and a report key. printPressed matches Excel and the two
     * Pregled captions through aName and the other actions through aReport. PregledBezSEF has no
     * branch of its own, so it takes the default path that only loads the list.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Provjera SEF", "PregledSEF")));
        // Resend appears only when Dodatak.hermes() or Dodatak.piramida() is true, the two extra
        // exports only for piramida, and the PDV evidence pair only in the ROBNO application.
        if (Dodatak.hermes() || Dodatak.piramida())
            content.add(createButton(new DoActionMreza(this, "Pošalji ponovo (Otkazano, Nacrt)", "PosaljiPonovo")));
        content.add(createButton(new DoActionMreza(this, "Pregled bez čitanja SEF", "PregledBezSEF")));
        content.add(createButton(new DoActionMreza(this, "Excel", "excel")));
        if (Dodatak.piramida()) {
            content.add(createButton(new DoActionMreza(this, "Pregled nepotvrđenih računa", "PregledNepotvrdjenih")));
            content.add(createButton(new DoActionMreza(this, "Pregled otpremnica i faktura", "PregledOtpremnicaFaktura")));
        }
        if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
            content.add(createButton(new DoActionMreza(this, "Pregled racuna za PDV evidenciju", "PregledPdvEvidencija")));
            content.add(createButton(new DoActionMreza(this, "Pošalji PDV evidenciju", "PosaljiEvidencijuPDVa")));
        }
        aContainer.add(content);
    }


    /**
     * The saldo area gets an empty flow row.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        aContainer.add(row);
    }


    /**
     * Copies the form into the filter fields. Unparseable numbers fall back to 0, and an empty
     * type becomes null through nullIfEmpty, which the SQL builders use to drop that filter.
     */
    public void saEkrana() {
        sifraSkladista = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }


    /**
     * Validates the form in field order up to aControl: the checks for fields placed before
     * aControl run, and the method returns true as soon as aControl itself is reached, so the
     * checks for later fields are skipped. Example: with aControl == txtDatumDo the warehouse,
     * partner and start-date checks run but the end-date and range checks don't; with a control
     * that is none of the fields, such as a button, every check runs.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtSkladiste)
            return true;
        // A non-zero code paired with an empty name field means the lookup found nothing for it.
        if (sifraSkladista != 0 && txtSkladisteNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice!");
            SwingUtil.setFocusTo(txtSkladiste);
            return false;
        }
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak > 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }

        // Leaving the start date also shows a hint in txtPomoc.
        if (aControl == txtDatumOd) {
            txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za " + Nazivi.izvještaj(false) + ". ");
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        // From here on both dates are required; null means the text could not be turned into a
        // date.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass, and only a start strictly after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od završnog!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Handles every action. The shared prelude validates, resolves the IDs and builds the default
     * query. Then one branch runs and returns, except PregledSEF, which continues into the default
     * reload at the end.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // aControl sets how far validation goes; on failure a message has already been shown and
        // focus moved.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        this.onShow();
        // paramsMap is rebuilt with the company header values on every action, before any branch
        // runs.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);


        // These conditions select the skla row for this company and warehouse code. When findCol
        // returns no row, sklaid becomes 0 and the warehouse filter is left out.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);

        CursorTableModel rs = findCol("skla", "ID");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        // The company condition for komt is added only when Opcije.komtpred is set.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = this.readTab("komt");
        // readTab returns the komt row matched by the conditions above; no row gives komtid 0,
        // which drops the KOMTID filter.
        int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The parameter order must follow the placeholders: two dates for BETWEEN, then warehouse,
        // partner and type, each only when its filter text is added below. Example: a warehouse
        // with an empty partner and type gives [datumOd, datumDo, sklaid] for "BETWEEN ? AND ? AND
        // P.SKLAID=?".
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(datumOd);
        params.add(datumDo);
        if (sklaid != 0) {
            params.add(sklaid);
        }
        if (komtid != 0) {
            params.add(komtid);
        }
        if (vrprom != null) {
            params.add(vrprom);
        }

        // The default list has one row per promet document (predrac for AV) with an e-invoice
        // number, left-joined to its promet_efakt row on ID and type. A missing status or comment
        // comes back as an empty string, so later equalsIgnoreCase calls see '' instead of null. O
        // is a constant 0 column that later holds the tick box value.
        String sql = "SELECT (0) AS O, P.ID AS PROMETID, P.VRPROM AS VRSTA, P.DOK AS OTPREMNICA, P.ZBIRNI AS DOK, P.DPO AS DATUM, " +
                " K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, PE.VRIJEME, IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR, PE.PDF FROM " +
                (vrprom != null && vrprom.equalsIgnoreCase("AV") ? "predrac" : "promet") + " AS P " +
                "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                "LEFT OUTER JOIN " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA " +
                "WHERE  P.SALESINVOICEID<>'' AND P.DPO BETWEEN ? AND ? " +
                (sklaid != 0 ? " AND P.SKLAID=? " : "") +
                (komtid != 0 ? " and P.KOMTID = ? " : "") +
                (vrprom != null ? " and P.VRPROM = ? " : "") +
                " ORDER BY S.SIFRA, P.VRPROM, P.DOK DESC, PE.ID";

        // FAKT reads fakt and knjizna_fakt as a UNION, and each half has its own BETWEEN and
        // filters, so dates, warehouse and partner are bound twice and vrprom is never bound.
        // VRSTA is derived from the warehouse name: AVANS gives AV and any other name IF; KNJIZNO
        // ODOBRENJE gives KO and any other name KZ.
        if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
            params = new ArrayList<>();
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            sql = "SELECT (0) AS O, t.PROMETID, t.VRSTA, t.DOK, '' OTPREMNICA, t.DATUM, t.SIFRA, t.NAZIV, t.E_BROJ, t.VRIJEME, t.STATUS, t.KOMENTAR, t.PDF FROM(" +
                    "SELECT P.ID AS PROMETID, IF(S.NAZIV='AVANS', 'AV','IF') AS VRSTA, P.BRDOK AS DOK, P.DATUM, K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, PE.VRIJEME, IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR, PE.PDF FROM fakt AS P " +
                    "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                    "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                    "LEFT OUTER JOIN " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt AS PE ON P.ID=PE.prometid " +
                    "WHERE  P.SALESINVOICEID<>'' AND P.RBR=1 AND P.DATUM BETWEEN ? AND ? " +
                    (sklaid != 0 ? " AND P.SKLAID=? " : "") +
                    (komtid != 0 ? " and P.KOMTID=? " : "") +

                    " UNION " +
                    "SELECT P.ID AS PROMETID, IF(S.NAZIV='KNJIZNO ODOBRENJE', 'KO','KZ') AS VRSTA, P.BRDOK AS DOK, P.DATUM, K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, PE.VRIJEME, " +
                    "IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR, PE.PDF " +
                    "FROM knjizna_fakt AS P " +
                    "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                    "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                    "LEFT OUTER JOIN " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt AS PE ON P.ID=PE.prometid and PE.vrsta=IF(S.NAZIV='KNJIZNO ODOBRENJE', 'KO','KZ')" +
                    "WHERE  P.SALESINVOICEID<>'' AND P.RBR=1 AND P.DATUM BETWEEN ? AND ? " +
                    (sklaid != 0 ? " AND P.SKLAID=? " : "") +
                    (komtid != 0 ? " and P.KOMTID=? " : "") +
                    ")t  ORDER BY t.VRSTA, t.DOK DESC";
        }

        // Exports the default list without its PDF column to efakture.xlsx in the working
        // directory; pom_kartica and the table on screen stay unchanged.
        if (aName.equalsIgnoreCase("Excel")) {
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            pom_kartica1.removeColumn("PDF");
            XlsxWrite.Write(pom_kartica1, "./efakture.xlsx");
            return;
        }

        // Lists only documents whose promet_efakt status is Poslato or Odbijeno, with the items
        // summed per document. The extra leading datumDo feeds DATEDIFF(?,DPO), so BRDANA counts
        // the days from the document date to the end of the period; e.g. DPO on the 1st and
        // datumDo on the 31st of the same month gives 30. IZNOS is IZNMALD - IZNOSRAB + IZPDV
        // summed over promets (predracs for AV).
        if (aName.equalsIgnoreCase("Pregled nepotvrđenih računa")) {
            params = new ArrayList<Object>();
            params.add(datumDo);
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            sql = "SELECT DATEDIFF(?,DPO)BRDANA,S.SIFRA AS SIFRAS,S.NAZIV AS DC,RM.NAZIV AS RMENADZER,PU.SIFRA AS SIFRAPUTNIK,PU.NAZIV PUTNIK,  K.SIFRA, K.NAZIV, P.SALESINVOICEID AS E_BROJ, " +
                    "CONCAT(S.SIFRA,'-',P.DOK,'/',(P.GODINA-2000)) AS OTPREMNICA, " +
                    "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',(P.GODINA-2000)) AS FAKTURA," +
                    "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)IZNOS, P.DPO AS DATUMO, P.DPOZBIRNI AS DATUMR, IF(PE.status IS NULL, '', PE.status) AS STATUS, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR FROM " +
                    (vrprom != null && vrprom.equalsIgnoreCase("AV") ? "predrac" : "promet") + " AS P " +

                    "LEFT OUTER JOIN " + (vrprom != null && vrprom.equalsIgnoreCase("AV") ? "predracs AS PS ON PS.PREDRACID=P.ID " : "promets AS PS ON PS.PROMETID=P.ID ") +

                    "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                    "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                    "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " +
                    "LEFT OUTER JOIN regijamenadzer AS RM ON PU.REGIJAMENADZER=RM.SIFRA " +
                    "LEFT OUTER JOIN " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA " +
                    "WHERE  P.SALESINVOICEID<>'' AND (PE.status='Poslato' or PE.status='Odbijeno') AND P.DPO BETWEEN ? AND ? " +
                    (sklaid != 0 ? " AND P.SKLAID=? " : "") +
                    (komtid != 0 ? " and P.KOMTID = ? " : "") +
                    (vrprom != null ? " and P.VRPROM = ? " : "") +
                    " GROUP BY S.SIFRA, P.VRPROM, P.DPO,P.DOK ,P.ID, PE.ID";

            // The result goes straight to efakture1.xlsx in the working directory and never
            // replaces pom_kartica.
            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            XlsxWrite.Write(pom_kartica1, "./efakture1.xlsx");
            return;
        }
        // Lists types IZ, PK, AV, KO and KZ whether or not they have an e-invoice number, also
        // with BRDANA. Here KO and KZ also switch the source to predrac/predracs. The placeholder
        // order is DATEDIFF, BETWEEN, then the optional filters, which is the order the params are
        // built above.
        if (aName.equalsIgnoreCase("Pregled otpremnica i faktura")) {
            params = new ArrayList<>();
            params.add(datumDo);
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            sql = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS DC, P.DPO AS DATUMO, P.DPOZBIRNI AS DATUMR,P.VALUTA, K.SIFRA, K.NAZIV, " +
                    "CONCAT(S.SIFRA,'-',P.DOK,'/',(P.GODINA-2000)) AS OTPREMNICA," +
                    "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',(P.GODINA-2000)) AS FAKTURA," +
                    "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)IZNOS," +
                    "RM.SIFRA AS RMSIFRA,RM.NAZIV AS RMENADZER,PU.SIFRA AS SIFRAPUTNIK,PU.NAZIV PUTNIK,  IF(PE.status IS NULL, '', PE.status) AS STATUS, " +
                    " P.SALESINVOICEID AS E_BROJ,PE.INVOICEID,P.ID AS PROMETID,P.VRPROM,P.VRPROM TIP, IF(PE.Comment IS NULL, '', PE.Comment) AS KOMENTAR,DATEDIFF(?,DPO)BRDANA, K.PDV,K.SEF,K.IDENTBROJ AS PIB FROM " +
                    (vrprom != null && (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ")) ? "predrac" : "promet") + " AS P " +

                    "LEFT OUTER JOIN " + (vrprom != null && (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ")) ? "predracs AS PS ON PS.PREDRACID=P.ID " : "promets AS PS ON PS.PROMETID=P.ID ") +

                    "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                    "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                    "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " +
                    "LEFT OUTER JOIN regijamenadzer AS RM ON PU.REGIJAMENADZER=RM.SIFRA " +
                    "LEFT OUTER JOIN " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA " +
                    "WHERE  P.VRPROM IN ('IZ','PK','AV','KO','KZ') AND P.DPO BETWEEN ? AND ? " +
                    (sklaid != 0 ? " AND P.SKLAID=? " : "") +
                    (komtid != 0 ? " and P.KOMTID = ? " : "") +
                    (vrprom != null ? " and P.VRPROM = ? " : "") +
                    " GROUP BY S.SIFRA, P.VRPROM, P.DPO,P.DOK ,P.ID, PE.ID";

            CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
            // TIP starts as a copy of VRPROM and is renamed per row: IZ with a positive total
            // becomes Komercijalna faktura; IZ with a negative total, PK and KO become Knjižno
            // odobrenje; KZ becomes Knjižno zaduženje and AV Avansna faktura. IZ with a total of
            // exactly 0 keeps IZ.
            for (int i = 0; i < pom_kartica1.getRowCount(); i++) {

                if (pom_kartica1.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") && pom_kartica1.getDoubleAtCol(i, "IZNOS") > 0) {
                    pom_kartica1.setValueAt("Komercijalna faktura", i, "TIP");
                }
                if (pom_kartica1.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") && pom_kartica1.getDoubleAtCol(i, "IZNOS") < 0) {
                    pom_kartica1.setValueAt("Knjižno odobrenje", i, "TIP");
                }
                if (pom_kartica1.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK")) {
                    pom_kartica1.setValueAt("Knjižno odobrenje", i, "TIP");
                }
                if (pom_kartica1.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
                    pom_kartica1.setValueAt("Knjižno odobrenje", i, "TIP");
                }
                if (pom_kartica1.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KZ")) {
                    pom_kartica1.setValueAt("Knjižno zaduženje", i, "TIP");
                }
                if (pom_kartica1.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV")) {
                    pom_kartica1.setValueAt("Avansna faktura", i, "TIP");
                }
            }
            XlsxWrite.Write(pom_kartica1, "./efakture2.xlsx");
            return;
        }
        // Lists PDV evidence candidates: documents with neither an e-invoice number nor an
        // individual VAT ID, for partners with SEF='N'. NULTA, PDV10 and PDV20 sum IZPDV for 0, 10
        // and 20 percent items, OSNOVICA is net of discount and IZNOS adds the VAT; e.g. one 20%
        // item with IZNMALD 100, IZNOSRAB 10 and IZPDV 18 gives PDV20 18, OSNOVICA 90 and IZNOS
        // 108. With piramida the period applies to DPOZBIRNI and the numbers are composed;
        // otherwise DPOR and the raw numbers are used.
        if (aReport.equalsIgnoreCase("PregledPdvEvidencija")) {
            // The GRATIS clause has no placeholder, so it can sit between the partner and type
            // filters without shifting this parameter order.
            params = new ArrayList<Object>();
            params.add(datumOd);
            params.add(datumDo);
            if (sklaid != 0) {
                params.add(sklaid);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            sql = "SELECT  (0) AS O, P.ID, K.SEF,  S.SIFRA AS SIFRAS, P.VRPROM,  P.VRPROM AS TIP, " +
                    (Dodatak.piramida() ? "CONCAT(S.SIFRA,'-',P.DOK,'/',(P.GODINA-2000)) AS OTPREMNICA," : "P.DOK AS OTPREMNICA,") +
                    "P.DPOR AS DATUMR, P.VALUTA, " +
                    "K.SIFRA AS SIFRAK, K.NAZIV, K.JBKJS, K.MATICNI, K.IDENTBROJ AS PIB, K.PDV, " +
                    (Dodatak.piramida() ? "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',(P.GODINA-2000)) AS FAKTURA," : "P.ZBIRNI AS FAKTURA,") +
                    "P.DPOZBIRNI AS DATUMR," +
                    "SUM(IF(POR.PROCENAT=0, PS.IZPDV,0))NULTA, " +
                    "SUM(IF(POR.PROCENAT=10, PS.IZPDV,0))PDV10, " +
                    "SUM(IF(POR.PROCENAT=20, PS.IZPDV,0))PDV20, " +
                    "SUM(PS.IZNMALD-PS.IZNOSRAB)OSNOVICA, " +
                    "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)IZNOS " +
                    "FROM " +
                    (vrprom != null && (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ")) ? "predrac" : "promet") + " AS P " +

                    "LEFT OUTER JOIN " + (vrprom != null && (vrprom.equalsIgnoreCase("AV") || vrprom.equalsIgnoreCase("KO") || vrprom.equalsIgnoreCase("KZ")) ? "predracs AS PS ON PS.PREDRACID=P.ID " : "promets AS PS ON PS.PROMETID=P.ID ") +
                    "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " +
                    "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
                    "LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID " +
                    "LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA " +
                    "LEFT OUTER JOIN " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt AS PE ON P.ID=PE.prometid AND P.VRPROM=PE.VRSTA " +
                    "WHERE P.SALESINVOICEID='' AND P.INDIVIDUALVATID='' AND K.SEF='N' AND P.VRPROM IN ('IZ','PK','AV','KO','KZ') " +
                    (Dodatak.piramida() ? "AND P.DPOZBIRNI BETWEEN ? AND ? " : "AND P.DPOR BETWEEN ? AND ? ") +
                    (sklaid != 0 ? " AND P.SKLAID=? " : "") +
                    (komtid != 0 ? " and P.KOMTID = ? " : "") +
                    (checkGratis.isSelected() ? " and P.RACUN LIKE '%GRATIS%' " : " and P.RACUN NOT LIKE '%GRATIS%'") +
                    (vrprom != null ? " and P.VRPROM = ? " : "") +
                    " GROUP BY S.SIFRA, P.VRPROM, P.DPO,P.DOK ,P.ID, PE.ID";

            // The result replaces pom_kartica, so PosaljiEvidencijuPDVa later works on exactly
            // these rows; TIP is renamed the same way as in the export above.
            pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{0});
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") && pom_kartica.getDoubleAtCol(i, "IZNOS") > 0) {
                    pom_kartica.setValueAt("Komercijalna faktura", i, "TIP");
                }
                if (pom_kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") && pom_kartica.getDoubleAtCol(i, "IZNOS") < 0) {
                    pom_kartica.setValueAt("Knjižno odobrenje", i, "TIP");
                }
                if (pom_kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK")) {
                    pom_kartica.setValueAt("Knjižno odobrenje", i, "TIP");
                }
                if (pom_kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
                    pom_kartica.setValueAt("Knjižno odobrenje", i, "TIP");
                }
                if (pom_kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KZ")) {
                    pom_kartica.setValueAt("Knjižno zaduženje", i, "TIP");
                }
                if (pom_kartica.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV")) {
                    pom_kartica.setValueAt("Avansna faktura", i, "TIP");
                }
            }
            // Each row starts unticked, and the user ticks O to choose what PosaljiEvidencijuPDVa
            // sends.
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                pom_kartica.setValueAt(Boolean.valueOf(false), i, "O");
            }
            // Applies the PDV layout, and writes the same rows to efakturePDVEvidencija.xlsx only
            // when Otvori exel is ticked.
            configureTablePdvEvidencija();
            if (checkExel.isSelected()) {
                XlsxWrite.Write(pom_kartica, "./efakturePDVEvidencija.xlsx");
            }
            return;
        }
        // Works on the rows last loaded into pom_kartica, normally by PregledPdvEvidencija. With
        // no rows or nothing ticked it only shows the load-first message.
        if (aReport.equalsIgnoreCase("PosaljiEvidencijuPDVa")) {
            if (!pom_kartica.isEmpty()) {
                boolean imaOznacenih = false;
                for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                    if (pom_kartica.getBooleanAtCol(i, "O")) {
                        imaOznacenih = true;
                        break;
                    }
                }
                if (imaOznacenih) {
                    // A declined confirmation returns before anything is sent.
                    if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Fakture će biti poslate u PDV evidenciju.")) {
                        return;
                    }

                    // Ticked rows are visited from the last one to the first.
                    for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                        if (pom_kartica.getBooleanAtCol(i, "O")) {
                            // The query kept only partners with SEF='N'; when the stored flag
                            // reads false, the partner is checked again through daLiJeSef with its
                            // code, MATICNI and a normalised JBKJS.
                            boolean sef = pom_kartica.getBoolEunAtCol(i, "SEF");
                            if (!sef) {
                                // JBKJS of exactly 5 characters is kept, a longer one loses the
                                // character at index 5 (e.g. 123456 becomes 12345), and a shorter
                                // one is only trimmed.
                                String jbkjs = pom_kartica.getStringAtCol(i, "JBKJS").length() == 5 ? pom_kartica.getStringAtCol(i, "JBKJS") :
                                        pom_kartica.getStringAtCol(i, "JBKJS").length() > 5 ? new StringBuilder(pom_kartica.getStringAtCol(i, "JBKJS")).deleteCharAt(5).toString() : pom_kartica.getStringAtCol(i, "JBKJS").trim();
                                sef = E_FaktureXml.daLiJeSef(pom_kartica.getIntAtCol(i, "SIFRAK"), pom_kartica.getStringAtCol(i, "MATICNI"), jbkjs);
                            }
                            // A partner found in the e-invoice system is reported and skipped, and
                            // the loop goes on with the next ticked row.
                            if (sef) {
                                SwingUtil.prikaziNeispravanUnos(this, "Komitent je u sistemu elektronskih faktura!\nOtpremnica: " + pom_kartica.getIntAtCol(i, "OTPREMNICA")
                                        + "\nKomitent: " + pom_kartica.getIntAtCol(i, "SIFRAK") + " - " + pom_kartica.getStringAtCol(i, "NAZIV"));
                            } else {
                                // The first failed send stops the whole loop: rows already handled
                                // stay sent, later ones are left untouched, and no completion
                                // message is shown.
                                if (!E_FaktureXml.posaljiPdvEvidenciju(pom_kartica.getIntAtCol(i, "ID"))) {
                                    return;
                                }
                            }
                            // Printed for every ticked row that gets here, whether it was sent or
                            // reported.
                            SystemOut.println(pom_kartica.getStringAtCol(i, "OTPREMNICA"));
                        }
                    }
                    // Reached only after every ticked row was either sent or reported.
                    SwingUtil.prikaziNeispravanUnos(this, "Fakture su u PDV evidenciji!.");
                    return;
                }

            }
            SwingUtil.prikaziNeispravanUnos(this, "Učitajte stavke za slanje!");
            return;
        }
        // Reloads the default list, then asks the service about each row that is not Stornirano,
        // with a one-second pause after every row, so N rows take at least N seconds on the
        // calling thread. This branch doesn't return: control reaches the reload at the end of
        // printPressed, which rereads the list so the states written here are shown.
        if (aReport.equalsIgnoreCase("PregledSEF")) {
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            // Holds the service answer for one invoice in four columns; it is rebuilt for each
            // row, so one row's answer can't carry over to the next.
            Vector<String> kolone = new Vector<>();
            kolone.add("Status");
            kolone.add("Comment");
            kolone.add("CancelComment");
            kolone.add("StornoComment");
            CursorTableModel ctmOdgovorRacun = new CursorTableModel(kolone);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (!pom_kartica.getStringAtCol(i, "STATUS").equalsIgnoreCase("Stornirano") || pom_kartica.getStringAtCol(i, "STATUS").equalsIgnoreCase("")) {
                    ctmOdgovorRacun = new CursorTableModel(kolone);
                    try {

                        // The PDF is fetched only when the joined promet_efakt row has none
                        // (empty, or the text null); the invoice XML is requested with the company
                        // ApiKey.
                        if (pom_kartica.getStringAtCol(i, "PDF").equalsIgnoreCase("") || pom_kartica.getStringAtCol(i, "PDF").equalsIgnoreCase("null")) {
                            Map<String, Object> zaglavlje = new HashMap<String, Object>();
                            zaglavlje.put("Accept", "text/plain");
                            zaglavlje.put("Content-Type", "application/xml");
                            zaglavlje.put("ApiKey", Procedure.apikey_preduzeca);
                            String adresa = Procedure.webadresa_preduzeca + "/sales-invoice/xml?invoiceId=" + pom_kartica.getIntAtCol(i, "E_BROJ");

                            String responseXml = HttpClientConn.getString(adresa, zaglavlje);
                            String pdfFaktura = "";
                            // PDF sadrzaj fakture izvlaci se iz XML odgovora i cuva u promet_efakt
                            if (responseXml.contains("<env:DocumentPdf mimeCode=")) {
                                // Takes the text between the DocumentPdf opening tag with the
                                // application/pdf mime code and its closing tag. It then inserts a
                                // promet_efakt row for this type, document ID and invoice number,
                                // holding that PDF and an empty comment.
                                pdfFaktura = responseXml.substring(responseXml.indexOf("<env:DocumentPdf mimeCode=\"application/pdf\">") + "<env:DocumentPdf mimeCode=\"application/pdf\">".length(), responseXml.indexOf("</env:DocumentPdf>"));
                                this.dodajUslov("VRSTA", pom_kartica.getStringAtCol(i, "VRSTA"));
                                this.dodajUslov("PROMETID", pom_kartica.getIntAtCol(i, "PROMETID"));
                                this.dodajUpis("InvoiceId", pom_kartica.getIntAtCol(i, "E_BROJ"));
                                this.dodajUpis("PDF", pdfFaktura);
                                this.dodajUpis("Comment", "");
                                this.insertTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt");
                            }
                        }
                        // The JSON status request is made for every non-Stornirano row, whether or
                        // not a PDF was just fetched.
                        HttpResponse<JsonNode> httpZahtjev = Unirest.get(Procedure.webadresa_preduzeca + "/sales-invoice?invoiceId=" + pom_kartica.getIntAtCol(i, "E_BROJ"))
                                .header("ApiKey", Procedure.apikey_preduzeca)
                                .header("Content-Type", "application/json")
                                .asJson();
                        // The body is parsed again into an org.json object so fields can be read
                        // with getString and get.
                        JSONObject jsonObj = new JSONObject(httpZahtjev.getBody().toString());
                        SystemOut.println(jsonObj.toString());
                        // Only a body that starts with {"Status is used. Any other answer leaves
                        // ctmOdgovorRacun empty, and then neither the STATUS cell nor promet_efakt
                        // changes for this row.
                        if (jsonObj.toString().startsWith("{\"Status")) {
                            Vector<Object> vrijednostListe = new Vector<Object>();
                            for (int j = 0; j < jsonObj.length(); j++) {
                                String status = jsonObj.getString("Status");
                                // A JSON null reads back as the text null and is stored as an
                                // empty string.
                                String comment = jsonObj.get("Comment").toString().equals("null") ? "" : jsonObj.getString("Comment");
                                String CancelComment = jsonObj.get("CancelComment").toString().equals("null") ? "" : jsonObj.getString("CancelComment");
                                String StornoComment = jsonObj.get("StornoComment").toString().equals("null") ? "" : jsonObj.getString("StornoComment");
                                vrijednostListe.add(status);
                                vrijednostListe.add(comment);
                                vrijednostListe.add(CancelComment);
                                vrijednostListe.add(StornoComment);
                            }
                            ctmOdgovorRacun.addRow(vrijednostListe);
                        }
                    } catch (JSONException e) {
                        // A malformed or incomplete answer is only printed; the row keeps its old
                        // status, and the loop goes on with the pause and the next row.
                        e.printStackTrace();
                    }
                    String Comment = "";
                    String CancelComment = "";
                    String StornoComment = "";
                    // Turns service states into the local words the rest of the window compares
                    // against: Stornirano to skip, Otkazano and Nacrt to resend, Poslato and
                    // Odbijeno for the unconfirmed report, and the renderer colours. A state not
                    // listed yields an empty string.
                    for (int y = 0; y < ctmOdgovorRacun.getRowCount(); y++) {
                        String statusOdgovor = ctmOdgovorRacun.getStringAtCol(y, "Status");
                        Comment = !ctmOdgovorRacun.getStringAtCol(y, "Comment").equalsIgnoreCase("null") ? ctmOdgovorRacun.getStringAtCol(y, "Comment") : "";
                        CancelComment = !ctmOdgovorRacun.getStringAtCol(y, "CancelComment").equalsIgnoreCase("null") ? ctmOdgovorRacun.getStringAtCol(y, "CancelComment") : "";
                        StornoComment = !ctmOdgovorRacun.getStringAtCol(y, "StornoComment").equalsIgnoreCase("null") ? ctmOdgovorRacun.getStringAtCol(y, "StornoComment") : "";
                        String status = "";
                        switch (statusOdgovor){
                            case "Sending":{
                                status = "Slanje";
                                break;
                            }
                            case "Sent":{
                                status = "Poslato";
                                break;
                            }
                            case "Approved":{
                                status = "Prihvaćeno";
                                break;
                            }
                            case "Rejected":{
                                status = "Odbijeno";
                                break;
                            }
                            case "Draft":{
                                status = "Nacrt";
                                break;
                            }
                            case "Cancelled":{
                                status = "Otkazano";
                                break;
                            }
                            case "Storno":{
                                status = "Stornirano";
                                break;
                            }
                            case "Mistake":{
                                status = "Greška";
                                break;
                            }
                        }
                        // STATUS on screen is set even when the state was not recognised, and the
                        // UPDATE below then stores that empty value.
                        pom_kartica.setValueAt(status, i, "STATUS");
                    }
                    // Writes the status and the three comments, joined with no separator, to the
                    // promet_efakt row matched by type, document ID and invoice number; when no
                    // row matches, the UPDATE changes nothing.
                    if (ctmOdgovorRacun.getRowCount() > 0) {
                        ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                        paramsEfakt.add(pom_kartica.getStringAtCol(i, "STATUS"));
                        paramsEfakt.add(Comment + CancelComment + StornoComment);
                        paramsEfakt.add(pom_kartica.getStringAtCol(i, "VRSTA"));
                        paramsEfakt.add(pom_kartica.getIntAtCol(i, "PROMETID"));
                        paramsEfakt.add(pom_kartica.getStringAtCol(i, "E_BROJ"));
                        DataDoCode.izvrsiKod("UPDATE " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt SET status=?, Comment=? WHERE vrsta=? and prometid=? and InvoiceId=?", paramsEfakt);
                    }
                }
                // The pause runs for every row, skipped Stornirano rows included.
                try {
                    Thread.sleep(1000); //1000 milliseconds is one second.
                } catch (InterruptedException e) {
                    System.err.println(e);
                }
            }
        }
        // For ticked rows whose status is Otkazano or Nacrt, clears the status in promet_efakt_xml
        // and deletes the promet_efakt row for that type and document, so the next status check
        // finds no stored state for them. Other ticked rows are ignored. The message asks the user
        // to wait a minute before running Pregled SEF again.
        if (aReport.equalsIgnoreCase("PosaljiPonovo")) {
            if (!pom_kartica.isEmpty()) {
                boolean imaOznacenih = false;
                for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                    if (pom_kartica.getBooleanAtCol(i, "O")) {
                        imaOznacenih = true;
                        break;
                    }
                }
                if (imaOznacenih) {
                    if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Fakture će biti ponovo poslate.")) {
                        return;
                    }
                    for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                        if (pom_kartica.getBooleanAtCol(i, "O") && (pom_kartica.getStringAtCol(i, "STATUS").equalsIgnoreCase("Otkazano") || pom_kartica.getStringAtCol(i, "STATUS").equalsIgnoreCase("Nacrt"))) {
                            ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                            paramsEfakt.add(pom_kartica.getStringAtCol(i, "VRSTA"));
                            paramsEfakt.add(pom_kartica.getIntAtCol(i, "PROMETID"));
                            DataDoCode.izvrsiKod("UPDATE promet_efakt_xml SET status='' WHERE VRSTA=? AND PROMETID=?", paramsEfakt);
                            DataDoCode.izvrsiKod("DELETE FROM " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt WHERE VRSTA=? AND PROMETID=?", paramsEfakt);
                        }
                    }
                    SwingUtil.prikaziNeispravanUnos(this, "Sačekajte minut pa ponovo izvršite\nPregled SEF.");
                    return;
                }
            }
            SwingUtil.prikaziNeispravanUnos(this, "Učitajte stavke za slanje!");
            return;
        }
        // This is the default path for PregledBezSEF and the tail of PregledSEF: load the list,
        // untick all rows, apply the list layout, then let the superclass finish with the same
        // arguments.
        pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{0});
        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            pom_kartica.setValueAt(Boolean.valueOf(false), i, "O");
        }
        configureTable();
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Clicking a KOMENTAR cell shows its full text in a dialog, and a PDF cell opens the stored
     * PDF only in edit mode; in both, the text null counts as no value. The superclass handler
     * runs afterwards in every case.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("KOMENTAR") && !pom_kartica.getStringAtCol(aRow, aColumn).equalsIgnoreCase("null")) {
            PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(), pom_kartica.getStringAtCol(aRow, aColumn));
            prikazOpisa.execute();
        }
        if (aEditMode && pom_kartica.getColumnName(aColumn).equalsIgnoreCase("PDF") && !pom_kartica.getStringAtCol(aRow, aColumn).equalsIgnoreCase("null")) {
            if (!Procedure.otvoriPdf(pom_kartica.getTextStringAtCol(aRow, "pdf"), ""))
                SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture");
        }
        super.onItemSelect(aRow, aColumn, aEditMode);
    }

    /**
     * Runs only when the result has columns. Every column except the first (the O tick box) gets
     * the status renderer, so the row is coloured by its STATUS. Three widths are passed per
     * column: PROMETID gets 0 in all three, and OTPREMNICA gets the same outside the robno
     * application.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            for (int i = 1; i < tblSpisak.getColumnCount(); i++) {
                tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(new StatusColumnCellRenderer(Color.BLACK));
            }
            SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "O", 50, 50, 50);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 70, 70, 70);
            if (Opcije.aplikacija.equalsIgnoreCase("robno")) {
                SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 70, 70, 70);
            } else {
                SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "DOK", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "DATUM", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 150, 150);
            SwingUtil.setColumn(tblSpisak, "E_BROJ", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "VRIJEME", 150, 150, 150);
            SwingUtil.setColumn(tblSpisak, "STATUS", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "PDF", 70, 70, 70);
        }
        super.configureTable();
    }

    /**
     * Lays out the PDV evidence list, with ID and SEF given zero widths. It calls the superclass
     * configureTable instead of this class's, so the status renderer is not attached; these rows
     * have no STATUS column for it to read.
     */
    protected void configureTablePdvEvidencija() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SEF", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "O", 50, 50, 50);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "TIP", 150, 150, 150);
            SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "DATUMR", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 70, 70, 70);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 200, 250);
            SwingUtil.setColumn(tblSpisak, "NULTA", 30, 70, 100);
            SwingUtil.setColumn(tblSpisak, "PDV10", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "PDV20", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "OSNOVICA", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 100, 100, 100);

        }
        super.configureTable();
    }

    /**
     * Colours cells by the STATUS in the same row of pom_kartica: each cell first gets the
     * constructor's default background and the given text colour, then Odbijeno, Poslato,
     * Prihvaćeno and Nacrt each set their own background. Any other status, blank included, keeps
     * the default.
     */
    class StatusColumnCellRenderer extends DefaultTableCellRenderer {
        private Color boja = null;
        private Color bojaSlova = null;

        private static final long serialVersionUID = -896855236454050146L;

        /**
         * Only the text colour comes from the argument; the default background is fixed here.
         */
        public StatusColumnCellRenderer(Color aColor) {
            boja = new Color(251, 49, 39);
            bojaSlova = aColor;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // Renders through tblSpisak, the table configureTable installs this renderer on. The
            // cast holds because DefaultTableCellRenderer is a JLabel and returns itself.
            JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
            l.setBackground(boja);
            l.setForeground(bojaSlova);
            if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Odbijeno")) {
                l.setBackground(new Color(221, 126, 107));
            }
            if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Poslato")) {
                l.setBackground(new Color(255, 229, 153));
            }
            if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Prihvaćeno")) {
                l.setBackground(new Color(182, 215, 168));
            }
            if (pom_kartica.getStringAtCol(row, "STATUS").equalsIgnoreCase("Nacrt")) {
                l.setBackground(new Color(215, 168, 182));
            }
            return l;
        }
    }
}
