/*
 * Builds a window that assigns an unloading/loading slot to an order document: a warehouse code,
 * the document number, a ramp, a date and an hour and minute, kept as an isporuka row keyed by
 * warehouse ID and predrac ID. saEkrana reads the fields, turns codes into IDs and checks that the
 * current user is listed for the warehouse. unosIspravanDo validates field by field in screen
 * order. citanje loads an existing slot and maps its IDs back to codes, naEkran shows it, and upis
 * rejects a ramp time that is already taken before inserting. predracid is assigned only in
 * unosIspravanDo, so citanje, brisanje and upis use the value from the latest validation.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/*
 ---------------------------------------------------------------------------------------------------------------
 -- JTextField: txtSifras
 -- Opis: unos sifre skladista
 ---------------------------------------------------------------------------------------------------------------
 -- JTextField: txtSifrasNatpis
 -- Opis: prikaz naziva skladista za unetu sifru skladista (read only)
 ---------------------------------------------------------------------------------------------------------------
 -- JTextField: txtDok
 -- Opis: Unos dokumenta 
 ---------------------------------------------------------------------------------------------------------------
 -- JTextField: txtRampa
 -- Opis: Unos rampe
 ---------------------------------------------------------------------------------------------------------------
 -- JTextField: txtRampaNatpis
 -- Opis: prikaz naziva rampe za unetu sifru rampe (read only)
 ---------------------------------------------------------------------------------------------------------------
 -- DBTableModel: mdlSpisak
 -- Opis: spisak rasporedjenih istovara za skladiste
 ---------------------------------------------------------------------------------------------------------------
 */
public class UnosRampe  extends RegistarFrame {
    private static final long serialVersionUID = 1L;
    
    // podaci za sifranik
    private int skla = 0, sklaid = 0, predracid= 0, dok = 0,rampa = 0,  rampaid = 0,isporukaSat =0,isporukaMinut =0,sat_dok =0,min_dok=0;
    /**
     * Date of the slot as entered or as read from isporuka; it stays null when the date field
     * cannot be parsed, which validation reports.
     */
    private Date datum_isporuke =null;
    /**
     * Planned delivery date of the order, read from predrac during validation; naEkran shows it,
     * together with sat_dok and min_dok, as the default when the order has no slot yet.
     */
    private Date datum_isporuke_dok =null;
    /**
     * Set by saEkrana when a skla row matches both the warehouse ID and Procedure.kor_javna; while
     * false, unosIspravanDo rejects every field after the warehouse code.
     */
    private boolean sefMagacina = false;
           
    /*
     * UI komponente
     */
    private JTextField txtDok;
    private JTextField txtRampa;
    private JTextField txtRampaNatpis;
    private JTextField txtDatumIspor;
    private JTextField txtIsporukaSat;
    private JTextField txtIsporukaMin;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private DBTableModel mdlSpisak;
    
    /**
     * Konstruktor.
     * 
     * @param aApp Referenca na objekat aplikacije
     */
    public UnosRampe(Application aApp){
        // The superclass is expected to build the text fields, because the code below uses
        // txtSifras right after this call.
        super(aApp);
        setTitle("Raspore\u0111ivanje istovara/utovara");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        
        pack();
        // Opened without arguments, the window starts at the warehouse code.
        SwingUtil.setFocusTo(txtSifras, true); 
    } 
    
        /**
         * Opens the window for a known warehouse code and document number and puts both into the
         * fields before any validation runs.
         */
        public UnosRampe(Application aApp, int aSkla,int aBrDok){
        super(aApp);
        setTitle("Raspore\u0111ivanje istovara/utovara");
        
        skla= aSkla;
        dok =aBrDok;
        txtSifras.setText(skla+"");
        txtDok.setText(dok+"");
        
        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        
        // The SIFRAP and SIFRA conditions narrow the next readTab to this company's warehouse with
        // the given code, which yields its ID.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",skla);
        CursorTableModel rs= readTab("skla");
        sklaid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        // The second read of skla repeats the user check that saEkrana also makes; with no match
        // the window is left unpacked and no focus or validation is done.
        dodajUslov("ID",sklaid);
        dodajUslov("KORISNIK",Procedure.kor_javna);
        rs= readTab("skla");
        if (rs.isEmpty()) { SwingUtil.prikaziNeispravanUnos(this, "Niste navedeni kao šef magacina!"); return;}
        pack();
        SwingUtil.setFocusTo(txtRampa, true); 
        // Validating up to txtDok runs saEkrana and the warehouse checks, so sklaid and
        // sefMagacina are set before the user types a ramp.
        unosIspravanDo(txtDok);
        

    } 
    
    /**
     * Inicijalizacija komponenata u dijalogu.
     */
    protected void initComponents(){
        txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        // NumberDocument limits the fields to digits of the given length, here up to 6 for the
        // warehouse code and 11 for the document and ramp codes.
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));  
        // prikaz naziva skladista
        txtSifrasNatpis= SwingUtil.createReadOnlyTextField(200);
        // Puts the warehouse name into txtSifrasNatpis on focus changes, looked up in SKLA by
        // SIFRA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
       
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));     

        txtDok = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(11));
        txtDok.addFocusListener(new ProveraUnosaListener(this)); 
        // sklaid is still 0 at this point; unosIspravanDo binds this browser again with the
        // resolved warehouse ID.
        KeyListeners.poveziBrowseNalogPrijem(txtDok, application,sklaid,potvrda);
        
        txtRampa = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);   
        txtRampa.setDocument(new NumberDocument(11));
        txtRampa.addFocusListener(new ProveraUnosaListener(this)); 
        txtRampaNatpis= SwingUtil.createReadOnlyTextField(200);
        txtRampa.addFocusListener(new SviPodaciZaSifruListener(this));
        // The ramp name lookup is limited to ramps of one warehouse, but it receives the sklaid
        // held while the components are being built.
        txtRampa.addFocusListener(new NazivPoKljucuListener(txtRampa, txtRampaNatpis, "RAMPE","SIFRA","NAZIV","SKLAID", sklaid));
        KeyListeners.poveziBrowseRampa(txtRampa, application, sklaid, potvrda);

        txtDatumIspor = SwingUtil.createSelectAllTextField(60, true);  
        txtDatumIspor.setDocument(new DateDocument()); 
        txtDatumIspor.addFocusListener(new ProveraUnosaListener(this));

        txtIsporukaSat = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
        txtIsporukaSat.setDocument(new NumberDocument(2));
        txtIsporukaSat.addFocusListener(new ProveraUnosaListener(this));

        txtIsporukaMin = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
        txtIsporukaMin.setDocument(new NumberDocument(2));
        txtIsporukaMin.addFocusListener(new ProveraUnosaListener(this));
        // After the minute field, focus moves to the first button of the button panel.
        txtIsporukaMin.setNextFocusableComponent(pnlButtons.getComponent(0));  
      
             
    }

    @Override
    public void onShow(){
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        String SQL_LIST="select S.SIFRA AS SIFRA_SKLA, S.NAZIV AS SKLADISTE,P.DOK ,R.SIFRA ,R.NAZIV ,I.DATUM_ISTOVARA ,CONCAT(I.ISTOVAR_SAT,':',I.ISTOVAR_MIN) VREME "
                + "from isporuka AS I LEFT OUTER JOIN rampe AS R on I.RAMPAID = R.ID LEFT OUTER JOIN predrac AS P on P.ID = I.PREDRACID LEFT OUTER JOIN skla AS S on S.ID = P.SKLAID "
                + "WHERE P.SKLAID=?";
        mdlSpisak.setQuery(SQL_LIST,params);
        
        configureTable();
    }
    

    @Override
    protected void configureTable() {
        // Before the first onShow has set a query the model has no columns, so the column settings
        // are skipped.
        if (mdlSpisak.getColumnCount() == 0) return;
        
        getTable().setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "SIFRA_SKLA", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 170, 200);
        SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 170, 200);
        SwingUtil.setColumn(tblSpisak, "DATUM_ISTOVARA", 50, 100, 130);
        SwingUtil.setColumn(tblSpisak, "VREME", 50, 70, 90);


        super.configureTable();
    }
        
    /**
     * Validacija podataka u formi.
     * 
     * @param aControl Kontrola do koje je potrebno zavrsiti unos.
     * 
     * @return True ukoliko je unos korektan neophodan do zadate kontrole,
     * false u suprotnom.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The warehouse code is the first field, so nothing has to be checked before it.
        if (aControl == txtSifras) return true;
        
        // Every check below works on the values saEkrana has just parsed and looked up.
        saEkrana();

        if (skla == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
       
        if (!sefMagacina) return false;
        
        if (aControl == txtDok){
            // Binds the order browser again, now with the sklaid resolved by saEkrana.
            KeyListeners.poveziBrowseNalogPrijem(txtDok, application,sklaid,potvrda);
            return true;
        }
        
        if (dok == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite nalog.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        
        // Finds the order in predrac for the company year, warehouse and document with VRPROM ZN.
        // When no row matches, the planned date and times fall back to null and 0 and predracid
        // becomes 0.
        dodajUslov("GODINA",Procedure.godina_preduzeca);
        dodajUslov("SKLAID",sklaid);
        dodajUslov("DOK",dok);
        dodajUslov("VRPROM","ZN");
        CursorTableModel rs= readTab("predrac");
        datum_isporuke_dok=(!rs.isEmpty())?rs.getDateAtCol("DATUM_ISPORUKE"):null;
        sat_dok=(!rs.isEmpty())?rs.getIntAtCol("ISPORUKA_SAT"):0;
        min_dok=(!rs.isEmpty())?rs.getIntAtCol("ISPORUKA_MIN"):0;
        predracid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        
        // The order is read before this early return, so the ramp browser and later steps already
        // have predracid.
        if (aControl == txtRampa){
            KeyListeners.poveziBrowseRampa(txtRampa, application, sklaid, potvrda);
            return true;
        }
        
        if (rampa == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru rampe.");
            SwingUtil.setFocusTo(txtRampa, true);
            return false;
        }
        
            // Checks that the ramp code exists for this warehouse; an unknown code leaves the name
            // empty and stops validation.
            if (rampa != 0){
                dodajUslov("SKLAID",sklaid);
                dodajUslov("SIFRA",rampa);
                CursorTableModel rs1= readTab("rampe");
                boolean result = !rs1.isEmpty();
                rampaid = (result)?rs1.getIntAtCol("ID"):0;
                txtRampaNatpis.setText((result)? rs1.getStringAtCol("NAZIV"):"");
                if ((txtRampaNatpis.getText().length() == 0)){
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra rampe.");
                    SwingUtil.setFocusTo(txtRampa, true);
                    return false;
                }
            }
        
        if (aControl == txtDatumIspor){
            return true;
        }
        
        if (datum_isporuke == null){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDatumIspor, true);
            return false;
        }
        
        if (aControl == txtIsporukaSat){
            return true;
        }
        
        // Hour range is 0 to 23 and minute range 0 to 59; for example 24 is rejected here, while
        // 7:30 passes both checks.
        if (isporukaSat > 23){
            SwingUtil.prikaziNeispravanUnos(this, "Sati ne mogu prelaziti 23.");
            SwingUtil.setFocusTo(txtIsporukaSat, true);
            return false;
        }
        
        if (aControl == txtIsporukaMin){
            return true;
        }
        
        if (isporukaMinut > 59){
            SwingUtil.prikaziNeispravanUnos(this, "Minuti ne mogu prelaziti 59.");
            SwingUtil.setFocusTo(txtIsporukaMin, true);
            return false;
        }
        
        // 00:00 is treated as no time entered, so a slot at midnight cannot be saved.
        if ((isporukaSat == 0)&&(isporukaMinut == 0)){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vreme.");
            SwingUtil.setFocusTo(txtIsporukaSat, true);
            return false;
        }
        
        return true;
    } 
    
    
    @Override
        public void deletePressed(Component aControl) {
            citanje();
            if (!slogPronadjen) return;
            boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" +dok+"\"");
            if (!potvrda) return;
            super.deletePressed(aControl);
        }

    /**
     * Removes the isporuka rows of this warehouse and order, i.e. the slot that citanje found.
     */
    public boolean brisanje() {
        dodajUslov("SKLAID",sklaid);  
        dodajUslov("PREDRACID",predracid);
        return deleteTab("isporuka");
    }

        
    /**
     * Citanje sloga za zadati kljuc i prikaz na formi.
     * 
     * @return True ukoliko je slog pronadjen i procitan, false ukoliko nije.
     */
    @Override
    public boolean citanje() {
        // saEkrana refreshes codes and IDs and onShow reruns the list before the slot of the
        // current order is read.
        saEkrana();
        onShow();
        dodajUslov("SKLAID",sklaid);
        dodajUslov("PREDRACID",predracid);
        CursorTableModel rs= readTab("isporuka");
        slogPronadjen=(!rs.isEmpty());
        rampaid=(slogPronadjen)?rs.getIntAtCol("RAMPAID"):0;
        datum_isporuke = (slogPronadjen)?rs.getDateAtCol("DATUM_ISTOVARA"):null;
        isporukaSat =(slogPronadjen)?rs.getIntAtCol("ISTOVAR_SAT"):0;

        isporukaMinut =(slogPronadjen)?rs.getIntAtCol("ISTOVAR_MIN"):0;

        // Turns the stored IDs back into screen codes: the warehouse SIFRA from sklaid, the ramp
        // SIFRA from rampaid and the document DOK from predracid. A missing row gives 0.
        dodajUslov("ID",sklaid);
        CursorTableModel rs1= readTab("skla");
        skla=(!rs1.isEmpty())? rs1.getIntAtCol("SIFRA"):0;
        
        dodajUslov("ID",rampaid);
        rs1= readTab("rampe");
        rampa=(!rs1.isEmpty())? rs1.getIntAtCol("SIFRA"):0;
        
        dodajUslov("ID",predracid);
        rs1= readTab("predrac");
        dok=(!rs1.isEmpty())? rs1.getIntAtCol("DOK"):0;
        
        return slogPronadjen;
    }
        
    /**
     * When no slot was found, the warehouse and document fields keep their text and the ramp is
     * cleared. Date and time are then prefilled from the order's planned delivery.
     */
    public void naEkran() {
        if (slogPronadjen){
            txtSifras.setText(String.valueOf(skla));
            txtDok.setText(String.valueOf(dok));
        }
        txtRampa.setText((slogPronadjen)?rampa+"":"");
        txtDatumIspor.setText((slogPronadjen)?Util.formatDate(datum_isporuke):Util.formatDate(datum_isporuke_dok));
        txtIsporukaSat.setText((slogPronadjen)?isporukaSat+"":sat_dok+"");
        txtIsporukaMin.setText((slogPronadjen)?isporukaMinut+"":min_dok+"");       
        // Resolves the ramp code to its ID and name within the warehouse; an unknown code clears
        // the name.
        dodajUslov("SKLAID",sklaid);
        dodajUslov("SIFRA",rampa);
        CursorTableModel rs= readTab("rampe");
        boolean result = !rs.isEmpty();
        rampaid = (result)?rs.getIntAtCol("ID"):0;
        txtRampaNatpis.setText((result)? rs.getStringAtCol("NAZIV"):"");
        // Makes the name listeners refresh both name fields for the codes that were just set.
        NazivPoKljucuListener.odreagujZa(txtSifras);
       
        NazivPoKljucuListener.odreagujZa(txtRampa);
       
        
    }   
        
    @Override
    public void saEkrana() {
        // Empty or non-numeric fields become 0, which the validation treats as not entered.
        skla = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rampa = NumberUtil.strToIntDef(txtRampa.getText().trim(), 0);
        datum_isporuke = Util.strToDate(txtDatumIspor.getText().trim());
        isporukaSat = NumberUtil.strToIntDef(txtIsporukaSat.getText().trim(), 0);
        isporukaMinut = NumberUtil.strToIntDef(txtIsporukaMin.getText().trim(), 0);
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",skla);
        CursorTableModel rs= readTab("skla");
        sklaid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        // Resolves the ramp code to its ID within the resolved warehouse, so a ramp code from
        // another warehouse gives rampaid 0.
        dodajUslov("SKLAID",sklaid);
        dodajUslov("SIFRA",rampa);
        rs= readTab("rampe");
        rampaid=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
        dodajUslov("ID",sklaid);
        dodajUslov("KORISNIK",Procedure.kor_javna);
        rs= readTab("skla");
        sefMagacina = !rs.isEmpty();
        // When the user is not listed for the warehouse, a message is shown and the list is not
        // refreshed.
        if (rs.isEmpty()) {     SwingUtil.prikaziNeispravanUnos(this, "Niste navedeni kao šef magacina!");SwingUtil.setFocusTo(txtSifras); return;  }
        
        onShow();

   }

    /**
     * Stores the slot of the current order at the entered ramp, date and time. A matching row
     * already at that ramp stops the insert with a request for another time.
     */
    public boolean upis() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(rampaid);
        params.add(datum_isporuke);
        params.add(isporukaSat);
        params.add(isporukaMinut);
        
        // Finds any slot at the same warehouse, ramp, date, hour and minute.
        CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ISTOVAR_SAT , ISTOVAR_MIN , DATUM_ISTOVARA FROM isporuka WHERE SKLAID = ? AND RAMPAID = ? AND DATUM_ISTOVARA = ? AND ISTOVAR_SAT =? AND ISTOVAR_MIN = ?",params);
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen){
            int postojeciIsporukaSat = rs.getIntAtCol("ISTOVAR_SAT");
            int postojeciIsporukaMinut = rs.getIntAtCol("ISTOVAR_MIN");
            Date postojeciIsporukaDatum = rs.getDateAtCol("DATUM_ISTOVARA");

            // Formatiranje postojećeg i unetog datuma
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String postojeciIsporukaDatumFormatted = sdf.format(postojeciIsporukaDatum);
            String datumIsporukeFormatted = sdf.format(datum_isporuke);

        // Comparing dates as yyyy-MM-dd text ignores any time of day that the Date values carry.
        if (postojeciIsporukaDatumFormatted.equals(datumIsporukeFormatted) &&
            postojeciIsporukaSat == isporukaSat &&
            postojeciIsporukaMinut == isporukaMinut){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite drugo vreme.");
            SwingUtil.setFocusTo(txtIsporukaSat, true);  
            return false;
        }
        }
        // The row is keyed by warehouse ID and order ID; the remaining columns are the written
        // values.
        dodajUslov("SKLAID",sklaid);
        dodajUslov("PREDRACID",predracid);
        dodajUpis("RAMPAID",rampaid);
        dodajUpis("DATUM_ISTOVARA", datum_isporuke);
        dodajUpis("ISTOVAR_SAT",isporukaSat);
        dodajUpis("ISTOVAR_MIN",isporukaMinut);


        return insertTab("isporuka");
    }
    @Override
    public void posleUspeleAkcije(){
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifras, true);  
    }
    
    
    @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
        // Takes the document number from column 2 (DOK) of the selected row. Triggering the ramp
        // field's input check validates up to the ramp and loads the order.
        txtDok.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        ProveraUnosaListener.odreagujZa(txtRampa);
        // In edit mode focus moves to the ramp; otherwise the ramp field's data listener is
        // triggered for it.
        if (aEditMode) SwingUtil.setFocusTo(txtRampa, true);
        else SviPodaciZaSifruListener .odreagujZa(txtRampa);
  }
    
    /**
     * Razmestanje komponenata u prozoru.
     * 
     * @param aContainer Container za razmestanje komponenata.
     */
    protected  void layoutComponents(Container aContainer){
        // One form row per line: warehouse, document, ramp, and finally date together with hour
        // and minute.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        
        
        
        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

       row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nalog:", 100));
        row.add(txtDok);
        content.add(row);
              
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rampa:", 100));
        row.add(txtRampa);
        row.add(txtRampaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum istovara:", 100));
        row.add(txtDatumIspor);
        
        row.add(SwingUtil.createJLabel("Vreme istovara:", 150));
        row.add(txtIsporukaSat);
        row.add(txtIsporukaMin);
        content.add(row);
        
        
        aContainer.add(content);
    }
    
   public void printPressed(Component aControl) {

        // Opens the unloading report with the warehouse code, ramp code and date as last set by
        // saEkrana or citanje.
        IzvjestajIstovara form = new IzvjestajIstovara(application, skla,rampa,datum_isporuke);
        application.showFrame(form);
    }



    
}
