/*
 * Builds a filter form and result grid that total document lines for one storage over a date
 * range, grouped by the article's supplier and by article. saEkrana copies the inputs into the
 * plain fields, and unosIspravanDo checks them in stages that depend on which control is being
 * left, so earlier fields must pass before later ones are checked. printPressed reads and
 * validates the form, looks up the storage, partner and business-unit IDs, and for the "Totali po
 * dobavljačima" action builds a parameterised SQL query whose optional conditions follow the
 * filled fields. It then loads the result into pom_kartica, shows the value total, sets up the
 * grid and hands the cursor to report preparation and the base frame.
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
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each JTextField holds one filter or a looked-up name. The plain fields hold the parsed values
 * that saEkrana copies from the text fields, and both the query and the validation read them.
 */
public class IzvjestajTotalDokPoKomt extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtEntitet;
    private JTextField txtPdv;
    
    /**
     * Red read-only field that shows the rounded sum of the VRIJEDNOST column after a totals run.
     */
    private JTextField txtSaldoVrednost5;
    JLabel lblUkupno1;
    
    
    /**
     * Parsed codes. Each is 0 when its field is empty or does not parse. The query then omits that
     * condition, except for sifras, which unosIspravanDo requires.
     */
    private int sifras = 0;
    private int sifrak = 0;
    private int poslovna = 0;
    private int putnik = 0;
    private int broj_dok = 0;
    /**
     * Null when the field is blank, because TextUtil.nullIfEmpty is applied. A null value drops
     * the VRPROM condition and its parameter.
     */
    private String vrprom = "";
    /**
     * SQL expression for a line amount. printPressed sets it on each run, before it is put into
     * the query text.
     */
    private String opcije_iznmald = "";
    private String entitet = "";
    private String pdvKar = "";
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Partner ID found when validation runs for txtPoslovna. unosIspravanDo uses it to scope the
     * unit lookup and the unit browse. printPressed declares its own local komtid and does not
     * read this one.
     */
    private int komtid = 0;

    public IzvjestajTotalDokPoKomt(Application app) {
        super(app);
        setTitle("Prikaz dokumenata po komitentima");
        // pack sizes the window to the preferred size of its contents, so the fixed widths given
        // to the fields and labels set its size.
        pack();
    }

    protected void initComponents() {

        txtSifras = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        // ProveraUnosaListener(this) is added to the storage, salesman, unit, both date fields and
        // the VAT flag. txtSifrak and txtVrsta do not get one.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Setting a custom Document replaces the field's default one, so this document class now
        // decides what text the field accepts.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(145, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
        // Two NazivPoKljucuListener instances are attached to the same code field. They fill two
        // separate read-only fields from the SKLA table, one with NAZIV and one with
        // VRSTA_SKLADISTA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(24, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtPutnik = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(3));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(170, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browseSkla(txtPutnik, application));
        txtSifrak = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        // txtSifrak has no ProveraUnosaListener. A wrong partner code is caught later, when
        // unosIspravanDo finds txtKomtNatpis still empty.
        txtSifrak.setDocument(new NumberDocument(6));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(170, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtPoslovna = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(170, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
        // komtid is still 0 at this point; unosIspravanDo rebinds this browse to the chosen
        // partner's ID when focus enters txtPoslovna.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));
        txtVrsta = SwingUtil.createSelectAllTextField(40, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtVrsta.setDocument(new StringDocument(2));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(170, 16, 10, SwingConstants.LEFT, Color.black, Color.white);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
        txtDok = SwingUtil.createSelectAllTextField(70, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtDok.setDocument(new NumberDocument(9));
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet = SwingUtil.createSelectAllTextField(35, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtEntitet.setDocument(new StringDocument(3));
        txtPdv = SwingUtil.createSelectAllTextField(35, true, 16, 10, SwingConstants.RIGHT, Color.black, Color.white);
        txtPdv.addFocusListener(new ProveraUnosaListener(this));
        // The PDV flag text is compared as typed against K.PDV in the query, and only when it is
        // not blank.
        txtPdv.setDocument(new DaNeDocument());
        
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(100, 23, 13, SwingConstants.RIGHT, Color.red,
                Color.white);
        
    }

    protected void layoutComponentsCenter(Container container) {

        // Four rows hold, in order: storage and salesman; partner and unit; movement type and
        // document number; then dates, entity and the VAT flag.
        JPanel panelPolja = createGridPane(4, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Trg. putnik:", 92));
        row.add(txtPutnik);
        row.add(txtPutnikNatpis);

        panelPolja.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Komitent:", 92));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        row.add(SwingUtil.createJLabel("Poslovna:", 92));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);

        panelPolja.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Vr. prom:", 92));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        row.add(SwingUtil.createJLabel("Broj dok.:", 92));
        row.add(txtDok);

        panelPolja.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 37));
        row.add(txtDatumDo);
        row.add(SwingUtil.createJLabel("Entitet:", 125));
        row.add(txtEntitet);
        row.add(SwingUtil.createJLabel("PDV obveznik D/N:"));
        row.add(txtPdv);

        panelPolja.add(row);
        container.add(panelPolja);
    }

    protected void layoutComponentsEast(Container container) {

        JPanel panelDugmad = createGridPane(1, 1);
        // printPressed compares this label with equalsIgnoreCase. If the two strings differ, the
        // query text stays empty and the total field stays hidden.
        panelDugmad.add(createButton(new DoActionMreza(this, "Totali po dobavljačima", "IzvTotalKomtSaldoNovi")));
        container.add(panelDugmad);
    }
    
    protected void layoutComponentsSaldo(Container container) {
        JPanel row = createFlowPane();
        // The printer action is built with txtSifras. It is the only other button added next to
        // the total.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:",655, 22, Color.red);
        row.add(lblUkupno1);
        row.add(txtSaldoVrednost5);
        
        container.add(row);
    }

    protected void layoutComponentsWest(Container container) {
    }

    /**
     * printPressed and unosIspravanDo both call this first, because every check and query
     * condition reads the parsed fields, not the text fields.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        broj_dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrsta.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        entitet = txtEntitet.getText().trim();
        pdvKar = txtPdv.getText().trim();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        saEkrana();
        // Validation runs for the pressed control. A false result has already shown a message and
        // moved focus, so the method stops without querying.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // These defaults are x-x expressions and always evaluate to zero. The totals branch
        // replaces them with side-dependent expressions.
        String kolUlaz = "PR.KOL-PR.KOL";
        String kolIzlaz = "PR.KOL-PR.KOL";
        String iznosUlaz = "PR.IZNMALD-PR.IZNMALD";
        String iznosIzlaz = "PR.IZNMALD-PR.IZNMALD";
        // Blank unless the totals action is chosen. It is appended straight after the date
        // condition at the end of the WHERE clause.
        String groupBy = " ";

        // Each table lookup adds its key conditions with dodajUslov and then reads with readTab.
        // This lookup only supplies the storage name for the report header, which is blank when no
        // row matches.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel kursorSkla = readTab("skla");
        boolean rezultat = !kursorSkla.isEmpty();

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", rezultat ? kursorSkla.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        
        //Stampac
        komtZaStampu = sifrak;
        if (aName.equalsIgnoreCase("Totali po dobavljačima")) {
            groupBy = " GROUP BY K.SIFRA,N.SIFRA";
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // The storage is read again for its ID and type. A missing row gives ID 0, and P.SKLAID =
        // 0 then matches nothing useful.
        CursorTableModel rs = readTab("skla");
        int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // The company code is part of the partner lookup only when Opcije.komtpred is set. Without
        // it, only the partner code is matched.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs1 = readTab("komt");
        // This local shadows the komtid field. When no partner row is found it is 0, so the
        // partner condition and its parameter are both left out.
        int komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
        // The unit is searched under the partner's ID. With no partner, KOMTID 0 is used, and a
        // unit that is not found gives 0, which drops the unit condition.
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", poslovna);
        CursorTableModel rs4 = readTab("poslovna");
        int poslovnaid = !rs4.isEmpty() ? rs4.getIntAtCol("ID") : 0;
        opcije_iznmald = "(PR.IZNMALD)";
        // For storage type M or Q the VAT is subtracted from the line amount. For example, IZNMALD
        // 120 with IZPDV 20 gives 100 in IZNOS and BEZ_PDV.
        if (vrsta_skladista.equalsIgnoreCase("M") || vrsta_skladista.equalsIgnoreCase("Q")) {
            opcije_iznmald = "(PR.IZNMALD-PR.IZPDV)";
        }
        
 

        // The order of additions must match the order of the ? placeholders in the WHERE clause:
        // storage, vrprom, document, salesman, entity, VAT flag, partner, unit, then both dates.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);

        if (vrprom != null) {
            params.add(vrprom);
        }
        if (broj_dok != 0) {
            params.add(broj_dok);
        }
        if (putnik != 0) {
            params.add(putnik);
        }
        if (entitet.length() != 0) {
            params.add(entitet);
        }
        if (pdvKar.length() != 0) {
            params.add(pdvKar);
        }
        // The condition is chosen by the looked-up ID, but the value added is the typed code,
        // because the SQL compares K.SIFRA. K is joined through N.DOBAVLJACID, so this filter
        // selects articles whose supplier has that code.
        if (komtid != 0) {
            params.add(sifrak);
        }
        if (poslovnaid != 0) {
            params.add(poslovnaid);
        }

        // Both dates are always bound last, after the optional parameters, as the final two
        // placeholders.
        params.add(datumOd);
        params.add(datumDo);
        String sqlZaMrezu = "";
        if (aName.equalsIgnoreCase("Totali po dobavljačima")) {
                kolUlaz = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PR.KOL-PR.KOL,PR.KOL*V.KOEF)) ";
                kolIzlaz = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PR.KOL-PR.KOL,PR.KOL*V.KOEF)) ";
                // Amounts use the purchase price C.NABCENA and are rounded to 2 decimals per row
                // before summing. NABCENA 2.5, KOL 4, KOEF 1 on a U line gives IZNOS_UL 10.00,
                // which adds 10.00 to VRIJEDNOST.
                iznosUlaz = " round((IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',C.NABCENA*PR.KOL-C.NABCENA*PR.KOL,C.NABCENA*PR.KOL*V.KOEF)),2)";
                iznosIzlaz = " round((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',C.NABCENA*PR.KOL-C.NABCENA*PR.KOL,C.NABCENA*PR.KOL*V.KOEF)),2)";
                // The cenovnik join matches price rows on both the article and the document's
                // storage. K is the article's supplier, not a partner on the document, which is
                // why GROUP BY K.SIFRA,N.SIFRA yields one row per supplier and article.
                // "SUM"+kolUlaz forms a valid call only because kolUlaz starts with a parenthesis.
                sqlZaMrezu = " SELECT P.DOK,P.DPO as DATUM,(S.SIFRA) as SKLA,(K.SIFRA) as KOMT,(K.NAZIV) as NAZIV_KOMT,"
                     + " (M.NAZIV)MJESTO,    P.ZBIRNI, P.DPOZBIRNI, (N.SIFRA) as SIFRA,    (N.NAZIV)NAZIV_ARTIKLA,"
                     + " SUM(" + opcije_iznmald + ") AS IZNOS, SUM(PR.IZNOSRAB) as RABAT, SUM(" + opcije_iznmald + "-PR.IZNOSRAB) as BEZ_PDV, SUM(PR.IZPDV) as PDV,"
                     + " SUM("+kolUlaz+"-"+kolIzlaz+") as KOL,(C.NABCENA) as CIJENA, (SUM("+iznosUlaz+"-"+iznosIzlaz+")) AS VRIJEDNOST,"
                     + " SUM("+iznosUlaz+") AS IZNOS_UL, SUM("+iznosIzlaz+") AS IZNOS_IZ, P.VRPROM,"
                     + " (S.SIFRA)PRS,"
                     + " P.RACUN,PR.MALCEN,SUM"+kolUlaz+" as KOL_UL,SUM"+kolIzlaz+" as KOL_IZ,PR.RBR,PR.RABVEL as RAB, (PR.IZNOSRAB)IZNOSRAB_B,K.PUTNIK,V.STRANA,V.KOEF,N.JM"
                     + " from promet AS P "
                     + " left outer join promets AS PR ON PR.PROMETID=P.ID"
                     + " left outer join nomen AS N ON PR.NOMENID=N.ID"
                     + " left outer join cenovnik AS C ON C.NOMENID=N.ID AND C.SKLAID=P.SKLAID"
                     + " left outer join komt AS K ON N.DOBAVLJACID=K.ID"
                     + " left outer join skla AS S ON P.SKLAID=S.ID"
                     + " left outer join mesto AS M ON K.MESTO=M.SIFRA"
                     + " left outer join vrsta AS V ON P.VRPROM=V.VRSTA"
                     + " where P.SKLAID = ?"
                     + (vrprom != null ? " and P.VRPROM = ? " : "")
                     + (broj_dok != 0 ? " and P.DOK = ? " : "")
                     + (putnik != 0 ? " and K.PUTNIK = ? " : "")
                     + (entitet.length() != 0 ? " and K.ENTITET = ? " : "")
                     + (pdvKar.length() != 0 ? " and K.PDV = ? " : "")
                     + (komtid != 0 ? " and K.SIFRA = ? " : "")
                     + (poslovnaid != 0 ? " and P.POSLOVNAID = ? " : "")
                     + " and P.DPO >= ? and P.DPO <= ?" + groupBy;
        }
        
        // pom_kartica is a base-frame field. It holds the query result that the total, the grid
        // setup and the report preparation all read afterwards.
        pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, params);
        
        if(aName.equalsIgnoreCase("Totali po dobavljačima")){
                // The total label and field are made visible only for the totals action.
                txtSaldoVrednost5.setVisible(true);
                lblUkupno1.setVisible(true);
                
        }
        super.panelS.repaint();
        if (aName.equalsIgnoreCase("Totali po dobavljačima")) {
            iznosUlaz = " (IF(V.STRANA='I' ,C.NABCENA*PR.KOL-C.NABCENA*PR.KOL,C.NABCENA*PR.KOL*V.KOEF))";
            iznosIzlaz = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',C.NABCENA*PR.KOL-C.NABCENA*PR.KOL,C.NABCENA*PR.KOL*V.KOEF))";
        }
        if (aName.equalsIgnoreCase("Totali po dobavljačima")) {
        // vratiSaldoZaKolone sums the VRIJEDNOST column of the fetched cursor. The sum is rounded
        // to 2 decimals, formatted and trimmed before it is shown.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRIJEDNOST"});
            txtSaldoVrednost5
                    .setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());
        }
        report = aReport;
        // The report title comes from the report name and action name, and is passed to the report
        // as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // The totals action gets its own column layout. Any other name uses the plain base setup.
        if (aName.equalsIgnoreCase("Totali po dobavljačima")) {
            configureTableTOTAL();
        } else {
            configureTable();
        }
        // Report preparation gets the same cursor as the grid, so the printout and the screen show
        // the same rows.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Validation runs in stages: the storage is checked first, then the partner, unit, dates and
     * range. The method returns true as soon as aControl matches the field being left, so a field
     * is checked only once a later control is reached. Each failure shows a message, moves focus
     * to the bad field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Leaving the storage field is always accepted. The storage is checked once any later
        // control is validated.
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
        boolean result = !rs.isEmpty();
        // Users whose ovlascenje is 4 skip this check. Everyone else is refused a storage whose
        // OZNAKA is C.
        if (result && Procedure.ovlascenje != 4)//provera prava
        {
            if (rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        if (aControl == txtPutnik) {

            // Leaving the salesman field always rewrites both dates to the first and last day of
            // Procedure.godina_preduzeca. Any dates typed earlier are replaced.
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
        if (aControl == txtSifrak) {
            return true;
        }

        // A partner code counts as invalid when its name field is empty, which relies on the name
        // lookup attached to txtSifrak having run.
        if (sifrak != 0 && txtKomtNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // When focus is on the unit field, the partner ID is stored in the komtid field and the
        // unit browse is rebound to it. Units are not checked at this stage.
        if (aControl == txtPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs1 = readTab("komt");
            komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
            return true;
        }

        // A unit code is checked only against the partner found when focus last entered txtPoslovna.
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs1 = readTab("poslovna");
            boolean result1 = !rs1.isEmpty();
            // The unit name is refreshed from this lookup. An empty result is the signal for the
            // error below.
            txtPoslovnaNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice !");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

        }

        // Each date field returns true when it is the control being left. Later stages then
        // require both dates, so a blank or unparsed date only stops the run once a later control
        // is validated.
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
        // after is strict, so equal start and end dates pass as a one-day range.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        // Leaving the VAT flag and every later stage both return true once the dates have passed.
        if (aControl == txtPdv) {
            return true;
        }
        return true;
    }

    /**
     * The grid is bound to pom_kartica only when the cursor has columns. The hidden columns get
     * all three widths set to 0, leaving SIFRA, NAZIV_ARTIKLA, KOL, CIJENA and VRIJEDNOST visible.
     * Row height scales with Procedure.fh, so an fh of 1.2 gives rows of 30. The base setup runs
     * in both cases.
     */
    protected void configureTableTOTAL() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ZBIRNI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DPOZBIRNI", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 150, 250);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 100, 360, 580);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BEZ_PDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", 60, 100, 180);
            SwingUtil.setColumn(tblSpisak, "CIJENA", 60, 100, 180);
            SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", 60, 100, 180);
            SwingUtil.setColumn(tblSpisak, "IZNOS_UL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOS_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_UL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RAB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB_B", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);

        }

        super.configureTable();

    }

    /**
     * Leaves the model and column widths to the base frame's setup. This override is used for
     * every action other than the totals one.
     */
    @Override
    protected void configureTable() {

        pom_kartica.getColumnCount();

        super.configureTable();

    }

}
