/*
 * Maintains per-day percentage entries in the dnevna_akcija table, each keyed by warehouse, date
 * and an optional group, subgroup and article, and stored with a rounding pattern. Focus listeners
 * validate the fields in screen order through unosIspravanDo, which calls saEkrana to copy the
 * text into the code fields. citanje, upis and brisanje then turn those codes into table IDs and
 * read, insert or delete the matching row. A list query, refreshed after each successful action,
 * fills the table, and choosing a row copies its keys back into the fields. printPressed runs a
 * report over the same rows.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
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

public class DnevneAkcije extends RegistarFrame {    
    private static final long serialVersionUID = -4255821557716224068L;
    
    /**
     * The company code is its only parameter. It differs from the list query by replacing missing
     * group, subgroup and article names with a blank. When no nomen row matches, SIFRA falls back
     * to the raw DA.NOMENID cast to an integer. ORDER BY 3,1,4,5,6 sorts by date, warehouse code,
     * group name, subgroup name, then article code.
     */
    public static final String SQL_REPORT = "" +
    		"SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, DA.DATUM,coalesce(G.NAZIV, ' ') AS GRUPA," +
    		"coalesce(P.NAZIV, ' ') AS PODGRUPA,CAST(IFNULL(N.SIFRA,DA.NOMENID) AS SIGNED INTEGER)SIFRA," +
    		"coalesce(N.NAZIV, ' ') ARTIKAL, DA.PROCENAT,coalesce(G.SIFRA,0) AS 'G_SIFRA', " + 
    		"coalesce(P.SIFRA,' ') AS 'P_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA' " + 
    		" FROM dnevna_akcija AS DA " + 
    		" LEFT OUTER JOIN skla AS S ON DA.SKLAID = S.ID " + 
    		" LEFT OUTER JOIN grupa as G ON DA.GRUPAID = G.ID " + 
    		" LEFT OUTER JOIN podgrupa as P ON DA.PODGRUPAID = P.ID " + 
    		" LEFT OUTER JOIN nomen as N ON DA.NOMENID = N.ID " + 
    		" WHERE S.SIFRAP=? " + 
    		" ORDER BY 3,1,4,5,6";
    
    
    /**
     * These hold the codes as typed, filled by saEkrana, and the table IDs they resolve to. A
     * lookup that finds nothing sets its ID to 0, and that 0 still goes into the key conditions.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private Date datum = null;
    private int grupa = 0;
    private int grupaid = 0;
    private String podgrupa = "";
    private int podgrupaid = 0;
    private String bar = "";
    private int nomenid = 0;
    /**
     * Set from Procedure.godina_preduzeca in the constructor and passed to the article browser
     * together with sklaid.
     */
    private int godina = 0;
    /**
     * Set from the screen by saEkrana, and from the stored row by citanje, which sets it to 0 when
     * no row is found.
     */
    private Double procenat = 0.;
    
    // komponente
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatum;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodklNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtProcenat;

    private JRadioButton radioZaokruzivanjeNulaPet;
    private JRadioButton radioZaokruzivanjeSve;
    
    /**
     * Backs the list table: setQuery in onShow, requery after each successful action, and read by
     * index in onItemSelect.
     */
    private DBTableModel mdlSpisak;
    
    /** Creates a new instance of DnevneAkcije */
    public DnevneAkcije(Application aApp) {
        super(aApp);
        
        setTitle("Dnevne akcije");
        godina = Procedure.godina_preduzeca;
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        
        pack();
        SwingUtil.setFocusTo(txtSifras, true);        
    }
    
    protected void initComponents() {
        // The warehouse code takes at most 3 digits, set by the NumberDocument below.
        txtSifras = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
        // The name listener fills the read-only label next to the code. unosIspravanDo uses an
        // empty label to mean that the code was not found.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        
        txtGrupa = SwingUtil.createSelectAllTextField(80, true, 4);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));
        
        // The subgroup code is kept as text of up to 11 characters, unlike the group code, which
        // saEkrana parses as an integer.
        txtPodgrupa = SwingUtil.createSelectAllTextField(80, true);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        
        txtPodklNatpis = SwingUtil.createReadOnlyTextField(350);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
        
        txtBar = SwingUtil.createSelectAllTextField(80, true, 4);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        // At this point sklaid is still 0. unosIspravanDo binds the browser again once the
        // warehouse has been resolved on reaching txtBar.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, 
                                            potvrda);
        
        // The article code is filled only by the lookup in unosIspravanDo or by onItemSelect,
        // never typed.
        txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        
        txtProcenat = SwingUtil.createSelectAllTextField(35, true);
        txtProcenat.setDocument(new NumberDocument(6, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        // Besides the normal field check, this listener is also fired directly by onItemSelect
        // when a row is picked outside edit mode.
        txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tabbing out of the percentage moves focus to the first component of the button panel.
        txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        // The first pattern is selected by default. citanje sets both buttons from the stored
        // ZAOKRUZIVANJE text, and upis writes back whichever text is selected.
        radioZaokruzivanjeNulaPet = SwingUtil.createJRadioButton("###.#5", true);
        radioZaokruzivanjeSve = SwingUtil.createJRadioButton("###.##", false);
    }
    
    protected void layoutComponents(Container aContainer) {
        
        // The key fields stack in a one-column grid placed NORTH, and the rounding row goes SOUTH
        // of the main panel.
        JPanel panelGlavni = createBorderPane();
        JPanel panelPolja = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 200));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel(" ", 200));
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 200));
        row.add(txtDatum);
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 200));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 200));
        row.add(txtPodgrupa);
        row.add(txtPodklNatpis);
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 200));                
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Procenat:", 200));
        row.add(txtProcenat);
        
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zaokruživanje:", 200));
        // Grouping the two buttons in one pane lets only one rounding pattern be selected at a
        // time.
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioZaokruzivanjeNulaPet);
        rBtns.add(radioZaokruzivanjeSve);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        
        panelGlavni.add(panelPolja, BorderLayout.NORTH);
        panelGlavni.add(row, BorderLayout.SOUTH);
        
        aContainer.add(panelGlavni);
        
    }
    
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        
        // The column order matters. onItemSelect reads G_SIFRA, P_SIFRA and N_SIFRA by the indexes
        // 8, 9 and 10. These hidden code columns default to 0, a blank and 0, so an empty group,
        // subgroup or article comes back as "0", " " or "0" in the fields.
        String SQL_LIST = "SELECT S.SIFRA AS SIFRAS,S.NAZIV AS NAZIVS, DA.DATUM,G.NAZIV AS GRUPA,P.NAZIV AS PODGRUPA,N.SIFRA,N.NAZIV ARTIKAL, PROCENAT,"
    			+ "coalesce(G.SIFRA,0) AS 'G_SIFRA',coalesce(P.SIFRA,' ') AS 'P_SIFRA',coalesce(N.SIFRA,0) AS 'N_SIFRA'"
    			+ " FROM dnevna_akcija AS DA LEFT OUTER JOIN skla AS S ON DA.SKLAID = S.ID "
    			+ " LEFT OUTER JOIN grupa as G ON DA.GRUPAID = G.ID "
    			+ " LEFT OUTER JOIN podgrupa as P ON DA.PODGRUPAID = P.ID "
    			+ " LEFT OUTER JOIN nomen as N ON DA.NOMENID = N.ID "
    			+ " WHERE S.SIFRAP=? "
    			+ " ORDER BY 3,1,4,5,6";
        
      
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // Skips setup while the model has no columns, such as before any query has run.
        if(mdlSpisak.getColumnCount() == 0)
            return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "SIFRAS", "Šifras", 30, 50, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIVS", "Naziv skladišta", 100, 250, 500);
        SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "GRUPA", "Grupa", 50, 150, 400);
        SwingUtil.setColumn(tblSpisak, "PODGRUPA", "Podgrupa", 50, 150, 400);
        SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 50, 70, 100);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 150, 200, 400);
        SwingUtil.setColumn(tblSpisak, "PROCENAT", "Procenat", 60, 120, 500);
        
        // Width 0 hides the code columns. They exist only so that onItemSelect can copy the codes
        // back into the input fields.
        SwingUtil.setColumn(tblSpisak, "G_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak,  "P_SIFRA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak,  "N_SIFRA", 0, 0, 0);
        super.configureTable();
        
    }
    
    @Override
    public void saEkrana() {
        // A blank or non-numeric warehouse or group code becomes 0, which later checks treat as
        // "not entered". Because of the trim, the " " that a selected row puts in the subgroup
        // becomes an empty subgroup.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        bar = txtBar.getText().trim();
        procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.);
    }
    
    public void naEkran() {
        // Only the percentage is written back. It is blanked when citanje found no stored row.
        txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");        
    }

    /**
     * Checks every field that comes before aControl and returns true on reaching aControl itself.
     * For example, leaving txtGrupa checks only the warehouse and the date. On failure it shows a
     * message, moves focus to the bad field and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        if(aControl == txtSifras) {
            return true;
        }
        
        saEkrana();
        if(sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        if(aControl == txtDatum) {
            return true;
        }
        
        if(datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        
        if(aControl == txtGrupa) {
            return true;
        }
        
        // A non-zero group whose name label stayed empty means that the name lookup found no such
        // code.
        if(grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        
        if(aControl == txtPodgrupa) {
            return true;
        }
        
        if(podgrupa.length() != 0 && txtPodklNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }
        
        // A subgroup needs a group. Subgroup "A" with group 0 is rejected here.
        if(grupa == 0 && podgrupa.length() != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
            SwingUtil.setFocusTo(txtGrupa, true);
            return false;
        }
        
        // The warehouse ID is resolved here so that the article browser only offers articles for
        // that warehouse in the company's year.
        if(aControl == txtBar) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, 
                                            potvrda);
            return true;
        }
        
        // "0" is what a row with no article puts into txtBar, so it counts as no article.
        if(bar.length() > 0 && !bar.trim().equalsIgnoreCase("0")) {
            // The article is matched by the ID that Procedure.nadjiNomenId returns for the typed
            // text. The nomen row found then fills the shown code and name and sets nomenid.
            dodajUslov("ID", Procedure.nadjiNomenId(bar));
            CursorTableModel nomen = readTab("nomen");
            boolean result = !nomen.isEmpty();
            if(!result) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            
            nomenid = (result ? nomen.getIntAtCol("ID") : 0);
            
            txtSifran.setText(result ? nomen.getStringAtCol("SIFRA") : "");
            txtSifranNatpis.setText(result ? nomen.getStringAtCol("NAZIV") : "");
        }
        
        if(bar.length() != 0 && 
                txtSifranNatpis.getText().length() == 0 && !bar.trim().equalsIgnoreCase("0")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }
        
        if(aControl == txtProcenat) {
            return true;
        }
        
        // A percentage of 0, including one that could not be parsed, counts as not entered.
        if(procenat == 0.) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
            SwingUtil.setFocusTo(txtProcenat, true);
            return false;
        }
        
        return true;
    }
    
    @Override
    public void deletePressed(Component aControl) {
        // The row must be read first. This sets slogPronadjen and the group, subgroup and article
        // IDs that brisanje uses in its conditions.
        citanje();
        if(!slogPronadjen) {
           return;
        }
        
        // The confirmation names the warehouse code of the entry.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, 
                        new StringBuilder("Skladište \"").append(sifras).append("\"").toString());
        if(!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }
    
    /**
     * The StampaDialog decides whether and where the report runs. Its report title and the company
     * name go in as report parameters, and the company code fills the single placeholder in
     * SQL_REPORT.
     */
    public void printPressed(Component aControl) {
        
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        
        StampaDialog sd = new StampaDialog(application.getMainFrame(),
                "DnevnaAkcija", getTitle());
        if(sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("DnevnaAkcija", DnevneAkcije.SQL_REPORT, params,  
                              paramsMap, application, sd.naStampac, 
                              sd.stampacOpciono);
        }
    }
    
    /**
     * Turns the screen codes into IDs. The warehouse is always searched within the company, while
     * group and subgroup are searched within it only when Opcije.grupapred or Opcije.podgrupapred
     * is set. It then reads the dnevna_akcija row matching all five keys and loads its percentage
     * and rounding pattern. The result is true when such a row exists.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if (Opcije.grupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", grupa);
        rs = findCol("grupa", "ID");
        grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if (Opcije.podgrupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", podgrupa);
        rs = findCol("podgrupa", "ID");
        podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        nomenid = Procedure.nadjiNomenId(bar);
        
        
        dodajUslov("SKLAID", sklaid);
        // A missing date is replaced by a fixed placeholder date, so the DATUM condition always
        // holds a date.
        dodajUslov("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("NOMENID", nomenid);
        
        rs = readTab("dnevna_akcija");
        
        slogPronadjen = !rs.isEmpty();
        procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.;
        // With no stored row, the rounding buttons fall back to the default, the first pattern.
        radioZaokruzivanjeNulaPet.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5") : true);
        radioZaokruzivanjeSve.setSelected(slogPronadjen ? rs.getStringAtCol("ZAOKRUZIVANJE").equals("###.##") : false);
        return slogPronadjen;
    }
    
    /**
     * Uses the values left by the last saEkrana, run for example during validation, since it does
     * not read the screen itself. It resolves the same five keys as citanje and inserts a row
     * carrying the percentage, the selected rounding pattern and the user code.
     */
    public boolean upis() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if (Opcije.grupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", grupa);
        rs = findCol("grupa", "ID");
        grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if (Opcije.podgrupapred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", podgrupa);
        rs = findCol("podgrupa", "ID");
        podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        nomenid = Procedure.nadjiNomenId(bar);
        
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("NOMENID", nomenid);
        
        dodajUpis("PROCENAT", procenat);
        dodajUpis("ZAOKRUZIVANJE", radioZaokruzivanjeNulaPet.isSelected() ? "###.#5" : "###.##");
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        
        return insertTab("dnevna_akcija");
    }
    
    /**
     * Only the warehouse ID is resolved again here. The group, subgroup and article IDs are the
     * ones set by the citanje that deletePressed runs first.
     */
    public boolean brisanje() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SKLAID", sklaid);
        dodajUslov("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUslov("GRUPAID", grupaid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUslov("NOMENID", nomenid);
        return deleteTab("dnevna_akcija");
    }
    
    @Override
    public void posleUspeleAkcije() {
        // Requery shows the change in the list. Clearing slogPronadjen makes naEkran blank the
        // percentage before focus returns to the first field.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);
    }
    
    /**
     * Copies the selected row's codes into the inputs. Group, subgroup and article come from the
     * hidden code columns. The article code goes into both txtSifran and txtBar, so the next
     * lookup treats it as typed input.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifras.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // The date arrives as text from column 2, is parsed to an SQL date, converted and
        // formatted for the date field.
        txtDatum.setText(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 2).toString()))));
        txtGrupa.setText(mdlSpisak.getValueAt(aRow, 8).toString());
        txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 9).toString());
        txtSifran.setText(mdlSpisak.getValueAt(aRow, 10).toString());
        txtBar.setText(mdlSpisak.getValueAt(aRow, 10).toString());
        
        // Refreshes each name label from the code just placed in its field, because setting the
        // text does not fire the focus listeners.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtGrupa);
        NazivPoKljucuListener.odreagujZa(txtPodgrupa);
        NazivPoKljucuListener.odreagujZa(txtSifran);
        // Prints the raw date value and its formatted form.
        SystemOut.println(mdlSpisak.getValueAt(aRow, 2).toString());
        SystemOut.println(Util.formatDate(Util.sqlDateToDate(Util.strToSQLDate(mdlSpisak.getValueAt(aRow, 2).toString()))));
        
        // In edit mode the user goes on to change the percentage. Otherwise the percentage
        // listener is fired at once, as if the field had been left.
        if(aEditMode) {
            SwingUtil.setFocusTo(txtProcenat, true);
        }
        else {
           SviPodaciZaSifruListener.odreagujZa(txtProcenat); 
        }
    }
}
