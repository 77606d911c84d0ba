/*
 * Shows a filtered list and printed report of complaint records (reklamacija). The user enters
 * optional client, product, complaint type and record type codes, a delivery date range, one stage
 * filter and one completion filter. saEkrana copies the fields into int and Date fields and turns
 * the client and product codes into row IDs. unosIspravanDo and printPressed both call it first,
 * so they work on current values. printPressed builds a parameterised SQL query, stores the cursor
 * in pom_kartica, shows it in tblSpisak and passes it to the report preparer. configureTable and
 * onItemSelect then read rows from that same cursor.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Report frame built on IzvjestajMrezaFrame, which supplies tblSpisak, pom_kartica, application,
 * report and naslov. The constructor writes to txtDatumOd right after super returns, and that
 * field is only created in initComponents. So the superclass constructor must already have called
 * initComponents, or the constructor fails with a NullPointerException.
 */
public class IzvjestajReklamacijaPiramida extends IzvjestajMrezaFrame{
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;
    private JTextField txtNomen;
    private JTextField txtNomenNaziv;
    private JTextField txtVrstaReklamacije;
    private JTextField txtVrstaReklamacijeNaziv;
    private JTextField txtVrstaZapisnika;
    private JTextField txtVrstaZapisnikaNaziv; 
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    
    /**
     * Client code as typed. It is 0 when the field is empty or not a number.
     */
    private int komt=0;
    /**
     * ID of the komt row whose SIFRA equals komt, set by saEkrana. 0 means no row was found, and
     * printPressed then adds no client condition or parameter.
     */
    private int komtid=0;
    private int nomen=0;
    /**
     * ID of the nomen row matched by the product code. It follows the same 0-means-no-filter rule
     * as komtid.
     */
    private int nomenid = 0;
    /**
     * Unlike the client and product codes, this code and vrstaZapisnika are used directly in the
     * SQL as SIFRA values, without an ID lookup.
     */
    private int vrstaReklamacije=0;
    private int vrstaZapisnika=0;
    /**
     * Stays null until saEkrana parses the field. unosIspravanDo treats null as a missing date.
     */
    private Date datumOd=null;
    private Date datumDo=null;
    
    /**
     * First radio group: the stage filter. Each choice other than radioSvi adds one ZAVRSEN_* = 1
     * condition to the query.
     */
    private JRadioButton radioSvi;
    private JRadioButton radioOpis;
    private JRadioButton radioOpisResenja;
    private JRadioButton radioUzrok; 
    private JRadioButton radioResenje;
    private JRadioButton radioMjera;
    /**
     * Second radio group: the completion filter, written into the separate where1 string.
     */
    private JRadioButton radioSve;
    private JRadioButton radioZavrsene;
    private JRadioButton radioNezavrsene;
    
    private static final long serialVersionUID = 1L;
    /**
     * Konstruktor klase
     * @param aApp Application
     */
    public IzvjestajReklamacijaPiramida(Application aApp)
    {
        // Sizes passed to the superclass. The preferred size set below replaces them before pack.
        super(aApp,1100,400);
        
        setTitle("Izveštaj reklamacija");
        
        // The default range covers the whole company year: the text becomes 01.01. and 31.12.
        // followed by Procedure.godina_preduzeca.
        txtDatumOd.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
        txtDatumDo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());

        // Shows whatever pom_kartica holds before any query. printPressed later replaces the
        // model.
        tblSpisak.setModel(pom_kartica);
  
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The window is 300 pixels narrower and 150 pixels shorter than the screen. For example, a
        // 1920x1080 screen gives 1620x930.
        Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 150); 
        setPreferredSize(newSize);
  
        // Auto resize is off so the many fixed-width report columns keep their widths and scroll
        // sideways. The cast on the next line expects tblSpisak to sit in a viewport whose parent
        // is a JScrollPane; any other nesting throws ClassCastException.
        tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ((JScrollPane) tblSpisak.getParent().getParent()).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
               
        // Runs after setPreferredSize so the window takes the new size.
        pack();
    }
    /**
     * Metoda za inicijalizaciju JTextFieldova
     */
    @Override
    protected void initComponents()
    {
        // Each lookup field pairs an editable code field with a read-only name field.
        // NazivPoKljucuListener fills the name from the given table's NAZIV for the SIFRA typed,
        // and unosIspravanDo treats an empty name beside a nonzero code as an unknown code.
        this.txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        this.txtKomt.setDocument(new NumberDocument(7));
        this.txtKomt.addFocusListener(new ProveraUnosaListener(this) );
        
        this.txtKomtNaziv = SwingUtil.createReadOnlyTextField(221);
        this.txtKomt.addFocusListener(new NazivPoKljucuListener(this.txtKomt,
                this.txtKomtNaziv,"KOMT","SIFRA","NAZIV") );
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        // Only the client field also gets SviPodaciZaSifruListener.
        this.txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));    
        
        // Unlike the other code fields, the product field is not right-aligned, and its browse
        // listener also gets potvrda.
        this.txtNomen= SwingUtil.createSelectAllTextField(50, true);
        this.txtNomen.setDocument(new NumberDocument(11));
        this.txtNomen.addFocusListener(new ProveraUnosaListener(this) );
        txtNomen.addKeyListener(KeyListeners.browseNomen(txtNomen, application,potvrda));
        
        this.txtNomenNaziv = SwingUtil.createReadOnlyTextField(221);
        this.txtNomen.addFocusListener(new NazivPoKljucuListener(this.txtNomen,
                this.txtNomenNaziv,"NOMEN","SIFRA","NAZIV") );
        
        this.txtVrstaReklamacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        this.txtVrstaReklamacije.setDocument(new NumberDocument(11));
        this.txtVrstaReklamacije.addFocusListener(new ProveraUnosaListener(this) );
        
        this.txtVrstaReklamacijeNaziv = SwingUtil.createReadOnlyTextField(221);
        this.txtVrstaReklamacije.addFocusListener(new NazivPoKljucuListener(this.txtVrstaReklamacije,
                this.txtVrstaReklamacijeNaziv,"VRSTA_REKLAMACIJE","SIFRA","NAZIV") );
        txtVrstaReklamacije.addKeyListener(KeyListeners.browseVrstaReklamacije(txtVrstaReklamacije, application));
        
        this.txtVrstaZapisnika = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        this.txtVrstaZapisnika.setDocument(new NumberDocument(11));
        this.txtVrstaZapisnika.addFocusListener(new ProveraUnosaListener(this) );
        
        this.txtVrstaZapisnikaNaziv = SwingUtil.createReadOnlyTextField(221);
        this.txtVrstaZapisnika.addFocusListener(new NazivPoKljucuListener(this.txtVrstaZapisnika,
                this.txtVrstaZapisnikaNaziv,"VRSTA_ZAPISNIKA","SIFRA","NAZIV") );
        txtVrstaZapisnika.addKeyListener(KeyListeners.browseVrstaZapisnika(txtVrstaZapisnika, application));
        
        // Date fields use DateDocument. Their text must be parseable by Util.strToDate in
        // saEkrana, or the date becomes null and validation stops.
        this.txtDatumOd = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        this.txtDatumOd.setDocument(new DateDocument());
        this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this) );
        
        this.txtDatumDo = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);      
        this.txtDatumDo.setDocument(new DateDocument());
        this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this)); 
        
        // In each group the first button starts selected, so by default neither filter adds a
        // condition. The labels repeat, but radioSvi belongs to the stage group and radioSve to
        // the completion group.
        this.radioSvi = SwingUtil.createJRadioButton("Sve",true);
        this.radioOpis = SwingUtil.createJRadioButton("Opis neusaglašenosti",false);
        this.radioUzrok = SwingUtil.createJRadioButton("Istraga uzroka neusaglašenosti",false);
        this.radioOpisResenja = SwingUtil.createJRadioButton("Opis rešenja",false);
        this.radioResenje =SwingUtil.createJRadioButton("Predlog rešenja",false);
        this.radioMjera = SwingUtil.createJRadioButton("Mera za sprečavanje ponavljanja",false);
        
        this.radioSve =SwingUtil.createJRadioButton("Sve",true);
        this.radioZavrsene =SwingUtil.createJRadioButton("Završene",false);
        this.radioNezavrsene =SwingUtil.createJRadioButton("Nezavršene",false);
    
    }
    /**
     * Metoda za smjestanje ugradjenih komponenti u roditeljsku komponentu
     * @param aContainer Container
     */
    @Override
    protected void layoutComponentsWest(Container aContainer)
    {
        // One row, two cells: the stage group on the left, the completion group on the right.
        JPanel content = createGridPane(1, 2); 
        ArrayList<JRadioButton> rBtns =  new ArrayList<JRadioButton>();
        rBtns.add(this.radioSvi);
        rBtns.add(this.radioOpis);
        rBtns.add(this.radioUzrok);
        rBtns.add(this.radioOpisResenja);
        rBtns.add(this.radioResenje);
        rBtns.add(this.radioMjera);
        // The list order sets the display order. Six rows and one column, one button per row.
        content.add(SwingUtil.createRadioGroupPane(rBtns,6,1));
        // A fresh list keeps the first group's buttons out of the second group's pane.
        rBtns = new ArrayList<JRadioButton>();
        
        rBtns.add(this.radioSve);
        rBtns.add(this.radioZavrsene);
        rBtns.add(this.radioNezavrsene);
        // The second group's three buttons are laid out in a 3 by 2 grid.
        content.add(SwingUtil.createRadioGroupPane(rBtns,3,2));
        aContainer.add(content);
        
    } 
    /**
     * Metoda za smjestanje komponenti u roditeljsku komponentu
     * @param aContainer Container
     */
    @Override
    protected void layoutComponentsCenter(Container aContainer) 
    {
        // Zero rows and one column let any number of filter rows stack vertically, in the same
        // order that unosIspravanDo checks them.
        JPanel content = createGridPane(0, 1);
        JPanel row;
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:",120));
        row.add(this.txtKomt);
        row.add(this.txtKomtNaziv);  
        content.add(row);
       
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvod:",120));
        row.add(this.txtNomen);
        row.add(this.txtNomenNaziv);  
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta reklamacije:",120));
        row.add(this.txtVrstaReklamacije);
        row.add(this.txtVrstaReklamacijeNaziv);  
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta zapisnika:",120));
        row.add(this.txtVrstaZapisnika);
        row.add(this.txtVrstaZapisnikaNaziv);  
        content.add(row);
        
        // The two dates share one row. The second label is narrower, 60 instead of 120.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",120));
        row.add(this.txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do:",60));
        row.add(this.txtDatumDo);        
        content.add(row);
        
        aContainer.add(content);
    }
    /**
     * Metoda za smjestanje dugmadi u roditeljsku komponentu
     * @param aContainer Container
     */
    @Override
    protected void layoutComponentsEast(Container aContainer)
    {
        JPanel panelDugmad = createGridPane(0, 1);
 
        // The only east-side action. Its report string matches this class name.
        panelDugmad.add(createButton(new DoActionMreza(this, "Reklamacije","IzvjestajReklamacijaPiramida")));
        
        aContainer.add(panelDugmad);
    }
    /**
     * Metoda za smjestanje dugmadi u roditeljsku komponentu
     * @param aContainer Container
     */
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel = createGridPane(0, 1);
        JPanel red = createFlowPane();
        // Printer action for the loaded report. It is given txtDatumOd as its component argument.
        red.add(createButton(new StampacAction(this, "Štampač",this.txtDatumOd)));
    
        panel.add(red);
        aContainer.add(panel);
    }
    /**
     * Metoda za preuzimanje podataka sa ekrana
     */
     @Override
     public void saEkrana(){
        // strToIntDef turns empty or non-numeric text into 0, which every later step reads as no
        // filter.
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        nomen = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
        vrstaReklamacije = NumberUtil.strToIntDef(txtVrstaReklamacije.getText().trim(), 0);
        vrstaZapisnika = NumberUtil.strToIntDef(txtVrstaZapisnika.getText().trim(), 0);   
        datumOd = Util.strToDate(txtDatumOd.getText().trim()); 
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        
        // dodajUslov sets a SIFRA condition for the next readTab. The first row's ID becomes
        // komtid, or 0 on an empty result. The lookup runs even when komt is 0.
        dodajUslov("SIFRA",komt);
        CursorTableModel rs = readTab("komt"); 
        komtid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
        
        
        // The same condition-and-read step for products reuses rs. It replaces the client result,
        // which has already been copied into komtid.
        dodajUslov("SIFRA",nomen);
        rs = readTab("nomen"); 
        nomenid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
        
        // The product name is rewritten from the lookup. An unknown product code therefore clears
        // txtNomenNaziv, and unosIspravanDo reports that. The client name is left to its focus
        // listener.
        String  nazivNomen = !rs.isEmpty()? rs.getStringAtCol("NAZIV") : "";
        txtNomenNaziv.setText(nazivNomen);
     }
     /**
      * metoda za potvrdu ispravnosti unosa
      * @param aControl Component
      * @return true ako su uneseni podaci ispravni
      */
     @Override
     public boolean unosIspravanDo(Component aControl){
            // Checks run in screen order, and each returns true once it reaches the field being
            // left. So leaving a field only checks the fields above it. Example: leaving txtNomen
            // checks the client code and returns before the product check. A control that matches
            // no field, such as a button, runs every check.
            saEkrana(); //prvo sa ekrana preuzeti aktuelne vrijednosti
            if (aControl == txtKomt){
                return true;
            }
            // A nonzero code with an empty name field means no client has that code. An empty code
            // (0) is accepted as no filter.
            if (komt != 0 && txtKomtNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji komitent pod tom šifrom!");
                    SwingUtil.setFocusTo(txtKomt, true);
                    return false;
            } 

            if (aControl == txtNomen){
                return true;
            }
            if (nomen != 0 && txtNomenNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji proizvod pod tom šifrom!");
                    SwingUtil.setFocusTo(txtNomen, true);
                    return false;
            } 
            if (aControl == txtVrstaReklamacije){
                return true;
            }
            if (vrstaReklamacije != 0 && txtVrstaReklamacijeNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji vrsta reklamacije pod tom šifrom!");
                    SwingUtil.setFocusTo(txtVrstaReklamacije, true);
                    return false;
            }
            if (aControl == txtVrstaZapisnika){
                return true;
            }
            if (vrstaZapisnika != 0 && txtVrstaZapisnikaNaziv.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji vrsta zapisnika pod tom šifrom!");
                    SwingUtil.setFocusTo(txtVrstaZapisnika, true);
                    return false;
            } 
            
            if (aControl == txtDatumOd){
                return true;
            }
            // A null date means the text was empty or could not be parsed. Unlike the codes, both
            // dates are required.
            if (datumOd == null ) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite datum od!");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return false;
            } 
            if (aControl == txtDatumDo){
                return true;
            }
            if (datumDo == null) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite datum do!");
                    SwingUtil.setFocusTo(txtDatumDo, true);
                    return false;
            }
            // Date.after is strict, so equal from and to dates are accepted and select a single
            // delivery day.
            if(datumOd.after(datumDo)){
                SwingUtil.prikaziNeispravanUnos(this,
                    "Datum od ne sme biti veći od datuma do!");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }
            return true;
      }

    /**
     * Reakcija na stisak dugmeta za over
     * @param aControl Component
     * @param aName String
     * @param aReport String
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Runs every check, because the clicked control matches none of the fields. It returns
        // without querying on the first failure, and focus has then been moved to the field at
        // fault.
        saEkrana();
        if (!unosIspravanDo(aControl)) { //ispitaj unos ponovo
            return;
        }
        // Named values for the report layout. The dates are passed as formatted text for display.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The same placeholder date that the SQL turns into empty text in the DATUM_* columns.
        paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
        paramsMap.put("datum_od",Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        
        // The positional values must match the order of the ? marks. Each optional value is added
        // under the same nonzero test that appends its SQL clause. Example: with only product and
        // record type set, params are [datumOd, datumDo, nomenid, vrstaZapisnika], and the SQL
        // holds N.ID=? then VZ.SIFRA=?.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(datumOd);
        params.add(datumDo);
        
         if (komtid != 0) {
            params.add(komtid);
        }
        if (nomenid != 0) {
            params.add(nomenid);
        }
        if(vrstaReklamacije != 0){
            params.add(vrstaReklamacije);
        }
        if(vrstaZapisnika != 0){
            params.add(vrstaZapisnika);
        }

        // The blank defaults keep the SQL valid when the "Sve" buttons are selected. Each
        // condition starts with AND, so it extends the existing WHERE.
        String where = " ";
        String where1= " ";
        
        if(radioOpis.isSelected()){
            where = " AND R.ZAVRSEN_OPIS=1 ";
        }
        if(radioOpisResenja.isSelected()){
            where = " AND R.ZAVRSEN_OPIS_RESENJA=1 ";
        }
        if(radioUzrok.isSelected()){
            where= " AND R.ZAVRSEN_UZROK=1 ";
        }
        if(radioResenje.isSelected()){
            where= " AND R.ZAVRSEN_RESENJE=1 ";
        }
        if(radioMjera.isSelected()){
            where= " AND R.ZAVRSEN_MJERA=1 ";
        }
        // Finished means four flags are 1: opis, mjera, uzrok and resenje. Unfinished tests only
        // ZAVRSEN_MJERA=0.
        if(radioZavrsene.isSelected()){
            where1= " AND R.ZAVRSEN_OPIS=1 AND R.ZAVRSEN_MJERA=1 "+
                    "AND R.ZAVRSEN_UZROK=1 AND R.ZAVRSEN_RESENJE=1";
        }
        if(radioNezavrsene.isSelected()){
            where1= " AND R.ZAVRSEN_MJERA=0 ";
        }
        
        // LEFT joins keep a complaint even when its client, product, type or person row is
        // missing, and those columns then come back null. The korisnik table is joined six times
        // on JAVNA, once per person column. Each IF turns the 0001-01-01 placeholder into empty
        // text and shows the ZAVRSEN flags as D or N. Rows are limited to an inclusive
        // DATUM_ISPORUKE range and ordered by R.SIFRA.
        String sql = new StringBuilder("SELECT R.SIFRA AS BROJ_REKLAMACIJE,")    
                .append("K.SIFRA, K.NAZIV AS KOMITENT, R.KONTAKT_OSOBA, R.TEL, R.EMAIL, ")
                .append("N.SIFRA SIFRA_P, N.NAZIV AS PROIZOVOD, R.DATUM_ISPORUKE,")
                .append("R.LOT, R.OTPREMNICA,R.KOL, R.OSTALO, ") 
                .append("VR.NAZIV AS VRSTA_REKLAMACIJE, ")
                .append("VZ.NAZIV AS VRSTA_ZAPISNIKA,") 
                .append("R.DATUM_U, ") 
                .append("KO4.IME AS KORISNIK,IF(R.DATUM_OPISA='0001-01-01','',R.DATUM_OPISA)DATUM_OPISA,")
                .append("R.OPIS,KO.IME AS ODG_OSOBA1, ") 
                .append("IF(R.ZAVRSEN_OPIS=1,'D','N') AS ZAVRSENO1,")
                .append("IF(R.DATUM_RESENJE='0001-01-01','',R.DATUM_RESENJE)DATUM_RESENJA,")
                .append("R.UZROK,KO1.IME AS ODG_OSOBA2, ") 
                .append("IF(R.ZAVRSEN_UZROK=1,'D','N') AS ZAVRSENO2,")
                .append("IF(R.DATUM_OPISA_RESENJA='0001-01-01','',R.DATUM_OPISA_RESENJA)DATUM_OPISA_RESENJA,")
                .append(" R.OPIS_RESENJA,KO5.IME AS ODG_OSOBA5, ") 
                .append("IF(R.ZAVRSEN_OPIS_RESENJA=1,'D','N') AS ZAVRSENO5,")
                .append("IF(R.DATUM_UZROK='0001-01-01','',R.DATUM_UZROK)DATUM_UZROKA,")
                .append(" R.RESENJE,KO2.IME AS ODG_OSOBA3,")
                .append(" IF(R.ZAVRSEN_RESENJE=1,'D','N') AS ZAVRSENO3,")
                .append("IF(R.DATUM_MJERA='0001-01-01','',R.DATUM_MJERA)DATUM_MERE,")
                .append("R.MJERA AS MERA,KO3.IME AS ODG_OSOBA4, IF(R.ZAVRSEN_MJERA=1,'D','N') AS ZAVRSENO4 ")
                .append("FROM reklamacija AS R ")
                .append("LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID ")
                .append("LEFT OUTER JOIN nomen AS N ON N.ID=R.NOMENID ") 
                .append("LEFT OUTER JOIN vrsta_reklamacije AS VR ON VR.SIFRA=R.VRSTA_REKLAMACIJE ")
                .append("LEFT OUTER JOIN vrsta_zapisnika AS VZ ON VZ.SIFRA=R.VRSTA_ZAPISNIKA ")
                .append("LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=R.ODG_OSOBA_OPIS ")
                .append("LEFT OUTER JOIN korisnik AS KO1 ON KO1.JAVNA=R.ODG_OSOBA_UZROK ")
                .append("LEFT OUTER JOIN korisnik AS KO2 ON KO2.JAVNA=R.ODG_OSOBA_RESENJE ")
                .append("LEFT OUTER JOIN korisnik AS KO3 ON KO3.JAVNA=R.ODG_OSOBA_MJERA ")
                .append("LEFT OUTER JOIN korisnik AS KO4 ON KO4.JAVNA=R.SIFKOR ")
                .append("LEFT OUTER JOIN korisnik AS KO5 ON KO5.JAVNA=R.ODG_OSOBA_OPIS_RESENJA ")      
                .append("WHERE R.DATUM_ISPORUKE>=? AND R.DATUM_ISPORUKE<=? ")
                .append(komtid != 0 ? " " +" AND K.ID=? ": "")
                .append(nomenid != 0 ? " " +" AND N.ID=? ": "")
                .append(vrstaReklamacije != 0?" " + " AND VR.SIFRA=? " : "")
                .append(vrstaZapisnika != 0?" " + " AND VZ.SIFRA=? " : "")
                .append(where)
                .append(where1)
                .append(" ORDER BY R.SIFRA ")
                .toString();

        // Replaces the shared cursor. configureTable, the cell renderer and onItemSelect all read
        // rows from this new object.
        pom_kartica = DataCollector.vratiKursorZa(sql,params);
        report = aReport;
         
        // The title is looked up from the report and action name and stored as izv_naslov before
        // the report is prepared.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        
        // The table is rebuilt before the report is prepared, and only then does the superclass
        // print step run.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
    @Override
    protected void configureTable()
    {
       // A cursor with no columns leaves the table as it is, but super.configureTable still runs.
       if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // The row height scales with Procedure.fh. For example, an fh of 1.2 gives
            // (int)(25*1.2) = 30 pixels.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            
            // Each column gets its own renderer with black text. Every cell of a row then shares
            // that row's background colour.
            for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
              tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(
                        new StatusColumnCellRendererBoja(Color.BLACK));

            }          
            // Each column gets three widths. This call also gives BROJ_REKLAMACIJE the label RBR.
            SwingUtil.setColumn(tblSpisak, "BROJ_REKLAMACIJE", "RBR", 50, 60, 80);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 60, 80);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "KONTAKT_OSOBA", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "TEL", 80, 100, 130);
            SwingUtil.setColumn(tblSpisak, "EMAIL", 80, 100, 130);
            // SIFRA_P, DATUM_U and KORISNIK are given 0 for all three widths.
            SwingUtil.setColumn(tblSpisak, "SIFRA_P", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PROIZOVOD", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "DATUM_ISPORUKE", 80, 150, 200);
            SwingUtil.setColumn(tblSpisak, "OTPREMNICA", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "KOL", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "LOT", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "OSTALO", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "VRSTA_REKLAMACIJE", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "VRSTA_ZAPISNIKA", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "DATUM_U", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DATUM_OPISA", 80, 100, 130);
            SwingUtil.setColumn(tblSpisak, "OPIS", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "ODG_OSOBA1", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "ZAVRSENO1", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "DATUM_RESENJA", 80, 100, 130);
            SwingUtil.setColumn(tblSpisak, "UZROK", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "ODG_OSOBA2", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "ZAVRSENO2", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "DATUM_UZROKA", 80, 100, 130);
            SwingUtil.setColumn(tblSpisak, "RESENJE", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "ODG_OSOBA3", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "ZAVRSENO3", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "DATUM_MERE", 80, 100, 130);
            SwingUtil.setColumn(tblSpisak, "MERA", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "ODG_OSOBA4", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "ZAVRSENO4", 50, 80, 100);
        }
        super.configureTable();
    }
   /**
    * Inner class, so it can read the outer frame's current pom_kartica. The background is first
    * set to boja, then always replaced with green or red from the row's data.
    */
   class StatusColumnCellRendererBoja extends DefaultTableCellRenderer {

        private Color boja = null;
        private Color bojaSlova = null;
        private static final long serialVersionUID = -896855236454050146L;
        public StatusColumnCellRendererBoja(Color aColor) {
            super();

            boja = new Color(251,49,39);
            bojaSlova = aColor;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            // The cell is rendered on tblSpisak, and the result is cast to JLabel to change its
            // colours.
            JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
           
            l.setBackground(boja);
            l.setForeground(bojaSlova);
           
            // zeleno ako su popunjeni opis, uzrok, resenje i mera, inace crveno
            row = table.convertRowIndexToModel(row);
            // A row is green only if all four text columns are non-empty. Example: OPIS, UZROK and
            // RESENJE filled but MERA empty gives red.
            if (IzvjestajReklamacijaPiramida.this.pom_kartica.getStringAtCol(row, "OPIS").length()>0
                    && IzvjestajReklamacijaPiramida.this.pom_kartica.getStringAtCol(row, "UZROK").length()>0
                    && IzvjestajReklamacijaPiramida.this.pom_kartica.getStringAtCol(row, "RESENJE").length()>0
                    && IzvjestajReklamacijaPiramida.this.pom_kartica.getStringAtCol(row, "MERA").length()>0
                    )
                 {
                l.setBackground(Color.green);
            }
            else{
                l.setBackground(Color.red);
            }
            return l;
        }
    }    
@Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        // The view row is mapped to the model row so the texts and the reklamacija number are read
        // from the right record when the table is sorted.
        int red = this.tblSpisak.convertRowIndexToModel(aRow);
        // Each of the four long-text columns opens PrikazOpisaDialog with that cell's full text,
        // unless the text equals "null" in any letter case.
        if (aColumnName.equalsIgnoreCase("OPIS") && !pom_kartica.getStringAtCol(red, aColumnName).equalsIgnoreCase("null")) {
            PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(), pom_kartica.getStringAtCol(red, aColumnName));
            prikazOpisa.execute();
        }
        if (aColumnName.equalsIgnoreCase("UZROK") && !pom_kartica.getStringAtCol(red, aColumnName).equalsIgnoreCase("null")) {
            PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(), pom_kartica.getStringAtCol(red, aColumnName));
            prikazOpisa.execute();
        }
        if (aColumnName.equalsIgnoreCase("RESENJE") && !pom_kartica.getStringAtCol(red, aColumnName).equalsIgnoreCase("null")) {
            PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(), pom_kartica.getStringAtCol(red, aColumnName));
            prikazOpisa.execute();
        }
        if (aColumnName.equalsIgnoreCase("MERA") && !pom_kartica.getStringAtCol(red, aColumnName).equalsIgnoreCase("null")) {
            PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(), pom_kartica.getStringAtCol(red, aColumnName));
            prikazOpisa.execute();
        }
        // In edit mode this opens UnosReklamacijeKupca for the clicked record's BROJ_REKLAMACIJE.
        // It returns so the superclass handling is skipped. If a text column was clicked, its
        // dialog has already opened first.
        if(aEditMode){
            saEkrana();
            // Writes the selected complaint number to SystemOut.
            SystemOut.println(new StringBuilder(" ssss ").append(pom_kartica.getIntAtCol(red, "BROJ_REKLAMACIJE")).toString());
            UnosReklamacijeKupca form = new UnosReklamacijeKupca(application,pom_kartica.getIntAtCol(red, "BROJ_REKLAMACIJE"));
            application.showFrame(form);
            
            return; //funkcija - pregled reklamacije
        }
        // Outside edit mode the superclass gets the original view row aRow, not the converted
        // model row.
        super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
    }
}
