/*
 * Collects filters for a pharmacy's cash-register sales reports and runs the chosen report. Input
 * fields register ProveraUnosaListener with this frame, and unosIspravanDo checks the fields in
 * their on-screen order, calling saEkrana first and stopping at the field being left. On the way
 * it resolves the warehouse and article codes into the database ids sklaid and nomenid.
 * printPressed runs the full check, then builds one SQL query whose optional filters and
 * positional parameters come from the same fields. It passes that query with the report name to
 * PokreniReport. The warehouse kind (M or Q) decides whether amounts are treated as VAT-inclusive
 * in the VAT, card and fund columns.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajKasaVelStampApoteka extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Code fields are typed by the user. The Natpis, Vrsta and txtSifran fields are read-only and
     * filled from lookups. Validation treats an empty name field as an unknown code.
     */
    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtSmjena, txtSmjenaNatpis, txtBar, txtSifran, txtSifranNatpis,
            txtDatumOd, txtDatumDo, txtGotRac, txtProizvod, txtRecept;
    private JRadioButton radioDpo, radioDatum_u;
    private JTextField txtKorisnik, txtKorisnikNatpis;
    /**
     * Values parsed by saEkrana, with 0 when a field is blank or not a number. A zero korisnik or
     * smjena drops that filter from the query, while a zero sifras fails validation.
     */
    private int korisnik = 0, sifras = 0, smjena = 0, sifran = 0;
    /**
     * bar holds the trimmed article code, or "0" when the field is blank. barStari is the last
     * code handled, so unchanged input is not looked up again.
     */
    private String bar = "", barStari = "";
    private int godina = 0;
    private Date datumOd = null, datumDo = null;
    private String gotRac = "", proizvod = "", recept = "";
    /**
     * Database ids, as opposed to the user-facing codes. 0 means not resolved, and a zero nomenid
     * leaves the article filter out of the query.
     */
    private int sklaid = 0, nomenid = 0;
    /**
     * True when the warehouse kind shown in txtSifrasVrsta is M or Q. This switches the SQL amount
     * formulas in printPressed.
     */
    private boolean sklaVrstaM = false;

    public IzvjestajKasaVelStampApoteka(Application aApp) {
        super(aApp);
        setTitle("Prikaz i štampa izvještaja kase na veliki štampač");
        // The company year is passed to the article browser whenever it is bound to txtBar.
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(235);
        // Two name lookups are attached to the warehouse code. One fills the name and the other
        // fills VRSTA_SKLADISTA, and saEkrana reads the latter to set sklaVrstaM.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtSmjena = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSmjena.addFocusListener(new ProveraUnosaListener(this));
        txtSmjena.setDocument(new NumberDocument(1));
        txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(266);
        txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
        txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));
        txtKorisnik = SwingUtil.createSelectAllTextField(35, true, 4);
        txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
        txtKorisnik.setDocument(new NumberDocument(3));
        txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(266);
        // Users are looked up by the JAVNA column, not SIFRA. That same value is compared with
        // PS.SIFKOR in the report query.
        txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
        txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));
        txtBar = SwingUtil.createSelectAllTextField(98, true, 4);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // sklaid is still 0 at this point. The binding is repeated when focus reaches txtBar, with the
        // warehouse id looked up then.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // Read-only; filled by the article lookup in unosIspravanDo.
        txtSifran = SwingUtil.createReadOnlyTextField(40);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(162);
        txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        // Each of these three one-character fields is a report switch. Got-rac G selects GR
        // documents and any other letter selects IZ. Usluge U or A restricts by N.PROIZVOD. Rec. D
        // or N restricts by TAKSAP.
        txtGotRac = SwingUtil.createSelectAllTextField(20, true);
        txtGotRac.setDocument(new StringDocument(1));
        txtGotRac.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod = SwingUtil.createSelectAllTextField(20, true);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(1));
        txtRecept = SwingUtil.createSelectAllTextField(20, true);
        txtRecept.addFocusListener(new ProveraUnosaListener(this));
        txtRecept.setDocument(new StringDocument(1));
        // Chooses which date column the date range filters: P.DPO when the first button is
        // selected, PS.DATUM_U otherwise.
        radioDpo = SwingUtil.createJRadioButton("Po datumu promjene", true);
        radioDatum_u = SwingUtil.createJRadioButton("Po sistemskom datumu", false);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // The radio group sits on top, with eight rows of filters below it. The row order matches
        // the order in which unosIspravanDo checks the fields.
        JPanel content1 = createBorderPane(), content = createGridPane(8, 1);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDpo);
        rBtns.add(radioDatum_u);
        content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladiste:", 59));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Smjena :", 59));
        row.add(txtSmjena);
        row.add(txtSmjenaNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik :", 59));
        row.add(txtKorisnik);
        row.add(txtKorisnikNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal :", 59));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od :", 59));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Got-rac:", 59));
        row.add(txtGotRac);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluge:", 59));
        row.add(txtProizvod);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rec.(D-N):", 59));
        row.add(txtRecept);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // Each button carries a display name and a report name; printPressed picks its sort order
        // and filters by that report name.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz računa", "KasaPrometMaloprodajeApoteka")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Promet po artiklima", "KasaPrometPoSmjenamaApoteka")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Totali po artiklima", "IzvKasaPrometTotaliPoArtiklimaApoteka")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. o dnevnom prometu", "KasaPrometDnevniApoteka")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. o mjesečnom prometu", "KasaPrometMjesecniApoteka")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. o mjesečnom prometu-kartica", "KasaPrometMjesecniApotekaKartica")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. o dnevnom prometu -INTERNI", "KasaPrometDnevniApotekaGotovina")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. o mjesečnom prometu -INTERNI", "KasaPrometMjesecniApotekaGotovina")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Izv. o mjesečnom prometu -INTERNI-kartica", "KasaPrometMjesecniApotekaGotovinaKartica")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        // aControl here is not one of the input fields, so none of the early returns in
        // unosIspravanDo apply and every check runs. saEkrana also refreshes all filter fields.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        String sql_report, orderBy = "";
        // This default order is used by Prikaz računa and by any report not matched below.
        orderBy = "S.SIFRA,P.DPO,P.DOK,PS.RBR";
        String opcije_iznmald = "";
        String gotovina = "", fond = "", kartica = "";
        if (aReport.equals("KasaPrometPoSmjenamaApoteka")) {
            // In MySQL, 0+ turns FAB_BROJ into a number, so the codes sort numerically (9 before
            // 10) rather than as text.
            orderBy = "S.SIFRA,0+N.FAB_BROJ,N.SIFRA";
        }
        if (aReport.equals("IzvKasaPrometTotaliPoArtiklimaApoteka")) {
            orderBy = "S.SIFRA,N.NAZIV,N.SIFRA";
        }
        if (aReport.equals("KasaPrometDnevniApoteka") | (aReport.equals("KasaPrometDnevniInterni"))
                | (aReport.equals("KasaPrometDnevniApotekaGotovina"))) {
            orderBy = "S.SIFRA,P.DPO,P.DOK,PS.RBR";
        }
        if (aReport.equals("KasaPrometMjesecniApoteka") | (aReport.equals("KasaPrometMjesecniInterni"))
                | (aReport.equals("KasaPrometMjesecniApotekaGotovina"))) {
            orderBy = "S.SIFRA,P.DPO";
        }
        // Spaces around the column name keep the generated SQL valid when it is concatenated into
        // the BETWEEN clause.
        String opcije_datum = radioDpo.isSelected() ? " P.DPO " : " PS.DATUM_U ";
        // For M or Q warehouses the amount is PS.IZNMALD alone. For others PS.IZPDV is added to
        // it, and the sum is used as IZNMALD and to derive MALCEN.
        opcije_iznmald = sklaVrstaM ? "PS.IZNMALD" : "PS.IZNMALD+PS.IZPDV";
        // VAT on the paid part. For M or Q it is taken out of a gross amount, otherwise it is
        // added on top. With PDV 17 and IPARC+RAZLIKA 117, M gives 117*17/117 = 17, and other
        // kinds give 117*17/100 = 19.89.
        gotovina = sklaVrstaM ? "round((PS.IPARC+PS.RAZLIKA)*PS.PDV/(100+PS.PDV),5)" : "round((PS.IPARC+PS.RAZLIKA)*PS.PDV/100,5)";
        kartica = sklaVrstaM ? "IF(P.KARTICA='K',PS.IPARC+PS.RAZLIKA,0)" : "IF(P.KARTICA='K',PS.IPARC+PS.RAZLIKA,0)";
        // VAT on the rest of the amount after discount and the paid part, using the same gross or
        // net rule as gotovina.
        fond = sklaVrstaM ? "round((PS.IZNMALD-PS.IZNOSRAB-(PS.IPARC+PS.RAZLIKA))*PS.PDV/(100+PS.PDV),5)" : "round(((" + opcije_iznmald + ")-PS.IZNOSRAB-(PS.IPARC+PS.RAZLIKA))*PS.PDV/100,4)";

        // The warehouse row is read by company code and warehouse code. Its name and code also
        // feed the report header.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // sklaid falls back to 0 when no warehouse row is found. unosIspravanDo looks it up the
        // same way before binding the article browser.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // With no warehouse row, the header gets code 0 and an empty name.
        paramsMap.put("sifra_skladista", !rs.isEmpty() ? (rs.getIntAtCol("SIFRA")) : 0);
        paramsMap.put("naziv_skladista", !rs.isEmpty() ? (rs.getStringAtCol("NAZIV")) : "");
        // For example, user 5 gives "Korisnik: 5 - " plus the name shown on screen; 0 gives SVI
        // KORISNICI.
        paramsMap.put("naziv_korisnika", korisnik != 0 ? "Korisnik: " + korisnik + " - " + txtKorisnikNatpis.getText() : "SVI KORISNICI");
        paramsMap.put("sifran", sifran);
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        // Nothing is run when the dialog returns false; the title and output choice come from the
        // dialog.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            // Parameters are added in exactly the order of the ? marks in sql_report. Each
            // optional value is added under the same condition that adds its placeholder, so
            // changing one without the other misaligns every later value.
            params.add(sklaid);
            if (gotRac.length() != 0) {
                // Only G (any case) maps to GR; any other non-empty entry maps to IZ. With the
                // field empty, both document kinds are included by a literal condition without a
                // parameter.
                params.add(gotRac.equalsIgnoreCase("G") ? "GR" : "IZ");
            }
            if (smjena != 0) {
                params.add(smjena);
            }
            if (korisnik != 0) {
                params.add(korisnik);
            }
            if (nomenid != 0) {
                params.add(nomenid);
            }

            // The two dates always come last, matching BETWEEN ? AND ? just before ORDER BY.
            params.add(datumOd);
            params.add(datumDo);
            // LEFT JOINs keep document lines with no matching master data. LAGER comes from the
            // stock row of the same article and warehouse. NOMEN_NAZ appends FAB_BROJ to the name
            // only when it is non-blank.
            sql_report = "SELECT S.SIFRA SIFRAS,P.DOK, P.VRPROM,PS.RBR,P.DPO,N.SIFRA SIFRAN,PS.KOL,(L.KOLUL-L.KOLIZ) AS LAGER, "
                    + "(" + opcije_iznmald + "/PS.KOL)MALCEN," + " (" + opcije_iznmald + ")IZNMALD,"
                    + "PS.IZNOSRAB,PS.RABVEL,PS.IZPDV,"
                    + "P.SMJENA,(S.NAZIV)SKLA_NAZ,(N.NAZIV)NAZIV_ARTIKLA,IF(LENGTH(TRIM(N.FAB_BROJ)) > 0,CONCAT(N.NAZIV, ' - ', N.FAB_BROJ), N.NAZIV) AS NOMEN_NAZ,"
                    + "N.PROIZVOD,N.JM,(SM.NAZIV)SMJENA_NAZ,PS.RAZLIKA,PS.IPARC,("+gotovina+")GOTOVINA,("+kartica+")KARTICA,("+fond+")FOND "
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN smjena AS SM ON P.SMJENA=SM.SIFRA "
                    + " LEFT OUTER JOIN lager AS L ON L.NOMENID=N.ID  AND L.SKLAID = P.SKLAID "
                    + " LEFT OUTER JOIN korisnik AS KO ON PS.SIFKOR=KO.JAVNA "
                    + " WHERE P.SKLAID = ? "
                    + (gotRac.length() != 0 ? " AND P.VRPROM = ?" : " AND (P.VRPROM = 'GR' OR  P.VRPROM = 'IZ') ")
                    + (smjena != 0 ? " AND P.SMJENA = ?" : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (nomenid != 0 ? " AND N.ID = ? " : "")
                    + (proizvod.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (proizvod.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (recept.equalsIgnoreCase("D") ? " AND (PS.TAKSAP = 'T' or PS.TAKSAP= 'R') " : "")
                    + (recept.equalsIgnoreCase("N") ? " AND (PS.TAKSAP <> 'T' and PS.TAKSAP<> 'R') " : "")
                    + " AND " + opcije_datum + " BETWEEN ? AND ? "
                    + " order by " + orderBy;
            // The report name, query, positional parameters and header values go to PokreniReport,
            // together with the printer choices from the dialog.
            new PokreniReport(aReport, sql_report, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public void saEkrana() {
        // Codes that are blank or not numbers become 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Read from the read-only field that the VRSTA_SKLADISTA lookup fills.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
        korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
        // A blank article code becomes "0". unosIspravanDo then stores 0 as sifran and shows it.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        // A null date is reported by unosIspravanDo before printing.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        gotRac = txtGotRac.getText().trim();
        proizvod = txtProizvod.getText().trim();
        recept = txtRecept.getText().trim();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the first field needs no check, because nothing comes before it.
        if (aControl == txtSifras) {
            return true;
        }

        // The fields are read first, so every check below sees the current screen values.
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name means the name lookup found no warehouse for the code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Leaving the shift field fills both dates with today, overwriting any dates typed
        // earlier.
        if (aControl == txtSmjena) {
            txtDatumOd.setText("" + Util.formatDate(new Date()));
            txtDatumDo.setText("" + Util.formatDate(new Date()));
            return true;
        }

        if (aControl == txtKorisnik) {
            return true;
        }

        // A user code is optional, but a non-zero one must have resolved to a name.
        if (korisnik != 0 && txtKorisnikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru korisnika.");
            SwingUtil.setFocusTo(txtKorisnik, true);
            return false;
        }

        // The warehouse id is looked up again here, so the article browser opened from txtBar is
        // bound to the chosen warehouse.
        if (aControl == txtBar) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rsSkla = readTab("skla");
            sklaid = !rsSkla.isEmpty() ? rsSkla.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }


        // The article is looked up only when the code differs from the last one found,
        // ignoring case. If it is unchanged, sifran and nomenid keep their earlier values.
        if (txtBar.getText().length() > 0) {
            // barStari is set before the lookup and cleared on failure, so the same wrong code is
            // looked up again on the next check.
            if (!bar.equalsIgnoreCase(barStari)) {
                barStari = bar;
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifran = result ? rs.getIntAtCol("SIFRA") : 0;
                txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                nomenid = result ? rs.getIntAtCol("ID") : 0;
                if (rs.isEmpty()) {
                    barStari = "";
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
            }
        } else {
            // With a blank field, bar is "0", so sifran is 0, nomenid is 0 and the article filter
            // is dropped.
            barStari = bar;
            sifran = NumberUtil.strToIntDef(bar, 0);
            nomenid = 0;
            txtSifran.setText("" + sifran);
            txtSifranNatpis.setText("");

        }
        // Each return below ends the check at the field being left. The remaining fields are
        // checked only when a later field or a report is reached.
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
        // Equal dates pass, giving a one-day range.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtGotRac) {
            return true;
        }
        if (aControl == txtProizvod) {
            return true;
        }
        if (aControl == txtRecept) {
            return true;
        }
        // The one-letter switch fields have no checks of their own; values other than the listed
        // letters add no filter.
        return true;
    }
}
