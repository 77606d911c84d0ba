/*
 * Builds a Swing report window that lists orders from the porudzbenica table for one warehouse and
 * a date range, optionally narrowed to one putnik and one komitent. initComponents creates the
 * input fields with their lookup and validation listeners, and the layout methods place them next
 * to five report buttons. unosIspravanDo validates the fields in screen order, calling saEkrana
 * first to copy the text into the int and Date fields. printPressed validates everything, turns
 * the warehouse and customer codes into row IDs and asks for print options through StampaDialog.
 * It then runs one of two SQL queries, chosen by the button name, and hands the cursor and header
 * values to PokreniReport; "Narudžba novo" also sets STAMPANO to 'D' on the matching orders.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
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

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvNarudzbePoPutniku extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    // VisualComponents
    private JTextField txtSifras;
    /**
     * Read-only fields filled by the lookup listeners; unosIspravanDo treats an empty
     * txtSifrasNatpis as an unknown warehouse code.
     */
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
// Data
    private int godina = 0;
    /**
     * Filter values copied from the screen by saEkrana; 0 (or null for the dates) means the value
     * was not entered, and the SQL then leaves that condition out.
     */
    private int sifras = 0;
    private int sifrak = 0;
    /**
     * Row ID of the customer found in printPressed; 0 leaves out the KUPACID condition and its
     * parameter.
     */
    private int komtid = 0;
    /**
     * Row ID of the warehouse, set both in unosIspravanDo and in printPressed; it is always the
     * first SQL parameter.
     */
    private int sklaid;
    private int putnik = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    // Ostalo
    CursorTableModel pom_kartica = new CursorTableModel();

    /**
     * The text fields are used right after super(aApp), so they must exist by then; initComponents
     * is where they are created.
     */
    public IzvNarudzbePoPutniku(Application aApp, String aSifras, String aSifrak,
            String aPutnik, String aDatumOd, String aDatumDo) {
        super(aApp);
        setTitle("Narudzbe po putniku");
        godina = Procedure.godina_preduzeca;
        txtSifras.setText(aSifras);
        txtSifrak.setText(aSifrak);
        txtPutnik.setText(aPutnik);
        txtDatumOd.setText(aDatumOd);
        txtDatumDo.setText(aDatumDo);
        // Passing txtSifras makes unosIspravanDo return true at its first check, so no validation
        // runs here.
        unosIspravanDo(txtSifras);
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        // Each code field gets a ProveraUnosaListener plus NazivPoKljucuListeners that fill the
        // read-only fields next to it, and a key listener for browsing the matching table.
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // A second listener on the same field fills txtSifrasVrsta from the VRSTA_SKLADISTA
        // column.
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(265);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(
                txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // The putnik code uses a StringDocument, but saEkrana parses it as an int.
        txtPutnik = SwingUtil.createSelectAllTextField(35, true);
        txtPutnik.setDocument(new StringDocument(2));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(280);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(
                txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsWest(Container aContainer) {

        // Layout panel za polja
        JPanel panelPolja = createGridPane(0, 1);

        // Rows go warehouse, putnik, komitent, dates, which is the order in which unosIspravanDo
        // checks them.
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 95));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtSifrasVrsta);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Putnik:", 95));
        red.add(txtPutnik);
        red.add(txtPutnikNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 95));
        red.add(txtSifrak);
        red.add(txtSifrakNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 95));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do :"));
        red.add(txtDatumDo);
        panelPolja.add(red);

        aContainer.add(panelPolja);
    }

    protected void layoutComponentsEast(Container aContainer) {

        // Layout panel za dugmad
        JPanel panelDugmad = createGridPane(0, 1);
        // These labels are the strings printPressed compares against aName, so keep the two in
        // step.
        panelDugmad.add(createButton(new DoActionMreza(this, "Pregled dana", "IzvNarudzbeTotal")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Nefakturisano", "IzvNarudzbeTotal")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Narudžba novo", "IzvNarudzbaPutnik1")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Narudžba sve", "IzvNarudzbaPutnik1")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Razlike", "IzvNarudzbaPutnikRazlike")));

        aContainer.add(panelDugmad);
    }

    /**
     * North and south areas are left empty.
     */
    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        CursorTableModel rs;
        boolean result;
        // Validates every field up to the one that triggered the print; a failure leaves the
        // dialog unopened.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // Customer lookup: SIFRA is always a condition, and SIFRAP only when Opcije.komtpred is
        // set.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        result = !rs.isEmpty();
        // With no row found (for example when sifrak is 0 and no customer has code 0), komtid
        // becomes 0 and the customer filter is dropped.
        komtid = result ? rs.getIntAtCol("ID") : 0;

        // Repeats the warehouse lookup from unosIspravanDo, so sklaid and the header values come
        // from the same row.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        result = !rs.isEmpty();

        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Header values fall back to 0 and "" when the warehouse row is missing.
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        // Nothing is queried, updated or printed unless the dialog is confirmed.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();

            // Parameters must match the order of the "?" markers: MAGACINID, optional GODINA,
            // optional PUTNIKID, optional KUPACID, then the two dates. For example, with
            // viseGodina off, putnik 5 and komtid 0 the list is [sklaid, 5, datumOd, datumDo].
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (putnik != 0) {
                params.add(putnik);
            }
            if (komtid != 0) {
                params.add(komtid);
            }
            params.add(datumOd);
            params.add(datumDo);
            // Matching ignores case, so the "Nefakturisano" button matches "NEFAKTURISANO". This
            // query yields one row per order (GROUP BY P.ID), with the item count and the summed
            // rounded amount; Nefakturisano adds P.DOK = 0.
            if (aName.equalsIgnoreCase("Pregled dana") || aName.equalsIgnoreCase("NEFAKTURISANO")) {
                String sql = new StringBuilder()
                        .append("SELECT (PUTNIK.SIFRA)PUTNIK,(PUTNIK.NAZIV)PUTNIK_NAZIV,(K.SIFRA)KOMT,(K.NAZIV)KOMT_NAZIV, ")
                        .append(" (P.POSLOVNAID)POSLOVNA,DATE(P.DATUM)DATUM,P.VALUTA,P.TIP,P.NAPOMENA NAPOMENA1,PS.NAPOMENA NAPOMENA2, ")
                        .append("COUNT(PS.PORUDZBENICAID)BRSTAVKI,SUM(ROUND((PS.KOLICINA*PS.CENA),2))IZNOS,P.POSLOVNAID,M.NAZIV MJESTO,M.REGIJA,P.DOK ")
                        .append(" from porudzbenica as P ")
                        .append(" left outer join komt as K on P.KUPACID=K.ID ")
                        .append(" left outer join poslovna POS on P.POSLOVNAID=POS.ID ")
                        .append(" left outer join porudzbenicastavka as PS on P.ID=PS.PORUDZBENICAID ")
                        .append(" left outer join mesto M on M.SIFRA=K.MESTO ")
                        .append(" left outer join putnik PUTNIK on P.PUTNIKID=PUTNIK.SIFRA ")
                        .append(" where P.MAGACINID = ? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
                        .append(putnik != 0 ? " and P.PUTNIKID=? " : "")
                        .append(komtid != 0 ? " and P.KUPACID = ? " : "")
                        .append(aName.equalsIgnoreCase("NEFAKTURISANO") ? " and P.DOK =0 " : "")
                        .append(" AND DATE(P.DATUM) between ? and ? ")
                        .append(" GROUP BY P.ID ORDER BY P.DOK,P.VREMEKREIRANJA ")
                        .toString();
                pom_kartica = DataCollector.vratiKursorZa(sql, params);
            }
            // Item-level query, one row per order line, sorted by order and line number. "Narudžba
            // novo" keeps only orders with STAMPANO 'N' and DOK 0; "Razlike" keeps only lines
            // whose KOLICINA is greater than KOLIZ.
            if (aName.equalsIgnoreCase("Narudžba novo") || aName.equalsIgnoreCase("Narudžba sve") || aName.equalsIgnoreCase("Razlike")) {
                String sql = new StringBuilder()
                        .append("SELECT PS.RB RBR,(N.SIFRA),N.NAZIV,PS.KOLICINA KOL,PS.CENA, ")
                        .append(" (PS.FIXRABAT+PS.RABAT)RABAT,(PS.ARABAT)ARABAT,PUTNIK.SIFRA PUTNIK,(PUTNIK.NAZIV)NAZIV_PUTNIK, ")
                        .append("ROUND((PS.KOLICINA*PS.CENA),2)IZNOS,(P.KUPACID)KUPACID,K.SIFRA SIFRAK,K.NAZIV NAZIV_KOMT,K.ADRESA,K.PDVBROJ,K.IDENTBROJ, ")
                        .append("DATE(P.DATUM)DATUM,P.ID PORID,COALESCE(M.NAZIV,' ')MESTO,P.DOK,PS.KOLIZ, ")
                        .append("COALESCE(POS.NAZIV,' ')ISTOVAR,COALESCE(POS.SIFRA,' ')POSLOVNA,P.NAPOMENA NAPOMENA1,PS.NAPOMENA NAPOMENA2  ")
                        .append(" from porudzbenica as P ")
                        .append(" left outer join porudzbenicastavka as PS on P.ID=PS.PORUDZBENICAID ")
                        .append(" left outer join nomen as N on PS.ARTIKALID=N.ID ")
                        .append(" left outer join komt as K on P.KUPACID=K.ID ")
                        .append(" left outer join poslovna POS on P.POSLOVNAID=POS.ID ")
                        .append(" left outer join mesto M on M.SIFRA=K.MESTO ")
                        .append(" left outer join putnik PUTNIK on P.PUTNIKID=PUTNIK.SIFRA ")
                        .append(" where P.MAGACINID = ? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
                        .append(putnik != 0 ? " and P.PUTNIKID=? " : "")
                        .append(komtid != 0 ? " and P.KUPACID = ? " : "")
                        .append(aName.equalsIgnoreCase("Narudžba novo") ? " and P.STAMPANO='N' and P.DOK =0 " : "")
                        .append(aName.equalsIgnoreCase("Razlike") ? " and PS.KOLICINA > PS.KOLIZ " : "")
                        .append(" AND DATE(P.DATUM) between ? and ? ")
                        .append(" ORDER BY P.ID,PS.RB ")
                        .toString();
                pom_kartica = DataCollector.vratiKursorZa(sql, params);

                // Oznaci narudzbe iz perioda kao stampane
                if (aName.equalsIgnoreCase("Narudžba novo")) {
                    // Runs after the select, so the report still shows the rows read before the
                    // marking. The UPDATE has the same optional placeholders in the same order, so
                    // it reuses params. It leaves out the STAMPANO and DOK conditions, so every
                    // order in the filtered range gets 'D'.
                    sql = new StringBuilder()
                            .append("update porudzbenica set STAMPANO='D' ")
                            .append(" where MAGACINID = ? ").append(Opcije.viseGodina ? " AND GODINA=? " : "")
                            .append(putnik != 0 ? " and PUTNIKID=? " : "")
                            .append(komtid != 0 ? " and KUPACID = ? " : "")
                            .append(" AND DATE(DATUM) between ? and ? ")
                            .toString();
                    DataDoCode.izvrsiKod(sql, params);
                }
            }
            // If aName matched neither group, pom_kartica still holds whatever cursor it held
            // before.
            new PokreniReport(aReport, pom_kartica, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public void saEkrana() {
        // 0 is the default passed to strToIntDef, which the checks and SQL branches treat as "not
        // entered"; the dates come from Util.strToDate, and validation rejects a null result.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
     * field only validates the fields above it; any other control, such as a print button, gets
     * the full chain. On a failure it shows a message, moves focus to the bad field and returns
     * false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        String oznaka;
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
        CursorTableModel rs = readTab("skla");
        boolean result;
        result = !rs.isEmpty();
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        // Passes only if the warehouse row exists and either Procedure.ovlascenje is 4 or OZNAKA
        // is not "C" (case ignored); anything else falls to the else branch.
        if (result && (!result || (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C")))) {
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A code can exist in the table and still leave the name field empty if the lookup
        // listener has not filled it; that case is rejected too.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtPutnik) {
            return true;
        }
        // A putnik code other than 0 whose name field stayed empty is rejected; 0 passes and means
        // all putnici.
        if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
            SwingUtil.setFocusTo(txtPutnik, true);
            return false;
        }
        // Leaving the customer field overwrites both dates with today's date, so any dates already
        // typed are replaced each time focus leaves txtSifrak.
        if (aControl == txtSifrak) {
            txtDatumOd.setText(Util.formatDate(new Date()));
            txtDatumDo.setText(Util.formatDate(new Date()));
            return true;
        }
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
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
        // Equal dates pass, since after() is false for the same day; datumOd after datumDo is
        // rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }
}
