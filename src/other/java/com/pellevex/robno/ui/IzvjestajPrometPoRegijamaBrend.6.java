/*
 * Gathers and checks the filter criteria for a report of sales by region and brand, built on a
 * grid report frame. unosIspravanDo takes a control and checks, in a fixed order, every criterion
 * placed before that control, then returns at that control, so a field's own checks run only when
 * a later control is validated. On the way it copies screen text into typed fields through
 * saEkrana, turns codes into names and internal IDs with table lookups, and fills defaults. The
 * fields komtid, poslovnaid, barOdStari and barDoStari keep lookup results between calls, so the
 * order in which controls are validated changes the outcome. layoutComponentsCenter stacks the
 * controls in rows, mostly in the same order as the checks.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame for sales by region and brand.
 * Holds the input fields and their values, the validation of the entered
 * criteria when focus leaves a control, and the layout of the filter rows.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
  
    /**
     * Input controls. Each field named ...Natpis sits beside a code field and shows the name found
     * for that code. Several checks treat an empty caption as "code not found".
     */
    private JTextField txtSifras;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtGrupaOd;
    private JTextField txtBrend;
    private JTextField txtOpisn;
    private JTextField txtGrupaNatpisOd;
    private JTextField txtBrendNatpis;
    private JTextField txtOpisnNatpis;
    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez;
    private JTextField txtProizvod;
    private JTextField txtMaloprodaja;
    private JTextField txtRegijaOd;
    private JTextField txtRegijaOdNatpis;
    private JTextField txtRegijaDo;
    private JTextField txtRegijaDoNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;
    /**
     * Typed copies of the screen values. saEkrana refills them and unosIspravanDo reads them.
     */
    private String sifras = "";
    private int sifrak = 0;
    private String sifrak2 = "";
    private String grupaOd = "";
    private String brend = "";
    private String opisn = "";
    private String podgrupaOd = "";
    private String barOd = "";
    private String barDo = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    private String vrprom = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String proizvod = "";
    private String maloprodaja = "";
    private int regijaOd = 0;
    private int regijaDo = 0;
    private int mesto = 0;
    private String putnikOd = "";
    private int poslovna = 0;
    private double vrednostOd = 0.0;
    private double vrednostDo = 0.0;
    /**
     * godina and sklaid are passed to the article browse. komtid and poslovnaid are internal IDs
     * that unosIspravanDo looks up and keeps for later calls.
     */
    private int godina = 0;
    private int  sklaid = 0;
    private int  komtid = 0;
    private int  poslovnaid = 0;
    /**
     * The last article text that was looked up for each bound. A lookup repeats only when the text
     * changes, compared without regard to case.
     */
    private String barOdStari = "";
    private String barDoStari = "";
   
    /**
     * Reads every input field, trims it and stores it in the matching typed field. Numeric fields
     * are parsed with 0 as the default, so unparsable text gives 0. It runs inside unosIspravanDo
     * after the storage field may have been filled in, so sifras sees that value.
     */
    public void saEkrana() {
        sifras = TextUtil.nullIfEmpty(txtSifras.getText().trim());        
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        sifrak2 = txtSifrak2.getText().trim();
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
        grupaOd = txtGrupaOd.getText().trim();
        brend =  txtBrend.getText().trim();
        opisn = txtOpisn.getText().trim();
        podgrupaOd = txtPodgrupaOd.getText().trim();
        // An empty article field becomes "0", so the later parse in unosIspravanDo gives code 0
        // for that bound rather than reading an empty string.
        barOd = txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
        barDo = txtBarDo.getText().trim().length()>0?txtBarDo.getText().trim():"0";
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // The dates come from Util.strToDate. unosIspravanDo treats a null result as a missing
        // date.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        proizvod = txtProizvod.getText().trim();
        maloprodaja = txtMaloprodaja.getText().trim();
        regijaOd = NumberUtil.strToIntDef(txtRegijaOd.getText().trim(),0); 
        regijaDo = NumberUtil.strToIntDef(txtRegijaDo.getText().trim(),0);
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
        putnikOd = txtPutnikOd.getText().trim();
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
        vrednostOd = NumberUtil.strToDoubleDef(txtVrednostOd.getText().trim(),0);
        vrednostDo = NumberUtil.strToDoubleDef(txtVrednostDo.getText().trim(),0);
    }

    
    
    /**
     * Splits both comma-separated lists, trims each entry and returns true only when every entered
     * entry appears in the allowed list. Example: allowed "1, 2,3" with entered "2,3" gives true,
     * but entered "2,4" gives false because "4" is missing.
     */
    static boolean svaSkladistaDozvoljena(String unesena, String dozvoljena) {
        ArrayList<String> lista = new ArrayList<>();
        for (String s : dozvoljena.split(",")) {
            lista.add(s.trim());
        }
        for (String s : unesena.trim().split(",")) {
            if (!lista.contains(s.trim())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The storage field comes first in the order, so nothing before it needs checking.
        if (aControl == txtSifras) {
            return true;
        }
        
        // Checks whether any korisnik row for the current user has a SKLADISTA value containing
        // the entered text. An empty result feeds the rejection test below.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_korisnika);
        // the storage filter is passed as a bound parameter
        params.add("%" + txtSifras.getText().trim() + "%");
        String sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE (?)";
        CursorTableModel pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik,params);
        // The JAVNA condition is added right before readTab, the same way every later readTab or
        // findCol follows its dodajUslov calls.
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        CursorTableModel rsKorisnik = readTab("korisnik");
                
        String dozoveljnaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");
        // Rejects the entry only when the user has an allowed-storage list, the field is not empty
        // and the text was not found or a code in it is not in the list. A user with an empty list
        // may enter any storage.
        if (dozoveljnaSkladista.length() != 0 && (pom_karticaKorisnika.isEmpty() || !svaSkladistaDozvoljena(txtSifras.getText(), dozoveljnaSkladista)) && !txtSifras.getText().equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }   
        
        // An empty storage field has already passed the check above, so here it is filled with the
        // user's whole allowed list. If that list is empty too, the field stays empty.
        if (txtSifras.getText().length() == 0) {
           txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
        }
       
        saEkrana();
        
        if ( aControl == txtRegijaOd) {
            return true;
        }
        
        if (regijaOd != 0 && txtRegijaOd.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru regije.");         
            SwingUtil.setFocusTo(txtRegijaOd, true);
            return false;
        }
        if ( aControl == txtRegijaDo) {
            return true;
        }
        
        if (regijaDo != 0 && txtRegijaDo.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru regije.");         
            SwingUtil.setFocusTo(txtRegijaDo, true);
            return false;
        }
        
        // A start region needs an end region. Example: from 5 with no end is rejected, while 0 to
        // 0 passes both range checks.
        if (regijaOd > 0 && regijaDo == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru regije !");
            SwingUtil.setFocusTo(txtRegijaDo, true);
            return false;
        }
        
        // Only a start greater than the end is rejected. Equal bounds pass, and so does 0 to 7,
        // because the start is then 0.
        if (regijaOd > regijaDo) {
           SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
           SwingUtil.setFocusTo(txtRegijaOd,true);
           return false;
        }
        
        if (aControl == txtMesto) {
            return true;
        }
        
        // A non-zero place code is accepted only when its caption has been filled, meaning a name
        // was found for it.
        if (mesto!=0 && txtMestoNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjesta.");         
            SwingUtil.setFocusTo(txtMesto, true);
            return false;
        }
        
        if (aControl == txtPutnikOd) {
            return true;
        }
        
         if (aControl == txtSifrak) {
            return true;
        }
         
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");         
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        
        // Code 0 stands for all partners. The field is set to 0 and the caption to "SVI KOMITENTI"
        // so later validations do not see an empty caption.
        if (sifrak == 0) {
            txtSifrak.setText(String.valueOf(0));
            txtSifrakNatpis.setText("SVI KOMITENTI"); 
        }
               
        // When the business-unit control is reached, the partner's internal ID is looked up by
        // SIFRA, and also by SIFRAP when Opcije.komtpred is set. It is kept in komtid, or 0 if no
        // row matches, and the business-unit browse is tied to it. The poslovna lookups below use
        // this komtid, so they rely on this step having run first.
        if (aControl == txtPoslovna) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            } 
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = findCol("komt", "ID");
            komtid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;           
            KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
            return true;
        }
       
        // A non-zero business-unit code is looked up under the current komtid. The caption gets
        // its NAZIV, or is cleared when no row is found, and a cleared caption rejects the entry.
        if (poslovna !=0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : ""); 
            
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
                return false;
            }
        }
        
        if ( aControl == txtSifrak2) {
            return true;
        }
        
        if ( aControl == txtBrend) {
            return true;
        }
        
        // When the group control is reached, the business unit's internal ID is stored in
        // poslovnaid. It is 0 when no unit matches, including when no unit code was entered.
        if (aControl == txtGrupaOd) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            poslovnaid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
            return true;
        }
        
        if (poslovna !=0 && txtPoslovnaNatpis.getText().length() == 0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru Poslovne."); 
             SwingUtil.setFocusTo(txtPoslovna, true);
             return false;
        }
        
        if ( aControl == txtPodgrupaOd)  {
            return true;
        }
        
        if ( aControl == txtOpisn) {
            return true;
        }
        
        // The article browse for the start bound gets the storage ID, year and confirmation values
        // held by this frame.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        
        // Resolves the start article text into an article code. A row found through
        // Procedure.nadjiNomenId supplies SIFRA and NAZIV. Otherwise the text itself is parsed as
        // a code. Example: "123" with no matching row gives sifranOd 123 and an empty name, while
        // "ABC" gives 0. When the text has not changed, sifranOd keeps the value saEkrana read
        // back from txtSifranOd, which was written by the earlier lookup.
        if (txtBarOd.getText().length() > 0 ) {
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                dodajUslov("ID", Procedure.nadjiNomenId(barOd));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                sifranOd = result? rs.getIntAtCol("SIFRA"):0;
                txtSifranOd.setText(result? rs.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result? rs.getStringAtCol("NAZIV") : "");
                if (rs.isEmpty()){
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(""+sifranOd);
                    txtSifranOdNatpis.setText("");
                }
            }                
        } else {
            // An empty field was stored as "0" in saEkrana, so this sets the start code to 0 and
            // shows "0".
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(""+sifranOd);
        }
               
          
        if (aControl == txtBarDo) {
            // The end bound is prefilled with the start article text and fully selected, so typing
            // replaces it and accepting it makes a one-article range.
            txtBarDo.setText(txtBarOd.getText().length() >0 ? barOd : "");
            txtBarDo.selectAll();
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        
        // The same resolution as for the start bound, this time for the end code, caching the text
        // in barDoStari. The empty-field branch also clears the name caption.
        if (txtBarDo.getText().length() > 0 ) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifranDo = result? rs.getIntAtCol("SIFRA"):0;
                    txtSifranDo.setText(result? rs.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText(result? rs.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(""+sifranDo);
                    txtSifranDoNatpis.setText("");
                }
            }                
        } else {
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(""+sifranDo);
            txtSifranDoNatpis.setText("");
        }
                
        // The article range follows the same rule as regions. Example: 100 to 0 asks for an end
        // code, 100 to 50 is rejected, and 0 to 0 passes.
        if (sifranOd > 0 && sifranDo == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        
        if (sifranOd > sifranDo) {
           SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
           SwingUtil.setFocusTo(txtBarOd, true);
           return false;
        }

        
        // Reaching the change-type control resets both dates to the full year in dd.MM.yyyy form
        // and the tax flag to "N". Dates typed before this point are replaced each time this
        // branch runs.
        if (aControl == txtVrprom) {
            txtDatumOd.setText("01.01."+Procedure.godina_preduzeca); // Prvi Datum-Text Box
            txtDatumDo.setText("31.12."+Procedure.godina_preduzeca); // Drugi Datum-Text Box
            txtPorez.setText("N");
            return true;
        }

        // A change-type code is checked only when vrprom is non-null. A code whose caption is
        // empty is treated as invalid.
        if (vrprom !=null && txtNatpisVrprom.getText().length() ==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        
        if (aControl == txtMaloprodaja) {
            return true;
        }
        
        if (aControl == txtDatumOd) {
           return true;
        }
        
        // Both dates are required once validation has moved past their controls. The start date is
        // checked before the end control is reached.
        if (datumOd == null ) {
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
               
        // Date.after is strict, so equal start and end dates are accepted as a one-day range.
        if (datumOd.after(datumDo)) {
           SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
           SwingUtil.setFocusTo(txtDatumOd, true);
           return false;
        }  
        
        if (aControl == txtVrednostOd) {
            return true;
        }
        
        if (aControl == txtVrednostDo) {
            return true;
        }
        
        // The value range follows the same rule as the code ranges. Example: 10 to 0 asks for an
        // end value, 10 to 5 is rejected, and 0 to 0 passes.
        if (vrednostOd > 0 && vrednostDo == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
            SwingUtil.setFocusTo(txtVrednostDo, true);
            return false;
        }
        
        if (vrednostOd > vrednostDo) {
           SwingUtil.prikaziNeispravanUnos(this, "Početna vrijednost nemože biti veća od krajnje !");
           SwingUtil.setFocusTo(txtVrednostOd, true);
           return false;
        }
        
        // The last controls have no checks of their own, so reaching any of them, or any other
        // control, returns true.
        if (aControl == txtPorez) { 
            return true;
        }
        
        if (aControl == txtProizvod) { 
            return true;
        }
                
        return true;
    }
      
    
    /**
     * Builds one panel of rows. Each row is a flow pane holding a fixed-width label followed by a
     * code field and its caption field. The panel is then added to the given container.
     */
    protected void layoutComponentsCenter(Container aContainer) {
      
        JPanel panelpolja = createGridPane(0, 1, 0, 0, false);
        
        JPanel row = createFlowPane();
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Skla.:",60));
        row.add(txtSifras);
        panelpolja.add(row);
                
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Regija od:",60));
        row.add(txtRegijaOd);
        row.add(txtRegijaOdNatpis);
        row.add(SwingUtil.createJLabel("do:",35));
        row.add(txtRegijaDo);
        row.add(txtRegijaDoNatpis);
        panelpolja.add(row);

        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Mesto:",60));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        panelpolja.add(row);
       
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Putnik:",60));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        panelpolja.add(row);

        // The partner and business-unit fields share one row, matching the order in which
        // unosIspravanDo resolves komtid before it looks up the business unit.
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Komitent:",60));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("P.J.:",35));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        panelpolja.add(row);
                
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Bez komt:",60));
        row.add(txtSifrak2);
        row.add(txtSifrak2Natpis);
        panelpolja.add(row);
               
        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Brend:", 60));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        panelpolja.add(row);
        
        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Grupa:", 60));
        row.add(txtGrupaOd);
        row.add(txtGrupaNatpisOd);
        panelpolja.add(row);

        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Podgr.:", 60));
        row.add(txtPodgrupaOd);
        row.add(txtPodgrupaNatpis);
        panelpolja.add(row);

        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Opis:", 60));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        panelpolja.add(row); 
               
        // Each article row holds the free-text field, the resolved code and the article name,
        // which unosIspravanDo fills from the lookup.
        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Artikal od:", 60));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);

        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Artikal do:", 60));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
                
        // Change type, retail flag and both dates share one row. The dates here are the fields the
        // change-type branch prefills for the business year.
        row = createFlowPane(0, 0);
        row.add(SwingUtil.createJLabel("Vr. Prom.:", 60));
        row.add(txtVrprom);
        row.add(txtNatpisVrprom);
        row.add(SwingUtil.createJLabel("MP:", 10));
        row.add(txtMaloprodaja);
        row.add(SwingUtil.createJLabel("Dat od:", 35));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Do:", 10));
        row.add(txtDatumDo);
        panelpolja.add(row);
         
        // The last row holds the value range and the services field. Its trailing label shows the
        // accepted letters, U for services and A for articles.
        row = createFlowPane(0, 0);        
        row.add(SwingUtil.createJLabel("Vred od:", 60));
        row.add(txtVrednostOd);
        row.add(SwingUtil.createJLabel("Do:", 10));
        row.add(txtVrednostDo);
        row.add(SwingUtil.createJLabel("Usluge:", 32));
        row.add(txtProizvod);
        row.add(SwingUtil.createJLabel("  U-Usluge,A-Artikli", 65));
        panelpolja.add(row);
       
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }
    

    
}
