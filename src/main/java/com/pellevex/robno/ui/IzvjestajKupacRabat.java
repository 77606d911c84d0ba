/*
 * Builds a report window that lists customer discount rows from kupac_rabat, optionally narrowed
 * by warehouse, customer, brand, group, subgroup, description and article. Each filter is a code
 * field paired with a read-only field that shows the matching name, and saEkrana turns the typed
 * codes into the values and database IDs the query needs. unosIspravanDo runs saEkrana first and
 * then validates fields in screen order. printPressed calls it before building a parameterised
 * SELECT, loading the rows into pom_kartica, laying out the table columns and preparing the
 * printed report with a header text for each filter.
 */
package com.pellevex.robno.ui;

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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nove.Validiraj;

public class IzvjestajKupacRabat extends IzvjestajMrezaFrame {	
    
    /**
     * The ID fields (podgrupaid, skladisteid, grupaid, nomenid, komtid) hold database keys
     * resolved from the typed codes. The code fields (sifrak, brend, grupa, opisn, skladiste,
     * podkl) hold what the user typed. In both, 0 or an empty string means no filter.
     */
    private int podgrupaid = 0;
    private int sifrak = 0;
    private int skladiste = 0;
    private int skladisteid = 0;
    private String podkl = "";
    private int komtid = 0;
    private int grupa = 0;
    private int nomenid = 0;
    private int brend = 0;
    private int opisn = 0;
    private int sklaid = 0;
    private int grupaid = 0;
    private int sifran = 0;
    private String barStari = "";
    private int godina = 0;
    private JTextField txtSkladiste;
    private JTextField txtSkladisteNatpis;
    private JTextField txtSifrak;
    private JTextField txtKupacNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private String bar;
    private JRadioButton radioSve;
    private JRadioButton radioCijene;

    public IzvjestajKupacRabat(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " rabata po kupcima");
        // Runs saEkrana so the filter fields hold the current screen values, and stops validating
        // at the customer field, which is checked before anything else.
        unosIspravanDo(txtSifrak);
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    /**
     * Prefills the filters and triggers each name lookup, so the window opens already narrowed.
     * Numbers of 0 or less are ignored. podgrupa and bar must not be null, since isEmpty is called
     * on them.
     */
    public IzvjestajKupacRabat(Application application, int sifraKomitenta, int brend, int grupa, String podgrupa, int opisn, String bar){
        this(application);
        if (sifraKomitenta > 0){
            txtSifrak.setText(sifraKomitenta + "");
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        }
        if (brend > 0){
            txtBrend.setText(brend + "");
            NazivPoKljucuListener.odreagujZa(txtBrend);
        }    	
        if (grupa > 0){
            txtGrupa.setText(grupa + "");
            NazivPoKljucuListener.odreagujZa(txtGrupa);
        }
        if (!podgrupa.isEmpty()){
            txtPodgrupa.setText(podgrupa);
            NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        }    	
        if (opisn > 0){
            txtOpisn.setText(opisn + "");
            NazivPoKljucuListener.odreagujZa(txtOpisn);
        }
        // The bar parameter hides the field of the same name. Because barStari starts empty here,
        // any non-empty barcode is looked up.
        if (!bar.isEmpty() && !bar.equalsIgnoreCase(barStari)){
            barStari = bar;
            // The barcode is turned into the article ID, and then that ID is used to read the
            // article code from nomen. When no row matches, sifran stays 0 and the article fields
            // are left blank.
            nomenid = Procedure.nadjiNomenId(bar);
            dodajUslov("ID", nomenid);
            CursorTableModel rs = findCol("nomen", "SIFRA");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            if (sifran != 0){
                txtBar.setText(bar + "");
                txtSifran.setText(sifran + "");
                NazivPoKljucuListener.odreagujZa(txtSifran);		
            }    	
        }
    }

    private final static long serialVersionUID = 6247611319750472914L;

    /**
     * Each filter gets a numeric or text document that limits its length, a focus listener that
     * rechecks input, a name lookup into its read-only partner and a key listener that opens a
     * browse list.
     */
    protected void initComponents(){
        txtSkladiste = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSkladiste.setDocument(new NumberDocument(11));
        txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
        txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(380);
        txtSkladiste.addFocusListener(
                new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSkladiste.addKeyListener(KeyListeners.browseKomt(txtSkladiste, application));
        
	txtSifrak = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifrak.setDocument(new NumberDocument(11));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(380);
        txtSifrak.addFocusListener(
                new NazivPoKljucuListener(txtSifrak, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKupac(txtSifrak, application));
        
        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
        txtPodgrupa.addFocusListener(
                new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

        txtBrend = SwingUtil.createSelectAllTextField(80, true, 4);
        txtBrend.setDocument(new NumberDocument(6));
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
        txtBrend.addFocusListener(
                new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupa = SwingUtil.createSelectAllTextField(80, true, 4);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
        txtGrupa.addFocusListener(
                new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtOpisn = SwingUtil.createSelectAllTextField(80, true, 4);
        txtOpisn.setDocument(new NumberDocument(6));
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
        txtOpisn.addFocusListener(
                new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBar = SwingUtil.createSelectAllTextField(80, true, 4);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        
        // sklaid and godina are ints passed by value, so the article browser receives whatever
        // they hold at this moment, not later changes.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        
        // txtSifran is read-only. It is filled from the barcode lookup, and its listener then
        // shows the article name beside it.
        txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
        txtSifran.addFocusListener(
                new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

        // "Svi rabati" is selected at start. Choosing the other button makes printPressed keep
        // only rows whose price is not 0.
        radioSve = SwingUtil.createJRadioButton("Svi rabati", true); 
        radioCijene = SwingUtil.createJRadioButton("Definisane "+Nazivi.cijene(false), false);
    }

    protected void layoutComponentsWest(Container aContainer) {
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSve);
        rBtns.add(radioCijene);
        aContainer.add(
        		SwingUtil.createRadioGroupPane(rBtns, 0, 1)
        		);
    }

    protected void layoutComponentsEast(Container aContainer) {        
        JPanel panelDugmad = createGridPane(0, 1);
        // The action name given here is the text printPressed tests to decide on the ordering.
        panelDugmad.add(createButton(new DoActionMreza(this, "Rabat po kupcu", "IzvjestajPoRabatKupac")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void configureTable() {
        // Before the first print the model has no columns, so column settings would have nothing
        // to apply to.
        if (pom_kartica.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(pom_kartica);
        // Row height is scaled by Procedure.fh, for example 25 * 1.2 gives 30 pixels.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 45, 50, 55);        
        SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Skla", 45, 50, 55);
        SwingUtil.setColumn(tblSpisak, "SIFRAK", "Kupac", 75, 80, 85);
        SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv kupca", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "BREND", "Brend", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "P_NAZIV", "Podgrupa", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "SIFRA", "Fab. broj", 95, 100, 105);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 50, 100, 150);
        SwingUtil.setColumn(tblSpisak, "PROCENAT", "%", 45, 50, 55);
        SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.Cijena(false), 75, 80, 85);
        // These code columns stay in the model for the report but get zero width, so they do not
        // show on screen.
        SwingUtil.setColumn(tblSpisak, "SIFBREND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFGRUPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PODGRUPA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFOPISA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
        super.configureTable();
    }

    
    /**
     * Seven rows, one per filter, each a label, the code field and its name field. The article row
     * shows the barcode, the resolved article code and the article name.
     */
    protected void layoutComponentsCenter(Container container){
    	JPanel content = createGridPane(0, 1);
    	JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište: ", 100));
        row.add(txtSkladiste);
        row.add(txtSkladisteNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac: ", 100));
        row.add(txtSifrak);
        row.add(txtKupacNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Brend: ", 100));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa: ", 100));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa: ", 100));
        row.add(txtPodgrupa);
        row.add(txtPodklNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis: ", 100));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal: ", 100));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        container.add(content);
    }    
    
    protected void layoutComponentsSaldo(Container container){
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
        container.add(red);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Any validation failure stops the print before a query is run.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        
        String orderBy = "";
        // Only the "Rabat po kupcu" action sorts by customer, brand, group and subgroup. Other
        // names keep the default row order.
        if (aName.contains("Rabat po kupcu")) {                        
            orderBy = " order by KOMT.SIFRA,KR.BREND,KR.GRUPAID,KR.PODGRUPAID";
        }
        
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Header texts for the report, for example grupa 5 with name "Obuća" gives "Grupa: 5 -
        // Obuća", while 0 gives "Sve grupe".
        paramsMap.put("podgrupa", podkl.length() != 0 ? "Podgrupa: " + podkl + " - " + txtPodklNatpis.getText().trim() : "Sve podgrupe");
        paramsMap.put("grupa", grupa != 0 ? "Grupa: " + grupa + " - " + txtGrupaNatpis.getText().trim() : "Sve grupe");
        paramsMap.put("brend", brend != 0 ? "Brend: " + brend + " - " + txtBrendNatpis.getText().trim() : "Svi brendovi");
        paramsMap.put("opisn", opisn != 0 ? "Opis: " + opisn + " - " + txtOpisnNatpis.getText().trim() : "Svi opisi");
        paramsMap.put("nomen", sifran != 0 ? "Artikal: " + sifran + " - " + txtSifranNatpis.getText().trim() : "Svi artikli");

        // Each findCol here follows the dodajUslov calls that narrow it. When the option is on,
        // the customer code is looked up within the current company.
        if (Opcije.komtpred){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = findCol("kupac", "ID");
        // The customer is resolved here rather than in saEkrana. A code with no match gives komtid
        // 0, which drops the customer filter.
        komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();         
        // Starting with 1=1 lets every filter append "AND ..." without checking whether it is the
        // first. Each params entry is added in the same order as its placeholder, and that order
        // must be kept. For example komtid 12 and brend 3 give "AND KR.KUPACID = ? AND KR.BREND =
        // ?" with params [12, 3].
        String whereGr = "WHERE 1=1 ";   
        
        if (skladisteid != 0){        	
            params.add(skladisteid);
            whereGr = whereGr + "AND KR.SKLAID = ? ";
        }
        if (komtid != 0){        	
            params.add(komtid);
            whereGr = whereGr + "AND KR.KUPACID = ? ";
        }
        // Brand and description are compared by their codes, because kupac_rabat joins brend and
        // opisn on SIFRA. Group and subgroup are compared by the IDs resolved in saEkrana, because
        // those joins use ID.
        if (brend != 0){
            params.add(brend);
            whereGr = whereGr + "AND KR.BREND = ? ";
        }        
        if (grupaid != 0){
            params.add(grupaid);
            whereGr = whereGr + "AND KR.GRUPAID = ? ";
        }        
        if (podgrupaid != 0){
            params.add(podgrupaid);
            whereGr = whereGr + "AND KR.PODGRUPAID = ? ";
        }        
        if (opisn != 0){
            params.add(opisn);
            whereGr = whereGr + "AND KR.OPISN = ? ";
        }        
        if (nomenid != 0){
            params.add(nomenid);
            whereGr = whereGr + "AND KR.NOMENID = ? ";
        }

        if(radioCijene.isSelected()){
            whereGr = whereGr + "AND KR.CIJENA <> 0 ";
        }

        // RBR numbers rows with the @b variable, which is reset to 0 by the cross-joined (SELECT
        // @b:=0). The huge LIMIT removes no rows, but with it MySQL keeps the inner ORDER BY, so
        // the numbering follows that order. With the FABRICKI_BROJ option on, SIFRA shows the
        // factory number. Otherwise it shows the article code, or an empty string when the row has
        // no article and N_SIFRA is coalesced to 0. Left outer joins keep discounts set only for a
        // brand or group, and coalesce turns their missing names into a space.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SKLADISTE, T.SIFRAK,T.NAZIV_KOMT,T.SIFBREND, coalesce(T.BREND, ' ') as BREND, T.SIFGRUPA, coalesce(T.GRUPA, ' ') as GRUPA, T.SIFOPISA, T.PODGRUPA, coalesce(T.P_NAZIV, ' ') as P_NAZIV, coalesce(T.OPIS, ' ') as OPIS, T.SIFRAN, "+(Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "T.SIFRA" : "concat('',IF(T.N_SIFRA=0,'',T.N_SIFRA))")+" as SIFRA, coalesce(T.ARTIKAL, ' ') as ARTIKAL, T.PROCENAT, T.CIJENA "
        	+"FROM (SELECT @b:=0)b, "
        	+"(SELECT KOMT.SIFRA as SIFRAK,KOMT.NAZIV as NAZIV_KOMT,coalesce(P.SIFRA,' ') as PODGRUPA,P.NAZIV as P_NAZIV,coalesce(B.SIFRA,0) AS SIFBREND,B.NAZIV AS BREND,coalesce(G.SIFRA,0) AS SIFGRUPA,G.NAZIV AS GRUPA,OP.SIFRA AS SIFOPISA,OP.NAZIV AS OPIS, N.SIFRA AS SIFRAN, N.FAB_BROJ SIFRA,N.NAZIV ARTIKAL,KR.PROCENAT, KR.CIJENA as CIJENA, S.SIFRA as SKLADISTE, coalesce(N.SIFRA,0) AS N_SIFRA "
                +" FROM kupac_rabat AS KR "
                +" LEFT OUTER JOIN podgrupa AS P ON KR.PODGRUPAID=P.ID "
                +" LEFT OUTER JOIN brend as B ON KR.BREND = B.SIFRA "
                +" LEFT OUTER JOIN opisn as OP ON KR.OPISN = OP.SIFRA "
                +" LEFT OUTER JOIN grupa as G ON KR.GRUPAID = G.ID "
                +" LEFT OUTER JOIN kupac as KOMT ON KR.KUPACID = KOMT.ID "
                +" LEFT OUTER JOIN nomen as N ON KR.NOMENID = N.ID "
                +" LEFT OUTER JOIN skla as S ON KR.SKLAID = S.ID "
                + whereGr
				+ orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
        
                // The result replaces pom_kartica. It must be set before configureTable and
                // PripremiReport, which both read it.
                pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params); 

        report = aReport;
        // The title is derived from the report and action name, and is also passed to the report
        // as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);

        paramsMap.put("izv_naslov", naslov);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

        super.printPressed(aControl, aName, aReport);
    }
    
    @Override
    public void saEkrana(){    	    	
    	
        // Unparsable or empty codes become 0, which the query and headers treat as no filter.
        skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        podkl = txtPodgrupa.getText().trim();
        opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
        bar = txtBar.getText().trim(); 
        // The article is looked up again from the barcode on every call, so a value set by the
        // constructor is replaced by what the field now holds.
        nomenid = Procedure.nadjiNomenId(bar);
            dodajUslov("ID", nomenid);
            CursorTableModel rs = findCol("nomen", "SIFRA");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

            // Warehouses are always looked up within the current company. Group and subgroup are
            // narrowed by company only when their options are on.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", skladiste);
            rs = findCol("skla", "ID");

            skladisteid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            if (Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", grupa);
            rs = findCol("grupa", "ID");
            grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            if (Opcije.podgrupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", podkl);
            rs = findCol("podgrupa", "ID");
            podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
    	// Validation runs top to bottom and returns true once it reaches aControl. A field being
    	// left is therefore checked only against the fields above it, while a print control runs
    	// every check.
    	saEkrana();
    	    	
        // The warehouse code itself gets no further check here. An unknown code simply resolves to
        // skladisteid 0.
        if (aControl == txtSkladiste){
            return true;
        }

        if (aControl == txtSifrak){
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtSifrak, "sifra komitenta", txtKupacNatpis)) {
            return false;
        }

        if (aControl == txtBrend){
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtBrend, "sifra brenda", txtBrendNatpis)) {
            return false;
        }

        if (aControl == txtGrupa){
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtGrupa, "sifra grupe", txtGrupaNatpis)) {
            return false;
        }
        if (aControl == txtPodgrupa){
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPodgrupa, "sifra grupe", txtPodklNatpis)) {
            return false;
        }
        
        if (aControl == txtOpisn){
            return true;
        }
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtOpisn, "sifra opisa", txtOpisnNatpis)) {
            return false;
        }
        
        if (aControl == txtBar){
            return true;
        }
        // Shows the article code found for the barcode so its name listener can fill in the name.
        if (sifran != 0){
            txtSifran.setText(sifran + "");
            NazivPoKljucuListener.odreagujZa(txtSifran);
        }
        // A code that is found but has no name shown is treated as a wrong article. The error is
        // shown and focus returns to the barcode field.
        if (sifran != 0 && txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

    	return true;
    }
}
